/*
 * Banner item that adds image width and height, an isVideo string, an image URL, a title and an
 * author to the view status and link id inherited from ActionInfo; AdInfo builds on it.
 */
package com.valbenex.lovebird.data.model.common;

/**
 * banner information bean
 */
public class BannerInfo extends ActionInfo {

    private static final long serialVersionUID = 2113712229201689680L;
    public int                 imgWidth;
    public int                 imgHeight;
    public String              isVideo;
    public String              imgUrl;
    public String              title;
    public String              author;

}
