/*
 * Shows the details of one bird, identified by the "extra_csp_code" argument. When its view is
 * created it binds views, registers click handlers, reads the code and sends two network requests:
 * one for the detail record, which is kept in detailInfo and drawn by updateUi, and one for
 * photographers, which goes to photographerView. Taps open the song, record or video screens,
 * start or stop looping playback of the first song, or hide the zoomable region image. A
 * MediaPlayer is built for each playback and released on stop, on failure and in onDestroy. A back
 * press first hides the zoomable image if it is showing.
 */
package com.valbenex.lovebird.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.widget.PhotographerView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdDetailInfo;
import com.valbenex.lovebird.data.model.common.CommonUserInfo;
import com.valbenex.lovebird.ui.bird.Banner;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.library.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class BirdDetailFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.bird_detail_banner)
    Banner convenientBanner;
    @BindView(R.id.bird_obs_record_fl)
    FrameLayout birdObsRecordFL;
    @BindView(R.id.bird_song_fl)
    FrameLayout birdSongFL;
    @BindView(R.id.bird_video_ll)
    LinearLayout birdVideoLL;
    @BindView(R.id.bird_name)
    TextView birdNameTV;
    @BindView(R.id.bird_name_pinyin)
    TextView birdNamePinyinTV;
    @BindView(R.id.bird_name_latin)
    TextView birdNameLatinTV;
    @BindView(R.id.bird_song_count)
    TextView birdSongCountTV;
    @BindView(R.id.bird_video_count)
    TextView birdVideoCountTV;
    @BindView(R.id.bird_obs_count)
    TextView birdObsCountTV;

    @BindView(R.id.bird_detail_protect_china)
    TextView birdProtectChinaTV;
    @BindView(R.id.bird_detail_protect_iucn)
    TextView birdProtectIUCNTV;
    @BindView(R.id.bird_detail_protect_cite)
    TextView birdProtectCITETV;

    @BindView(R.id.bird_voice)
    ImageView birdVoiceIV;
    @BindView(R.id.bird_detail_voice_tv)
    TextView birdVoiceTV;
    @BindView(R.id.bird_detail_region_iv)
    ImageView regionIV;
    @BindView(R.id.bird_detail_hand_draw)
    ImageView birdHandDrawIV;
    @BindView(R.id.bird_detail_describe)
    TextView birdDescribeTV;
    @BindView(R.id.bird_detail_color)
    TextView birdColorTV;
    @BindView(R.id.bird_detail_dis_range)
    TextView birdDisRangeTV;
    @BindView(R.id.bird_detail_dis_status)
    TextView birdDisStatusTV;
    @BindView(R.id.bird_detail_alias)
    TextView birdAliasTV;
    @BindView(R.id.bird_detail_habit_tv)
    TextView birdHabbitTV;
    @BindView(R.id.bird_detail_bio_proper_tv)
    TextView birdBioProperTV;
    @BindView(R.id.bird_detail_po_ch_proper_tv)
    TextView birdPoChProperTV;
    @BindView(R.id.bird_detail_dis_status_china)
    TextView birdDisStatusChinaTV;
    @BindView(R.id.bird_detail_class)
    TextView birdClassTV;
    @BindView(R.id.bird_detail_region_ll)
    LinearLayout regionFL;

    @BindView(R.id.bird_detail_class_ll)
    LinearLayout birdClassLL;
    @BindView(R.id.bird_detail_color_ll)
    LinearLayout birdColorLL;
    @BindView(R.id.bird_detail_voice_ll)
    LinearLayout birdVoiceLL;
    @BindView(R.id.bird_detail_dis_range_ll)
    LinearLayout birdDisRangeLL;
    @BindView(R.id.bird_detail_dis_status_ll)
    LinearLayout birdDisStatusLL;
    @BindView(R.id.bird_detail_alias_ll)
    LinearLayout birdAliasLL;
    @BindView(R.id.bird_detail_habit_ll)
    LinearLayout birdHabbitLL;
    @BindView(R.id.bird_detail_bio_proper_ll)
    LinearLayout birdBioProperLL;
    @BindView(R.id.bird_detail_po_ch_proper_ll)
    LinearLayout birdPoChProperLL;
    @BindView(R.id.bird_detail_dis_status_china_ll)
    LinearLayout birdDisStatusChinaLL;
    @BindView(R.id.bird_explain)
    TextView explainTV;
    /**
     * Zoomable copy of the region image; a tap on it or a back press hides it again.
     */
    @BindView(R.id.photoview)
    PhotoView photoView;


    @BindView(R.id.bird_detail_photo_grapher_view)
    PhotographerView photographerView;

    /**
     * Null until the detail response arrives, so every handler that reads it checks for null
     * first.
     */
    private BirdDetailInfo detailInfo;
    /**
     * Read from the arguments; passed on to the record and video screens and used to filter the
     * photographer request.
     */
    private String birdCode;

    /**
     * Non-null only between play() and releaseMedia(); the field is always set back to null after
     * release.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bird_detail, container, false);
        // Binding must come before setViewListener and setData, because both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        hideTitle();
        setViewListener();
        // May finish the hosting activity when no code was passed, but the inflated view is still
        // returned.
        setData();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only to close the zoomable image; otherwise the base class
        // decides.
        if (photoView.getVisibility() == View.VISIBLE) {
            photoView.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    private void setData() {
        // With no arguments birdCode stays null and the empty-code branch below runs.
        if (getArguments() != null) {
            birdCode = getArguments().getString("extra_csp_code");
        }

        // A missing or empty code shows an error toast and closes the activity, and no request is
        // sent.
        if (TextUtils.isEmpty(birdCode)) {
            showMiddleToast("出了点问题，请稍后再试～");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        getBirdDetail(birdCode);
        getPhotographer();
    }

    private void setViewListener() {
        birdSongFL.setOnClickListener(this);
        birdVoiceIV.setOnClickListener(this);
        birdObsRecordFL.setOnClickListener(this);
        birdVideoLL.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.enable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bird_song_fl:
                // The song list opens only when at least one song exists; otherwise the tap does
                // nothing.
                if (detailInfo != null && detailInfo.song != null && !detailInfo.song.isEmpty()) {
                    startActivity(new Intent(getActivity(), BirdSongListActivity.class)
                            .putExtra("bird_song_list", detailInfo.song));
                }
                break;
            case R.id.bird_voice:
                // isPlaying is false while the player is still preparing, so a tap during
                // preparation calls play(), which releases that player and starts again.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    releaseMedia();
                    birdVoiceIV.setImageResource(R.drawable.bird_voice);
                } else {
                    play();
                }

                break;
            case R.id.bird_obs_record_fl:
                // The record and video screens get only the bird code, so they open even before
                // the detail record has loaded.
                startActivity(new Intent(getActivity(), BirdRecordActivity.class).putExtra("extra_csp_code", birdCode));
                break;
            case R.id.bird_video_ll:
                startActivity(new Intent(getActivity(), BirdVideoListActivity.class).putExtra("extra_csp_code", birdCode));
                break;
            case R.id.photoview:
                photoView.setVisibility(View.GONE);
                break;
        }
    }

    private void play() {
        // Needs a context and at least one song; otherwise the tap is ignored and the icon keeps
        // its state.
        if (getActivity() == null || detailInfo == null || detailInfo.song == null || detailInfo.song.isEmpty()) {
            return;
        }
        // Any earlier player is released first, so at most one player exists at a time.
        releaseMedia();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Looping keeps the song repeating until the user taps again or the fragment is destroyed.
        mMediaPlayer.setLooping(true);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The icon switches to its stop state only once the source is ready and playback
                // has started.
                mp.start();
                birdVoiceIV.setImageResource(R.drawable.bird_voice_stop);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayFailed();
                // Returning true marks the error as handled, so the player does not go on to its
                // completion callback.
                return true;
            }
        });
        try {
            // Only the first song's URL is played, even when the list holds several.
            mMediaPlayer.setDataSource(getActivity(), Uri.parse(detailInfo.song.get(0).song_url));
            // prepareAsync() returns at once; playback starts when the source is ready to play.
            mMediaPlayer.prepareAsync();
        } catch (Throwable e) {
            // Any exception from setting the source or starting preparation is logged and handled
            // like a playback error.
            e.printStackTrace();
            onPlayFailed();
        }

    }

    private void onPlayFailed() {
        releaseMedia();
        birdVoiceIV.setImageResource(R.drawable.bird_voice);
        showMiddleToast("出了点问题，请稍后再试～");
    }

    @Override
    public void onDestroy() {
        // The player is released before the base class tears down the fragment.
        releaseMedia();
        super.onDestroy();
    }

    private void releaseMedia() {
        if (mMediaPlayer != null) {
            // Stop if playing, reset, then release; nulling the field makes later calls do nothing.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void getBirdDetail(String code) {
        // Both requests need a BaseActivity host to pass to RetrofitUtil.hull; with any other host
        // nothing is requested and no loading dialog is shown.
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        // The loading dialog is hidden in both the failure and the success callback.
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getBirdDetail(code),
                (BaseActivity) getActivity()).subscribe(new RetrofitUtil.CustomSubscriber<BirdDetailInfo>() {
            @Override
            public void onFailure(int errorCode, String message) {
                hideLoadDialog();
                showMiddleToast(message);
            }

            @Override
            public void onResponse(BirdDetailInfo data) {
                hideLoadDialog();
                detailInfo = data;
                updateUi();
            }
        });
    }

    private void getPhotographer() {
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        // Only the bird code and the final argument 1 are set; the first three parameters are
        // passed as null.
        RetrofitUtil.hull(DataController.getNetworkService().getPhotographer(null,
                null, null, birdCode, 1),
                (BaseActivity) getActivity()).subscribe(new RetrofitUtil.CustomSubscriber<List<CommonUserInfo>>() {
            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onResponse(List<CommonUserInfo> data) {
                // The photographer list is handed over as received; this request does not depend
                // on the detail request.
                photographerView.setUsers(data);
            }
        });
    }

    private void updateUi() {
        // Also guards against a response that arrives after the fragment has been detached from
        // its activity.
        if (detailInfo == null || getActivity() == null) {
            return;
        }
        initBanner();
        birdNameTV.setText(detailInfo.name);
        birdNamePinyinTV.setText(detailInfo.pinyin);
        birdNameLatinTV.setText(detailInfo.name_latin);
        // The ternary gives either an int or the string "0", and either is appended before "种";
        // for example three songs give "3种".
        birdSongCountTV.setText(new StringBuilder().append(detailInfo.song != null
                && !detailInfo.song.isEmpty() ? detailInfo.song.size() : "0").append("种").toString());
        // videoNum must be an integer string here, or parseInt throws; "5" shows the row with
        // "5条", while an empty string or "0" hides it.
        if (!TextUtils.isEmpty(detailInfo.videoNum)
                && Integer.parseInt(detailInfo.videoNum) > 0) {
            birdVideoLL.setVisibility(View.VISIBLE);
            birdVideoCountTV.setText(detailInfo.videoNum + "条");
        } else {
            birdVideoLL.setVisibility(View.GONE);
        }
        birdObsCountTV.setText(detailInfo.obs_times + "条");
        birdClassTV.setText(detailInfo.bird_class);
        birdProtectCITETV.setText(detailInfo.protect_cites);
        birdProtectIUCNTV.setText(detailInfo.protect_iucn);
        birdProtectChinaTV.setText(detailInfo.protect_china);
        birdDescribeTV.setText(detailInfo.describe);
        birdColorTV.setText(detailInfo.color);
        birdVoiceTV.setText(detailInfo.song_describe);
        birdDisRangeTV.setText(detailInfo.dis_range);
        birdDisStatusTV.setText(detailInfo.dis_status);
        birdAliasTV.setText(detailInfo.alias);
        birdHabbitTV.setText(detailInfo.habit);
        birdBioProperTV.setText(detailInfo.bi_property);
        birdPoChProperTV.setText(detailInfo.po_ch_property);
        birdDisStatusChinaTV.setText(detailInfo.dis_status_china);

        // 手绘图
        if (TextUtils.isEmpty(detailInfo.hand_drawing_img)) {
            birdHandDrawIV.setVisibility(View.GONE);
        } else {
            birdHandDrawIV.setVisibility(View.VISIBLE);
            // This cast requires the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) birdHandDrawIV.getLayoutParams();
            int width = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 44.0F);
            params.height = width * detailInfo.hand_drawing_height / detailInfo.hand_drawing_width;
            birdHandDrawIV.setLayoutParams(params);
        }
        // The load call runs whether or not the image view was hidden above.
        GlideImageLoader.getInstance().loadImage(getActivity(), detailInfo.hand_drawing_img,
                birdHandDrawIV);

        // 主要分布区
        if (TextUtils.isEmpty(detailInfo.region_img)) {
            regionFL.setVisibility(View.GONE);
        } else {
            regionFL.setVisibility(View.VISIBLE);
            // The height is only recomputed when both dimensions are positive, which avoids
            // dividing by zero; otherwise the layout's own height is kept.
            if (detailInfo.region_img_height > 0 && detailInfo.region_img_width > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) regionIV.getLayoutParams();
                int width = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 44.0F);
                params.height = width * detailInfo.region_img_height / detailInfo.region_img_width;
                regionIV.setLayoutParams(params);
            }
            GlideImageLoader.getInstance().loadImage(getActivity(), detailInfo.region_img, regionIV);
            // The same image is also loaded into the zoomable view so it can be shown full screen.
            GlideImageLoader.getInstance().loadImage(getActivity(), detailInfo.region_img, photoView);
        }
        explainTV.setText(detailInfo.explain);

        // These checks only hide rows and never show them again, so any row not hidden here keeps
        // the visibility it has in the layout.
        if (TextUtils.isEmpty(detailInfo.bird_class)) {
            birdClassLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.color)) {
            birdColorLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.song_describe)) {
            birdVoiceLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.dis_range)) {
            birdDisRangeLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.dis_status)) {
            birdDisStatusLL.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(detailInfo.alias)) {
            birdAliasLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.habit)) {
            birdHabbitLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.bi_property)) {
            birdBioProperLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.po_ch_property)) {
            birdPoChProperLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.dis_status_china)) {
            birdDisStatusChinaLL.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detailInfo.explain)) {
            explainTV.setVisibility(View.GONE);
        }
    }

    /**
     * The banner creates one holder per page: createView inflates the page and caches its image
     * and author views, and UpdateUI fills them for that page's image data.
     */
    public static class NetworkImageHolderView implements Holder<BirdDetailInfo.Img> {
        private ImageView imageView;
        private TextView authorNameTV;

        @Override
        public View createView(Context context) {

            // Inflated with no parent, so the banner attaches the returned page itself.
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_bird_detail_banner, null);
            imageView = (ImageView) frameLayout.findViewById(R.id.bird_img);
            authorNameTV = (TextView) frameLayout.findViewById(R.id.bird_img_author);
            // FIT_XY stretches the photo to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return frameLayout;
        }

        @Override
        public void UpdateUI(Context context, int position, BirdDetailInfo.Img data) {
            // A null item leaves the page with whatever it last showed.
            if (data == null) {
                return;
            }
            // The URL is trimmed of surrounding whitespace before loading.
            GlideImageLoader.getInstance().loadImage(context, data.img_url.trim(), imageView);
            authorNameTV.setText("by：" + data.author);
        }
    }

    private void initBanner() {
        if (detailInfo == null) {
            return;
        }
        List<BirdDetailInfo.Img> list = detailInfo.img;
        // A null list is replaced by an empty one and stored back, so the later reads of
        // detailInfo.img below do not see null.
        if (list == null) {
            list = new ArrayList<>();
            detailInfo.img = list;
        }
        // An empty list gets one blank Img, so the banner always has at least one page. Img is an
        // inner class, so it is created through the detailInfo instance.
        if (list.size() == 0) {
            list.add(detailInfo.new Img());
        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, detailInfo.img)
                .setPageIndicator(new int[]{R.drawable.dot_default, R.drawable.dot_select})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });

        // With more than one page the banner turns every 3000 ms; a single page hides the page
        // dots and turns off swiping.
        if (detailInfo.img.size() > 1) {
            convenientBanner.startTurning(3000);
        } else {
            convenientBanner.findViewById(R.id.loPageTurningPoint).setVisibility(View.GONE);
            convenientBanner.setManualPageable(false);
        }
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public BirdDetailInfo getDetailInfo() {
        return detailInfo;
    }
}
