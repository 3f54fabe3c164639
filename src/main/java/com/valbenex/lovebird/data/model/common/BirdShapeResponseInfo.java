/*
 * Reply holding a list of Integer shape codes, of the same kind as the int shape_code that
 * BirdShapeRequestInfo carries.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * bird shape return value bean 
 */
public class BirdShapeResponseInfo implements Serializable {

    private static final long serialVersionUID = 5806116162618294186L;

    public List<Integer> shape_code;
    
}
