/*
 * Article data loaded for editing: status, cover, title, birds as BirdInfoRequest entries, author,
 * observeTime and publishTime as longs, environment, place with double lng and lat, and the body
 * as ArticleBodyInfo blocks.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

/**
 * Edit article bean
 */
public class ArticleEditResponse implements Serializable {

    private static final long serialVersionUID = -1304323725345691728L;

    public int                 status;
    public int                 isSort;
    public String              coverImgUrl;
    public String              title;
    public List<BirdInfoRequest>    birdInfo;
    public String              authorid;
    public String              author;
    public long                observeTime;
    public String              environment;
    public String              environmentId;
    public String              authorHead;
    public double              lng;
    public double              lat;
    public String              locale;
    public long                publishTime;
    public List<ArticleBodyInfo>    articleBody;
    /**
     * The field is named coverImglWidth while its pair is coverImgHeight; any code or JSON key
     * reading it must use that exact spelling.
     */
    public int                 coverImglWidth;
    public int                 coverImgHeight;
}
