/*
 * Hosts a tag strip above a ViewPager and keeps the two in step. Tapping a tag moves the pager to
 * that position. The "more" action opens CommonSelectActivity with the full tag list and the
 * current page's tag, and the tag it returns is marked selected in the strip. onCreate binds the
 * views, sets the title, stores the incoming "extra_text" as selectedTagId, then calls getTagList
 * before wiring the listeners. Subclasses fill getTagList, setupViewPager, adapter and
 * allTagStringList, which the listeners read.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.widget.HorizonTagView;
import com.valbenex.lovebird.R;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class BaseTagAndSortActivity extends BaseActivity{

    /**
     * Identifies results coming back from CommonSelectActivity in onActivityResult.
     */
    private static final int REQUEST_CODE_ID = 101;

    @BindView(R.id.community_htv)
    HorizonTagView horizonTagView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;


    protected FragmentPagerAdapter adapter;

    protected String selectedTagId; /* 从Intent中直接传过来 */
    protected ArrayList<String> allTagStringList; /* 所有tab名称 */
    protected String selectedTag; //当前选择的tab

    /**
     * Returns an empty title by default; subclasses override it to name the screen.
     */
    protected String getTitleString(){
        return "";
    }

    /**
     * view绑定监听器
     */
    private void setViewListener(){
        horizonTagView.setOnTagSelectListener(new HorizonTagView.TagListener() {
            @Override
            public void onTagSelect(int position) {
                // Positions at or past the adapter's page count are ignored, so a strip holding
                // more tags than pages never moves the pager out of range.
                if(position < adapter.getCount()){
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onMoreClick() {
                // The tag sent back is the one at the current page index, so allTagStringList must
                // be in the same order as the pager's pages.
                startActivityForResult(new Intent(BaseTagAndSortActivity.this, CommonSelectActivity.class).putExtra("extras", allTagStringList).
                        putExtra("extra_text",allTagStringList.get(viewPager.getCurrentItem())),REQUEST_CODE_ID);
            }
        });
    }


    /**
     * 设置fragment 数据
     * @param viewPager
     */
    protected void setupViewPager(ViewPager viewPager) {

    }

    /**
     * 获取tab 数据
     */
    protected void getTagList(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        ButterKnife.bind(this);
        setActivityTitle(getTitleString());
        selectedTagId = getIntent().getStringExtra("extra_text");
        getTagList();
        setViewListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Umeng share SDK before this screen checks its own request code,
        // so share callbacks still complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ID){
            final String index = data.getStringExtra("extra_text");
            horizonTagView.setSelectedTag(index);
        }

    }

}
