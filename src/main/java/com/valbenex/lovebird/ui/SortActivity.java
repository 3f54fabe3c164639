/*
 * Fills the tag-and-sort screen with categories. getTagList fetches the sort list and adds each
 * category name to allTagStringList and each entry to sortInfos. It then passes the names to
 * horizonTagView and installs a pager whose pages are CommunityTagFragment instances keyed by
 * category id. When an entry's id equals selectedTagId, that entry's name becomes selectedTag and
 * is selected in the tag view after a delay.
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
import com.valbenex.lovebird.data.model.common.SortInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SortActivity extends BaseTagAndSortActivity{
    /**
     * Kept in the same order as allTagStringList, so the adapter can map a page position to its
     * SortInfo.
     */
    private ArrayList<SortInfo> sortInfos = new ArrayList<>();
    /**
     * 获取分类列表
     */
    @Override
    protected void getTagList() {
        RetrofitUtil.hull(DataController.getNetworkService().getSortList("")).subscribe(new RetrofitUtil.CustomSubscriber<List<SortInfo>>() {

            @Override
            public void onResponse(List<SortInfo> data) {
                // Null or empty data leaves the tag view and pager untouched.
                if (data != null && !data.isEmpty()) {
                    sortInfos.addAll(data);

                    allTagStringList = new ArrayList<>();
                    for (SortInfo sortInfo : data) {
                        allTagStringList.add(sortInfo.sort);
                        // TextUtils.equals is null-safe, so a null selectedTagId matches only an
                        // entry whose id is also null. If several entries match, the last one
                        // wins.
                        if (TextUtils.equals(sortInfo.id, selectedTagId)) {
                            selectedTag = sortInfo.sort;
                        }
                    }

                    horizonTagView.setTags(allTagStringList, 0, null);
                    setupViewPager(viewPager);
                    if (TextUtils.isEmpty(selectedTag)) {
                        return;
                    }
                    //  选定的标签
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // The timer fires 500 ms later on the main thread, and the
                                    // activity may be finishing by then, so the selection is
                                    // skipped.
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
        return "分类";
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
            // Position p maps to sortInfos.get(p); for example, page 0 gets the first category's
            // id under the key sortId.
            SortInfo sortInfo = sortInfos.get(position);
            Fragment fragment = new CommunityTagFragment();

            Bundle args = new Bundle();
            args.putSerializable("sortId", sortInfo.id);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
