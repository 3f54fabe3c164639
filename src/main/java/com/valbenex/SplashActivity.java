/*
 * Runs the launch screen. onCreate finishes at once when the task was only brought to the front;
 * otherwise it goes fullscreen and shows the protocol dialog until the user has agreed once
 * (stored under "has_agree_protocol"). Agreement, now or on an earlier launch, starts the flow:
 * third-party SDKs are initialized, then a launch ad is requested. A missing ad or a failed
 * request goes straight to MainActivity. An ad is shown with a jump button and a skip countdown
 * that opens MainActivity after COUNTDOWN_SECONDS, and onDestroy stops that countdown.
 */
package com.valbenex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.widget.AgreeProtocolDialog;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.PushData;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.BannerInfo;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {
    public static final String TAG = BaseApplication.LOG_TAG;
    /**
     * Used both as the ad request timeout and as the length of the skip countdown.
     */
    private static final int COUNTDOWN_SECONDS = 3;
    private static final String KEY_HAS_AGREED_PROTOCOL = "has_agree_protocol";

    @BindView(R.id.splash_ad_iv)
    ImageView adIV;
    @BindView(R.id.tv_skip)
    TextView skipTV;
    @BindView(R.id.tv_jump)
    TextView jumpTV;

    private Subscription countdownSubscription;

    /**
     * Runs only after agreement, so no SDK is initialized before the user accepts.
     */
    private void startSplashFlow() {
        initThirdPartySdks();
        loadLaunchAd();
    }

    /**
     * Finishing keeps the splash screen out of the back stack.
     */
    private void goToMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private void loadLaunchAd() {
        // A request slower than COUNTDOWN_SECONDS ends with a timeout error rather than holding
        // the splash screen.
        RetrofitUtil.hull(DataController.getNetworkService().getLaunchAd(""), this)
                .timeout(COUNTDOWN_SECONDS, TimeUnit.SECONDS)
                .subscribe(new RetrofitUtil.CustomSubscriber<BannerInfo>() {
                    @Override
                    public void onResponse(BannerInfo banner) {
                        // Without an image URL there is nothing to show, so the flow moves on.
                        if (banner == null || TextUtils.isEmpty(banner.imgUrl)) {
                            goToMainActivity();
                            return;
                        }
                        showAd(banner);
                    }

                    @Override
                    public void onFailure(int errCode, String errorMessage) {
                        goToMainActivity();
                    }
                });
    }

    private void initThirdPartySdks() {
        // The privacy agreement is passed to the map SDK before it is initialized.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
        //初始化友盟
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //初始化友盟分享SDK
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.valbenex.lovebird.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.valbenex.lovebird.fileprovider");

        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(BaseApplication.LOG_TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                PushAgent.getInstance(getApplicationContext()).setAlias(UserInfo.getUserId(), "uid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i(BaseApplication.LOG_TAG, "setAlias：s：-------->  " + message + "|b:" + isSuccess);
                    }
                });
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(BaseApplication.LOG_TAG, "注册失败：-------->  " + "s:" + errCode + ",s1:" + errDesc);
            }
        });

        // A tapped notification with a custom action opens MainActivity with NEW_TASK, since the
        // context may not be an activity. It then opens the target parsed from msg.custom as
        // PushData; parse or launch errors are caught and printed.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                new Gson().toJson(msg);
                try {
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    AppUtils.openPushTarget(new Gson().fromJson(msg.custom, PushData.class), BaseApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void showAd(final BannerInfo banner) {
        ImageLoader.getInstance().displayImage(banner.imgUrl, adIV, ImageOptions.DISPLAY_OPTIONS);
        jumpTV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(banner.title)) {
            jumpTV.setText(banner.title);
        }
        // MainActivity is started before the banner target, so the target opens above it and back
        // returns to the main screen.
        jumpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                AppUtils.openBanner(banner, SplashActivity.this);
                finish();
            }
        });
        skipTV.setVisibility(View.VISIBLE);
        // Shows the full count, 3, before the first tick.
        skipTV.setText(String.format("跳过 %d", COUNTDOWN_SECONDS));
        skipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        // Trace: ticks 0 and 1, at 1 s and 2 s, give sec 1 and 2 and show "跳过 2" and "跳过 1". Tick
        // 2, at 3 s, gives sec 3, which stops the timer and opens MainActivity. Late ticks are
        // dropped rather than queued.
        countdownSubscription = rx.Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        Long sec = aLong + 1;
                        if (sec >= COUNTDOWN_SECONDS) {
                            // Nulling the field after unsubscribing keeps onDestroy from
                            // unsubscribing a second time.
                            countdownSubscription.unsubscribe();
                            countdownSubscription = null;
                            goToMainActivity();
                        } else {
                            skipTV.setText(String.format("跳过 %d", COUNTDOWN_SECONDS - sec));
                        }
                    }
                });
    }

    private void showPrivacyDialog() {
        new AgreeProtocolDialog.Builder()
                .create(this)
                .setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 标记用户已同意协议
                        SharedPrefsStore.getInstance().putBoolean(KEY_HAS_AGREED_PROTOCOL, true);
                        SharedPrefsStore.getInstance().commit();
                        // 初始化第三方SDK和开屏广告
                        startSplashFlow();
                    }
                })
                .setDisagreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining ends the whole process, not just this screen.
                        finish();
                        System.exit(0);
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用已在运行、只是被带到前台时，直接结束当前Activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // 根据本地持久化判断用户是否已同意协议
        boolean hasAgreedProtocol = SharedPrefsStore.getInstance().getBoolean(KEY_HAS_AGREED_PROTOCOL, false);
        if (!hasAgreedProtocol) {
            showPrivacyDialog();
        } else {
            startSplashFlow();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it cannot open MainActivity after this screen is gone.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        super.onDestroy();
    }
}
