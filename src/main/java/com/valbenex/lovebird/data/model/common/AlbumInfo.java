/*
 * One album entry with its date, place and bird name; albumList nests lists, so its WorkImageInfo
 * images come in groups, one group per inner list.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * Picture album bean
 */
public class AlbumInfo implements Serializable {

    private static final long serialVersionUID = 977697448176687118L;
    public String                   dateline;
    public String                   locale;
    public String                   birdName;
    public List<List<WorkImageInfo>> albumList;

}
