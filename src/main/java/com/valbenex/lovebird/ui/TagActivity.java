/*
 * Tag screen built on the tag-and-sort base. getTagList fetches the tag list, collects each tag
 * name for horizonTagView, keeps the TagInfo objects in tagInfos and sets up a pager of
 * CommunityTagFragment pages. Entries are matched on sid against selectedTagId. Each page receives
 * the whole TagInfo under the key tag rather than just an id.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.TagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TagActivity extends BaseTagAndSortActivity {
    /**
     * In the same order as allTagStringList, so page position p uses tagInfos.get(p).
     */
    private ArrayList<TagInfo> tagInfos = new ArrayList<>();

    /**
     * 获取标签列表
     */
    @Override
    protected void getTagList() {
        RetrofitUtil.hull(DataController.getNetworkService().getTagList("")).subscribe(new RetrofitUtil.CustomSubscriber<List<TagInfo>>() {

            @Override
            public void onResponse(List<TagInfo> data) {
                // Null or empty data leaves the screen with no tags and no adapter.
                if (data != null && !data.isEmpty()) {
                    tagInfos.addAll(data);

                    allTagStringList = new ArrayList<>();
                    for (TagInfo tagInfo : data) {
                        allTagStringList.add(tagInfo.tag);
                        // If several entries share the sid, the last one wins, because the loop
                        // keeps overwriting selectedTag.
                        if (TextUtils.equals(tagInfo.sid, selectedTagId)) {
                            selectedTag = tagInfo.tag;
                        }
                    }

                    horizonTagView.setTags(allTagStringList, 0, null);
                    setupViewPager(viewPager);
                    // Without a selected name there is nothing to highlight, so the delayed
                    // selection is not scheduled.
                    if (TextUtils.isEmpty(selectedTag)) {
                        return;
                    }
                    //  选定的标签
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Checked because the 500 ms timer can fire after the activity
                                    // has started finishing.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    horizonTagView.setSelectedTag(selectedTag);
                                }
                            });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void setupViewPager(ViewPager viewPager) {
        adapter = new InfoAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected String getTitleString(){
        return "标签";
    }


    public class InfoAdapter extends FragmentPagerAdapter {
        public InfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return allTagStringList.size();
        }

        @Override
        public Fragment getItem(int position) {
            TagInfo tagInfo = tagInfos.get(position);
            Fragment fragment = new CommunityTagFragment();

            Bundle args = new Bundle();
            // TagInfo is stored with putSerializable, so it must be Serializable, and the fragment
            // gets the whole object rather than an id.
            args.putSerializable("tag", tagInfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

}
