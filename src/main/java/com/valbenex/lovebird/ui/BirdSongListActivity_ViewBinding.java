/*
 * Binds the song list activity's ListView field by id under a root view and nulls it on unbind;
 * the lookup throws if the id is absent or not a ListView.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class BirdSongListActivity_ViewBinding implements Unbinder {
  private BirdSongListActivity target;

  @UiThread
  public BirdSongListActivity_ViewBinding(BirdSongListActivity target) {
    // The decor view is the lookup root, so this constructor is only valid after the layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdSongListActivity_ViewBinding(BirdSongListActivity target, View source) {
    this.target = target;

    target.songListView = Utils.findRequiredViewAsType(source, R.id.bird_song_list, "field 'songListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdSongListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songListView = null;
  }
}
