/*
 * Content of an article detail page. It takes share, like and comment data from BaseDetailInfo and
 * adds author and editor data, body blocks, related articles, an ad, the view count and the cover
 * image with its size.
 */
package com.valbenex.lovebird.data.model.common;

import java.util.List;

/**
 * article information details page content information
 */
public class ArticleDetailResponse extends BaseDetailInfo {

    private static final long serialVersionUID = -3544339907820440354L;
    public String                        editor;
    public String                        editorid;
    public String                        author;
    public String                        authorid;
    public String                        from;
    /**
     * Each body block marks with its int isImg and isVideo fields whether it holds an image or a
     * video.
     */
    public List<BaseArticleDetailBodyInfo> articleList;
    public List<ArticleExtendInfo>       extendArticle;
    public String                        original;
    public String                        editWebVIew;
    public String                        head;
    public int                           isEditor;
    public int                           isFollow;
    public int                           viewNum;
    public AdInfo                        adArticle;
    public String                        title;
    public String                        dateline;
    /**
     * The cover's height and width are ints kept beside coverImgUrl, so a view can be sized
     * without reading the image.
     */
    public int                           coverImgHeight;
    public int                           coverImgWidth;
    public String                        coverImgUrl;
    /**
     * isShowViewNum is an int kept apart from viewNum, so the count arrives even when this flag is
     * 0.
     */
    public int                           isShowViewNum;

}
