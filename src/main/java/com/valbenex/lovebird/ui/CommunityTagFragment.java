/*
 * Shows the article feed for one tag, topped by a list header holding the tag's description, a
 * photographer strip and a recommend/new tab pair. A second copy of the tabs lives in the fragment
 * layout and is shown only while the header's tabs are scrolled off screen. Both tab pairs route
 * clicks to setIsRecommend, which switches the value getType returns and calls refresh. createView
 * must run before initHeader, which marks recommendTab selected. initHeader must run before
 * getData, which writes into the photographerView that initHeader creates.
 */
package com.valbenex.lovebird.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.widget.CommonTabItemView;
import com.valbenex.common.widget.PhotographerView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.TagInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CommunityTagFragment extends BaseCommunityContentFragment {
    /**
     * Tab bar from the fragment layout that stays above the list; its visibility is driven by the
     * scroll listener set up in initHeader.
     */
    private LinearLayout tabLL;
    private CommonTabItemView recommendTab;
    private CommonTabItemView newTab;

    /**
     * The same tabs inside the list header; setIsRecommend keeps both bars' selection in step.
     */
    private LinearLayout headerTabLL;
    private CommonTabItemView headerRecommendTab;
    private CommonTabItemView headerNewTab;

    private TagInfo tagInfo;
    private String sortId;

    private LinearLayout tagLL;
    private TextView tagDescTV;

    private boolean isRecommend = true;

    private PhotographerView photographerView;

    @Override
    protected void createView(View view) {
        tabLL = (LinearLayout)view.findViewById(R.id.community_tag_tab_ll);
        recommendTab = (CommonTabItemView)view.findViewById(R.id.community_tag_recommend);
        newTab = (CommonTabItemView)view.findViewById(R.id.community_tag_new);
        recommendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsRecommend(true);
            }
        });
        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsRecommend(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_tag;
    }

    @Override
    protected String getSid() {
        return tagInfo != null ? tagInfo.sid : null;
    }

    @Override
    protected String getSortId() {
        return sortId;
    }

    @Override
    protected String getGroupId() {
        return null;
    }

    @Override
    protected String getType() {
        // Recommend mode sends the fixed value "100", latest mode sends null.
        return isRecommend ? "100" : null;
    }

    @Override
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        return null;
    }

    @Override
    protected void getData() {
        // Loads the photographers and hands the list to the header strip; photographerView is null
        // until initHeader has run.
        getPhotographer(new Action1<List<CommonUserInfo>>() {
            @Override
            public void call(List<CommonUserInfo> commonUserInfos) {
                photographerView.setUsers(commonUserInfos);
            }
        });
    }

    @Override
    protected void initHeader() {
        // The tag comes from the "tag" argument and may be missing; without it the description row
        // is hidden and getSid returns null.
        tagInfo = (TagInfo) getArguments().getSerializable("tag");
        sortId = getArguments().getString("sortId");
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_community_tag,null);
        photographerView = (PhotographerView)headerView.findViewById(R.id.header_community_tag_photographer_view);
        photographerView.setParentScrollView(ptrFrameLayout);
        tagLL = (LinearLayout) headerView.findViewById(R.id.header_community_tag_ll);
        tagDescTV = (TextView) headerView.findViewById(R.id.header_community_tag_des);
        headerTabLL = (LinearLayout) headerView.findViewById(R.id.header_community_tag_tab_ll);
        headerRecommendTab = (CommonTabItemView) headerView.findViewById(R.id.header_community_tag_recommend);
        headerNewTab = (CommonTabItemView) headerView.findViewById(R.id.header_community_tag_new);
        if (tagInfo != null){
            tagLL.setVisibility(View.VISIBLE);
            tagDescTV.setText(tagInfo.describe);
        }else {
            tagLL.setVisibility(View.GONE);
        }
        articleAdapter.setHeaderView(headerView);
        // Both recommend tabs start selected so the two bars agree with isRecommend's initial
        // true; recommendTab is non-null here only because createView has already run.
        headerRecommendTab.setSelected(true);
        recommendTab.setSelected(true);
        headerRecommendTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsRecommend(true);
            }
        });
        headerNewTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsRecommend(false);
            }
        });

        // show the pinned tab bar once the header's tab bar has scrolled out of view
        loadMoreListViewContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                String tag = "scroll:"+headerTabLL.getTop()+"|"+headerView.getTop();
                // headerView.getTop() turns negative as the header scrolls up. Once it has moved
                // up by at least the tab row's offset inside the header, the outer bar appears:
                // top -320 against a tab row at 300 gives 320 >= 300. Scrolling back to top -200
                // gives 200 < 300 and hides it again.
                if (-headerView.getTop() >= headerTabLL.getTop()) {
                    tabLL.setVisibility(View.VISIBLE);
                }else {
                    tabLL.setVisibility(View.GONE);
                }

            }
        });
    }

    public void setIsRecommend(boolean isRecommend){
        // Clicking the tab that is already active returns here, so no refresh is issued.
        if (this.isRecommend == isRecommend){
            return;
        }
        this.isRecommend = isRecommend;
        // Only the newly chosen tab in each bar is set selected; refresh then reloads the list,
        // which reads the new value through getType.
        if (this.isRecommend){
            headerRecommendTab.setSelected(true);
            recommendTab.setSelected(true);
        }else {
            headerNewTab.setSelected(true);
            newTab.setSelected(true);
        }
        refresh();
    }
}
