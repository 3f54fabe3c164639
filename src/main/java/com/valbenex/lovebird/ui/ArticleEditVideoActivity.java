/*
 * Lets the user build or edit a post made of one video and an optional text message, on top of the
 * shared article-editing screen it extends. Picking a video reads its size, rotation and duration,
 * sizes the preview to the screen and saves the first frame as a default cover. Loading an
 * existing post fills the same views from server data instead. The fields of uploadResponse decide
 * which uploads saving still needs. Saving runs a chain of asynchronous steps: compress if needed,
 * upload the video, upload the cover, then submit the post. Each step starts the next from its
 * success callback, so a failure stops the chain with a toast and keeps whatever was already
 * uploaded for the next attempt.
 */
package com.valbenex.lovebird.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.Md5Utils;
import com.valbenex.common.util.MediaFileUtils;
import com.valbenex.common.widget.ArticleEditBirdView;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleEditResponse;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdInfoRequest;
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;
import com.valbenex.lovebird.data.model.common.PostInfo;
import com.valbenex.lovebird.data.model.common.UploadResponse;
import com.valbenex.lovebird.video.SampleCoverVideo;
import com.valbenex.videocompress.VideoCompressor;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//编辑视频文章
public class ArticleEditVideoActivity extends ArticleEditActivity {
    /**
     * Request codes handled in onRequestPermissionsResult and onActivityResult. They share switch
     * statements with the inherited REQUEST_CODE_TEXT_ITEM_ADD and REQUEST_CODE_VIDEO, so each
     * must differ from those.
     */
    private final static int REQUEST_STORAGE_PERMISSION = 102;
    private final static int REQUEST_COVER = 101;

    private View addVideoView;
    private View addMessageView;
    private View videoView;
    private SampleCoverVideo videoCoverIV;
    private View changeCoverBtn;
    private View deleteVideoBtn;
    private View messageView;
    private View deleteMessageBtn;
    private TextView messageTV;

    /**
     * Tracks both sides of the video: the local videoPath, coverPath, size and duration after a
     * pick, and the server vid, videoUrl and coverUrl after uploads or after loading a saved post.
     * A fresh object replaces it on each pick, delete and load, so nothing from an earlier video
     * carries over.
     */
    private UploadResponse uploadResponse = new UploadResponse();
    /**
     * One retriever is reused for every picked video, each setDataSource replacing the last
     * source, and it is released only in onDestroy.
     */
    private MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();

