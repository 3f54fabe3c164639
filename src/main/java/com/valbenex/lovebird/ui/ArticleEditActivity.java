/*
 * Runs the screen for writing a new article or editing an existing one. onCreate binds the layout
 * and builds the inflated header in initView. When an article id came in the intent, it loads that
 * article into the header through setDatas. It always loads the publish config through
 * setConfigDatas; the two requests run side by side, and either failure closes the screen. Pickers
 * for birds, topics, environment and location are started for a result, and their answers land in
 * onActivityResult by request code. The bird container is shared state: its last child is the
 * empty add view, so every insert and scan stops one short of the end.
 */
package com.valbenex.lovebird.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.BaseApplication;
import com.valbenex.common.permission.PermissionGroups;
import com.valbenex.common.permission.PermissionUtils;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.widget.ArticleEditBirdView;
import com.valbenex.common.widget.ArticleEditLabelView;
import com.valbenex.common.widget.SettingMenuView;
import com.valbenex.common.widget.TopicSelectView;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.ArticleEditResponse;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdInfoRequest;
import com.valbenex.lovebird.data.model.common.EnvironmentInfo;
import com.valbenex.lovebird.data.model.common.PostInfo;
import com.valbenex.lovebird.data.model.common.PublishConfig;
import com.valbenex.lovebird.data.model.common.TopicInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Publishing and draft saving both go through saveArticle, with null for publish and "4" for a
 * draft. The header widgets are looked up by code; only postListView is injected by ButterKnife.
 */
public class ArticleEditActivity extends BaseVideoActivity {
    /**
     * Request codes for child activities. onActivityResult here branches on the bird header,
     * topic, environment, location and album cover codes.
     */
    public static final int REQUEST_CODE_ALBUM_COVER = 12;
    public static final int REQUEST_CODE_ALBUM_ITEM = 13;
    public static final int REQUEST_CODE_ENVIRONMENT = 15;
    public static final int REQUEST_CODE_LOCATION = 16;
    public static final int REQUEST_CODE_TEXT_ITEM_ADD = 14;
    public static final int REQUEST_CODE_TEXT_ITEM_EDIT = 17;
    public static final int REQUEST_CODE_TOPIC = 19;
    public static final int REQUEST_CODE_VIDEO = 18;
    protected static final int REQUEST_CODE_BIRD_HEADER = 10;
    protected static final int REQUEST_CODE_BIRD_ITEM = 11;
    protected FrameLayout coverFL;
    protected TextView coverReUploadBtn;
    protected TextView coverSubTitleTV;
    protected TextView coverTitleTV;
    protected String coverUrl;
    protected FrameLayout coverPreFL;// 封面
    protected ImageView coverIV;// 封面
    protected SettingMenuView environmentView;
    protected LinearLayout headerBirdContainer;
    protected EditText headerTitleET;
    protected View headerView;
    protected String imgId;//上传封面之后的id
    protected TextView inputGuideView;
    protected LinearLayout labelLL;
    protected ArticleEditLabelView labelView1;
    protected ArticleEditLabelView labelView2;
    /**
     * Set together from the location picker or from a loaded article; they stay 0 until one of
     * those supplies a value.
     */
    protected double latitude;
    protected SettingMenuView locationView;
    protected double longitude;
    /**
     * matchid and tid come from intent extras and are both sent to getInfoByPublish; tid alone
     * decides whether an existing article is loaded.
     */
    protected String matchid;
    protected String pid;
    @BindView(R.id.listview)
    RecyclerView postListView;
    protected ReverseGeoCodeResult.AddressComponent selectedAddress;
    protected String tid;
    protected LinearLayout timeLocationEnvLL;
    protected SettingMenuView timeView;
    protected String topicId;
    /**
     * Config topic list, kept so topic picker results can be merged against it; while it is null,
     * topic results are ignored.
     */
    protected List<TopicInfo> topicInfos;
    protected View topicLL;
    protected TopicSelectView topicSelectView;
    /**
     * Copied from a loaded article and stays 0 for a new one; onBackPressed offers only discard
     * when it is 1.
     */
    protected int status = 0;
    /**
     * Defaults that setConfigDatas replaces: playtime whenever videoInfo is present, model and
     * image crop size only when the config value is positive.
     */
    protected int maxVideoTime = 120;
    protected int videoMode = 720;
    protected int imgCompressSize = 2500;

