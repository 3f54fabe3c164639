/*
 * Static helpers with no fields of their own beyond constants. They cover pixel and screen sizes,
 * formatting of server datelines given in seconds, asset and serialized-object files, and a
 * RecyclerView listener that releases a list video scrolled out of view. openLinkByStatus maps a
 * LINK_* code and an id to a target screen, and the banner and push openers pick that id from
 * their model first. openArticle and openArticleExtend choose the screen themselves from which ids
 * are set, and most launches go through start.
 */
package com.valbenex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.permission.PermissionGroups;
import com.valbenex.common.permission.PermissionUtils;
import com.valbenex.lovebird.data.model.PushData;
import com.valbenex.lovebird.data.model.UserInfo;
import com.valbenex.lovebird.data.model.common.ActionInfo;
import com.valbenex.lovebird.data.model.common.ArticleADInfo;
import com.valbenex.lovebird.data.model.common.ArticleExtendInfo;
import com.valbenex.lovebird.data.model.common.ArticleInfo;
import com.valbenex.lovebird.data.model.common.TravelInfo;
import com.valbenex.lovebird.ui.ArticleBirdDetailActivity;
import com.valbenex.lovebird.ui.ArticleDetailActivity;
import com.valbenex.lovebird.ui.BaseDetailActivity;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.MatchDetailActivity;
import com.valbenex.lovebird.ui.NearByActivity;
import com.valbenex.lovebird.ui.PhotographDetailActivity;
import com.valbenex.lovebird.ui.TopicDetailActivity;
import com.valbenex.lovebird.ui.TravelDetailActivity;
import com.valbenex.lovebird.ui.UserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * App-wide helpers: sizes, dates, files, and opening the screen a link points at.
 */
public class AppUtils {

    /**
     * Link kinds carried as view_status (banners, ads, notices, menus, messages, pushes) and as
     * article_status (article bodies, collected articles). The link id names the target; for
     * LINK_WEB it is the page URL. 0 means "no link".
     */
    public static final int LINK_LOG = 100;         // bird log, tid
    public static final int LINK_ARTICLE = 200;     // article, aid
    public static final int LINK_WEB = 300;         // web page, url
    public static final int LINK_PHOTOGRAPH = 400;  // photograph place, pid
    public static final int LINK_USER = 500;        // user profile, uid
    public static final int LINK_BIRD = 600;        // bird, bird code
    public static final int LINK_MATCH = 700;       // match, match id
    public static final int LINK_TOPIC = 800;       // topic, topic id
    public static final int LINK_TRAVEL = 900;      // trip, tid

    /**
     * ThirdInfo.type of a third-party sign-in.
     */
    public static final int PLATFORM_WEIXIN = 1;
    /**
     * getSharePlatformCode maps WEIXIN, QQ and SINA to these and any other platform to 0.
     */
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_SINA = 3;

