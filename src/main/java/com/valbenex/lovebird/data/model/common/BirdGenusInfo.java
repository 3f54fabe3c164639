/*
 * Genus entry with its name and name background image string, the same shape as BirdFamilyInfo.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * genus bean
 */
public class BirdGenusInfo implements Serializable {

    private static final long serialVersionUID = 5806116162618294186L;
    
    public String genus;
    public String nameBgImg;
    
}
