/*
 * Builds the community screen: a horizontal tag strip above a ViewPager, both driven by one list
 * of tab labels, so a tag's index is also its page index. inflaterContentView binds the views,
 * copies defaultTags into allTagStringList, attaches InfoAdapter, then wires listeners and fills
 * the tag strip. Selecting a tag moves the pager, except the labels at TAB_TAG and TAB_SORT, which
 * open their own activities. The "more" button opens a picker, and the label it returns is passed
 * back to the tag strip. A version request can put a red dot on the video tag.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.HorizonTagView;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.NewVersionInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class CommunityFragment extends BaseFragment {

    /**
     * Request code for the tag picker opened from onMoreClick; onActivityResult acts only on
     * results carrying it.
     */
    private static final int REQUEST_CODE_ID = 101;

    // === !!! 根据Tab顺序进行调整 ===
    private static final int TAB_FOLLOW = 0;

    /**
     * These four fields are filled by the generated binding when ButterKnife.bind runs in
     * inflaterContentView, and they are null before that.
     */
    @BindView(R.id.community_htv)
    HorizonTagView horizonTagView;
    @BindView(R.id.search_et)
    XEditText searchET;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.header_search_fl)
    FrameLayout headerSearchFL;

    private InfoAdapter adapter;
    /**
     * The position of each label must match the TAB_* constants, because onTagSelect and getItem
     * compare indexes with them; for example, index 3 holds the label that shouldShowRedOnVideo
     * marks.
     */
    private List<String> defaultTags = new ArrayList<>(Arrays.asList("关注", "推荐", "最新", "视频", "佳作", "热门", "同城", "大赛",
        "拍鸟地", "标签", "分类"));

    /**
     * Passed to setTags as its third argument; these are the two labels, at TAB_TAG and TAB_SORT,
     * whose selection starts an activity instead of showing a page.
     */
    private List<String> excludeTags = new ArrayList<>(Arrays.asList("标签", "分类"));

    /**
     * Read only by getItem for positions at or past LENGTH_OF_TAB, where position minus
     * LENGTH_OF_TAB picks the entry.
     */
    private ArrayList<TagInfo> allTagInfoList = new ArrayList<>();
    /**
     * Created in inflaterContentView as a copy of defaultTags; its size is the adapter's page
     * count, and the picker receives it as the list of choices.
     */
    private ArrayList<String> allTagStringList;

    private static final int TAB_RECOMMEND = 1;
    private static final int TAB_NEW = 2;
    private static final int TAB_VIDEO = 3;
    private static final int TAB_PIC = 4;
    private static final int TAB_HOT = 5;
    private static final int TAB_SAME_CITY = 6;
    private static final int TAB_MATCH = 7;
    private static final int TAB_PHOTOGRAPH_LOCATION = 8;
    private static final int TAB_TAG = 9;
    private static final int TAB_SORT = 10;

    /**
     * Equals the number of defaultTags entries; positions from 11 upward belong to extra tags in
     * allTagInfoList.
     */
    private static final int LENGTH_OF_TAB = 11;
    View root;

    @Override
    protected void onVisible() {
        super.onVisible();
        // Requests a dark status bar each time this fragment becomes visible.
        setStatusBarDarkMode(true);
    }

    private void setViewListener() {
        searchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field works as a button that opens the search screen.
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        horizonTagView.setOnTagSelectListener(new HorizonTagView.TagListener() {
            @Override
            public void onTagSelect(int i) {
                // These two tags return before setCurrentItem, so the pager stays on the page it
                // was showing.
                if (i == TAB_TAG) {
                    startActivity(new Intent(getActivity(), TagActivity.class));
                    return;
                } else if (i == TAB_SORT) {
                    startActivity(new Intent(getActivity(), SortActivity.class));
                    return;
                }
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onMoreClick() {

                // Sends every label, plus the label of the current page as "extra_text", so the
                // picker knows the current choice; the answer arrives in onActivityResult under
                // REQUEST_CODE_ID.
                startActivityForResult(
                    new Intent(getActivity(), CommonSelectActivity.class).putExtra("extras", allTagStringList)
                        .putExtra("extra_text", allTagStringList.get(viewPager.getCurrentItem())), REQUEST_CODE_ID);
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new InfoAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Starts on the recommend page, index 1, the same index that inflaterContentView later
        // gives setTags as the selected tag.
        viewPager.setCurrentItem(TAB_RECOMMEND);
    }

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_community, container, false);
        ButterKnife.bind(this, root);

        // On API 21 and above, the header is padded down by the status bar height so its content
        // is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerSearchFL.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        hideTitle();
        // Must run before setupViewPager, because the adapter's getCount reads
        // allTagStringList.size().
        allTagStringList = new ArrayList<>(defaultTags);
        setupViewPager(viewPager);
        setViewListener();
        // The selected index TAB_RECOMMEND keeps the strip in step with the pager's starting page.
        horizonTagView.setTags(allTagStringList, TAB_RECOMMEND, excludeTags);
        shouldShowRedOnVideo();
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only after both the result code and request code match, so a cancelled
        // picker changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ID) {
            String tag = data.getStringExtra("extra_text");
            // The tag is selected by its label text, not by index.
            horizonTagView.setSelectedTag(tag);
        }
    }

    /**
     * 控制视频tab上是否显示小红点
     */
    private void shouldShowRedOnVideo() {
        Observable<RetrofitUtil.Respond<NewVersionInfo>> observable = DataController.getNetworkService().getVersion();

        RetrofitUtil.hull(observable).subscribe(new RetrofitUtil.CustomSubscriber<NewVersionInfo>() {
            @Override
            public void onResponse(NewVersionInfo data) {
                // The dot is set only when videoMenu is 1; null data or any other value leaves the
                // tag unchanged.
                if (data != null && data.videoMenu == 1)
                    horizonTagView.setRedDot("视频");
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * A non-static inner class, so it reads the fragment's tag lists directly.
     */
    public class InfoAdapter extends FragmentPagerAdapter {
        public InfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Gives 11 pages with the default labels.
            return allTagStringList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 9 (TAB_TAG) and 10 (TAB_SORT) have no case and fall to default; since 9 <
            // LENGTH_OF_TAB, they get an EmptyFragment.
            switch (position) {
                case TAB_FOLLOW:
                    return new CommunityFriendsFragment();
                case TAB_RECOMMEND:
                    return new CommunityRecommendFragment();
                case TAB_NEW:
                    return new CommunityNewFragment();
                case TAB_VIDEO:
                    return new CommunityVideoFragment();
                case TAB_MATCH:
                    return new MatchListFragment();
                case TAB_HOT:
                    return new CommunityHotFragment();
                case TAB_SAME_CITY:
                    return new CommunityNearbyFragment();
                case TAB_PIC:
                    Fragment fragment = new CommunityWorkFragment();
                    Bundle bundle = new Bundle();
                    // The work page is told its type through the "extra_type" argument.
                    bundle.putString("extra_type", "100");
                    fragment.setArguments(bundle);
                    return fragment;
                case TAB_PHOTOGRAPH_LOCATION:
                    return new PhotographerLocationListFragment();
                default:
                    // Example: with three extra tags, position 12 gives 12 - 11 = 1, the second
                    // TagInfo; position 14 is out of range and gets an EmptyFragment.
                    if (position >= LENGTH_OF_TAB && position - LENGTH_OF_TAB < allTagInfoList.size()) {
                        Fragment fr = new CommunityTagFragment();
                        Bundle bun = new Bundle();
                        bun.putSerializable("tag", (Serializable) allTagInfoList.get(position - LENGTH_OF_TAB));
                        fr.setArguments(bun);
                        return fr;
                    }
                    return new EmptyFragment();
            }
        }
    }
}
