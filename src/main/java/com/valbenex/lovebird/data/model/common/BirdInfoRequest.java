package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird index request parameters bird message body
 */
public class BirdInfoRequest implements Serializable {

    private static final long serialVersionUID = 1232883849594253044L;

    public String               csp_code;
    public String               genus;
    /**
     * Int here, but ArticleDetailBirdInfo returns num as a String.
     */
    public int                  num;

}
