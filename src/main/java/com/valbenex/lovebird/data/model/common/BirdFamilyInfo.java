/*
 * Bird family entry: the family name and a name background image string, the same shape as
 * BirdGenusInfo and BirdSubjectInfo.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird family bean
 */
public class BirdFamilyInfo implements Serializable {

    private static final long serialVersionUID = -3774200719023738073L;
    public String              family;
    public String              nameBgImg;

}
