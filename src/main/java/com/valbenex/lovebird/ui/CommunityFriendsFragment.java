/*
 * Article page for the follow tab. Pages are requested with the inherited page counter; the filter
 * getters return null, there is no header or extra data, and login changes don't trigger a
 * refresh.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;

import java.util.List;

import rx.Observable;

public class CommunityFriendsFragment extends BaseCommunityContentFragment {
    @Override
    protected void initHeader() {

    }

    @Override
    protected String getSid() {
        return null;
    }

    @Override
    protected String getGroupId() {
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
    protected void getData() {

    }

    @Override
    protected boolean shouldRefreshWhenLoginStatusChange() {
        // Returning false means a login status change does not reload this list.
        return false;
    }

    @Override
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        // page is the base class's paging counter.
        return DataController.getNetworkService().getFollowArticleList(page);
    }
}
