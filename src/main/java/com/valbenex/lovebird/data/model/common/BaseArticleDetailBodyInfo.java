/*
 * One block of an article detail body, holding text, image or video data, author data, int style
 * and align values, and EXIF strings for images.
 */
package com.valbenex.lovebird.data.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * base body information
 */
public class BaseArticleDetailBodyInfo implements Serializable {

    private static final long serialVersionUID = -39170673892331191L;

    /**
     * Gson reads message from content or message, and imgTag from tag or imgTag; on output it
     * writes the keys content and tag.
     */
    @SerializedName(alternate = "message",value = "content")
    public String              message;
    public String              videoUrl;
    public String              vid;
    public String              imgUrl;
    @SerializedName(alternate = "imgTag",value = "tag")
    public String              imgTag;
    public String              aid;
    public String              authorid;
    public String              author;
    public String              head;
    public int                 style;
    public int                 align;
    /**
     * isImg and isVideo are ints here, while ArticleDetailItemInfo and BannerInfo keep similar
     * flags as Strings.
     */
    public int                 isImg;
    public int                 isVideo;
    public String              imgExifModel;
    public String              imgExifLen;
    public String              imgExifParameter;
    public int                 imgWidth;
    public int                 imgHeight;
    public int                 article_status;
    public String              linkid;

}
