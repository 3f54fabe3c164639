/*
 * Serializable payload of a push message, holding an int view_status and a pushId string.
 */
package com.valbenex.lovebird.data.model;

import java.io.Serializable;

/**
 * Push message packet push information
 */
public class PushData implements Serializable {

    private static final long serialVersionUID = -4964500746646515164L;
    public int view_status;
    public String pushId;

}
