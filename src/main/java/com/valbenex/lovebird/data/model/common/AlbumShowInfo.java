/*
 * Holds the same date, place and bird name as AlbumInfo, but with a flat imgList instead of nested
 * groups.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * Picture album bean
 */
public class AlbumShowInfo implements Serializable {

    /**
     * Same serialVersionUID as AlbumInfo; Java compares the id only for the same class name, so
     * the match causes no conflict.
     */
    private static final long serialVersionUID = 977697448176687118L;
    public String                   dateline;
    public String                   locale;
    public String                   birdName;
    public List<WorkImageInfo> imgList;

}
