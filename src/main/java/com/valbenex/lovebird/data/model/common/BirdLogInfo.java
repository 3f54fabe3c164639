/*
 * Counts for a bird life list: families, genera, subjects and birds, each an int that stays 0 when
 * not filled.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird life list option information
 */
public class BirdLogInfo implements Serializable {

    private static final long serialVersionUID = 989611717211711874L;
    public int                  familyNum;
    public int                  genusNum;
    public int                  subjectNum;
    public int                  birdNum;
}
