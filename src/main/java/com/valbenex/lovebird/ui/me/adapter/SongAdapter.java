/*
 * Lists recordings of a bird where one row at a time can be the playing one, and only that row
 * shows a stop icon and a progress bar. The play icon toggles playingPosition and tells the
 * OnPlayStateChangeListener either to start the song's URL or to pause. The owner then pushes
 * playback back in, through setProgress while the song runs and setFinish when it ends. Progress
 * is stored on the song items themselves, so each redraw reads it from the item in its row.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;

public class SongAdapter extends CommonAdapter<BirdDetailInfo.Song> {

    /**
     * Row of the song marked as playing, or -1 when none is.
     */
    private int playingPosition = -1;
    private OnPlayStateChangeListener onPlayStateChangeListener;

    public SongAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Clears the playing mark and redraws only when something was marked, so repeated calls do
     * nothing.
     */
    public void setFinish() {
        if (playingPosition != -1) {
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener onPlayStateChangeListener) {
        this.onPlayStateChangeListener = onPlayStateChangeListener;
    }

    /**
     * Ignored while nothing is playing; otherwise it writes the values onto the playing song and
     * redraws the list.
     */
    public void setProgress(int progress, String curTime) {
        if (playingPosition != -1) {
            ((BirdDetailInfo.Song) getItem(playingPosition)).progress = progress;
            ((BirdDetailInfo.Song) getItem(playingPosition)).curTime = curTime;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setViewContent(CommonViewHolder holder, final BirdDetailInfo.Song item, final int position) {
        holder.setText(R.id.bird_song_total_time, item.playback_length);
        holder.setText(R.id.bird_song_author, "Recorded by " + item.author);
        holder.setImageResource(R.id.bird_song_play_icon, playingPosition == position ? R.drawable.stop : R.drawable.play);
        // The progress row is hidden on every row but the playing one, so values left on other
        // items are never shown.
        holder.setVisibility(R.id.bird_song_progress_ll, playingPosition == position ? View.VISIBLE : View.GONE);
        holder.setText(R.id.bird_song_cur_time, item.curTime);
        ProgressBar progressBar = (ProgressBar) holder.findView(R.id.bird_song_progress_bar);
        progressBar.setProgress(item.progress);
        holder.setOnClickListener(R.id.bird_song_play_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is playing clears the mark and pauses; tapping any other
                // row makes it the playing one.
                if (playingPosition == position) {
                    playingPosition = -1;
                    if (onPlayStateChangeListener != null)
                        onPlayStateChangeListener.onPause();
                } else {
                    // The index is set before setProgress so that the reset to zero lands on the
                    // newly started song rather than on the previous one.
                    playingPosition = position;
                    if (onPlayStateChangeListener != null)
                        onPlayStateChangeListener.onPlayStart(item.song_url);
                    setProgress(0, "00:00");
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_bird_song;
    }

    public interface OnPlayStateChangeListener {
        void onPlayStart(String url);

        void onPause();
    }
}
