/*
 * One bird record: author id and name, title, image URL, an int imgdNum, a boxed Long dateline
 * that may be null, and a point string.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird record bean
 */
public class BirdRecordInfo implements Serializable {

    private static final long serialVersionUID = 1656098640997923635L;
    public String authorid;
    public String authorName;
    public String title;
    public String imgUrl;
    public String tid;
    public int imgdNum;
    public Long dateline;
    public String point;
    
}
