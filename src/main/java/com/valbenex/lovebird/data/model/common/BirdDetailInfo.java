/*
 * Full description of one species: names, protection levels, text sections, distribution, songs,
 * images and videos, share data, and map and drawing images with their sizes. The list entries use
 * three nested classes that are inner rather than static, so each entry keeps a hidden reference
 * to a BirdDetailInfo.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bird details bean
 */
public class BirdDetailInfo implements Serializable {

    /**
     * Same serialVersionUID as BirdInfo; the id is checked only against the same class, so there
     * is no conflict.
     */
    private static final long serialVersionUID = 5068845500556854178L;
    public String               name;                                    //chinese name
    public String               name_latin;                              //latin name
    public String               bird_class;
    public String               pinyin;                                  //pinyin name
    public String               protect_china;                           //Chinese level of protection
    public String               protect_iucn;                            //IUCN level of protection
    public String               protect_cites;                           //CITES level of protection
    public String               alias;                                   //alias
    public String               describe;
    public String               explain;
    public String               habit;
    /**
     * song and video are declared as ArrayList and img as List, so code that needs an ArrayList
     * can use the first two directly.
     */
    public ArrayList<Song>      song;
    public String               song_describe;
    public String               dis_range;    
    public String               dis_status_china;
    public String               dis_status;
    public List<Img>            img;                                     //bird picture
    public String               shareImg;                                //share thumbnail
    public String               shareTitle;                              //share title
    public String               shareSummary;                            //share summary
    public String               shareUrl;                                //share url
    public ArrayList<Video>     video;
    /**
     * videoNum is a String kept apart from the video list; nothing here ties it to video.size().
     */
    public String               videoNum;
    public String               bi_property;                             //bird info authentication
    public String               po_ch_property;                          //bird po_ch authentication
    public String               region_img;                              //bird distribution area image
    public String               color;
    public String               msg;
    public String               obs_times;
    public String               hand_drawing_img;                        //bird hand drawing image
    /**
     * The drawing and region images each keep an int height and width beside their URL strings, so
     * a view can size them before loading.
     */
    public int                  hand_drawing_height;
    public int                  hand_drawing_width;
    public int                  region_img_height;
    public int                  region_img_width;

    /**
     * As a non-static inner class, serializing a Video also writes its enclosing BirdDetailInfo,
     * which works because that class is Serializable too.
     */
    public class Video implements Serializable {
        private static final long serialVersionUID = -2708693947848104952L;
        public String               playback_length;
        public String               author;
        public String               video_imgUrl;
        public String               video_url;
    }

    public class Song implements Serializable {

        private static final long serialVersionUID = -7988390192067703043L;
        public String               vid;
        public String               playback_length;
        public String               author;
        public String               song_url;
        /**
         * progress and curTime are not part of the song's source data fields; they start at 0 and
         * null until code sets them.
         */
        public int                  progress;
        public String               curTime;

    }

    /**
     * Image entry holding a URL string with author and property strings, also an inner class tied
     * to its BirdDetailInfo.
     */
    public class Img implements Serializable {

        private static final long serialVersionUID = 1142888376545324659L;
        public String               img_url;
        public String               author;
        public String               property;

    }

}
