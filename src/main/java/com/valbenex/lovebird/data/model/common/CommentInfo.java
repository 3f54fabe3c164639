/*
 * One comment: the author's head image, name and uid, time and content as Strings, plus rpid,
 * quote and pid strings.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * comment bean
 */
public class CommentInfo implements Serializable {

    private static final long serialVersionUID = 3041187604848074950L;
    public String               head;
    public String               userName;
    public String               uid;
    /**
     * dateline is a String here, while ChatInfo stores its dateline as a long.
     */
    public String               dateline;
    public String               content;
    public String               rpid;
    public String               quote;
    public String               pid;

}
