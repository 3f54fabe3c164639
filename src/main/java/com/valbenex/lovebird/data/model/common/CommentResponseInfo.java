/*
 * Comment list reply: the CommentInfo entries and an int count, held separately from
 * commentList.size().
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * comment list returns a value bean
 */
public class CommentResponseInfo implements Serializable {

    private static final long serialVersionUID = -9219020058668938157L;

    public List<CommentInfo> commentList;
    public int                 count;

}
