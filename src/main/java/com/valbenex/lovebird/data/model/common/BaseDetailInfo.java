package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * common share, like and comment information of a detail page
 */
public class BaseDetailInfo implements Serializable {

    /**
     * Shared by ArticleDetailResponse and BirdArticleDetailResponse; changing a field changes
     * both.
     */
    private static final long serialVersionUID = -967528970033528524L;

    public String              shareImg;      //share thumbnail
    public String              shareUrl;      //share url
    public String              shareTitle;    //share title
    public String              shareSummary;  //share summary
    /**
     * Counts and flags default to 0 when their keys are absent.
     */
    public int                 upNum;         //up number
    public int                 isUp;          //whether liked
    public int                 isCollection;  //whether to collect
    public int                 commentNum;    //number of comments
}
