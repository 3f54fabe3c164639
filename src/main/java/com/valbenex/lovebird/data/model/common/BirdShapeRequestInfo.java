package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * request parameters body of a bird search by shape
 */
public class BirdShapeRequestInfo implements Serializable {

    private static final long serialVersionUID = 2308853427323334635L;
    
    /**
     * Each code defaults to 0 when not set before sending.
     */
    public int bill_code;
    public int length_code;
    public int color_code;
    public int shape_code;
    
}
