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
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valbenex.lovebird.data.RetrofitUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    /** How the device's user answers the app's permission requests: allow (the default) or deny. */
    public boolean allowPermissions = true;
    private ShadowActivity.PermissionsRequest answered;

    /** A touchscreen phone: its windows open in touch mode, as after the user's first tap. */
    public Host() {
        android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
    }

    /** Starts the server once per JVM and points the app's fixed hosts at it. */
    public static ApiServer server() {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("lovebird.server.port", 0));
        }
        RetrofitUtil.BASE_URL = server.baseUrl();
        RetrofitUtil.USER_URL = server.baseUrl();
        // The device plays any sound source: 12 s long, ready at once.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0));
        return server;
    }

    /** Boots the app: the server, then the launcher activity of the manifest. */
    public static Host boot() {
        server();
        photos();
        Host host = new Host();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        host.open(launch, -1);
        host.settle(300);
        return host;
    }

    /** The device's camera roll: two pictures in its Pictures folder, for the pickers to list. */
    static void photos() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 1; i <= 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 1 ? 0xFF7FA05A : 0xFF5A7FA0);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG_000" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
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
            // The system parcels the intent: the started screen gets copies of the caller's extras.
            Intent explicit = parcelled(intent).setComponent(component);
            explicit.setExtrasClassLoader(cls.getClassLoader());
            int flags = intent.getFlags();
            int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
            int existing = stack.size() - 1;
            while (existing >= 0 && stack.get(existing).controller.get().getClass() != cls) existing--;
            boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                finishAbove(-1);
            } else if (existing >= 0 && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || (singleTop && existing == stack.size() - 1))) {
                if (launchMode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                    finishAbove(existing - 1); // CLEAR_TOP on a standard activity: a new one replaces it
                } else {
                    // The instance comes to the top, the screens above it finish, it gets the intent.
                    Screen screen = stack.get(existing);
                    if (existing == stack.size() - 1) {
                        screen.controller.pause().newIntent(explicit).resume();
                    } else {
                        finishAbove(existing);
                        screen.controller.start().newIntent(explicit).resume();
                    }
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit).setup();
            stack.add(new Screen(controller, intent, requestCode));
            // As on a device, the screen's first field that takes focus gets it when the screen opens.
            View field = firstFocusable(controller.get().getWindow().getDecorView());
            if (field != null && field.requestFocus()) shadowOf(controller.get()).setCurrentFocus(field);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View firstFocusable(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.isFocusableInTouchMode() && view.isEnabled()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View field = firstFocusable(((ViewGroup) view).getChildAt(i));
                if (field != null) return field;
            }
        }
        return null;
    }

    /** Finishes and removes the screens above index (all for -1), as a cleared task or top does. */
    private void finishAbove(int index) {
        for (int i = stack.size() - 1; i > index; i--) {
            stack.remove(i).controller.pause().stop().destroy();
        }
    }

    private static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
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
        // The device's user answers the permissions the top activity asks for (allowPermissions).
        ShadowActivity.PermissionsRequest asked = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answerPermissions(asked, allowPermissions);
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
                    // By the screen's own request code: Robolectric's receiveResult looks it up by the
                    // intent's filter, which two open screens of one class share.
                    shadowOf(below.controller.get()).internalCallDispatchActivityResult(null, screen.requestCode,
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

    /** The device's user answers a permission request the top activity made: ends it as the system does. */
    private void answerPermissions(ShadowActivity.PermissionsRequest request, boolean allow) {
        Activity top = top();
        answered = request;
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        external.removeIf(intent -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        // The activity may ask again only once its request has ended.
        org.robolectric.util.ReflectionHelpers.setField(top, "mHasCurrentPermissionsRequest", false);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The camera app's part: a photo (a JPEG drawn here, new bytes each shot) written to the output. */
    private static void takePhoto(android.net.Uri output) {
        if (output == null) return;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color((int) System.nanoTime() & 0xffffff));
        g.fillOval(8, 8, 48, 32);
        g.dispose();
        try {
            javax.imageio.ImageIO.write(image, "jpg", fileOf(output));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file behind a file: Uri or one of the app's FileProvider (the resolver's own path needs JDK internals). */
    private static java.io.File fileOf(android.net.Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return new java.io.File(uri.getPath());
        java.lang.reflect.Method strategyOf = androidx.core.content.FileProvider.class
                .getDeclaredMethod("getPathStrategy", android.content.Context.class, String.class);
        strategyOf.setAccessible(true);
        Object strategy = strategyOf.invoke(null, RuntimeEnvironment.getApplication(), uri.getAuthority());
        java.lang.reflect.Method fileFor = strategy.getClass().getDeclaredMethod("getFileForUri", android.net.Uri.class);
        fileFor.setAccessible(true);
        return (java.io.File) fileFor.invoke(strategy, uri);
    }

    /** Answers the newest intent sent outside the app with a result to the top activity. */
    public void answerExternal(int resultCode, Intent data) {
        if (external.isEmpty() || top() == null) return;
        Intent request = external.remove(external.size() - 1);
        if (resultCode == Activity.RESULT_OK && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            takePhoto((android.net.Uri) request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        }
        shadowOf(top()).receiveResult(request, resultCode, data);
        settle(100);
    }
}
