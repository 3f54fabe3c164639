/*
 * Hosts the main screen: five bottom tabs, each a fragment from MainTabEnum, inside
 * MyFragmentTabHost. onCreate builds the tabs with each title as the tab tag and routes taps on
 * the release and profile tabs through a login check. It also applies the start intent, fetches
 * the server config and clears the cache when it grows too large. onNewIntent applies later
 * intents the same way, and onResume refreshes the unread badge on the notification tab unless the
 * profile tab is showing. EventBus events 101 and 100 keep the push alias in step with login and
 * logout, and back presses exit only when two arrive within two seconds.
 */
package com.valbenex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valbenex.common.Config;
import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.CacheUtils;
import com.valbenex.common.widget.AddMenuPopupWindow;
import com.valbenex.common.widget.MyFragmentTabHost;
import com.valbenex.ids.MainTabEnum;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.MessageCountInfo;
import com.valbenex.lovebird.ui.ArticleEditPicActivity;
import com.valbenex.lovebird.ui.ArticleEditVideoActivity;
import com.valbenex.lovebird.ui.BaseVideoActivity;
import com.valbenex.lovebird.ui.h5.H5Activity;
import com.valbenex.lovebird.ui.me.LoginActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页入口
 */
public class MainActivity extends BaseVideoActivity {
    /**
     * Intent extra holding the tab index to open; values outside 0–4 fall back to 0.
     */
    public static final String EXTRA_START_INDEX="startIdx";
    /**
     * Tab indices; they must match the order of the tabs array, since selectTab and
     * getChildTabViewAt use them as positions.
     */
    public final static int TAB_COMMUNITY = 0;
    public final static int TAB_DISCOVERY = 1;
    public final static int TAB_RELEASE = 2;
    public final static int TAB_NOTIFICATION = 3;
    public final static int TAB_PROFILE = 4;

    // 底部标签（标题、图标、页面）
    private MainTabEnum[] tabs = new MainTabEnum[]{ MainTabEnum.COMMUNITY, MainTabEnum.DISCOVERY, MainTabEnum.RELEASE, MainTabEnum.NOTIFICATION, MainTabEnum.PROFILE };

    private MyFragmentTabHost tabHost;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    private long lastBackPressTime;

