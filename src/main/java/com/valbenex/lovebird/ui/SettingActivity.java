/*
 * Settings screen that shows the profile from a PersonInfo passed in the intent, edits three push
 * preferences on the server, clears the local cache and routes each row tap to another screen, a
 * web page or logout. setData copies personInfo and the current cache size into the views;
 * pushSetting sends all three switch states together whenever any switch changes. personInfo holds
 * the last values the server accepted, so a failed request or a reloaded profile is written back
 * through setData with restoringSwitches set, keeping those switch changes made in code from
 * sending new requests. Rows that need URLs from personInfo do nothing while it is null.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.CacheUtils;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.common.widget.SwitchButton;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.PersonInfo;
import com.valbenex.lovebird.data.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.setting_user_info)
    FrameLayout userInfoFL;
    @BindView(R.id.user_head_iv)
    ImageView headIV;
    @BindView(R.id.user_name_tv)
    TextView userNameTV;
    @BindView(R.id.setting_qr_code)
    FrameLayout qrCodeFL;
    @BindView(R.id.setting_third_bind)
    FrameLayout thirdBindFL;

    @BindView(R.id.setting_system_push_switch)
    SwitchButton systemPushSwitch;
    @BindView(R.id.setting_comment_push_switch)
    SwitchButton commentPushSwitch;
    @BindView(R.id.setting_follow_push_switch)
    SwitchButton followPushSwitch;

    @BindView(R.id.setting_clear_cache)
    FrameLayout clearCacheFL;
    @BindView(R.id.setting_cache_size)
    TextView cacheSizeTV;

    @BindView(R.id.setting_about_us)
    FrameLayout aboutUsFL;
    @BindView(R.id.setting_help)
    FrameLayout helpFL;
    @BindView(R.id.setting_protocol)
    FrameLayout protocolFL;
    @BindView(R.id.setting_privacy)
    FrameLayout privacyFL;
    @BindView(R.id.setting_feedback)
    FrameLayout feedbackFL;

    @BindView(R.id.setting_logout)
    TextView logoutBtn;

    /**
     * May be null when the intent carries no profile; every read of its fields is behind a null
     * check, and it is forwarded as an extra even when null.
     */
    private PersonInfo personInfo;
    /**
     * True only while setData runs from code, so the switch listeners' calls to pushSetting return
     * at once instead of echoing those changes to the server.
     */
    private boolean restoringSwitches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setActivityTitle("设置");
        ButterKnife.bind(this);
        personInfo = (PersonInfo) getIntent().getSerializableExtra("extra_person_info");
        // setData runs before setViewListener, so the switches take their values from personInfo
        // before any listener exists and opening the page sends no push request.
        setData();
        setViewListener();
    }

    private void setData() {
        if (personInfo != null) {
            ImageLoader.getInstance().displayImage(personInfo.head, headIV, ImageOptions.headOptions);
            userNameTV.setText(personInfo.username);
            // A stored value of 1 means on; any other number shows the switch off.
            systemPushSwitch.setChecked(personInfo.system == 1);
            followPushSwitch.setChecked(personInfo.follow == 1);
            commentPushSwitch.setChecked(personInfo.comment == 1);
        }
        // Cache size is read on the main thread here and shown in a human-readable unit such as kB
        // or MB.
        String cacheSize = android.text.format.Formatter.formatFileSize(this, CacheUtils.getCacheSize(this));
        cacheSizeTV.setText(cacheSize);
    }

    private void setViewListener() {
        userInfoFL.setOnClickListener(this);
        qrCodeFL.setOnClickListener(this);
        thirdBindFL.setOnClickListener(this);
        clearCacheFL.setOnClickListener(this);
        aboutUsFL.setOnClickListener(this);
        helpFL.setOnClickListener(this);
        protocolFL.setOnClickListener(this);
        privacyFL.setOnClickListener(this);
        feedbackFL.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        cacheSizeTV.setOnClickListener(this);
        // These two rows have no bound field and are found by id; onClick has cases for both.
        findViewById(R.id.setting_sign_plan).setOnClickListener(this);
        findViewById(R.id.setting_account_off).setOnClickListener(this);
        systemPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                pushSetting();
            }
        });
        commentPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                pushSetting();
            }
        });
        followPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                pushSetting();
            }
        });
    }

    /**
     * Sends the state of all three switches, not just the one that changed. Example: turning only
     * follow off while system and comment are on sends system=1, follow=0, comment=1.
     */
    private void pushSetting() {
        if (restoringSwitches) {
            return;
        }
        final int system = systemPushSwitch.isChecked() ? 1 : 0;
        final int follow = followPushSwitch.isChecked() ? 1 : 0;
        final int comment = commentPushSwitch.isChecked() ? 1 : 0;
        RetrofitUtil.hull(DataController.getNetworkService().pushSetting(system, follow, comment), this).subscribe(new RetrofitUtil.CustomSubscriber<Object>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                showToast(msg);
                // On failure the switches revert to the last accepted values in personInfo; with
                // the flag set, the listener calls fired by setChecked return early instead of
                // sending another request. Without personInfo the switches keep the rejected
                // state.
                if (personInfo != null) {
                    restoringSwitches = true;
                    setData();
                    restoringSwitches = false;
                }
            }

            @Override
            public void onResponse(Object data) {
                // Records the accepted values, so a later failure reverts to these and not to the
                // values from when the page opened.
                if (personInfo != null) {
                    personInfo.system = system;
                    personInfo.follow = follow;
                    personInfo.comment = comment;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK so callbacks of its flows started from
        // this activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_user_info:
                startActivity(new Intent(this, SupplementPersonInfoActivity.class).putExtra("extra_person_info", personInfo));
                break;
            case R.id.setting_qr_code:
                startActivity(new Intent(this, QrCodeActivity.class).putExtra("extra_person_info", personInfo));
                break;
            case R.id.setting_third_bind:
                startActivity(new Intent(this, ThirdBindActivity.class).putExtra("extra_person_info", personInfo));
                break;
            // Both the cache row and its size label open the same confirmation dialog; the cache
            // is cleared only after the user confirms.
            case R.id.setting_clear_cache:
            case R.id.setting_cache_size:
                showDialog("", "确定要清理缓存吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadDialog();
                        // clear the cache off the main thread, then show the new size
                        Observable.just(1).map(new Func1<Integer, String>() {
                            @Override
                            public String call(Integer integer) {
                                CacheUtils.clearCache(SettingActivity.this);
                                // Size is measured again after clearing, so the label shows what
                                // actually remains rather than assuming zero.
                                return android.text.format.Formatter.formatFileSize(SettingActivity.this, CacheUtils.getCacheSize(SettingActivity.this));
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String size) {
                                hideLoadDialog();
                                showToast("清理完成");
                                cacheSizeTV.setText(size);
                            }
                        });
                    }
                }, null, "确定", "取消");
                break;
            case R.id.setting_about_us:
                // About, help and feedback use URLs from personInfo and do nothing while it is
                // null.
                if (personInfo != null) {
                    NavigationUtils.startH5Page(this, personInfo.aboutUrl);
                }
                break;
            case R.id.setting_help:
                if (personInfo != null) {
                    NavigationUtils.startH5Page(this, personInfo.helpUrl);
                }
                break;
            case R.id.setting_protocol:
                NavigationUtils.startH5Page(this,"http://www.site.example/app/protocol.php");
                break;
            case R.id.setting_privacy:
                NavigationUtils.startH5Page(this,"https://m.site.example/app/privacy.php");
                break;
            case R.id.setting_feedback:
                if (personInfo != null) {
                    NavigationUtils.startH5Page(this, personInfo.feedbackUrl);
                }
                break;
            case R.id.setting_logout:
                // Removes third-party authorization for three platforms before the local session
                // is cleared.
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                // The push alias is removed with the current user id, read here before
                // UserInfo.logout() runs; the result callback ignores the outcome.
                PushAgent.getInstance(this).deleteAlias(UserInfo.getUserId(), "uid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {

                    }
                });
                UserInfo.logout();
                // Notifies event subscribers with type 103, then opens MainActivity on its
                // community tab.
                EventBus.getDefault().post(new MessageEvent(103));
                startActivity(new Intent(this, MainActivity.class).putExtra("startIdx", MainActivity.TAB_COMMUNITY));
                break;
            case R.id.setting_sign_plan:
                startActivity(SignPlanActivity.class);
                break;
            case R.id.setting_account_off:
                NavigationUtils.startH5Page(this,"https://m.site.example/app/cancellation.php");
                break;
        }
    }

    /**
     * Reloads the profile for the current user and writes it into the views; a failure only shows
     * a toast, and a null response keeps the old personInfo.
     */
    private void getUserInfo() {
        RetrofitUtil.hull(DataController.getNetworkService().getUserInfo(UserInfo.getUserId()), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<PersonInfo>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        String failInfo = "fail:" + msg;
                        showMiddleToast(failInfo);
                    }

                    @Override
                    public void onResponse(PersonInfo data) {
                        if (data != null) {
                            personInfo = data;
                            // Flag set around setData so switch values from the server are shown
                            // without being sent back.
                            restoringSwitches = true;
                            setData();
                            restoringSwitches = false;
                        }
                    }
                });
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Only event type 104 triggers a profile reload; other types are ignored here.
        if (event.type == 104) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
