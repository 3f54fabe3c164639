/*
 * Bird attached to an article: image strings, names, csp_code and author, plus the image width and
 * height as snake-case ints.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

/**
 * bird bean
 */
public class BirdInfo implements Serializable {

    private static final long serialVersionUID = 5068845500556854178L;

    public String               bird_img;
    public String               name;
    public String               name_en;
    /**
     * csp_code also appears in ArticleDetailBirdInfo, BirdInfoRequest and BirdSearchByPicInfo,
     * making it the field these bird beans share.
     */
    public String               csp_code;
    public String               img;
    public String               name_la;
    public String               author;
    public String               imgUrl;
    public int                  img_width;
    public int                  img_height;
}
