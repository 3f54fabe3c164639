/*
 * Turns push messages with two action codes into system notifications. PushService creates the
 * single controller from inside its own constructor, and init then registers one listener per
 * action on that service. Each listener picks a tap Intent based on app visibility and passes it
 * to showNotification. That method wraps the Intent in a PendingIntent and posts the notification
 * under a fresh id. The refresh-user-info path also posts a MessageEvent with code 104 on the
 * default EventBus.
 */
package com.valbenex.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import androidx.core.app.NotificationCompat;

import com.valbenex.BaseApplication;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;

import org.greenrobot.eventbus.EventBus;

public class PushController {


    private PushService pushService;

    static PushController instance = null;

    /**
     * The first call fixes the service; later calls return the same controller and ignore their
     * argument.
     */
    public static PushController getInstance(PushService pushService) {
        if (instance == null)
            instance = new PushController(pushService);
        return instance;
    }


    private PushController(PushService pushService) {
        this.pushService = pushService;
    }

    /**
     * Called from PushService's constructor, so both listeners are registered before getInstance
     * returns the service.
     */
    public void init() {
        addMainHandler();
        addRefreshUserCenterInfoHandler();
    }

    void addMainHandler() {
        pushService.on(PushType.ACTION_VIEW_MAIN, new PushDataListener<Object>() {
            @Override
            public void onData(String title, String mesage, Object data) {

                // If BaseApplication.isAppVisible() is true the notification gets an empty Intent; otherwise
                // tapping it opens the app's launch activity.
                if (BaseApplication.isAppVisible()) {
                    // The push message is used as both the ticker and the content text, and the
                    // push title becomes the content title.
                    showNotification(mesage, title, mesage, new Intent());
                } else {
                    Context context = BaseApplication.getContext();
                    PackageManager pm = context.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                    // NEW_TASK lets the launch start from outside an activity, and
                    // RESET_TASK_IF_NEEDED lets the system reset an existing app task when it is
                    // brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    showNotification(mesage, title, mesage, intent);
                }
            }
        });


    }

    void addRefreshUserCenterInfoHandler() {
        // Posted once when the handler is registered, and again on each refresh push.
        EventBus.getDefault().post(new MessageEvent(104));
        pushService.on(PushType.ACTION_REFRESH_USERINFO, new PushDataListener<Object>() {
            @Override
            public void onData(String title, String mesage, Object data) {
                // Posted before the notification is built, so subscribers are told whether or not
                // the app is visible and whether or not the user taps.
                EventBus.getDefault().post(new MessageEvent(104));
                if (BaseApplication.isAppVisible()) {
                    showNotification(mesage, title, mesage, new Intent());
                } else {
                    Context context = BaseApplication.getContext();
                    PackageManager pm = context.getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    showNotification(mesage, title, mesage, intent);
                }
            }
        });
    }

    /**
     * Shared by every notification and incremented on each post, starting at 10000, so a new
     * notification gets a different id from earlier ones and does not replace them.
     */
    private static int notifyId = 10000;

    public void showNotification(String mTitle, String mContent, String subText, Intent intent) {

        // With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in extras map to
        // one PendingIntent, and its extras are replaced by the newest.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(BaseApplication.getContext())
                .setTicker(mTitle)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(mContent)
                .setContentText(subText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notify)
                .setColor(Color.parseColor("#1EB0FD"))
                .build();

        // Assigning defaults replaces whatever the builder set, leaving only sound;
        // FLAG_AUTO_CANCEL is ORed in so existing flags are kept.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager)
                BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyId++, notification);

    }


}
