/*
 * Article page for the hot tab. It pages with the inherited counter, passes null as the second
 * query argument, and returns null from every filter getter.
 */
package com.valbenex.lovebird.ui;

import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;

import java.util.List;

import rx.Observable;

public class CommunityHotFragment extends BaseCommunityContentFragment {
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
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        // The second argument is left null, so no extra filter is sent.
        return DataController.getNetworkService().getHotArticleList(page, null);
    }
}
