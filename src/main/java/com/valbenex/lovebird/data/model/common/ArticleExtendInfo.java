/*
 * Related article entry, as listed in extendArticle of both detail responses, with id strings,
 * image URL and size, title and status.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * article extension information
 */
public class ArticleExtendInfo implements Serializable {

    private static final long serialVersionUID = 1887114975033569180L;

    public String              tid;
    public String              imgUrl;
    public String              title;
    public String              aid;
    public int                 article_status;
    public int                 imgWidth;
    public int                 imgHeight;
}
