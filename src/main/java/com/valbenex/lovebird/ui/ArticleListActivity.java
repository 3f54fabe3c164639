/*
 * Shows article categories as pages of a ViewPager with a matching tag strip, one
 * ArticleListFragment per category. onCreate reads the preferred category id from the intent and
 * requests the category list. Only once that list arrives does setupViewPager build the pages,
 * pick the start page and link tag taps to page changes. The intent's match id and type are passed
 * unchanged into every page. Sharing results are forwarded to UMShareAPI here, and its resources
 * are released on destroy.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.widget.ArticleTagView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.CatagoryInfo;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ArticleListActivity extends BaseVideoActivity {
    public static final String TYPE_MORE = "100";
    @BindView(R.id.community_htv)
    ArticleTagView articleTagView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Null until the category request succeeds; setupViewPager and switchToCid both read it.
     */
    private List<CatagoryInfo> catagoryInfos;
    private String defaultCid;
    private InfoAdapter adapter;

    private void getCatagory() {
        RetrofitUtil.hull(DataController.getNetworkService().getCatagory(), this).subscribe(new RetrofitUtil.CustomSubscriber<List<CatagoryInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                finish();
            }

            @Override
            public void onResponse(List<CatagoryInfo> catagoryInfo) {
                // A missing or empty list closes the screen, just as a failed request does.
                if (catagoryInfo == null || catagoryInfo.isEmpty()) {
                    finish();
                    return;
                }
                catagoryInfos = catagoryInfo;
                setupViewPager();
            }
        });
    }

    private void setupViewPager() {
        adapter = new InfoAdapter(getSupportFragmentManager());
        // Stays 0 when no category matches defaultCid; if cids repeat, the last match wins. For
        // example, cids [a, b, c] with defaultCid b open the pager on page 1.
        int position = 0;
        for (int i = 0; i < catagoryInfos.size(); i++) {
            CatagoryInfo catagoryInfo = catagoryInfos.get(i);
            ArticleListFragment articleListFragment = new ArticleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_match_id", getIntent().getStringExtra("extra_match_id"));
            bundle.putString("extra_type", getIntent().getStringExtra("extra_type"));
            bundle.putString("extra_cid", catagoryInfo.cid);
            articleListFragment.setArguments(bundle);
            adapter.addFragment(articleListFragment, catagoryInfo.catagory);
            if (TextUtils.equals(catagoryInfo.cid, defaultCid)) {
                position = i;
            }
        }
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so neighbouring lists are not
        // rebuilt when swiping back to them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(position);
        // The tag strip gets the same start position as the pager, so the highlighted tag matches
        // the page shown.
        articleTagView.setTags(catagoryInfos, position);
        articleTagView.setOnTagSelectListener(new ArticleTagView.OnTagSelectListener() {
            @Override
            public void onTagSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        ButterKnife.bind(this);
        setActivityTitle("文章");
        defaultCid = getIntent().getStringExtra("extra_cid");
        getCatagory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Moves both the pager and the tag strip to the category with the given id. Nothing happens
     * when the id is unknown or is already the current page. The categories must have loaded
     * first.
     */
    public void switchToCid(String catagoryId) {
        for (int i = 0; i < catagoryInfos.size(); i++) {
            CatagoryInfo catagoryInfo = catagoryInfos.get(i);
            if (TextUtils.equals(catagoryInfo.cid, catagoryId)
                    && viewPager.getCurrentItem() != i) {
                viewPager.setCurrentItem(i);
                articleTagView.setSelectedTag(catagoryInfo.catagory);
            }
        }
    }
}
