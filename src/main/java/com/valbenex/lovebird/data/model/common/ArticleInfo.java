/*
 * Article list entry holding ids, title, share data, like, comment and picture counts, status,
 * time, bird, tags, medals, image or video, author data, liked users, category and topics. Two
 * fields accept alternate JSON keys through Gson's @SerializedName, so one bean can read replies
 * that name these keys differently.
 */
package com.valbenex.lovebird.data.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Article information bean
 */
public class ArticleInfo implements Serializable {

    private static final long serialVersionUID = -3491307728782958617L;
    public String           tid;
    public String           pid;
    public String           aid;
    /**
     * Gson fills subject from the key subject or from title; if both appear, the one later in the
     * JSON wins, and output always uses subject.
     */
    @SerializedName(alternate = "title",value = "subject")
    public String           subject;
    public String           shareUrl;
    public String           shareTitle;
    public String           shareImg;
    public String           shareSummary;
    public int              upNum;
    public int              isUp;
    public int              isFollow;
    public int              isRecommend;
    public int              commentNum;
    public int              picsum;
    public int              show_picsum;
    /**
     * Reads articleStatus or article_status and writes articleStatus; it is 0 when neither key is
     * present.
     */
    @SerializedName(alternate = "article_status",value = "articleStatus")
    public int              articleStatus;
    /**
     * dateline is a boxed Long, so it stays null when the key is missing, unlike the int counts,
     * which default to 0; unboxing it while null throws NullPointerException.
     */
    public Long             dateline;
    public int              isCollection;
    public BirdInfo         birdInfo;
    public List<TagInfo>    tag;
    public List<MedalInfo>      medalInfo; //medal
    public String           img;
    public String           imgUrl;
    public String           videoUrl;
    public int              imgWidth;   //actual image width
    public int              imgHeight;  //actual image height
    public String           webView;
    public int              isVideo;
    public String           summary;
    public String           authorid;   //article user id
    public String           author;     //article user name
    public int              authorlv;   //article user level
    public String           head;       //article user avatar
    /**
     * isVip is a String here, while PersonInfo holds isVIP as an int, so the two cannot be
     * compared directly.
     */
    public String           isVip;      //article user avatar frame
    public List<CommonUserInfo>    upUser;
    public CatagoryInfo     catagoryInfo;
    public List<TopicInfo>  topicInfo;

}
