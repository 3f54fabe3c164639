/*
 * Plain serializable data holder for one article ad, with public fields read and written directly.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * 文章话题的广告模型
 */
public class ArticleADInfo implements Serializable {

    /**
     * Kept fixed so serialized instances still deserialize after compatible class changes.
     */
    private static final long serialVersionUID = -2336494269133683661L;

    public int view_status;
    public String aid;
    public String tid;
    public String imgUrl;
    public int imgHeight;
    public int imgWidth;
    public String url;
}
