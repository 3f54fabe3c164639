// Stand-in for the Android device that hosts the app: under Robolectric it starts the API
// stand-in server, points the app at it, opens the launcher activity as Android would, and then
// plays the activity manager's part (starts the activities the app asks for, finishes them,
// hands results back, runs the main looper in step with the clock). The device console and the
// tests drive the app through it.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.valbenex.lovebird.data.RetrofitUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;

public class Host {
    public static final String PACKAGE = "com.valbenex.lovebird";

    private static ApiServer server;

    /** One running activity, with the intent that started it and the request code, -1 if none. */
    public static class Screen {
        public final ActivityController<? extends Activity> controller;
        public final Intent intent;
        public final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final List<Screen> stack = new ArrayList<>();
    /** Intents the app sent outside itself (camera, share, dial, other apps), newest last. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the server once per JVM and points the app's fixed hosts at it. */
    public static ApiServer server() {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("lovebird.server.port", 0));
        }
        RetrofitUtil.BASE_URL = server.baseUrl();
        RetrofitUtil.USER_URL = server.baseUrl();
        return server;
    }

    /** Boots the app: the server, then the launcher activity of the manifest. */
    public static Host boot() {
        server();
        Host host = new Host();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        host.open(launch, -1);
        host.settle(300);
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The dialog on top of the top activity, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == top() || !(context instanceof Activity) ? dialog : null;
    }

    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The root view that takes input now: popup, dialog, else the activity's window. */
    public View window() {
        PopupWindow popup = popup();
        if (popup != null) return popup.getContentView().getRootView();
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    /** Starts an activity of the app the way the host would (am start). */
    public Activity start(Class<? extends Activity> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        open(intent, -1);
        settle(100);
        return top();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        ComponentName component = resolve(intent);
        if (component == null) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            Intent explicit = new Intent(intent).setComponent(component);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit).setup();
            stack.add(new Screen(controller, intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ComponentName resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            return component.getPackageName().equals(PACKAGE) ? component : null;
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            ActivityInfo ai = info.activityInfo;
            if (ai != null && PACKAGE.equals(ai.packageName)) return new ComponentName(PACKAGE, ai.name);
        }
        return null;
    }

    /** One pass of the activity manager: new activities, finished activities, results. */
    public boolean pump() {
        boolean changed = false;
        // Robolectric hands the started intents back newest first; they open in the order sent.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult intent : started) {
            open(intent.intent, intent.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            if (!activity.isDestroyed()) {
                screen.controller.pause().stop().destroy();
            }
            stack.remove(i);
            changed = true;
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                if (screen.requestCode >= 0) {
                    shadowOf(below.controller.get()).receiveResult(screen.intent,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.controller.start().resume();
            }
        }
        return changed;
    }

    /** Runs the main looper in step with the clock for about ms milliseconds. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        pump();
    }

    /** Runs the looper until check is true, or fails after timeoutMs. */
    public void waitFor(java.util.function.BooleanSupplier check, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on " + describeTop());
            settle(20);
        }
    }

    public String describeTop() {
        Activity top = top();
        return top == null ? "no activity" : top.getClass().getSimpleName();
    }

    /** The back key: to the popup, the dialog, else the top activity. */
    public void back() {
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        if (popup != null) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle(100);
    }

    /** The text of the latest toast, also where the app shows it in a view of its own. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null && text.length() > 0) return text.toString();
        View view = toast.getView();
        while (view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() > 0) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
    }

    /** Answers the newest intent sent outside the app with a result to the top activity. */
    public void answerExternal(int resultCode, Intent data) {
        if (external.isEmpty() || top() == null) return;
        Intent request = external.remove(external.size() - 1);
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            // the system's permission dialog: ok allows, cancel denies
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (resultCode == Activity.RESULT_OK) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, resultCode == Activity.RESULT_OK ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            resultCode = Activity.RESULT_OK;
        }
        shadowOf(top()).receiveResult(request, resultCode, data);
        settle(100);
    }
}
