package com.valbenex.lovebird.data.model;

import java.io.Serializable;

/**
 * Carries a message to show to the user
 */
public class HintInfo implements Serializable {

    /**
     * Must stay fixed, or previously serialized hints fail to read back.
     */
    private static final long serialVersionUID = 7436366084075796493L;
    /**
     * Text for display; response types extend this to carry it.
     */
    public String showMessage;

}
