/*
 * Detail page of a bird article. It takes share, like and comment data from BaseDetailInfo and
 * adds author, place, environment, times, cover image, the body as PostInfo items, recorded birds
 * as ArticleDetailBirdInfo entries, tags, topics, related articles, an ad and the view count.
 */
package com.valbenex.lovebird.data.model.common;

import java.util.List;

/**
 * bird article details page content information
 */
public class BirdArticleDetailResponse extends BaseDetailInfo {

    private static final long serialVersionUID = -5972680792920847113L;

    public String                        author;
    public String                        authorid;
    public String                        authorHead;
    /**
     * lat and lng are Strings here, while ArticleEditResponse holds them as doubles, so they must
     * be parsed before any arithmetic.
     */
    public String                        lat;
    public String                        lng;
    public String                        locale;
    public String                        environment;
    public String                        title;
    /**
     * publishTime and observeTime are longs, while ArticleDetailResponse keeps its dateline as a
     * String.
     */
    public long                          publishTime;
    public long                          observeTime;
    public int                           coverImgHeight;
    public String                        coverImgUrl;
    public int                           coverImgWidth;
    public List<ArticleExtendInfo>       extendArticle;
    public AdInfo                        adArticle;
    public List<PostInfo>                postBody;
    public List<ArticleDetailBirdInfo>   birdInfo;
    public List<TagInfo>                 tagInfo;
    public List<TopicInfo>               topicInfo;
    public int                           viewNum;
    public int                           isFollow;
    public int                           isShowViewNum;

}