    /**
     * Appends the unselected add-bird view, whose tap opens the bird picker with the current
     * selection. It must exist before any addBirdView call, since those insert just ahead of the
     * last child.
     */
    private void addEmptyBirdView() {
        ArticleEditBirdView birdView = new ArticleEditBirdView(this);
        birdView.setBirdSelected(false);
        birdView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivityForResult(new Intent(ArticleEditActivity.this, BirdSelectActivity.class)
                        .putExtra("extra_birds", ArticleEditActivity.this.getSelectedBirds()), ArticleEditActivity.REQUEST_CODE_BIRD_HEADER);
            }
        });
        headerBirdContainer.addView(birdView);
    }

    /**
     * Loads the saved article by tid. Success fills the header via setDatas; failure shows the
     * server message and finishes the activity.
     */
    private void getArticleDetailForEdit() {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getArticleDetailForEdit(tid), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<ArticleEditResponse>() {
                    public void onFailure(int code, String msg) {
                        ArticleEditActivity.this.hideLoadDialog();
                        ArticleEditActivity.this.showMiddleToast(msg);
                        ArticleEditActivity.this.finish();
                    }

                    public void onResponse(ArticleEditResponse articleEditResponse) {
                        ArticleEditActivity.this.hideLoadDialog();
                        ArticleEditActivity.this.setDatas(articleEditResponse);
                    }
                });
    }

    /**
     * Loads limits, slogans, tags and topics for this match and article. Failure closes the screen
     * the same way as the article load.
     */
    private void getInfoByPublish() {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().getInfoByPublish(matchid,tid), this).subscribe(new RetrofitUtil.CustomSubscriber<PublishConfig>() {
            public void onFailure(int code, String msg) {
                ArticleEditActivity.this.hideLoadDialog();
                ArticleEditActivity.this.showMiddleToast(msg);
                ArticleEditActivity.this.finish();
            }

            public void onResponse(PublishConfig publishConfig) {
                ArticleEditActivity.this.hideLoadDialog();
                ArticleEditActivity.this.setConfigDatas(publishConfig);
            }
        });
    }

    private void initView() {
        // article_id triggers the edit load, and extra_topic_id preselects a topic once the config
        // arrives.
        tid = getIntent().getStringExtra("article_id");
        matchid = getIntent().getStringExtra("extra_match_id");
        topicId = getIntent().getStringExtra("extra_topic_id");
        // Inflated without a parent; every header widget below is looked up on this view, not on
        // the activity.
        this.headerView = LayoutInflater.from(this).inflate(getHeaderLayoutId(), null);
        headerBirdContainer = (LinearLayout) headerView.findViewById(R.id.header_article_edit_bird);
        timeView = (SettingMenuView) headerView.findViewById(R.id.header_article_edit_time);
        locationView = (SettingMenuView) headerView.findViewById(R.id.header_article_edit_location);
        environmentView = (SettingMenuView) headerView.findViewById(R.id.header_article_edit_environment);
        timeLocationEnvLL = (LinearLayout) headerView.findViewById(R.id.header_article_edit_time_location_env_ll);
        headerTitleET = (EditText) headerView.findViewById(R.id.header_article_edit_title);
        environmentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ArticleEditActivity.this.startActivityForResult(new Intent(ArticleEditActivity.this, EnvironmentSelectActivity.class), ArticleEditActivity.REQUEST_CODE_ENVIRONMENT);
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unless both are granted, an explanation dialog comes first. The location
                // picker then opens only after the permission request succeeds.
                if (ContextCompat.checkSelfPermission(ArticleEditActivity.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(ArticleEditActivity.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    new com.yuyh.library.imgsel.widget.CustomDialog.Builder().create(ArticleEditActivity.this)
                            .setTitle("定位权限说明").setMessage("选择位置需要申请定位权限", Gravity.CENTER)
                            .setLeftButton("取消", null)
                            .setRightButton("确定", new View.OnClickListener() {
                                public void onClick(View view2) {
                                    PermissionUtils.requestPermissions(ArticleEditActivity.this, Arrays.asList(PermissionGroups.locationPermissions), new rx.functions.Action0() {
                                        public void call() {
                                            ArticleEditActivity.this.startActivityForResult(new Intent(ArticleEditActivity.this, SelectLocationActivity.class), ArticleEditActivity.REQUEST_CODE_LOCATION);
                                        }
                                    }, new rx.functions.Action1<List<String>>() {
                                        public void call(List<String> list) {
                                            ArticleEditActivity.this.showMiddleToast("请先开启定位权限");
                                        }
                                    }, new rx.functions.Action2<List<String>, List<String>>() {
                                        public void call(List<String> list, List<String> list2) {
                                            ArticleEditActivity.this.showMiddleToast("请先开启定位权限");
                                        }
                                    });
                                }
                            }).setCancelable(true).show();
                    return;
                }
                ArticleEditActivity.this.startActivityForResult(new Intent(ArticleEditActivity.this, SelectLocationActivity.class), ArticleEditActivity.REQUEST_CODE_LOCATION);
            }
        });
        // Defaults the observation date to today; setDatas overwrites it only when the loaded
        // article has a positive observeTime.
        timeView.setMsgTxt(AppUtils.formatDayFromMillis(new Date().getTime()));
        timeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int day;
                int month;
                int year;
                // Seeds the picker from the shown text, split on "-" as year, month, day. The
                // month is lowered by one because Calendar months start at 0, so a shown month 3
                // opens as picker month 2. Empty text falls back to today.
                String dateText = ArticleEditActivity.this.timeView.getMsgText();
                if (TextUtils.isEmpty(dateText)) {
                    Calendar today = Calendar.getInstance();
                    year = today.get(Calendar.YEAR);
                    month = today.get(Calendar.MONTH);
                    day = today.get(Calendar.DAY_OF_MONTH);
                } else {
                    String[] split = dateText.split("-");
                    year = Integer.valueOf(split[0]);
                    month = Integer.valueOf(split[1]) - 1;
                    day = Integer.valueOf(split[2]);
                }
                new DatePickerDialog(ArticleEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    // pickedMonth arrives zero-based and Calendar.set takes it as is, so no
                    // adjustment is needed before formatting.
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(pickedYear, pickedMonth, pickedDay);
                        ArticleEditActivity.this.timeView.setMsgTxt(AppUtils.formatDayFromMillis(picked.getTimeInMillis()));
                    }
                }, year, month, day).show();
            }
        });
        coverPreFL = (FrameLayout) headerView.findViewById(R.id.header_article_edit_cover_pre_fl);
        coverFL = (FrameLayout) headerView.findViewById(R.id.header_article_edit_cover_uploaded_fl);
        coverTitleTV = (TextView) headerView.findViewById(R.id.header_article_edit_cover_title);
        coverSubTitleTV = (TextView) headerView.findViewById(R.id.header_article_edit_cover_sub_title);
        inputGuideView = (TextView) headerView.findViewById(R.id.header_article_edit_input_guide);
        labelLL = (LinearLayout) headerView.findViewById(R.id.header_article_edit_label_ll);
        topicLL = headerView.findViewById(R.id.header_article_edit_topic_ll);
        labelView1 = (ArticleEditLabelView) headerView.findViewById(R.id.header_article_edit_label_1);
        labelView2 = (ArticleEditLabelView) headerView.findViewById(R.id.header_article_edit_label_2);
        topicSelectView = (TopicSelectView) headerView.findViewById(R.id.header_article_edit_topic);
        coverIV = (ImageView) headerView.findViewById(R.id.header_article_edit_cover_uploaded);
        coverReUploadBtn = (TextView) headerView.findViewById(R.id.header_article_edit_cover_re_upload);
        // Both label views check the combined count before a new tag is selected, which caps the
        // total at 3. With 2 tags in one view and 1 in the other, 2 + 1 >= 3, so a fourth tap is
        // refused with a toast.
        labelView1.setOnPreSelectLabelListener(new ArticleEditLabelView.OnPreSelectLabelListener() {
            public boolean onPreSelectLabel() {
                if (ArticleEditActivity.this.labelView1.getSelectedTagCount() + ArticleEditActivity.this.labelView2.getSelectedTagCount() >= 3) {
                    ArticleEditActivity.this.showMiddleToast("最多只能选择3个话题");
                    return false;
                }
                return true;
            }
        });
        labelView2.setOnPreSelectLabelListener(new ArticleEditLabelView.OnPreSelectLabelListener() {
            public boolean onPreSelectLabel() {
                if (ArticleEditActivity.this.labelView1.getSelectedTagCount() + ArticleEditActivity.this.labelView2.getSelectedTagCount() >= 3) {
                    ArticleEditActivity.this.showMiddleToast("最多只能选择3个话题");
                    return false;
                }
                return true;
            }
        });
        // Must run before the preset bird below, which is inserted ahead of this last child.
        addEmptyBirdView();
        String cspCode = getIntent().getStringExtra("extra_csp_code");
        String birdName = getIntent().getStringExtra("extra_name");
        // A bird passed in the intent is preselected only when both its code and its name are
        // non-empty.
        if (!TextUtils.isEmpty(cspCode) && !TextUtils.isEmpty(birdName)) {
            BirdInfo birdInfo = new BirdInfo();
            birdInfo.csp_code = cspCode;
            birdInfo.name = birdName;
            addBirdView(birdInfo);
        }
        // Vertical list. Fixed size lets RecyclerView skip measuring the list itself when adapter
        // contents change, and the list cannot take focus.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        postListView.setLayoutManager(linearLayoutManager);
        postListView.setHasFixedSize(true);
        postListView.setFocusable(false);
        postListView.setFocusableInTouchMode(false);
    }

    private void publishArticle() {
        saveArticle(null);
    }

    /**
     * Passes "4" as the status, where publishArticle passes null.
     */
    private void saveAsDraft() {
        saveArticle("4");
    }

    /**
     * Applies the publish config: media limits, cover slogans, up to two tag lists and the topic
     * row. A null config leaves the defaults.
     */
    private void setConfigDatas(final PublishConfig config) {
        if (config == null) {
            return;
        }
        if (config.videoInfo != null) {
            maxVideoTime = config.videoInfo.playtime;
            if (config.videoInfo.model > 0) {
                videoMode = config.videoInfo.model;
            }
        }
        if (config.imgCropSize > 0) {
            imgCompressSize = config.imgCropSize;
        }
        coverTitleTV.setText(config.sloganTitle);
        coverSubTitleTV.setText(config.sloganSummary);
        // With no tags the label row is hidden. A first list fills labelView1, a second fills
        // labelView2, and any further lists are not shown. A later bird insert makes the row
        // visible again through onContentAdd.
        if (config.tagInfo == null || config.tagInfo.isEmpty()) {
            labelLL.setVisibility(View.GONE);
        } else {
            labelView1.setTagList(config.tagInfo.get(0));
            if (config.tagInfo.size() > 1) {
                labelView2.setTagList(config.tagInfo.get(1));
            }
        }
        topicInfos = config.topicInfo;
        topicSelectView.setTopicList(topicInfos);
        // Preselects the topic id from the intent against the list just set.
        topicSelectView.setSelected(topicId);
        // The more-topics entry works only when extra topics exist. It passes them with the
        // current selection, and the answer is merged under REQUEST_CODE_TOPIC.
        if (config.topicInfoMore != null && !config.topicInfoMore.isEmpty()) {
            topicSelectView.setOnTopicMoreClickListener(new TopicSelectView.OnTopicMoreClickListener() {
                public void onTopicMoreClick() {
                    ArticleEditActivity.this.startActivityForResult(new Intent(ArticleEditActivity.this,
                            TopicSelectActivity.class).
                            putExtra("extras", config.topicInfoMore).
                            putExtra("extra_to_select", true).
                            putExtra("extra_selected", ArticleEditActivity.this.topicSelectView.getSelectedTopicList()), REQUEST_CODE_TOPIC);
                }
            });
        }
    }

    /**
     * Inserts a selected bird just ahead of the add view and stores the BirdInfo as the view tag,
     * so getSelectedBirds and hasSelectBird can read it back. It then reveals the extra rows. It
     * does not check for duplicates; onActivityResult does that before calling.
     */
    protected void addBirdView(BirdInfo birdInfo) {
        ArticleEditBirdView birdView = new ArticleEditBirdView(this);
        birdView.setBirdSelected(true);
        birdView.setBirdName(birdInfo.name);
        birdView.setTag(birdInfo);
        headerBirdContainer.addView(birdView, headerBirdContainer.getChildCount() - 1);
        onContentAdd();
    }

    /**
     * Collects the tags of every child but the last; children without a tag are skipped.
     */
    protected ArrayList<BirdInfo> getSelectedBirds() {
        ArrayList<BirdInfo> birds = new ArrayList<>();
        // the last child is the empty "add bird" view
        for (int i = 0; i < headerBirdContainer.getChildCount() - 1; i++) {
            BirdInfo birdInfo = (BirdInfo) ((ArticleEditBirdView) headerBirdContainer.getChildAt(i)).getTag();
            if (birdInfo != null) {
                birds.add(birdInfo);
            }
        }
        return birds;
    }

    /**
     * Matches by csp_code over the same children; a stored bird with an empty code never matches.
     */
    protected boolean hasSelectBird(String cspCode) {
        for (int i = 0; i < headerBirdContainer.getChildCount() - 1; i++) {
            BirdInfo birdInfo = (BirdInfo) ((ArticleEditBirdView) headerBirdContainer.getChildAt(i)).getTag();
            if (birdInfo != null && !TextUtils.isEmpty(birdInfo.csp_code) && birdInfo.csp_code.equals(cspCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String addressText;
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled; a cancelled picker leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_BIRD_HEADER) {
                BirdInfo birdInfo = (BirdInfo) data.getSerializableExtra("result_bird");
                if (birdInfo != null && !hasSelectBird(birdInfo.csp_code)) {
                    // The child count includes the add view, so the limit allows maxBird birds.
                    // With maxBird 5 and 5 birds there are 6 children, 6 > 5, and the new bird is
                    // refused. A duplicate csp_code is dropped without a message before this
                    // check.
                    if (headerBirdContainer.getChildCount() > BaseApplication.config.maxBird) {
                        showToast(getString(R.string.bird_count_limit_hint, BaseApplication.config.maxBird));
                    } else {
                        addBirdView(birdInfo);
                    }
                }
            } else if (requestCode == REQUEST_CODE_TOPIC) {
                // Merges the picker result into the config list. Known topics are flagged selected
                // or not, and picked topics the config lacks go to the front. With known A, B and
                // picked B, C: A gets check 0, B gets 1, C remains, and the list becomes C, A, B.
                // The copy shares the TopicInfo objects, so the topicInfos entries carry the flags
                // too.
                ArrayList pickedTopics = (ArrayList) data.getSerializableExtra("extra_selected");
                if (!(pickedTopics == null || topicInfos == null)) {
                    ArrayList topics = new ArrayList(topicInfos);
                    // mark the known topics that were selected and keep only the new ones in the selection
                    Iterator topicIterator = topics.iterator();
                    while (topicIterator.hasNext()) {
                        TopicInfo topicInfo = (TopicInfo) topicIterator.next();
                        Iterator pickedIterator = pickedTopics.iterator();
                        boolean picked = false;
                        while (true) {
                            if (!pickedIterator.hasNext()) {
                                break;
                            }
                            TopicInfo pickedTopic = (TopicInfo) pickedIterator.next();
                            if (TextUtils.equals(pickedTopic.topicid, topicInfo.topicid)) {
                                // Removing through the list while pickedIterator is live is only
                                // safe because the loop breaks right after.
                                pickedTopics.remove(pickedTopic);
                                picked = true;
                                break;
                            }
                        }
                        topicInfo.check = picked ? 1 : 0;
                    }
                    topics.addAll(0, pickedTopics);
                    topicSelectView.setTopicList(topics);
                }
            } else if (requestCode == REQUEST_CODE_ENVIRONMENT) {
                // The EnvironmentInfo is kept as the view tag, alongside the shown name.
                EnvironmentInfo environmentInfo = (EnvironmentInfo) data.getSerializableExtra("result_environment");
                if (environmentInfo != null) {
                    environmentView.setMsgTxt(environmentInfo.name);
                    environmentView.setTag(environmentInfo);
                }
            } else if (requestCode == REQUEST_CODE_LOCATION) {
                // The address and its text are overwritten on every result, but coordinates only
                // when a LatLng came back; otherwise the previous latitude and longitude stay.
                LatLng latLng = (com.baidu.mapapi.model.LatLng) data.getParcelableExtra("extra_lat_lng");
                selectedAddress = (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent) data.getParcelableExtra("extra_address");
                addressText = data.getStringExtra("extra_address_string");
                if (latLng != null) {
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                }
                locationView.setMsgTxt(addressText);
            } else if (requestCode == REQUEST_CODE_ALBUM_COVER) {
                // Shows the chosen cover and keeps its URL and aid in coverUrl and imgId.
                if (data != null) {
                    PostInfo postInfo = (PostInfo) data.getSerializableExtra("extra_cover");
                    if (postInfo != null) {
                        GlideImageLoader.getInstance().loadImage(this, postInfo.imgUrl, coverIV);
                        coverUrl = postInfo.imgUrl;
                        imgId = postInfo.aid;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Status 1, from a loaded article, offers only discard. Any other status offers a draft
        // save through saveAsDraft, or discard.
        if (status == 1) {
            showDialog(null, "确认放弃此次修改吗？", null, new View.OnClickListener() {
                public void onClick(View view) {
                    ArticleEditActivity.this.finish();
                }
            }, "取消", "放弃");
        } else {
            showDialog(null, "请选择退出方式？", new View.OnClickListener() {
                public void onClick(View view) {
                    ArticleEditActivity.this.saveAsDraft();
                }
            }, new View.OnClickListener() {
                public void onClick(View view) {
                    ArticleEditActivity.this.finish();
                }
            }, "存草稿", "放弃");
        }
    }

    /**
     * Runs after each bird insert and reveals the time/location/environment, label and topic rows.
     */
    protected void onContentAdd() {
        timeLocationEnvLL.setVisibility(View.VISIBLE);
        labelLL.setVisibility(View.VISIBLE);
        topicLL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_article_edit);
        setActivityTitle("发布");
        // Binding must come before initView, which configures the injected postListView.
        ButterKnife.bind(this);
        setRightTxt("完成", new View.OnClickListener() {
            public void onClick(View view) {
                ArticleEditActivity.this.publishArticle();
            }
        });
        // initView creates headerView, which initHeaderView then receives. Loading starts last, so
        // responses find every view in place.
        initView();
        initHeaderView(headerView);
        if (!TextUtils.isEmpty(tid)) {
            getArticleDetailForEdit();
        }
        getInfoByPublish();
    }

    protected void saveArticle(String status) {
    }

    /**
     * Opens a multi-select gallery of up to 9 images, with no camera and no remembered selection.
     * The result comes back to onActivityResult under the given request code, where only
     * REQUEST_CODE_ALBUM_COVER is read.
     */
    protected void selectAlbum(int requestCode) {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .rememberSelected(false)
                .btnTextColor(Color.parseColor("#333333"))
                .statusBarColor(Color.parseColor("#fffffe"))
                .isDarkStatusStyle(true)
                .backResId(R.drawable.nav_return_black)
                .titleColor(Color.parseColor("#333333"))
                .titleBgColor(Color.WHITE)
                .needCamera(false)
                .maxNum(9)
                .build();
        com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, config, requestCode);
    }

    /**
     * Fills the header from a loaded article: status, title, birds, date, place and environment.
     * Coordinates are copied even when zero. The environment is set only when its name is
     * non-empty, with its id and name kept in the tag.
     */
    protected void setDatas(ArticleEditResponse articleEditResponse) {
        if (articleEditResponse == null) {
            return;
        }
        status = articleEditResponse.status;
        headerTitleET.setText(articleEditResponse.title);

        if (articleEditResponse.birdInfo != null && !articleEditResponse.birdInfo.isEmpty()) {
            for (BirdInfoRequest birdInfoRequest : articleEditResponse.birdInfo) {
                addBirdView(birdInfoRequest);
            }
        }
        if (articleEditResponse.observeTime > 0) {
            timeView.setMsgTxt(AppUtils.formatDay(articleEditResponse.observeTime));
        }
        locationView.setMsgTxt(articleEditResponse.locale);
        latitude = articleEditResponse.lat;
        longitude = articleEditResponse.lng;

        if (!TextUtils.isEmpty(articleEditResponse.environment)) {
            EnvironmentInfo environmentInfo = new EnvironmentInfo();
            environmentInfo.id = articleEditResponse.environmentId;
            String environment = articleEditResponse.environment;
            environmentInfo.name = environment;
            environmentView.setMsgTxt(environment);
            environmentView.setTag(environmentInfo);
        }
    }


    /**
     * Variant for birds from a loaded article. It skips null entries and codes already shown,
     * takes genus as the shown name and sets the count from num.
     */
    private void addBirdView(BirdInfoRequest birdInfoRequest) {
        BirdInfo birdInfo;
        if (birdInfoRequest == null) {
            return;
        }
        if (hasSelectBird(birdInfoRequest.csp_code)) {
            return;
        }
        birdInfo = new BirdInfo();
        birdInfo.name = birdInfoRequest.genus;
        birdInfo.csp_code = birdInfoRequest.csp_code;
        ArticleEditBirdView articleEditBirdView = new ArticleEditBirdView(this);
        articleEditBirdView.setBirdSelected(true);
        articleEditBirdView.setBirdName(birdInfo.name);
        articleEditBirdView.setTag(birdInfo);
        articleEditBirdView.setBirdCount(birdInfoRequest.num);
        headerBirdContainer.addView(articleEditBirdView, headerBirdContainer.getChildCount() - 1);
        onContentAdd();
    }

    /**
     * Layout inflated as the header in initView. A replacement must contain every header id, since
     * listeners and text are set on those views right away.
     */
    public int getHeaderLayoutId() {
        return R.layout.header_article_edit;
    }

    /**
     * Hook called once from onCreate with the inflated header, right after initView; it does
     * nothing here.
     */
    public void initHeaderView(View view) {

    }

}
