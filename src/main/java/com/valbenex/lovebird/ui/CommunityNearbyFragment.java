/*
 * Article page for nearby posts, filtered by a forum group id. initHeader adds a header with a
 * photographer strip, the current city and a change-city button, then loads the group list. The
 * first group becomes the current city, and setGroupId triggers refresh. getArticleList does
 * nothing while no group id is set, so articles are loaded only once a group is known. Picking a
 * city in CommunityNearbyCitySelectActivity swaps the group id and reloads the page.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valbenex.common.widget.PhotographerView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.data.model.common.GroupInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CommunityNearbyFragment extends BaseCommunityContentFragment {

    private PhotographerView photographerView;
    private TextView curCityTV;
    private TextView changeCityBtn;

    private String groupId;
    private List<GroupInfo> groupInfos;

    private static final int REQUEST_CODE_CITY = 1;

    @Override
    protected void initHeader() {
        // Inflated with a null parent because the adapter hosts it as a header view.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_community_nearby, null);
        photographerView = (PhotographerView) header.findViewById(R.id.header_community_nearby_photographer_view);
        curCityTV = (TextView) header.findViewById(R.id.header_community_nearby_location);
        changeCityBtn = (TextView) header.findViewById(R.id.header_community_nearby_change_city);
        changeCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), CommunityNearbyCitySelectActivity.class), REQUEST_CODE_CITY);
            }
        });
        articleAdapter.setHeaderView(header);
        photographerView.setParentScrollView(ptrFrameLayout);
        getGroupList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CITY) {
            GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("extras");
            // Acts only when the picked id differs from the current one, so picking the same city
            // again does not reload.
            if (groupInfo != null && !TextUtils.equals(groupId, groupInfo.id)) {
                showLoadDialog();
                setGroupId(groupInfo.id);
                curCityTV.setText(groupInfo.name);
            }
        }
    }

    @Override
    protected void getData() {
        // The photographer list fetched through the base class is passed straight to the header
        // strip.
        getPhotographer(new Action1<List<CommonUserInfo>>() {
                @Override
                public void call(List<CommonUserInfo> commonUserInfos) {
                    photographerView.setUsers(commonUserInfos);
                }
            });
    }

    @Override
    protected void getArticleList() {
        // A null or empty groupId skips the request; this covers the time before getGroupList
        // answers.
        if (TextUtils.isEmpty(getGroupId()))
            return;
        super.getArticleList();
    }

    private void getGroupList() {
        Observable<RetrofitUtil.Respond<List<GroupInfo>>> groupListObservable = DataController.getNetworkService().getGroupList("");
        RetrofitUtil.hull(groupListObservable, this).subscribe(new RetrofitUtil.CustomSubscriber<List<GroupInfo>>() {
            @Override
            public void onResponse(List<GroupInfo> groupList) {
                if (groupList != null && !groupList.isEmpty()) {
                    // The whole list is kept, but only its first entry is used here.
                    groupInfos = groupList;
                    curCityTV.setText(groupInfos.get(0).name);
                    setGroupId(groupInfos.get(0).id);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Every call triggers refresh, even with an unchanged id; onActivityResult does its own
     * duplicate check before calling it.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
        refresh();
    }

    @Override
    protected String getGroupId() {
        return groupId;
    }

    @Override
    protected String getSid() {
        return null;
    }

    @Override
    protected String getType() {
        return null;
    }

    @Override
    protected String getSortId() {
        return null;
    }

    @Override
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
