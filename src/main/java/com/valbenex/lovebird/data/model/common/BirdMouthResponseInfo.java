/*
 * Reply holding a list of Integer bill codes, of the same kind as the int bill_code that
 * BirdShapeRequestInfo carries.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * bird mouth return value bean
 */
public class BirdMouthResponseInfo implements Serializable {

    private static final long serialVersionUID = 5806116162618294186L;

    public List<Integer> bill_code;
}