    /**
     * Requests the unread count; a response goes to showMessageCount, while a failure leaves the
     * badge as it was.
     */
    private void getMessageCount() {
        RetrofitUtil.hull(DataController.getNetworkService().getMessageCount("zhanwei")   ,this).subscribe(new RetrofitUtil.CustomSubscriber<MessageCountInfo>() {
            @Override
            public void onResponse(MessageCountInfo info) {
                showMessageCount(info);
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {

            }
        });
    }

    /**
     * Fetches the server config. A non-null result replaces BaseApplication.config for this run
     * and is saved as JSON under "config", which BaseApplication.onCreate reads on the next
     * launch. A null result or a failure keeps the current config.
     */
    private void loadGlobalConfig() {
        RetrofitUtil.hull(DataController.getNetworkService().configGlobal()   ,this).subscribe(new RetrofitUtil.CustomSubscriber<Config>() {
            @Override
            public void onResponse(Config result) {
                if (result != null) {
                    BaseApplication.config = result;
                    Gson gson = new Gson();
                    SharedPrefsStore.getInstance().putString("config", gson.toJson(result));
                    SharedPrefsStore.getInstance().commit();
                }
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {

            }
        });
    }

    /**
     * Builds the tab's indicator view from the icon and title of tabs[idx].
     */
    private View createTabIndicator(int idx) {
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
        ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.main_tab_indicator_imageview);
        imageView.setImageResource(tabs[idx].iconRes);
        TextView textView = (TextView) tabIndicator.findViewById(R.id.main_tab_indicator_textview);
        textView.setText(tabs[idx].title);
        return tabIndicator;
    }

    /**
     * Tab tags are the tab titles, so this compares with the profile tab's title "鸟窝".
     */
    private boolean isOnProfileTab() {
        return "鸟窝".equals(tabHost.getCurrentTabTag());
    }

    /**
     * Example: a startIdx of 7 or -1 selects tab 0. A non-empty "splash_ad_jump_url" then opens
     * H5Activity, with the URL stored under "url" inside an "extras" bundle.
     */
    private void handleStartIntent(Intent intent) {
        int startIndex =  intent.getIntExtra(EXTRA_START_INDEX, 0);
        if(startIndex < 0 || startIndex > 4){
            startIndex = 0;
        }
        selectTab(startIndex);
        String jumpUrl = intent.getStringExtra("splash_ad_jump_url");
        if (!TextUtils.isEmpty(jumpUrl)) {
            Intent it = new Intent(getApplicationContext(), H5Activity.class);
            Bundle b = new Bundle();
            b.putString("url", jumpUrl);
            it.putExtra("extras", b);
            startActivity(it);
        }
    }

    /**
     * 清除缓存
     */
    private void clearCacheIfLarge(){
        long cacheSize = CacheUtils.getCacheSize(this);
        // 2L<<30 is 2,147,483,648 bytes (2 GiB); only a larger cache triggers clearing.
        if(cacheSize > 2L<<30){
            // Clearing runs on an io thread; the mapped null and the empty main-thread subscriber
            // only serve to start and finish the chain.
            rx.Observable.just(1).map(new Func1<Integer, String>() {
                @Override
                public String call(Integer integer) {

                    CacheUtils.clearCache(MainActivity.this);

                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so the share screens it launched can report back.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Video handling comes first: orientation is reset to portrait and, if a full-screen video
        // window was closed, the press is consumed.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Example: a press at 0 ms shows the toast; a second press at 1500 ms exits with the
        // slide-out animation, while one at 2500 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finishActivity(false);
            overridePendingTransition(0,R.anim.out_to_bottom);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            showToast("再按一次退出应用");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init TabHost
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        FragmentManager fm = getSupportFragmentManager();
        tabHost.setup(this, fm, R.id.realtabcontent);

        tabHost.getTabWidget().setDividerDrawable(null); // 去除分隔线

        for (int i=0, size=tabs.length; i<size; i++) {
            // The tab tag is the title, which isOnProfileTab and the tab-change listener compare
            // against.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabs[i].title)
                    .setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, tabs[i].fragmentClass, null);
        }
        StatusBarLightMode(this,true);
        // Only entering the profile tab changes the status bar color: transparent from API 23, a
        // translucent color on API 21–22, nothing below that. Leaving the tab sets no color back.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Window window = getWindow();
                if ("鸟窝".equals(tabId)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.setStatusBarColor(Color.TRANSPARENT);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.setStatusBarColor(Color.parseColor("#40000000"));

                    }

                }
            }
        });

        // Runs after the tabs are added, since selectTab needs them.
        handleStartIntent(getIntent());

        // This listener replaces the tab's own click handling, so tapping the release tab never
        // switches to it. Logged-in users get the publish popup, which leads to the photo or video
        // editor; everyone else gets the login screen.
        tabHost.getTabWidget().getChildTabViewAt(TAB_RELEASE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserInfo.isLogin()){
                     new com.valbenex.common.widget.AddMenuPopupWindow(MainActivity.this, new AddMenuPopupWindow.OnPopWindowClickListener() {
                        @Override
                        public void onPopWindowClickListener(View v) {
                            int id = v.getId();
                            if (id == R.id.iv_push_photo) {
                                startActivity(ArticleEditPicActivity.class);
                            } else if (id == R.id.iv_push_resale) {
                                startActivity(ArticleEditVideoActivity.class);
                            }
                        }
                    },true).show();
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // Same replacement for the profile tab: it is selected only when the user is logged in.
        tabHost.getTabWidget().getChildTabViewAt(TAB_PROFILE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserInfo.isLogin()){
                    selectTab(TAB_PROFILE);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // Binds the current user id as the push alias of type "uid" so pushes can target this
        // user.
        PushAgent.getInstance(MainActivity.this).setAlias(UserInfo.getUserId(), "uid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
            }
        });

        loadGlobalConfig();
        checkNewVersion();

        clearCacheIfLarge();

        // The image selector library draws its images through Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        PushAgent.getInstance(this).onAppStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Type 101 follows a login; types other than 101 and 100 are ignored.
        switch (event.type){
            case 101:
                // 登录后重新设置推送别名
                PushAgent.getInstance(this).setAlias(UserInfo.getUserId(), "uid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
                break;
            case 100:
                // 登录失效：解除别名并退出登录
                PushAgent.getInstance(this).deleteAlias(UserInfo.getUserId(), "uid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
                UserInfo.logout();
                EventBus.getDefault().post(new MessageEvent(103));
                showMiddleToast("请重新登录");
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needStatusDark() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent after the activity is reused.
        setIntent(intent);
        handleStartIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // call server to get count of messages on remote server
        if (!isOnProfileTab()) {
            getMessageCount();
        }
    }

    /**
     * Hides the red-dot badge on the notification tab indicator; a missing dot view is ignored.
     */
    public void hideMessageDot() {
        TextView textView = tabHost.getTabWidget().getChildTabViewAt(MainActivity.TAB_NOTIFICATION).findViewById(R.id.main_tab_indicator_red_dot);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void showMessageCount(MessageCountInfo messageCountInfo) {
        TextView textView = tabHost.getTabWidget().getChildTabViewAt(MainActivity.TAB_NOTIFICATION).findViewById(R.id.main_tab_indicator_red_dot);
        if (textView != null) {
            // A null info or an empty allNum hides the dot; otherwise the count is shown through
            // AppUtils.capBadgeCount.
            if (messageCountInfo == null || TextUtils.isEmpty(messageCountInfo.allNum)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(AppUtils.capBadgeCount(messageCountInfo.allNum));
            }
        }
    }

    // 设置TabBar是否显示
    public void setTabBarVisibility(int visibility) {
        tabHost.setVisibility(visibility);
    }

    // 主动选择某个Tab
    public void selectTab(int tabIndex) {
        // Only the upper bound is checked here; handleStartIntent clamps its own index before
        // calling.
        if (tabIndex < tabs.length) {
            tabHost.setCurrentTab(tabIndex);
        }
    }

}
