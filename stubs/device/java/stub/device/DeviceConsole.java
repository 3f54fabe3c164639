// The device console: a person's way to start the app here and use it. main() hands the
// Robolectric session below to JUnitCore (there is no other supported way to start the
// Robolectric sandbox), which boots the app through Host and then reads one command a line from
// standard input, answering each with a text dump of the top window. See README.md.
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceConsole {

    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.err));
        System.exit(core.run(DeviceConsole.class).wasSuccessful() ? 0 : 1);
    }

    private Host host;

    @Test
    public void session() throws Exception {
        host = Host.boot();
        System.out.println("API server: " + Host.server().baseUrl());
        System.out.println(dump());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                String answer = run(line);
                System.out.println(answer != null ? answer : dump());
            } catch (Exception | Error e) {
                System.out.println("error: " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    private String run(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        String cmd = parts[0];
        String arg = parts.length > 1 ? parts[1] : "";
        switch (cmd) {
            case "screen":
                break;
            case "tap":
                String key = line.substring(4).trim();
                // Like a person, wait (up to 5 s) for the view or link to show before touching it.
                for (long until = System.currentTimeMillis() + 5000; ; host.settle(50)) {
                    View target = find(key);
                    boolean late = System.currentTimeMillis() > until;
                    if (target != null && onScreen(target)) {
                        touch(target);
                        break;
                    }
                    if (tapLink(host.window(), key)) break;
                    if (late) return "no such view: " + key;
                }
                host.settle(300);
                break;
            case "type":
                View field = find(arg);
                for (long until = System.currentTimeMillis() + 5000; !(field instanceof EditText && onScreen(field))
                        && System.currentTimeMillis() < until; field = find(arg)) {
                    host.settle(50);
                }
                if (!(field instanceof EditText && onScreen(field))) return "no such text field: " + arg;
                // A user types into the field that has focus.
                field.requestFocus();
                // The text is then set in one call, unlike a keyboard on a device, which sends it
                // a character at a time through the field's input connection, so key listeners get
                // no key events and any text already in the field is replaced, not added to.
                if (host.top() != null) shadowOf(host.top()).setCurrentFocus(field);
                ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                host.settle(100);
                break;
            case "item":
                return item(arg, Integer.parseInt(parts[2]));
            case "refresh":
                View ptr = find(arg);
                if (!(ptr instanceof PtrFrameLayout)) return "no such pull-to-refresh view: " + arg;
                ((PtrHandler) field(PtrFrameLayout.class, "mPtrHandler").get(ptr)).onRefreshBegin((PtrFrameLayout) ptr);
                host.settle(300);
                break;
            case "swipe":
                View swiped = find(arg);
                if (swiped == null) return "no such view: " + arg;
                float x = swiped.getWidth() / 2f, y = swiped.getHeight() / 2f, dy = Float.parseFloat(parts[2]);
                long t = android.os.SystemClock.uptimeMillis();
                // These three events go straight to the swiped view instead of coming down from
                // the window root as on a device, so the onInterceptTouchEvent of its parents is
                // never consulted.
                swiped.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                swiped.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
                swiped.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
                host.settle(300);
                break;
            case "more":
                View list = find(arg);
                if (list == null) return "no such list: " + arg;
                more(list);
                host.settle(300);
                break;
            case "back":
                host.back();
                break;
            case "start":
                startActivity(line.substring(6).trim());
                break;
            case "result":
                host.answerExternal("ok".equals(arg) ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        extras(parts.length > 2 ? parts[2] : ""));
                break;
            case "permission":
                host.allowPermissions = "allow".equals(arg);
                break;
            case "push":
                return push(line.substring(4).trim().split("\\s+"));
            case "link":
                // A touch on a link in the shown web page: the page's client decides, else the page loads it.
                android.webkit.WebView web = webView(host.window());
                if (web == null) return "no web page";
                android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, arg)) {
                    // Robolectric's WebView keeps no history of its own: record the page left and the one loaded.
                    if (!web.canGoBack()) shadowOf(web).pushEntryToHistory(web.getUrl());
                    web.loadUrl(arg);
                    shadowOf(web).pushEntryToHistory(arg);
                }
                host.settle(300);
                break;
            case "notify":
                // The push service delivers a notification with this custom payload and the user taps it.
                android.app.Application app = RuntimeEnvironment.getApplication();
                com.umeng.message.UmengNotificationClickHandler handler = com.umeng.message.PushAgent.getInstance(app).getNotificationClickHandler();
                if (handler == null) return "no push handler registered";
                handler.handleMessage(app, new com.umeng.message.entity.UMessage("lovebird", "", line.substring(6).trim()));
                host.settle(300);
                break;
            case "wait":
                host.settle(arg.isEmpty() ? 2000 : Long.parseLong(arg));
                break;
            case "shot":
                return shot(arg);
            default:
                return "commands: screen | tap <id|text>[#n] | type <id> <text> | item <list-id> <pos> | refresh <id>"
                        + " | swipe <id> <dy px> | more <id> | back | start <Activity> [k=v ...] | result <ok|cancel> [k=v ...] | permission <allow|deny> | push <file> <folder> [duration= width= height=] | wait [ms]"
                        + " | link <url> | notify <custom json> | shot <file.png> | quit";
        }
        return null;
    }

    private void startActivity(String spec) throws Exception {
        String[] words = spec.split("\\s+", 2);
        String name = words[0];
        if (!name.contains(".")) {
            for (android.content.pm.ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(Host.PACKAGE, android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.endsWith("." + name)) name = info.name;
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        host.start(cls, extras(words.length > 1 ? words[1] : ""));
    }

    /** key=value pairs; whole numbers become ints, true/false booleans, the rest (and "quoted" values) strings. */
    private static Intent extras(String spec) {
        Intent intent = new Intent();
        for (String pair : spec.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) intent.putExtra(key, value.substring(1, value.length() - 1));
            else if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private String item(String listId, int position) {
        View list = find(listId);
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(position);
            host.settle(100);
            View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        } else if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            host.settle(100);
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            if (holder == null) return "no row " + position;
            holder.itemView.performClick();
        } else {
            return "no such list: " + listId;
        }
        host.settle(300);
        return null;
    }

    /** Scrolls a list to its end, or asks a load-more container for its next page. */
    private void more(View view) throws Exception {
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals("mLoadMoreHandler")) {
                    f.setAccessible(true);
                    Object handler = f.get(view);
                    for (Method m : handler.getClass().getMethods()) {
                        if (m.getName().equals("onLoadMore")) {
                            m.setAccessible(true);
                            // onLoadMore is called directly, without the scroll to the end that
                            // triggers it on a device, and the method then returns, so the list
                            // keeps its place.
                            m.invoke(handler, view);
                        }
                    }
                    return;
                }
            }
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            list.setSelection(list.getCount() - 1);
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Like adb push: copies a file of this machine into a public folder of the device (Pictures,
     * DCIM, Movies), where the pickers list it. For a video, duration (ms), width and height tell
     * the device's media framework, which Robolectric lacks, what it reads from the file; its frame
     * at any time within the duration is a blank picture of a tenth of that size.
     */
    private String push(String[] words) throws Exception {
        if (words.length < 2) return "usage: push <file> <Pictures|DCIM|Movies> [duration=ms width=px height=px]";
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(words[1]);
        dir.mkdirs();
        java.io.File dest = new java.io.File(dir, new java.io.File(words[0]).getName());
        java.nio.file.Files.copy(java.nio.file.Paths.get(words[0]), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(dest));
        Intent meta = extras(String.join(" ", java.util.Arrays.copyOfRange(words, 2, words.length)));
        int[] keys = {android.media.MediaMetadataRetriever.METADATA_KEY_DURATION,
                android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT};
        String[] names = {"duration", "width", "height"};
        for (int i = 0; i < keys.length; i++) {
            if (meta.hasExtra(names[i])) {
                org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, keys[i], String.valueOf(meta.getIntExtra(names[i], 0)));
            }
        }
        if (meta.getIntExtra("width", 0) > 0 && meta.getIntExtra("height", 0) > 0) {
            Bitmap frame = Bitmap.createBitmap(Math.max(1, meta.getIntExtra("width", 0) / 10),
                    Math.max(1, meta.getIntExtra("height", 0) / 10), Bitmap.Config.ARGB_8888);
            long durationUs = meta.getIntExtra("duration", 0) * 1000L;
            // The frame answers any time (in microseconds) within the video's duration.
            java.util.Map<org.robolectric.shadows.util.DataSource, java.util.Map<Long, Bitmap>> frames = org.robolectric.util.ReflectionHelpers
                    .getStaticField(org.robolectric.shadows.ShadowMediaMetadataRetriever.class, "frames");
            frames.put(source, new java.util.HashMap<Long, Bitmap>() {
                @Override
                public Bitmap get(Object timeUs) {
                    return (Long) timeUs >= 0 && (Long) timeUs <= durationUs ? frame : null;
                }
            });
        }
        return "pushed " + dest;
    }

    private String shot(String file) throws Exception {
        View root = host.window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
    }

    /**
     * A view of the top window by id name or text; "key#n" is the n-th (from 0) match on screen in
     * the order the dump lists views. Without "#n" a hidden view found by its id name also does
     * (tap and type refuse it).
     */
    View find(String key) {
        View root = host.window();
        if (root == null) return null;
        computeScroll(root);
        int slash = key.lastIndexOf('/');
        if (slash > 0 && key.substring(slash + 1).matches("\\d+")) { // a view without an id: its parent's n-th child
            View parent = find(key.substring(0, slash));
            int i = Integer.parseInt(key.substring(slash + 1));
            return parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount() ? ((ViewGroup) parent).getChildAt(i) : null;
        }
        int n = 0;
        int hash = key.lastIndexOf('#');
        if (hash > 0 && key.substring(hash + 1).matches("\\d+")) {
            n = Integer.parseInt(key.substring(hash + 1));
            key = key.substring(0, hash);
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", Host.PACKAGE);
        java.util.List<View> found = new java.util.ArrayList<>();
        findAll(root, id, key, found);
        if (n < found.size()) return found.get(n);
        return hash < 0 && id != 0 ? root.findViewById(id) : null;
    }

    private static void findAll(View view, int id, String text, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE || beside(view)) return;
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
                || text.equals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findAll(group.getChildAt(i), id, text, found);
        }
    }

    /** What drawing a frame starts with (Robolectric draws none): scrolls move on, a ViewPager to its page. */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Whether a view is on screen: shown, and within what each of its parents shows. */
    static boolean onScreen(View view) {
        if (!view.isShown()) return false;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (beside(v)) return false;
        }
        return true;
    }

    /**
     * A view wholly left or right of what its parent shows: a ViewPager's other pages. (Rows below
     * a list's or scroll view's fold still count: a user scrolls to them.)
     */
    private static boolean beside(View view) {
        if (!(view.getParent() instanceof View)) return false;
        View parent = (View) view.getParent();
        return parent.getWidth() > 0 && view.getWidth() > 0 && (view.getX() + view.getWidth() <= parent.getScrollX()
                || view.getX() >= parent.getScrollX() + parent.getWidth());
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A touch lands on the nearest clickable view under the finger: the view or an ancestor. */
    private static void touch(View target) {
        View view = target;
        // Unlike a real tap, which Android sends as down and up events from the window root
        // through each parent, this walks up to a clickable ancestor and calls performClick, so
        // touch listeners and intercepting parents never see it.
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        // A disabled view takes the touch without a click.
        if (view.isEnabled()) (view.isClickable() ? view : target).performClick();
    }

    /** Clicks the clickable span (a link inside a text) whose text is key, as a touch on it does. */
    private static boolean tapLink(View view, String key) {
        if (view == null || view.getVisibility() != View.VISIBLE || beside(view)) return false;
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equals(key)) {
                    // On a device a span reacts to a touch only if the TextView has a movement
                    // method, such as LinkMovementMethod, that handles it; here onClick runs
                    // whatever the TextView's setup.
                    span.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapLink(group.getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    String dump() {
        host.settle(50);
        StringBuilder out = new StringBuilder();
        Activity top = host.top();
        out.append("== ").append(top == null ? "(no activity)" : top.getClass().getName());
        if (host.popup() != null) out.append("  [popup on top]");
        else if (host.dialog() != null) out.append("  [dialog on top: ").append(host.dialog().getClass().getSimpleName()).append(']');
        out.append('\n');
        View root = host.window();
        if (root != null) {
            computeScroll(root);
            dumpView(root, 0, out);
        }
        String toast = Host.toast();
        if (toast != null) out.append("toast: ").append(toast).append('\n');
        Object shared = com.umeng.socialize.ShareAction.getLastMedia();
        if (shared instanceof com.umeng.socialize.media.UMWeb) {
            out.append("shared to ").append(com.umeng.socialize.ShareAction.getLastPlatform()).append(": ")
                    .append(((com.umeng.socialize.media.UMWeb) shared).toUrl()).append('\n');
        }
        if (!host.external.isEmpty()) {
            Intent intent = host.external.get(host.external.size() - 1);
            out.append("sent outside the app: ").append(intent.getAction()).append(' ')
                    .append(intent.getData() != null ? intent.getData() : "")
                    .append(intent.getExtras() != null ? intent.getExtras().keySet() : "").append('\n');
        }
        return out.toString();
    }

    private void dumpView(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || beside(view)) return;
        String name = view.getId() > 0 ? idName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString()
                : view instanceof android.webkit.WebView ? page((android.webkit.WebView) view)
                : view.getContentDescription() != null ? view.getContentDescription().toString() : "";
        String hint = view instanceof EditText && ((EditText) view).getHint() != null ? ((EditText) view).getHint().toString() : "";
        boolean list = view instanceof AdapterView || view instanceof RecyclerView;
        if (name != null || !text.isEmpty() || !hint.isEmpty()) {
            out.append("  ".repeat(depth)).append(name == null ? "-" : name).append(' ').append(view.getClass().getSimpleName());
            if (!text.isEmpty()) out.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (!hint.isEmpty()) out.append(" hint=\"").append(hint).append('"');
            if (view instanceof Checkable && ((Checkable) view).isChecked()) out.append(" [checked]");
            if (view.isSelected()) out.append(" [selected]");
            if (!view.isEnabled()) out.append(" [disabled]");
            out.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (list) {
                    int position = view instanceof AdapterView
                            ? ((AdapterView<?>) view).getFirstVisiblePosition() + i
                            : ((RecyclerView) view).getChildAdapterPosition(group.getChildAt(i));
                    out.append("  ".repeat(depth)).append("row ").append(position).append(":\n");
                }
                dumpView(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** A web page's address, or the text of the HTML it was given (loadData, loadDataWithBaseURL). */
    private static String page(android.webkit.WebView web) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL withBase = shadowOf(web).getLastLoadDataWithBaseURL();
        org.robolectric.shadows.ShadowWebView.LoadData data = shadowOf(web).getLastLoadData();
        String html = withBase != null ? withBase.data : data != null ? data.data : null;
        if (html == null) return "url=" + web.getUrl();
        return android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }
}
