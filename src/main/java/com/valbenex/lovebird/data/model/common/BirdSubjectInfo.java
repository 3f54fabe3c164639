/*
 * Subject entry: its name and a name background image string, the same two-field shape as
 * BirdFamilyInfo.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird subject bean
 */
public class BirdSubjectInfo implements Serializable {

    private static final long serialVersionUID = -9135142703765902640L;
    public String              subject;
    public String              nameBgImg;
}
