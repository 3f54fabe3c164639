package com.valbenex.lovebird.data.model.common;

/**
 * advertisement information
 */
public class AdInfo extends BannerInfo {

    /**
     * whether the ad is shown
     */
    public int isShow;         

}
