/*
 * Fills the base content fragment's list with one user's footprint articles. initHeader reads uid
 * and lid from the arguments, and getObservable builds the request for the page held by the base
 * class's page field. getData does nothing, and the type, sort, sid and group getters return null.
 */
package com.valbenex.lovebird.ui.me;

import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.ui.BaseCommunityContentFragment;

import java.util.List;

import rx.Observable;

public class FootprintArticleFragment extends BaseCommunityContentFragment {

    private String uid;
    private String lid;

    @Override
    protected void initHeader() {
        // With no arguments, uid and lid stay null and are sent as null in the list request.
        if (getArguments() != null) {
            uid = getArguments().getString("extra_uid");
            lid = getArguments().getString("extra_lid");
        }
    }

    @Override
    protected Observable<RetrofitUtil.Respond<List<ArticleInfo>>> getObservable() {
        return DataController.getNetworkService().getFootprintArticleList(uid, lid, page);
    }

    @Override
    protected void getData() {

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
    protected String getSid() {
        return null;
    }

    @Override
    protected String getGroupId() {
        return null;
    }
}
