/*
 * Shows the list of videos passed in the "extra_video_list" intent extra in a vertical
 * RecyclerView. If that extra is absent, no adapter or layout manager is set and the list stays
 * empty.
 */
package com.valbenex.lovebird.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.ui.me.adapter.VideoAdapter;

import java.util.List;

public class VideoListActivity extends BaseVideoActivity {

    @BindView(R.id.list_view)
    RecyclerView listView;

    VideoAdapter videoAdapter;

    private List<BirdDetailInfo.Video> videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setActivityTitle("视频");
        ButterKnife.bind(this);
        // The extra is cast unchecked to a list of BirdDetailInfo.Video; it is null when the
        // intent has no such extra.
        videoList = (List<BirdDetailInfo.Video>) getIntent().getSerializableExtra("extra_video_list");
        // The adapter and layout manager are created only when a list was passed, so a missing
        // extra leaves the RecyclerView without either.
        if (videoList != null) {
            videoAdapter = new VideoAdapter(this);
            listView.setAdapter(videoAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(layoutManager);
            videoAdapter.setDataSet(videoList);
        }

    }
}
