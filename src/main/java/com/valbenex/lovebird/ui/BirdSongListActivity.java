/*
 * Plays one bird recording at a time from a list, taking the songs from the intent or, failing
 * that, fetching the bird's detail over the network. The adapter reports start and pause: start
 * goes to play, which releases any earlier player before building a new one, and pause just
 * releases it. While a player is playing, progressTask reposts itself on the main thread every
 * half second to push percent and elapsed time into the adapter. releasePlayer cancels it and also
 * runs on completion, on error and in onDestroy.
 */
package com.valbenex.lovebird.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.ui.me.adapter.SongAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A bird's recordings, one playing at a time. Gets the songs as bird_song_list, or loads the bird
 * given as extra_csp_code.
 */
public class BirdSongListActivity extends BaseActivity {

    @BindView(R.id.bird_song_list)
    ListView songListView;

    private SongAdapter songAdapter;
    /**
     * This is null whenever nothing is playing; play releases any earlier player before creating
     * one, so at most one exists.
     */
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task stops rescheduling itself once the player is gone or no longer playing. Example:
     * duration 200000 ms and position 50000 ms give 25 percent and 00:50; a duration of 0 or less
     * gives 0 percent.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                songAdapter.setProgress(duration > 0 ? position * 100 / duration : 0, formatTime(position));
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_song_list);
        setActivityTitle("鸟鸣");
        ButterKnife.bind(this);
        songAdapter = new SongAdapter(this);
        songListView.setAdapter(songAdapter);
        songAdapter.setOnPlayStateChangeListener(new SongAdapter.OnPlayStateChangeListener() {
            @Override
            public void onPlayStart(String url) {
                play(url);
            }

            @Override
            public void onPause() {
                // Pausing releases the player, so a later start plays the recording from the
                // beginning.
                releasePlayer();
            }
        });
        // Songs passed in win; the detail is fetched by code only when this extra is missing.
        ArrayList<BirdDetailInfo.Song> songs = (ArrayList<BirdDetailInfo.Song>) getIntent().getSerializableExtra("bird_song_list");
        if (songs != null) {
            songAdapter.setDatas(songs);
        } else {
            loadSongs(getIntent().getStringExtra("extra_csp_code"));
        }
    }

    private void loadSongs(String cspCode) {
        // Both the response and the failure path hide the dialog again.
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getBirdDetail(cspCode), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<BirdDetailInfo>() {
                    @Override
                    public void onResponse(BirdDetailInfo data) {
                        hideLoadDialog();
                        if (data == null || data.song == null || data.song.isEmpty()) {
                            showToast("暂无鸟鸣");
                            return;
                        }
                        songAdapter.setDatas(data.song);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }
                });
    }

    private void play(String url) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Progress updates begin only once playback has actually started.
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
                songAdapter.setFinish();
            }
        });
        // setDataSource can throw, for example on a bad url. The player is then dropped and the
        // adapter told that playback ended.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            songAdapter.setFinish();
            showToast("播放失败");
        }
    }

    private void releasePlayer() {
        // Callbacks are removed first so the task cannot read a released player; calling this
        // twice does nothing more.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives 02:05 and 3725000 ms gives 62:05.
     * Locale.US keeps the digits ASCII.
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
