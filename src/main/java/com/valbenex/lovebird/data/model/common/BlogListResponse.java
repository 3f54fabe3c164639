/*
 * Blog list reply: the ArticleInfo entries plus draftNum, an int count of drafts kept apart from
 * the list.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * blog list return value
 */
public class BlogListResponse implements Serializable {

    private static final long serialVersionUID = 8162756353260200302L;

    public List<ArticleInfo> articleList;
    public int                 draftNum;
}
