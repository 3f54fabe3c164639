/*
 * One chat message: a long dateline, the text content, a head image string, and an int type.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * chat bean
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = -3442320559058343836L;

    public long        dateline;
    public String      content;
    public String      head;
    public int         type;               //message type

}