    /**
     * Used to give the preview a width of the screen minus 56 dp.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = AppUtils.getScreenWidth(this);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.header_article_edit_video;
    }


    @Override
    public void initHeaderView(View rootView) {
        // The base list view shows no rows here. The adapter exists only so rootView can be
        // attached as its header, which is why its item callbacks do nothing.
        super.initHeaderView(rootView);
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PostInfo>() {
            @Override
            public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBind(RecyclerView.ViewHolder holder, int RealPosition, PostInfo data) {

            }
        };
        postListView.setAdapter(adapter);
        adapter.setHeaderView(rootView);

        // The base header's cover preview and input guide are not used for video posts.
        coverPreFL.setVisibility(View.GONE);
        inputGuideView.setVisibility(View.GONE);

        addVideoView = rootView.findViewById(R.id.header_article_edit_add_video);
        addMessageView = rootView.findViewById(R.id.header_article_edit_add_message);
        videoView = rootView.findViewById(R.id.header_article_edit_video_fl);
        videoCoverIV = rootView.findViewById(R.id.header_article_edit_video_iv);
        changeCoverBtn = rootView.findViewById(R.id.header_article_edit_video_change_cover_btn);
        deleteVideoBtn = rootView.findViewById(R.id.header_article_edit_video_delete_btn);

        messageView = rootView.findViewById(R.id.header_article_edit_message_fl);
        messageTV = rootView.findViewById(R.id.header_article_edit_message);
        deleteMessageBtn = rootView.findViewById(R.id.header_article_edit_message_delete_btn);

        addMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text comes back in onActivityResult under REQUEST_CODE_TEXT_ITEM_ADD.
                startActivityForResult(new Intent(ArticleEditVideoActivity.this, TextInputActivity.class), REQUEST_CODE_TEXT_ITEM_ADD);
            }
        });

        addVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage read permission, an explanation dialog appears first, and only
                // its confirm button asks the system. The answer arrives in
                // onRequestPermissionsResult, which opens the picker when permission is granted.
                if(ContextCompat.checkSelfPermission(ArticleEditVideoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    new com.yuyh.library.imgsel.widget.CustomDialog.Builder().create(ArticleEditVideoActivity.this)
                            .setTitle("存储权限说明")
                            .setMessage("选择视频需要申请存储权限", Gravity.CENTER)
                            .setLeftButton("取消", null)
                            .setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityCompat.requestPermissions(ArticleEditVideoActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            REQUEST_STORAGE_PERMISSION);
                                }
                            }).setCancelable(true).show();
                } else {
                    selectVideo();
                }
            }
        });

        changeCoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only onVideoSelect sets videoPath, so a video loaded from the server through
                // setDatas has none and offers no local file to pick a new cover from.
                if(TextUtils.isEmpty(uploadResponse.videoPath)){
                    showToast("已发布的视频不支持修改封面");
                    return;
                }

                // The chosen cover's file path returns in onActivityResult under REQUEST_COVER.
                startActivityForResult(new Intent(ArticleEditVideoActivity.this, CoverSelectActivity.class)
                                .putExtra("extra_url", uploadResponse.videoPath),
                        REQUEST_COVER);
            }
        });

        deleteVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(null, "确定要删除吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A fresh UploadResponse drops both the local path and any server
                                // vid, so checkPublish refuses to save until another video is
                                // picked.
                                uploadResponse = new UploadResponse();
                                addVideoView.setVisibility(View.VISIBLE);
                                videoView.setVisibility(View.GONE);
                                destroyVideo();
                            }
                        }, null, "确定", "取消");
            }
        });

        deleteMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMessageView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                // With the text cleared, publish sends an empty message string.
                messageTV.setText(null);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the views keep their current state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TEXT_ITEM_ADD:
                    String msg = data.getStringExtra("extra_text");
                    addMessageView.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageTV.setText(msg);
                    onContentAdd();
                    break;
                case REQUEST_CODE_VIDEO:
                    // The picker was limited to one item in selectVideo, so only the first entry
                    // is used. A null or empty list leaves the screen unchanged.
                    ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if(photos != null && !photos.isEmpty()) {
                        Photo photo = photos.get(0);
                        if(photo != null) {
                            onVideoSelect(photo.path);
                            onContentAdd();
                        }
                    }
                    break;
                case REQUEST_COVER:
                    if (null != data) {
                        String path = data.getStringExtra("path");
                        videoCoverIV.loadCoverImage("file://" + path);
                        // Setting a new local coverPath and clearing coverUrl makes saveArticle
                        // upload the cover again, even when the video already has a vid.
                        uploadResponse.coverPath = path;
                        uploadResponse.coverUrl = null;
                    }
                    break;
            }
        }
    }

    private void selectVideo() {
        // Opens the EasyPhotos album limited to one video. The result returns to onActivityResult
        // with REQUEST_CODE_VIDEO and the chosen file's path.
        EasyPhotos.createAlbum(this, true, false
                        , GlideImageLoader.getInstance())
                .setFileProviderAuthority(com.yuyh.library.imgsel.utils.FileUtils.getApplicationId(this) + ".image_provider")
                .setCount(1).filter("video").start(REQUEST_CODE_VIDEO);
    }

    /**
     * Fills uploadResponse and the preview for a newly picked file. The metadata values arrive as
     * strings and any of them may be missing, so each is checked before parsing.
     */
    private void onVideoSelect(String path) {
        mMetadataRetriever.setDataSource(this, Uri.fromFile(new File(path)));
        String width = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String orientation = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String duration = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        // The reset happens before the length check, so a rejected video leaves an object with no
        // videoPath, and checkPublish will still ask for a video.
        uploadResponse = new UploadResponse();
        // Duration is in milliseconds, so dropping the last three digits divides by 1000 and
        // rounds down: "15800" becomes "15" seconds. A value of 999 ms or less leaves no duration
        // at all.
        if (!TextUtils.isEmpty(duration) && duration.length() > 3) {
            duration = duration.substring(0, duration.length() - 3);
            int time = Integer.parseInt(duration);
            // maxVideoTime comes from the base class and is compared in whole seconds.
            if (time > maxVideoTime) {
                showToast("抱歉！视频时长最多" + maxVideoTime + "秒");
                return;
            }
            uploadResponse.videoDuration = duration;
        }

        uploadResponse.videoPath = path;
        addVideoView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            int sensorOrientation = 0;
            if (!TextUtils.isEmpty(orientation)) {
                sensorOrientation = Integer.parseInt(orientation);
            }

            int videoWidth = Integer.parseInt(width);
            int videoHeight = Integer.parseInt(height);
            // A rotation of 90 or 270 degrees means the stored frames lie on their side, so width
            // and height swap. For example, a 1920x1080 stream with rotation 90 is shown and sent
            // as 1080 wide by 1920 high.
            if (sensorOrientation % 180 != 0) {
                videoWidth = Integer.parseInt(height);
                videoHeight = Integer.parseInt(width);
            }

            uploadResponse.videoWidth = videoWidth;
            uploadResponse.videoHeight = videoHeight;
            // Zero sizes would divide by zero below, so in that case the preview keeps its current
            // layout size.
            if (videoWidth > 0 && videoHeight > 0) {

                ViewGroup.LayoutParams lp = videoCoverIV.getLayoutParams();
                lp.width = screenWidth - AppUtils.dpToPx(this, 56.0F);
                // Height keeps the video's aspect ratio using integer division. For example, a 912
                // px wide preview of a 1080x1920 video gets 912*1920/1080 = 1621 px.
                lp.height = lp.width * videoHeight / videoWidth;
                videoCoverIV.setLayoutParams(lp);

            }
        }

