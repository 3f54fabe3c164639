package com.valbenex.lovebird.data.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base class for items carrying a link id and a view status
 */
public class ActionInfo implements Serializable {

    private static final long serialVersionUID = 7492851968454848530L;
    /**
     * Read from view_status or viewStatus; written back as view_status.
     */
    @SerializedName(alternate = "viewStatus",value = "view_status")
    public int view_status;
    public String linkid;

}
