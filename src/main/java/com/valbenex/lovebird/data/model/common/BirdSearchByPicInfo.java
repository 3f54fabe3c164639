/*
 * One result of a search by picture: name, csp_code, image URL, Latin name, a score and an int
 * status.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * result of searching a bird by picture
 */
public class BirdSearchByPicInfo implements Serializable {

    private static final long serialVersionUID = -1003136066225599116L;
    public String               name;
    public String               csp_code;
    public String               imgUrl;
    /**
     * score is a String, so sorting or comparing results by it needs parsing first.
     */
    public String               score;
    public String               name_la;
    public int                  status;

}