        // The nearest sync frame at time zero becomes the default cover, saved as a temp file so
        // it can later be uploaded by path. If no frame can be decoded, coverPath stays unset.
        Bitmap bitmap = mMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap != null) {
            String coverPath = MediaFileUtils.saveBitmapToTemp(this, bitmap);
            uploadResponse.coverPath = coverPath;
            videoCoverIV.loadCoverImage("file://" + coverPath);
        }

        // The player is set up lazily on the local file. initPlayer receives the md5 of the path,
        // just as setDatas passes the md5 of the remote URL.
        videoCoverIV.setUpLazy("file://" + uploadResponse.videoPath, false, null, null, "");

        initPlayer(videoCoverIV, Md5Utils.md5(path), 0);
    }


    @Override
    protected void saveArticle(String publishStatus) {
        // super.saveArticle runs first, before any of the checks here.
        super.saveArticle(publishStatus);

        if (!checkPublish()) return;

        // Kept in a field because publish and its callback run later, after compression and
        // uploads finish asynchronously.
        this.publishStatus = publishStatus;

        // Resumes from the first missing step. No vid means compress and upload the video, which
        // chains into the cover upload and publish. A vid without coverUrl, after a failed cover
        // upload or a cover change, uploads only the cover. With both present, as for an unchanged
        // loaded post, it publishes directly.
        if (TextUtils.isEmpty(uploadResponse.vid)) {
            compressVideo(uploadResponse.videoPath);
        } else if (TextUtils.isEmpty(uploadResponse.coverUrl)) {
            uploadCover(uploadResponse.coverPath);
        } else {
            publish();
        }
    }

    /**
     * Status of the save in progress, read when building the request and again in its success
     * callback.
     */
    private String publishStatus;


    /**
     * Returns false and shows a toast at the first problem: an empty title, no video at all, or a
     * bird entry with a count of zero.
     */
    private boolean checkPublish() {
        if (TextUtils.isEmpty(headerTitleET.getText().toString().trim())) {
            showToast("请填写标题");
            return false;
        }
        // Either a local file or a server vid is enough, so a loaded post passes without picking
        // the video again.
        if (TextUtils.isEmpty(uploadResponse.videoPath) && TextUtils.isEmpty(uploadResponse.vid)) {
            showToast("请添加视频");
            return false;
        }

        // The last child of headerBirdContainer is skipped and never cast. Every other child is
        // treated as an ArticleEditBirdView, with the same loop bound as in publish.
        for (int i = 0; i < headerBirdContainer.getChildCount() - 1; i++) {
            ArticleEditBirdView birdEditView = (ArticleEditBirdView) headerBirdContainer.getChildAt(i);
            BirdInfoRequest birdInfo = new BirdInfoRequest();
            birdInfo.num = birdEditView.getCount();
            if (birdInfo.num == 0) {
                showToast("鸟种的数量需大于0");
                return false;
            }
        }
        return true;
    }

    /**
     * A video whose shorter side is already at or below videoMode is uploaded as it is. Others are
     * re-encoded by VideoCompressor into a new file, with videoMode passed along, and that file is
     * uploaded.
     */
    private void compressVideo(final String originalPath) {

        String path = "before:" + new File(originalPath).length() + "|" + uploadResponse.videoWidth + "|" + uploadResponse.videoHeight;
        if (uploadResponse.videoHeight <= videoMode || uploadResponse.videoWidth <= videoMode) {
            uploadVideo(originalPath);
            return;
        }
        showLoadDialog();
        final String newPath = MediaFileUtils.createVideoFilePath(this);
        VideoCompressor.compress(originalPath, newPath, videoMode, new VideoCompressor.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // The dialog is hidden only briefly, because uploadVideo shows it again straight
                // away.
                hideLoadDialog();
                uploadVideo(newPath);
                String result = "after:" + new File(newPath).length();
            }

            @Override
            public void onFail() {
                hideLoadDialog();
                showToast("文件压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                // The percent is truncated to an int for the label, so 42.9 shows as 42.
                updateLoadDialog("正在压缩 " + ((int) percent) + "%");
            }
        });
    }


    /**
     * Uploads the cover tagged with the video's vid, so it must run after uploadVideo has stored
     * that vid. On success it stores the returned imgUrl as coverUrl and continues to publish.
     */
    private void uploadCover(String coverPath) {
        showLoadDialog();
        RetrofitUtil.upload(coverPath, "cover", uploadResponse.vid)
                .subscribe(new
                        RetrofitUtil.CustomSubscriber<UploadResponse>() {
                    @Override
                    public void onResponse(UploadResponse response) {
                        uploadResponse.coverUrl = response.imgUrl;
                        publish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        hideLoadDialog();
                        showToast(errorMsg);
                    }
                });
    }

    private void publish() {
        // Only bird views carrying a BirdInfo tag are sent. Untagged ones are dropped, even though
        // checkPublish checked their counts.
        List<BirdInfoRequest> list = new ArrayList<>();
        for (int i = 0; i < headerBirdContainer.getChildCount() - 1; i++) {
            ArticleEditBirdView birdEditView = (ArticleEditBirdView) headerBirdContainer.getChildAt(i);
            BirdInfoRequest birdInfo = new BirdInfoRequest();
            birdInfo.num = birdEditView.getCount();

            BirdInfo tag = (BirdInfo) birdEditView.getTag();
            if (null != tag) {
                birdInfo.csp_code = tag.csp_code;
                birdInfo.genus = tag.name;
                list.add(birdInfo);
            }
        }

        // If the environment view has no tag, null is sent for the environment.
        String environment = environmentView.getTag() != null ? ((EnvironmentInfo) environmentView.getTag()).id : null;

        String startTime = null;
        String timeDesc = timeView.getMsgText();
        if (!TextUtils.isEmpty(timeDesc)) {
            // timeDesc is split on "-" into year, month and day. Date takes the year minus 1900
            // and a zero-based month, giving local midnight of that day, and dividing getTime by
            // 1000 sends whole seconds since the epoch.
            String[] times = timeDesc.split("-");
            startTime = String.valueOf(
                    new Date(Integer.valueOf(times[0]) - 1900, Integer.valueOf(times[1]) - 1,
                            Integer.valueOf(times[2])).getTime() / 1000);
        }

        String area1 = labelView1.getSelectedTags();
        String area2 = labelView2.getSelectedTags();
        // A comma is added only when both parts are non-empty, so "a" and "b" give "a,b" and "a"
        // and "" give "a". Two empty parts become null.
        area1 += TextUtils.isEmpty(area2) || TextUtils.isEmpty(area1) ? "" : ",";
        area1 += area2;
        if (TextUtils.isEmpty(area1)) area1 = null;

        String selectedTopicId = topicSelectView.getSelectedTopicId();

        // The loading dialog stays up until one of the callbacks below hides it.
        showLoadDialog();
        RetrofitUtil.hull(
                DataController
                        .getNetworkService()
                        .saveVideo(
                                new Gson().toJson(list),
                                environment,
                                latitude,
                                longitude,
                                locationView.getMsgText(),
                                startTime,
                                headerTitleET.getText().toString(),
                                area1,
                                
                                selectedAddress!=null?selectedAddress.province:null, selectedAddress!=null?selectedAddress.city:null,
                                selectedAddress!=null?selectedAddress.district:null,  selectedAddress!=null?selectedAddress.street:null,

                                uploadResponse.vid,
                                messageTV.getText().toString().trim(),
                                matchid,
                                publishStatus,
                                tid, selectedTopicId)
                , this)
                .subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        hideLoadDialog();
                        // Event 105 is posted for every status except "4", and event 107 follows
                        // it only when a matchid is set.
                        if (TextUtils.isEmpty(publishStatus) || !publishStatus.equals("4")) {
                            EventBus.getDefault().post(new MessageEvent(105));
                            if (!TextUtils.isEmpty(matchid)) {
                                EventBus.getDefault().post(new MessageEvent(107));
                            }
                        }

                        // Without matchid or topicId the app opens MainActivity at the profile tab;
                        // otherwise this screen just closes.
                        if(TextUtils.isEmpty(matchid) && TextUtils.isEmpty(topicId)) {
                            startActivity(new Intent(ArticleEditVideoActivity.this, MainActivity.class).putExtra("startIdx", MainActivity.TAB_PROFILE));
                        }else{
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        hideLoadDialog();
                        showMiddleToast(errorMsg);
                    }
                });
    }

    /**
     * Sends the file with uploadType "video" and the duration in seconds, which is null if it was
     * never read. On success it stores vid and videoUrl, then goes straight to uploading the cover
     * from coverPath.
     */
    private void uploadVideo(final String videoPath) {
        showLoadDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("uploadType", "video");
        map.put("duration", uploadResponse.videoDuration);
        RetrofitUtil.upload(videoPath, map)
                .subscribe(new
                        RetrofitUtil.CustomSubscriber<UploadResponse>() {
                    @Override
                    public void onResponse(UploadResponse response) {
                        uploadResponse.vid = response.vid;
                        uploadResponse.videoUrl = response.videoUrl;

                        uploadCover(uploadResponse.coverPath);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        hideLoadDialog();
                        showToast(errorMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is declared to throw IOException, so the exception must be caught here.
        try {
            mMetadataRetriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Returns the player to portrait first when orientationUtils is set.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // If a full-screen player window was open, closing it consumes the back press.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        // Otherwise the user is asked before leaving. Only the second button finishes the
        // activity, which drops any unsaved edits.
        showDialog(null, "确认放弃吗？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "取消", "放弃");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first entry is read.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectVideo();
                } else {
                    Toast.makeText(ArticleEditVideoActivity.this, "选择视频需要存储权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDatas(ArticleEditResponse data) {
        super.setDatas(data);

        // Only the first article body is used. Without one, only what super.setDatas filled
        // remains.
        if(data.articleBody == null || data.articleBody.isEmpty() || data.articleBody.get(0) == null) return;

        // pid is set even when the post list turns out to be empty.
        pid = data.articleBody.get(0).pid;

        List<PostInfo> postList = data.articleBody.get(0).postList;
        if (postList == null || postList.isEmpty()) return;

        // The server vid and coverUrl go in but no videoPath, so saving publishes without
        // re-uploading and the change-cover button is blocked.
        uploadResponse = new UploadResponse();
        for (PostInfo postInfo : postList) {
            // A post with isVideo 1 fills the video views, and any other post's message fills the
            // text view. With several text posts, the last one wins.
            if (postInfo.isVideo == 1) {
                addVideoView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                uploadResponse.vid = postInfo.vid;
                uploadResponse.coverUrl = postInfo.imgUrl;
                videoCoverIV.loadCoverImage(uploadResponse.coverUrl);

                // Uses the same sizing as onVideoSelect, but with the stored cover's dimensions,
                // since no local file is read.
                if (postInfo.imgWidth > 0 && postInfo.imgHeight > 0) {
                    ViewGroup.LayoutParams lp = videoCoverIV.getLayoutParams();
                    lp.width = screenWidth - AppUtils.dpToPx(this, 56.0F);
                    lp.height = lp.width * postInfo.imgHeight / postInfo.imgWidth;
                    videoCoverIV.setLayoutParams(lp);
                }

                // Plays the remote videoUrl, and initPlayer gets the md5 of that URL.
                videoCoverIV.setUpLazy(postInfo.videoUrl, true, null, null, "");

                initPlayer(videoCoverIV, Md5Utils.md5(postInfo.videoUrl), 0);
            } else {
                addMessageView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageTV.setText(postInfo.message);
            }
        }
    }
}
