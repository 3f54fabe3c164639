/*
 * Shape option holding an int code, a name, a drawable id and an isEnable flag that starts false
 * until code sets it.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird shape bean
 */
public class BirdShapeInfo implements Serializable {

    private static final long serialVersionUID = 5806116162618294186L;
    
    public int code;
    public String name;
    /**
     * drawableId is an int, the type Android uses for resource ids.
     */
    public int drawableId;
    public boolean isEnable = false;
    
}
