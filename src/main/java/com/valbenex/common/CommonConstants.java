/*
 * Shared constants. They cover Intent and Bundle extra key names passed between screens, numeric
 * request, type and kind codes, millisecond delays, and two image directory paths. The final
 * String and int constants are compile-time constants, so reading them does not initialize this
 * class. Only reading the two directory paths runs the static initializer.
 */
package com.valbenex.common;

import android.os.Environment;

import com.valbenex.BaseApplication;

public class CommonConstants {

    /**
     * Extra keys are matched by their string value, so two constants sharing a string would
     * overwrite each other in the same Intent.
     */
    public static final String EXTRA_PERSON_INFO = "extra_person_info";
    public static final String EXTRA_IMAGE_LIST = "extra_image_list";
    public static final String EXTRA_IMAGE_INDEX = "extra_image_index";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_BIRDS = "extra_birds";
    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_LAT_LNG = "extra_lat_lng";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_ADDRESS_STRING = "extra_address_string";
    public static final String EXTRA_CSP_CODE = "extra_csp_code";

    public static final String EXTRA_ORGANIZATION = "extra_organization";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_SORT_ID = "extra_sort_id";
    public static final String EXTRA_COVER = "extra_cover";
    public static final String EXTRA_SELECTED_COVER = "extra_selected_cover";
    public static final String EXTRA_VIDEO_LIST = "extra_video_list";
    public static final String EXTRA_VIDEO_URL = "extra_video_url";
    public static final String EXTRA_UP_ID = "extra_up_id";

    public static final String EXTRA_PROVINCE = "extra_province";
    public static final String EXTRA_CITY = "extra_city";
    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_IS_OWN = "extra_is_own";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_LEVEL = "extra_level";
    public static final String EXTRA_HEAD = "extra_head";

    /**
     * A key string like the EXTRA_ ones, used when a whole nested bundle of extras is passed.
     */
    public static final String EXTRAS = "extras";



    public static final String EXTRA_SHOW_HEADER = "extra_show_header";
    public static final String SPLASH_AD_JUMP_URL = "splash_ad_jump_url";
    public static final String EXTRA_TO_SELECT = "extra_to_select";
    public static final String CONFIG = "config";
    public static final String EXTRA_SELECTED = "extra_selected";


    /**
     * 1 × 60 × 1000 = 60,000 milliseconds.
     */
    public static final int DELAY_1_MINUTE = 1 * 60 * 1000;
    public static final int CODE_100 = 100;
    public static final int DELAY_1_SECOND = 1000;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
    public static final int CODE_400 = 400;
    /**
     * 10 × 1000 = 10,000 milliseconds.
     */
    public static final int DELAY_10_SECONDS = 10*1000;
    public static final int CODE_500 = 500;
    public static final int CODE_10001 = 10001;
    public static final int CODE_600 = 600;
    public static final int CODE_10002 = 10002;
    public static final int CODE_700 = 700;
    public static final int CODE_10003 = 10003;
    public static final String CHANNEL_ID = "1001";

    /**
     * TYPE_ and KIND_ values reuse 100, 200 and 300 from the CODE_ group. A bare number therefore
     * does not tell which group it belongs to, so compare only within one group.
     */
    public static final int TYPE_100 = 100;
    public static final int TYPE_200 = 200;
    public static final int TYPE_300 = 300;
    public static final int TYPE_400 = 400;
    public static final int KIND_100 = 100;
    public static final int KIND_200 = 200;
    public static final int KIND_300 = 300;

    public static final String EXTRA_SHAPE_PARAMS = "extra_shape_params";
    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_LID = "extra_lid";
    public static final String EXTRA_CID = "extra_cid";
    public static final String EXTRA_MATCH_ID = "extra_match_id";
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    public static final String ARTICLE_ID = "article_id";

    /**
     * This field is not final and is built when the class initializes: the external-storage root
     * plus a fixed subfolder. Any code can reassign it later.
     */
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovebird/image";
    /**
     * This path is resolved from BaseApplication's instance during class initialization. The first
     * read of either path field must therefore happen after the application object is set up.
     */
    public static String IMAGE_CACHE_DIR = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/imageCache";
}
