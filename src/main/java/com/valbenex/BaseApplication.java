/*
 * Sets up process-wide state when the application starts and exposes it through public static
 * fields and a static instance accessor. onCreate configures the image loader, records the version
 * name and install channel, and loads the Config object from a stored JSON copy or from the
 * bundled "formula.json" asset. It then creates the cookie store and reads the login state.
 * MainActivity later replaces config with a server copy and saves its JSON under the same "config"
 * key read here, so the next launch starts from that copy. The visibility flag is only as current
 * as the calls to setAppVisible and setAppInvisible.
 */
package com.valbenex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.valbenex.common.BasicApplication;
import com.valbenex.common.CommonConstants;
import com.valbenex.common.Config;
import com.valbenex.common.prefs.SharedPrefsStore;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.util.LogUtils;
import com.valbenex.common.util.PersistentCookieStore;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.UserInfo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class BaseApplication extends BasicApplication {

    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * be loaded by anything that runs later.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static final String LOG_TAG="valbenexLog";
    public static PersistentCookieStore cookieStore;
    public static boolean isLoggedIn;
    public static String versionName;
    public static String installChannel;
    public static Config config;

    private static boolean appVisible;
    public static void setAppInvisible(){
        appVisible =false;
    }
    public static void setAppVisible(){
        appVisible =true;
    }
    /**
     * Reads the "InstallChannel" meta-data entry. Without GET_META_DATA, metaData would be null.
     * An integer entry becomes its decimal string. Any failure, including a missing entry, returns
     * null.
     */
    private static String getInstallChannel(Context context) {
        try {
            Object channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("InstallChannel");
            if (channel.getClass() == Integer.class) {
                channel = ((Integer)channel).toString();
            } else {
                channel = channel.toString();
            }
            return (String) channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onInitComplete() {
    }

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isAppVisible(){
        return appVisible;
    }

    /**
     * Walks the running processes and returns the name of the first one whose pid matches this
     * process, or null if none matches.
     */
    public String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = ( ActivityManager )  this.getSystemService(Context.ACTIVITY_SERVICE);
        /**
         * 通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程列表
         */
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                /**
                 * 得到当前进程的名字，通常就是在AndroidManifest.xml当中配置的applicaiton节点下的andorid:process属性值
                 */
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

    public void onLowMemory(){
        super.onLowMemory();
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate because the cookie store below is built with
        // getInstance().
        instance = this;

        LogUtils.enabled=false;

        // Image loader: 5 threads at priority 3 (NORM_PRIORITY 5 minus 2), newest requests served
        // first (LIFO), one cached size per image in memory, a disk cache in
        // CommonConstants.IMAGE_CACHE_DIR, and 5 s connect and 30 s read timeouts.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(1024 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(new File(CommonConstants.IMAGE_CACHE_DIR)))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);

        try {
            // If the package lookup fails, versionName becomes "" and "soft_version" is not added
            // to the common request fields.
            BaseApplication.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            RetrofitUtil.commonPosts.put("soft_version", versionName);
        } catch (Exception e) {
            BaseApplication.versionName = "";
        }
        BaseApplication.installChannel = getInstallChannel(getApplicationContext());
        // A null or empty channel becomes "", so readers of installChannel never see null.
        if (TextUtils.isEmpty(installChannel)) {
            BaseApplication.installChannel = "";
        }

        Gson gson = new Gson();
        String json = SharedPrefsStore.getInstance().getString("config", "");
        // A stored copy wins; the bundled asset is read only when nothing has been stored yet.
        if (TextUtils.isEmpty(json)) json = AppUtils.readAssetText(this, "formula.json");
        config = gson.fromJson(json, Config.class);
        // A parsed config whose maxBird is 0, such as stored JSON lacking that field, is replaced
        // by the asset's values.
        if (config.maxBird == 0) config = gson.fromJson(AppUtils.readAssetText(this, "formula.json"), Config.class);

        BaseApplication.cookieStore = new PersistentCookieStore(getInstance());
        isLoggedIn = UserInfo.isLogin();

    }


}
