/*
 * Plain video article feed: it passes no sid, sort, group or type value, adds no header and loads
 * no extra data, and builds its list request from getVideoArticleList.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;

import java.util.List;

import rx.Observable;

public class CommunityVideoFragment extends BaseCommunityContentFragment {

    @Override
    protected String getSid() {
        return null;
    }

    @Override
    protected String getSortId() {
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
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        // Sends the inherited page counter with a fixed second argument of 100.
        return DataController.getNetworkService().getVideoArticleList(page,100);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initHeader() {

    }
}
