/*
 * Lists the five bottom tabs, each pairing a fragment class with its label text and an icon
 * drawable resource.
 */
package com.valbenex.ids;

import com.valbenex.lovebird.HomeFragment;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.CommunityFragment;
import com.valbenex.lovebird.ui.DiscoveryFragment;
import com.valbenex.lovebird.ui.EmptyFragment;
import com.valbenex.lovebird.ui.NotificationFragment;

public enum MainTabEnum {
    DISCOVERY(DiscoveryFragment.class, "发现", R.drawable.downbar_icon_discovery_selector),
    COMMUNITY(CommunityFragment.class, "首页", R.drawable.downbar_icon_community_selector),
    /**
     * Unlike the other entries, this one has an empty label and uses EmptyFragment.
     */
    RELEASE(EmptyFragment.class, "", R.drawable.downbar_icon_null),
    NOTIFICATION(NotificationFragment.class, "消息", R.drawable.downbar_icon_find_selector),
    PROFILE(HomeFragment.class, "鸟窝", R.drawable.downbar_icon_me_selector);

    /**
     * Stores the three values given in each constant's declaration.
     */
    private MainTabEnum(Class mClass,String name,int imgId){
        fragmentClass = mClass;
        title = name;
        iconRes = imgId;
    }
    public Class fragmentClass;
    public String title;
    public int iconRes;
}
