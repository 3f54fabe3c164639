/*
 * Looks up each view of the bird detail layout by resource id under a given root view and stores
 * it in the matching field of a BirdDetailFragment, then clears those same fields on unbind. The
 * constructor does every lookup at once through Utils.findRequiredViewAsType, which throws when an
 * id is absent or the view is not of the requested class; the quoted text names the field in that
 * error. The constructor must run first and unbind at most once after it, since target is the only
 * record of whether bindings are live. Any view added to or removed from the constructor list
 * needs the same change in unbind.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.PhotographerView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.bird.Banner;
import com.bm.library.PhotoView;

public class BirdDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the bindings were already cleared, and
   * unbind uses that as its guard.
   */
  private BirdDetailFragment target;

  /**
   * The source view must be the inflated layout root that contains every id below. Lookups run in
   * order, and the first missing or mistyped view throws, so the fields after it are left unset.
   */
  @UiThread
  public BirdDetailFragment_ViewBinding(BirdDetailFragment target, View source) {
    this.target = target;

    // Banner is a project class, so the view under bird_detail_banner must be that class or a
    // subclass, or binding fails.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.bird_detail_banner, "field 'convenientBanner'", Banner.class);
    target.birdNameTV = Utils.findRequiredViewAsType(source, R.id.bird_name, "field 'birdNameTV'", TextView.class);
    target.birdVoiceIV = Utils.findRequiredViewAsType(source, R.id.bird_voice, "field 'birdVoiceIV'", ImageView.class);
    target.birdNamePinyinTV = Utils.findRequiredViewAsType(source, R.id.bird_name_pinyin, "field 'birdNamePinyinTV'", TextView.class);
    target.birdNameLatinTV = Utils.findRequiredViewAsType(source, R.id.bird_name_latin, "field 'birdNameLatinTV'", TextView.class);
    target.birdSongCountTV = Utils.findRequiredViewAsType(source, R.id.bird_song_count, "field 'birdSongCountTV'", TextView.class);
    target.birdSongFL = Utils.findRequiredViewAsType(source, R.id.bird_song_fl, "field 'birdSongFL'", FrameLayout.class);
    target.birdVideoLL = Utils.findRequiredViewAsType(source, R.id.bird_video_ll, "field 'birdVideoLL'", LinearLayout.class);
    target.birdVideoCountTV = Utils.findRequiredViewAsType(source, R.id.bird_video_count, "field 'birdVideoCountTV'", TextView.class);
    target.birdObsRecordFL = Utils.findRequiredViewAsType(source, R.id.bird_obs_record_fl, "field 'birdObsRecordFL'", FrameLayout.class);
    // The requested class must match the fragment field's declared type, because the result is
    // assigned to that field without a further cast.
    target.photographerView = Utils.findRequiredViewAsType(source, R.id.bird_detail_photo_grapher_view, "field 'photographerView'", PhotographerView.class);
    target.birdObsCountTV = Utils.findRequiredViewAsType(source, R.id.bird_obs_count, "field 'birdObsCountTV'", TextView.class);
    target.birdClassTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_class, "field 'birdClassTV'", TextView.class);
    target.birdAliasTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_alias, "field 'birdAliasTV'", TextView.class);
    target.birdProtectCITETV = Utils.findRequiredViewAsType(source, R.id.bird_detail_protect_cite, "field 'birdProtectCITETV'", TextView.class);
    target.birdProtectIUCNTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_protect_iucn, "field 'birdProtectIUCNTV'", TextView.class);
    target.birdProtectChinaTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_protect_china, "field 'birdProtectChinaTV'", TextView.class);
    target.birdDescribeTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_describe, "field 'birdDescribeTV'", TextView.class);
    target.birdVoiceTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_voice_tv, "field 'birdVoiceTV'", TextView.class);
    target.birdHabbitTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_habit_tv, "field 'birdHabbitTV'", TextView.class);
    target.birdBioProperTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_bio_proper_tv, "field 'birdBioProperTV'", TextView.class);
    target.birdPoChProperTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_po_ch_proper_tv, "field 'birdPoChProperTV'", TextView.class);
    target.birdColorTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_color, "field 'birdColorTV'", TextView.class);
    target.birdDisRangeTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_dis_range, "field 'birdDisRangeTV'", TextView.class);
    target.birdDisStatusTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_dis_status, "field 'birdDisStatusTV'", TextView.class);
    target.birdDisStatusChinaTV = Utils.findRequiredViewAsType(source, R.id.bird_detail_dis_status_china, "field 'birdDisStatusChinaTV'", TextView.class);
    // The hand-drawn image is bound as a plain ImageView, the same as the voice icon above.
    target.birdHandDrawIV = Utils.findRequiredViewAsType(source, R.id.bird_detail_hand_draw, "field 'birdHandDrawIV'", ImageView.class);
    target.birdClassLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_class_ll, "field 'birdClassLL'", LinearLayout.class);
    target.birdAliasLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_alias_ll, "field 'birdAliasLL'", LinearLayout.class);
    target.birdVoiceLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_voice_ll, "field 'birdVoiceLL'", LinearLayout.class);
    target.birdHabbitLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_habit_ll, "field 'birdHabbitLL'", LinearLayout.class);
    target.birdBioProperLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_bio_proper_ll, "field 'birdBioProperLL'", LinearLayout.class);
    target.birdPoChProperLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_po_ch_proper_ll, "field 'birdPoChProperLL'", LinearLayout.class);
    target.birdColorLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_color_ll, "field 'birdColorLL'", LinearLayout.class);
    target.birdDisRangeLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_dis_range_ll, "field 'birdDisRangeLL'", LinearLayout.class);
    target.birdDisStatusLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_dis_status_ll, "field 'birdDisStatusLL'", LinearLayout.class);
    target.birdDisStatusChinaLL = Utils.findRequiredViewAsType(source, R.id.bird_detail_dis_status_china_ll, "field 'birdDisStatusChinaLL'", LinearLayout.class);
    // PhotoView comes from the com.bm.library package, so the layout must declare that widget
    // class for this id.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'photoView'", PhotoView.class);
    target.explainTV = Utils.findRequiredViewAsType(source, R.id.bird_explain, "field 'explainTV'", TextView.class);
    // The class requested here is LinearLayout even though the field name ends in FL, so the view
    // under bird_detail_region_ll must be a LinearLayout or subclass to bind.
    target.regionFL = Utils.findRequiredViewAsType(source, R.id.bird_detail_region_ll, "field 'regionFL'", LinearLayout.class);
    target.regionIV = Utils.findRequiredViewAsType(source, R.id.bird_detail_region_iv, "field 'regionIV'", ImageView.class);
  }

  /**
   * Releases every view reference taken in the constructor. Calling it a second time throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled, so a repeat or
    // reentrant call meets a null target and hits the guard.
    BirdDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding on to these views once unbound; the order
    // matches the constructor for easy checking.
    target.convenientBanner = null;
    target.birdNameTV = null;
    target.birdVoiceIV = null;
    target.birdNamePinyinTV = null;
    target.birdNameLatinTV = null;
    target.birdSongCountTV = null;
    target.birdSongFL = null;
    target.birdVideoLL = null;
    target.birdVideoCountTV = null;
    target.birdObsRecordFL = null;
    target.photographerView = null;
    target.birdObsCountTV = null;
    target.birdClassTV = null;
    target.birdAliasTV = null;
    target.birdProtectCITETV = null;
    target.birdProtectIUCNTV = null;
    target.birdProtectChinaTV = null;
    target.birdDescribeTV = null;
    target.birdVoiceTV = null;
    target.birdHabbitTV = null;
    target.birdBioProperTV = null;
    target.birdPoChProperTV = null;
    target.birdColorTV = null;
    target.birdDisRangeTV = null;
    target.birdDisStatusTV = null;
    target.birdDisStatusChinaTV = null;
    target.birdHandDrawIV = null;
    target.birdClassLL = null;
    target.birdAliasLL = null;
    target.birdVoiceLL = null;
    target.birdHabbitLL = null;
    target.birdBioProperLL = null;
    target.birdPoChProperLL = null;
    target.birdColorLL = null;
    target.birdDisRangeLL = null;
    target.birdDisStatusLL = null;
    target.birdDisStatusChinaLL = null;
    target.photoView = null;
    target.explainTV = null;
    target.regionFL = null;
    // Last of the cleared fields; it must stay in step with the final lookup in the constructor.
    target.regionIV = null;
  }
}
