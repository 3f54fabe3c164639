/*
 * Picture-and-text article editor that keeps the article body as an ordered list of PostInfo items
 * in a PostAdapter. The adapter's header is the inherited edit header, and its footer holds
 * add-image and add-text buttons. Each add, edit or bird-pick action records the target adapter
 * index in positionSelect and launches a child activity; onActivityResult then applies the result
 * at that index. Picked images are compressed on an IO thread, uploaded one after another, and
 * each upload response is inserted as an image item. saveArticle validates the form, serializes
 * the body and bird list with Gson and submits them in one request, while setDatas refills the
 * cover and body when an existing article is loaded.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbenex.BaseApplication;
import com.valbenex.MainActivity;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.common.widget.ArticleEditBirdView;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleBodyInfo;
import com.valbenex.lovebird.data.model.common.ArticleEditResponse;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdInfoRequest;
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;
import com.valbenex.lovebird.data.model.common.PostInfo;
import com.valbenex.lovebird.data.model.common.UploadResponse;
import com.valbenex.lovebird.ui.me.adapter.PostAdapter;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ArticleEditPicActivity extends ArticleEditActivity {
    PostAdapter postAdapter;
    private View footerView;
    /**
     * Adapter index that the pending child activity's result applies to, -1 until an action sets
     * it. Every request code shares it, each new action overwrites it, and uploadPhotos advances
     * it as images are inserted.
     */
    private int positionSelect = -1;

    @Override
    public void initHeaderView(View view) {
        super.initHeaderView(view);
        // The pre-upload cover frame and input guide start hidden; a cover only appears once
        // coverUrl is set by an upload or by setDatas.
        coverPreFL.setVisibility(View.GONE);
        inputGuideView.setVisibility(View.GONE);
        coverReUploadBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the adapter's current images and the current cover id along; the
                // REQUEST_CODE_ALBUM_COVER result is not handled in this class and is left to the
                // super call in onActivityResult.
                startActivityForResult(new Intent(ArticleEditPicActivity.this, ImageUploadedSelectActivity.class)
                        .putExtra("extra_images", postAdapter.getImages())
                        .putExtra("extra_selected_cover", imgId), REQUEST_CODE_ALBUM_COVER);
            }
        });

        postAdapter = new PostAdapter(this);
        // Starts with an empty body; setDatas replaces the list when an existing article is
        // loaded.
        postAdapter.setDataSet(new ArrayList<PostInfo>());
        postAdapter.setOnImageAddClickListener(new PostAdapter.OnImageAddClickListener() {
            @Override
            public void onImageAddClick(int position) {
                // The tapped position is where images from this pick get inserted, read later by
                // uploadPhotos.
                positionSelect = position;
                selectAlbum(REQUEST_CODE_ALBUM_ITEM);
            }
        });

        postAdapter.setOnTextAddClickListener(new PostAdapter.OnTextAddClickListener() {
            @Override
            public void onTextAddClick(int position) {
                positionSelect = position;
                startActivityForResult(new Intent(ArticleEditPicActivity.this, TextInputActivity.class), REQUEST_CODE_TEXT_ITEM_ADD);
            }

            @Override
            public void onTextEditClick(int position, String text) {
                // The existing text is sent as extra_text, and the returned text replaces the item
                // at this index.
                positionSelect = position;
                startActivityForResult(new Intent(ArticleEditPicActivity.this, TextInputActivity.class).putExtra(
                        "extra_text", text), REQUEST_CODE_TEXT_ITEM_EDIT);
            }
        });

        postAdapter.setOnBirdNameSelectListener(new PostAdapter.OnBirdNameSelectListener() {
            @Override
            public void onBirdNameSelect(int position) {
                positionSelect = position;
                // The birds already in the header are sent as extra_birds; the chosen bird comes
                // back under REQUEST_CODE_BIRD_ITEM.
                startActivityForResult(new Intent(ArticleEditPicActivity.this,
                        BirdSelectActivity.class).putExtra("extra_birds",
                        getSelectedBirds()), REQUEST_CODE_BIRD_ITEM);
            }
        });

        postListView.setAdapter(postAdapter);
        postAdapter.setHeaderView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, leaving positionSelect at the last
        // tapped index.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BIRD_ITEM:
                    BirdInfo birdInfo = (BirdInfo) data.getSerializableExtra("result_bird");
                    if (birdInfo != null) {
                        // With the child count above maxBird and a bird not yet selected, the pick
                        // is refused with a toast; a bird already in the header can always update
                        // the item. With maxBird 3, four children plus a new code shows the toast,
                        // while four children plus a selected code updates the item.
                        if (headerBirdContainer.getChildCount() > BaseApplication.config.maxBird
                                && !hasSelectBird(birdInfo.csp_code)) {
                            showToast(getString(R.string.bird_count_limit_hint, BaseApplication.config.maxBird));
                        } else {
                            postAdapter.updateBird(positionSelect, birdInfo);
                        }
                        // A header bird view is added only for a new code while the child count is
                        // at most maxBird, so re-picking an existing bird adds no duplicate view.
                        if (headerBirdContainer.getChildCount() <= BaseApplication.config.maxBird
                                && !hasSelectBird(birdInfo.csp_code)) {
                            addBirdView(birdInfo);
                        }
                    }
                    break;
                case REQUEST_CODE_TEXT_ITEM_EDIT:
                    String content = data.getStringExtra("extra_text");
                    postAdapter.updateText(positionSelect, content);
                    break;
                case REQUEST_CODE_ALBUM_ITEM:
                    if (data != null) {
                        // Compression and upload run asynchronously, so images reach the adapter
                        // only as upload responses arrive.
                        compressPhotos(data.getStringArrayListExtra("result"));
                    }
                    // Runs immediately, before any image from this pick has been inserted.
                    onContentAdd();
                    break;
                case REQUEST_CODE_TEXT_ITEM_ADD: {
                    String content1 = data.getStringExtra("extra_text");

                    PostInfo info = new PostInfo();
                    // isImg 0 marks a text item; unlike the edit case, it is inserted rather than
                    // replacing an item.
                    info.isImg = 0;
                    info.message = content1;
                    postAdapter.addItem(positionSelect, info);

                    onContentAdd();
                    break;
                }
            }

        }
    }

    /**
     * Compresses each path to imgCompressSize on the IO scheduler and collects results on the main
     * thread, dropping empty paths. Completion hands the collected list to uploadPhotos, which
     * closes the loading dialog. An error closes the dialog and uploads nothing. An empty input
     * completes at once, so uploadPhotos closes the dialog straight away.
     */
    private void compressPhotos(final List<String> imgList) {
        showLoadDialog();

        // Filled only from onNext on the main thread, so onCompleted sees every successful
        // compression.
        final List<String> compressList = new ArrayList<>();

        Observable.from(imgList).map(new Func1<String, String>() {

            @Override
            public String call(String s) {
                return MediaFileUtils.compressImage(s, imgCompressSize);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                        uploadPhotos(compressList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadDialog();
                    }

                    @Override
                    public void onNext(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            compressList.add(path);
                        }
                    }
                });
    }

    /**
     * Concatenates one upload per file into a single Observable, so uploads run one after another
     * and responses arrive in list order, keeping inserted images in the order picked.
     */
    private void uploadPhotos(final List<String> imgList) {
        if (imgList == null || imgList.isEmpty()) {
            hideLoadDialog();
            return;
        }

        Observable<UploadResponse> upload = null;

        for (String img : imgList) {
            if (upload == null) {
                upload = RetrofitUtil.upload(img);
            } else {
                upload = upload.concatWith(RetrofitUtil.upload(img));
            }
        }

        if (upload != null) {
            upload.subscribe(new RetrofitUtil.CustomSubscriber<UploadResponse>() {

                @Override
                public void onResponse(UploadResponse response) {
                    PostInfo info = new PostInfo();
                    info.isImg = 1;
                    info.isNewAid = 1;
                    info.aid = response.aid;
                    info.imgUrl = response.imgUrl;
                    // Each response is inserted at positionSelect, then the index advances by two.
                    // Picking three images from index 3 inserts them at 3, 5 and 7.
                    postAdapter.addItem(positionSelect, info);
                    positionSelect += 2;

                    // Only the first uploaded image becomes the cover, and only when no cover
                    // exists yet; its aid becomes imgId, which saveArticle sends.
                    if (TextUtils.isEmpty(coverUrl)) {
                        coverPreFL.setVisibility(View.GONE);
                        coverFL.setVisibility(View.VISIBLE);

                        GlideImageLoader.getInstance().loadImage(ArticleEditPicActivity.this,
                                response.imgUrl, coverIV);
                        coverUrl = response.imgUrl;
                        imgId = response.aid;
                    }

                    labelLL.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The compressed files are deleted on both failure and completion. Images
                    // inserted before a failure stay in the adapter.
                    for (String img : imgList) {
                        File file = new File(img);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    hideLoadDialog();
                    showToast(msg);
                }

                @Override
                public void onCompleted() {
                    for (String img : imgList) {
                        File file = new File(img);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    hideLoadDialog();
                }

            });
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFooter uses postAdapter, which is only created in initHeaderView, so it relies on
        // that having run during super.onCreate.
        initFooter();
    }


    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.footer_article_edit_pic, null);
        footerView.findViewById(R.id.header_article_edit_add_video)
                .setOnClickListener(
                        new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Both footer buttons set positionSelect to the item count, so new
                                // content is appended at the end of the body.
                                positionSelect = postAdapter.getCount();
                                selectAlbum(REQUEST_CODE_ALBUM_ITEM);

                            }
                        });
        footerView.findViewById(R.id.header_article_edit_add_message)
                .setOnClickListener(
                        new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                positionSelect = postAdapter.getCount();
                                startActivityForResult(
                                        new Intent(ArticleEditPicActivity.this,
                                                TextInputActivity.class),
                                        REQUEST_CODE_TEXT_ITEM_ADD);

                            }
                        });

        postAdapter.setFooterView(footerView);

        // Inflated with a null parent, the footer has no layout params, so they are set here to
        // fill the list's width.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(lp);

    }

    @Override
    protected void saveArticle(String status) {
        // The parent's saveArticle runs first. The checks below can still return without sending
        // anything.
        super.saveArticle(status);
        String title = headerTitleET.getText().toString().trim();
        // All validation comes before showLoadDialog, so an early return leaves no dialog to hide.
        if (TextUtils.isEmpty(title)) {
            showToast("请填写标题");
            return;
        }
        // Saving needs at least one selected bird or one body item.
        if (getSelectedBirds().isEmpty() && postAdapter.getDataSet().isEmpty()) {
            showToast("请选择鸟种或添加文字、图片");
            return;
        }

        List<ArticleBodyInfo> articleBodyInfoList = new ArrayList<>();
        // The whole body goes out as a single ArticleBodyInfo carrying the pid from setDatas and
        // the adapter's items.
        ArticleBodyInfo bodyInfo = new ArticleBodyInfo();
        bodyInfo.pid = pid;
        bodyInfo.postList = new ArrayList<>();
        bodyInfo.postList.addAll(postAdapter.getDataSet());
        articleBodyInfoList.add(bodyInfo);

        List<BirdInfoRequest> birdInfoRequestList = new ArrayList<>();
        // The loop stops before the container's last child and reads only the children before it
        // as bird views. A count of zero on any of them aborts the save. A view with no BirdInfo
        // tag passes the count check but is left out of the request.
        for (int i = 0; i < headerBirdContainer.getChildCount() - 1; i++) {
            ArticleEditBirdView birdView = (ArticleEditBirdView) headerBirdContainer.getChildAt(i);
            BirdInfoRequest request = new BirdInfoRequest();
            request.num = birdView.getCount();
            if (request.num == 0) {
                showToast("鸟种的数量需大于0");
                return;
            }
            BirdInfo info = (BirdInfo) birdView.getTag();
            if(info!=null) {
                request.csp_code = info.csp_code;
                request.genus = info.name;
                birdInfoRequestList.add(request);
            }
        }

        // environmentCode stays null when the environment view has no tag.
        String environmentCode = environmentView.getTag()!=null?((EnvironmentInfo) environmentView.getTag()).id:null;
        String timestamp = null;
        String time = timeView.getMsgText();
        if(!TextUtils.isEmpty(time)) {
            // "year-month-day" to seconds since the epoch
            String[] ss = time.split("-");
            // For text y-m-d the Date constructor takes y−1900, the zero-based month m−1 and day
            // d, giving local midnight, and the millisecond value is divided by 1000. The text
            // must have three numeric dash-separated parts, or the split indexing or
            // Integer.valueOf throws.
            timestamp = String.valueOf(new Date(Integer.valueOf(ss[0]) - 1900, Integer.valueOf(ss[1]) - 1,
                    Integer.valueOf(ss[2])).getTime() / 1000);
        }

        showLoadDialog();
        String tags = labelView1.getSelectedTags();
        String tags2 = labelView2.getSelectedTags();
        // A comma is added only when both tag strings are non-empty: "a" and "b" give "a,b", ""
        // and "b" give "b", and two empty strings end as null.
        tags += (TextUtils.isEmpty(tags2) || TextUtils.isEmpty(tags)) ? "" : ",";
        tags += tags2;
        tags = TextUtils.isEmpty(tags) ? null : tags;

        String topic = topicSelectView.getSelectedTopicId();

        // Gson turns the body and bird lists into JSON strings. When selectedAddress is null,
        // province, city, district and street are all sent as null.
        Observable<RetrofitUtil.Respond<Object>> observable = DataController.getNetworkService()
                .saveBirdArticle(new Gson().toJson(articleBodyInfoList),
                        new Gson().toJson(birdInfoRequestList),
                        environmentCode,
                        coverUrl,
                        imgId,
                        latitude,
                        longitude,
                        locationView.getMsgText(),
                        matchid,
                        timestamp,
                        status,
                        tid,
                        headerTitleET.getText().toString(),
                        tags,
                        topic,
                        selectedAddress != null ? selectedAddress.province : null,
                        selectedAddress != null ? selectedAddress.city : null,
                        selectedAddress != null ? selectedAddress.district : null,
                        selectedAddress != null ? selectedAddress.street : null);
        RetrofitUtil.hull(observable, this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                hideLoadDialog();
                showMiddleToast(msg);
            }

            @Override
            public void onResponse(Object o) {
                hideLoadDialog();
                // No events are posted when status is "4"; otherwise event 105 is posted, plus 107
                // when a matchid is set.
                if (TextUtils.isEmpty(status) || !status.equals("4")) {
                    EventBus.getDefault().post(new MessageEvent(105));
                    if (!TextUtils.isEmpty(matchid)) {
                        EventBus.getDefault().post(new MessageEvent(107));
                    }
                }
                // Without a matchid the user is sent to MainActivity's profile tab. Otherwise
                // this screen just closes.
                if (TextUtils.isEmpty(matchid)) {
                    startActivity(new Intent(ArticleEditPicActivity.this, MainActivity.class).putExtra(
                            "startIdx", MainActivity.TAB_PROFILE));
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void setDatas(ArticleEditResponse response) {
        super.setDatas(response);
        coverUrl = response.coverImgUrl;

        // The cover frame is shown only when the loaded article has a cover URL.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverPreFL.setVisibility(View.GONE);
            coverFL.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadImage(ArticleEditPicActivity.this, coverUrl, coverIV);
        }

        if (response.articleBody != null && !response.articleBody.isEmpty()) {
            // Only the first body entry is read: its pid is kept for saveArticle and its posts
            // replace the adapter list. A null or empty post list keeps the empty list from
            // initHeaderView.
            if (response.articleBody.get(0) != null) {
                pid = response.articleBody.get(0).pid;
                List<PostInfo> postList = response.articleBody.get(0).postList;
                if (postList != null && !postList.isEmpty()) {
                    postAdapter.setDataSet(postList);
                }
            }

        }
    }
}
