/*
 * Bird entry on an article detail page; num is a String here, while BirdInfoRequest carries the
 * same three fields with num as an int.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * article details page bird bean
 */
public class ArticleDetailBirdInfo implements Serializable {

    private static final long serialVersionUID = 3509960555885708212L;
    public String              csp_code;
    public String              genus;
    public String              num;

}