    // ---- sizes ----

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimen by name, giving 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the on-screen navigation buttons: the real display height less the usable one.
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics usable = new DisplayMetrics();
        // getMetrics leaves out the navigation bar while getRealMetrics counts the whole display,
        // so real 2340 less usable 2196 gives 144. The result is never negative, and 0 without a
        // WindowManager.
        wm.getDefaultDisplay().getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        return Math.max(real.heightPixels - usable.heightPixels, 0);
    }

    // ---- dates (datelines are seconds) ----

    public static String formatDateTime(long dateline) {
        // A new SimpleDateFormat per call, since the class is not thread-safe; it formats in the
        // device's default time zone, and seconds times 1000 gives the millis Date takes.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dateline * 1000L));
    }

    public static String formatDay(long dateline) {
        // Seconds become millis before the shared day format.
        return formatDayFromMillis(dateline * 1000L);
    }

    public static String formatDayFromMillis(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    public static String formatDayNullable(Long dateline) {
        // Null gives ""; any value, 0 included, is formatted.
        return dateline == null ? "" : formatDay(dateline);
    }

    public static String formatDayString(String dateline) {
        Long seconds = parseLong(dateline);
        // Numeric text, trimmed, is formatted; other text comes back unchanged and null becomes
        // "", so "abc" gives "abc".
        return seconds == null ? (dateline == null ? "" : dateline) : formatDay(seconds);
    }

    public static String formatRelativeTime(long dateline) {
        // DateUtil.getTimeAgo takes millis, hence the factor 1000.
        return DateUtil.getTimeAgo(dateline * 1000L);
    }

    public static String formatRelativeTimeString(String dateline) {
        Long seconds = parseLong(dateline);
        return seconds == null ? (dateline == null ? "" : dateline) : formatRelativeTime(seconds);
    }

    public static boolean isSameDay(Long dateline1, Long dateline2) {
        // Either value null, even both, gives false.
        if (dateline1 == null || dateline2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(dateline1 * 1000L);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(dateline2 * 1000L);
        // Same calendar day in the default time zone: year and day of year must both match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    private static Long parseLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; "4.2" or a value too big for a
            // long throws and gives null.
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- misc ----

    /**
     * "99+" above 99, else the count as given.
     */
    public static String capBadgeCount(String allNum) {
        // "120" gives "99+" and "99" stays "99"; text that is not a number, null included, is
        // returned as given.
        Long n = parseLong(allNum);
        if (n != null && n > 99) {
            return "99+";
        }
        return allNum;
    }

    public static int getSharePlatformCode(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.WEIXIN) {
            return PLATFORM_WEIXIN;
        } else if (media == SHARE_MEDIA.QQ) {
            return PLATFORM_QQ;
        } else if (media == SHARE_MEDIA.SINA) {
            return PLATFORM_SINA;
        }
        return 0;
    }

    public static boolean isCurrentUser(String uid) {
        // An empty uid is never the current user, whatever UserInfo holds.
        return !TextUtils.isEmpty(uid) && uid.equals(UserInfo.getUserId());
    }

    /**
     * The id the collect and up requests take: tid, else aid, else pid.
     */
    public static String getArticleId(ArticleInfo article) {
        if (!TextUtils.isEmpty(article.tid)) {
            return article.tid;
        }
        if (!TextUtils.isEmpty(article.aid)) {
            return article.aid;
        }
        // Falls to pid even when it is empty or null too.
        return article.pid;
    }

    // ---- files ----

    public static String readAssetText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // All bytes are gathered first and decoded as UTF-8 once, so a multi-byte character
            // split across two 4096-byte reads stays whole. Any failure gives null, and the stream
            // is closed either way.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the file is absent or unreadable.
     */
    public static Object readObjectFromFile(Context context, String fileName) {
        // Checks the same files-dir path that openFileInput reads, so an absent file returns null
        // without an exception.
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            // Any failure opening or reading, an unknown class included, is logged and gives null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null object deletes the file.
     */
    public static void writeObjectToFile(Context context, String fileName, Object object) {
        if (object == null) {
            context.deleteFile(fileName);
            return;
        }
        // MODE_PRIVATE replaces any earlier content; a write failure is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- lists ----

    /**
     * Releases the playing list video once its row scrolls out of sight. The row's position is
     * the one given to BaseVideoActivity.initPlayer.
     */
    public static void addVideoScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A negative position means no list video is playing.
                int playPosition = GSYVideoManager.instance().getPlayPosition();
                if (playPosition < 0) {
                    return;
                }
                int first;
                int last;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    // GridLayoutManager extends LinearLayoutManager, so grids take this branch
                    // too.
                    first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    int[] firsts = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
                    int[] lasts = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
                    // A staggered grid gives one position per span, and sorting takes the lowest
                    // first and the highest last: firsts [5, 3] and lasts [8, 10] give the range 3
                    // to 10.
                    Arrays.sort(firsts);
                    Arrays.sort(lasts);
                    first = firsts[0];
                    last = lasts[lasts.length - 1];
                } else {
                    // Other layout managers are not handled, and nothing is released.
                    return;
                }
                if (playPosition < first || playPosition > last) {
                    GSYVideoManager.releaseAllVideos();
                    if (rv.getAdapter() != null) {
                        // notifyItemChanged rebinds the row that held the player after the
                        // release.
                        rv.getAdapter().notifyItemChanged(playPosition);
                    }
                }
            }
        });
    }

    /**
     * Asks for the location permissions, then opens the nearby map.
     */
    public static void checkLocationPermission(final BaseActivity activity) {
        PermissionUtils.requestPermissionsWithToast(activity, Arrays.asList(PermissionGroups.locationPermissions),
                new rx.functions.Action0() {
                    @Override
                    public void call() {
                        // BaseActivity.startActivity(Class) wraps the class in an Intent on the
                        // activity.
                        activity.startActivity(NearByActivity.class);
                    }
                });
    }

    // ---- opening targets ----

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, requires
            // NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startDetail(Context context, Class<?> cls, String id, boolean inputComment) {
        // Each detail screen reads its id from the one "article_id" extra, whatever kind of id it
        // is.
        start(context, new Intent(context, cls).putExtra("article_id", id)
                .putExtra(BaseDetailActivity.EXTRA_INPUT_COMMENT, inputComment));
    }

    /**
     * Opens an article by its kind: a web page, an article (aid), a bird log (tid) or a
     * photograph place (pid). fromComment opens the comment input at once.
     */
    public static void openArticle(ArticleInfo article, boolean fromComment, Context context) {
        if (article == null) {
            return;
        }
        int status = article.articleStatus;
        // The three status-matched branches come first. When the status does not match or its id
        // is empty, the first non-empty of tid, aid and pid decides. For example, LINK_WEB with an
        // empty webView and tid "7" opens bird log 7, and with no ids nothing opens.
        if (status == LINK_WEB && !TextUtils.isEmpty(article.webView)) {
            NavigationUtils.startH5Page(context, article.webView);
        } else if (status == LINK_ARTICLE && !TextUtils.isEmpty(article.aid)) {
            startDetail(context, ArticleDetailActivity.class, article.aid, fromComment);
        } else if (status == LINK_PHOTOGRAPH && !TextUtils.isEmpty(article.pid)) {
            startDetail(context, PhotographDetailActivity.class, article.pid, fromComment);
        } else if (!TextUtils.isEmpty(article.tid)) {
            startDetail(context, ArticleBirdDetailActivity.class, article.tid, fromComment);
        } else if (!TextUtils.isEmpty(article.aid)) {
            startDetail(context, ArticleDetailActivity.class, article.aid, fromComment);
        } else if (!TextUtils.isEmpty(article.pid)) {
            startDetail(context, PhotographDetailActivity.class, article.pid, fromComment);
        }
    }

    public static void openArticleExtend(ArticleExtendInfo info, Context context) {
        if (info == null) {
            return;
        }
        // aid wins when the status says article or tid is empty, otherwise tid; aid "5", tid "9"
        // and status 0 open bird log 9.
        if (!TextUtils.isEmpty(info.aid) && (info.article_status == LINK_ARTICLE || TextUtils.isEmpty(info.tid))) {
            startDetail(context, ArticleDetailActivity.class, info.aid, false);
        } else if (!TextUtils.isEmpty(info.tid)) {
            startDetail(context, ArticleBirdDetailActivity.class, info.tid, false);
        }
    }

    /**
     * The own profile is the last tab of the main screen; others open UserActivity.
     */
    public static void openUserProfile(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (isCurrentUser(uid)) {
            start(context, new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_START_INDEX, MainActivity.TAB_PROFILE));
        } else {
            start(context, new Intent(context, UserActivity.class).putExtra("extra_uid", uid));
        }
    }

    public static void openTravel(TravelInfo travel, Context context) {
        if (travel == null || TextUtils.isEmpty(travel.tid)) {
            return;
        }
        // A null travel or an empty tid opens nothing.
        start(context, new Intent(context, TravelDetailActivity.class).putExtra(TravelDetailActivity.EXTRA_TRAVEL_TID, travel.tid));
    }

    public static void openBanner(ActionInfo info, Context context) {
        if (info != null) {
            // ActionInfo carries its link id ready to use.
            openLinkByStatus(info.view_status, info.linkid, context);
        }
    }

    public static void openBanner(ArticleADInfo info, Context context) {
        if (info == null) {
            return;
        }
        String linkid;
        // The id field is chosen by status: url for web, aid for article, otherwise tid, falling
        // back to aid when tid is empty. For example, LINK_LOG with tid "12" passes "12".
        switch (info.view_status) {
            case LINK_WEB:
                linkid = info.url;
                break;
            case LINK_ARTICLE:
                linkid = info.aid;
                break;
            default:
                linkid = TextUtils.isEmpty(info.tid) ? info.aid : info.tid;
                break;
        }
        openLinkByStatus(info.view_status, linkid, context);
    }

    public static void openPushTarget(PushData data, Context context) {
        if (data != null) {
            // pushId serves as the link id of a push.
            openLinkByStatus(data.view_status, data.pushId, context);
        }
    }

    /**
     * Opens the screen of one link kind (the LINK_* codes). Unknown kinds and empty ids do
     * nothing.
     */
    public static void openLinkByStatus(int status, String linkid, Context context) {
        // An empty id or a null context returns before any Intent is made.
        if (TextUtils.isEmpty(linkid) || context == null) {
            return;
        }
        switch (status) {
            case LINK_LOG:
                startDetail(context, ArticleBirdDetailActivity.class, linkid, false);
                break;
            case LINK_ARTICLE:
                startDetail(context, ArticleDetailActivity.class, linkid, false);
                break;
            case LINK_WEB:
                Intent h5 = new Intent(context, com.valbenex.lovebird.ui.h5.H5Activity.class);
                // The H5 screen takes its url inside a Bundle under "extras", not as a top-level
                // extra.
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("url", linkid);
                h5.putExtra("extras", bundle);
                start(context, h5);
                break;
            case LINK_PHOTOGRAPH:
                startDetail(context, PhotographDetailActivity.class, linkid, false);
                break;
            case LINK_USER:
                // Goes through openUserProfile, so the user's own uid lands on the profile tab.
                openUserProfile(context, linkid);
                break;
            case LINK_BIRD:
                // The bird screen keys on the bird code passed as linkid.
                start(context, new Intent(context, BirdDetailActivity.class).putExtra(BirdDetailActivity.EXTRA_BIRD_CODE, linkid));
                break;
            case LINK_MATCH:
                start(context, new Intent(context, MatchDetailActivity.class).putExtra("extra_match_id", linkid));
                break;
            case LINK_TOPIC:
                start(context, new Intent(context, TopicDetailActivity.class).putExtra("extra_topic_id", linkid));
                break;
            case LINK_TRAVEL:
                start(context, new Intent(context, TravelDetailActivity.class).putExtra(TravelDetailActivity.EXTRA_TRAVEL_TID, linkid));
                break;
            default:
                break;
        }
    }
}
