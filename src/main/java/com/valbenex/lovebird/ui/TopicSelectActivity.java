/*
 * Shows a list of topics handed in through the intent and, in select mode, lets the user check
 * several and return them. With the select flag set, topics whose ids are in the passed selected
 * list are pre-checked, and a "done" button returns every topic with check == 1 as RESULT_OK.
 * Tapping a row opens ArticleFilterResultActivity with that topic's id and the uid from the
 * intent. All intent extras are read in onCreate before setData builds the adapter.
 */
package com.valbenex.lovebird.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.TopicInfo;
import com.valbenex.lovebird.ui.me.adapter.TopicSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择热门话题
 */
public class TopicSelectActivity extends BaseActivity {

    @BindView(R.id.common_select_list)
    ListView listView;

    TopicSelectAdapter topicSelectAdapter;

    /**
     * Topics from the "extras" extra; when null or empty no adapter is built and the list stays
     * blank.
     */
    private List<TopicInfo> topicInfos;

    private boolean toSelect = false;

    /**
     * Ids to pre-check, used only in select mode.
     */
    private List<String> selectedTopicIds;

    private String uid;

    private void setData() {
        if (topicInfos == null || topicInfos.isEmpty()) {
            return;
        }

        // Checks are reset only in select mode with a non-empty id list; e.g. ids ["a"] and topics
        // a, b give a.check = 1 and b.check = 0. Otherwise each topic keeps the check value it
        // arrived with.
        if (toSelect && selectedTopicIds != null && !selectedTopicIds.isEmpty()) {
            for (TopicInfo topicInfo : topicInfos) {
                if (selectedTopicIds.contains(topicInfo.topicid)) {
                    topicInfo.check = 1;
                } else topicInfo.check = 0;
            }
        }

        topicSelectAdapter = new TopicSelectAdapter(this);
        listView.setAdapter(topicSelectAdapter);
        topicSelectAdapter.setOnItemClickListener(new TopicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TopicInfo topicInfo) {
                Intent intent = new Intent(TopicSelectActivity.this, ArticleFilterResultActivity.class);
                intent.putExtra("extra_topic_id", topicInfo.topicid);
                intent.putExtra("extra_uid", uid);
                startActivity(intent);
            }
        });
        topicSelectAdapter.setDatas(topicInfos);
        // The adapter receives the select mode after its rows.
        topicSelectAdapter.setSelectMore(toSelect);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        setActivityTitle("热门话题");
        ButterKnife.bind(this);
        // Each extra is cast to ArrayList, so another list type would throw ClassCastException; a
        // missing extra gives null.
        topicInfos = (ArrayList<TopicInfo>) getIntent().getSerializableExtra("extras");
        selectedTopicIds = (ArrayList<String>) getIntent().getSerializableExtra("extra_selected");
        toSelect = getIntent().getBooleanExtra("extra_to_select", false);
        uid = getIntent().getStringExtra("extra_uid");
        // The done button exists only in select mode.
        if (toSelect) {
            setRightTxt("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is null when setData returned early, and then an empty list is
                    // returned.
                    List<TopicInfo> topicInfos = topicSelectAdapter == null ? new ArrayList<TopicInfo>()
                            : topicSelectAdapter.getDatas();
                    ArrayList<TopicInfo> selectedTopics = new ArrayList<>();
                    for (TopicInfo topicInfo : topicInfos) {
                        if (topicInfo.check == 1) {
                            selectedTopics.add(topicInfo);
                        }
                    }
                    Intent intent = new Intent();
                    // The checked topics go back as one Serializable list under the same key the
                    // selected ids came in on.
                    intent.putExtra("extra_selected", selectedTopics);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
        setData();
    }
}
