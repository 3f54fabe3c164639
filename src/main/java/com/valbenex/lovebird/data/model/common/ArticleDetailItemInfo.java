/*
 * One item on an article detail page, holding text in message or an image URL with its tag, width
 * and height.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * article details page item bean
 */
public class ArticleDetailItemInfo implements Serializable {

    private static final long serialVersionUID = 5341369215361966549L;
    public String              aid;
    public String              imgUrl;
    public String              message;
    public String              imgTag;
    /**
     * isImg is a String here, unlike the int isImg in BaseArticleDetailBodyInfo, so it must be
     * compared as text.
     */
    public String              isImg;
    public int                 imgWidth;
    public int                 imgHeight;
}
