/*
 * Gives every screen a common base. Each lifecycle step is pushed into a BehaviorSubject, which
 * RxLifecycle turns into bind-until transformers. The activity stays registered with EventBus from
 * onCreate to onDestroy. The status bar is set up from three overridable hooks before any layout
 * exists. setContentView(int) wraps the layout in a RootView, and the title-bar and loading
 * helpers act on that RootView, so they rely on it having run. One Toast and the last CustomDialog
 * shown are kept per activity, and that dialog is dismissed on destroy.
 */
package com.valbenex.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.RxLifecycle;
import com.valbenex.BaseApplication;
import com.valbenex.common.util.UpdateUtils;
import com.valbenex.common.widget.CustomDialog;
import com.valbenex.common.widget.RootView;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base activity: pushes each lifecycle step into lifecycleSubject for RetrofitUtil.hull, listens
 * on EventBus, and wraps every layout in a RootView with its title bar (hidden until a title or
 * an action is set), loading views, toasts and dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityLifecycleProvider {
    /**
     * The BehaviorSubject keeps the latest event, so a transformer built mid-life still starts
     * from the current stage. CREATE, START and RESUME are pushed after the super call. PAUSE,
     * STOP and DESTROY are pushed before it, so bound streams end before the framework step runs.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected RootView mRootView;
    private Toast toast;
    private CustomDialog dialog;

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        // asObservable hides the subject, so callers can observe events but never push them.
        return lifecycleSubject.asObservable();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilActivityEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        // RxLifecycle pairs the latest event with its opposite: a stream bound after CREATE ends
        // at DESTROY, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycle.bindActivity(lifecycleSubject);
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the status bar and any layout, and only when a subclass
        // overrides isPortrait.
        if (isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When a subclass calls setContentView after super.onCreate, the window flags are already
        // set when the RootView is first laid out.
        initStatusBar();
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // The app is marked visible after super here and invisible before super in onPause. Going
        // from screen A to B, A.onPause runs before B.onResume, so the app ends up marked visible.
        BaseApplication.setAppVisible();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is also passed on to PermissionRequest, after the framework handling.
        com.valbenex.common.permission.PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @CallSuper
    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        BaseApplication.setAppInvisible();
        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Unregisters first, so no event reaches an activity being destroyed. A dialog still
        // showing here would leak its window, so it is dismissed.
        EventBus.getDefault().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * The layout goes below the RootView's title bar; the RootView becomes the content root.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a fresh RootView and replaces mRootView, which stays null until the
        // first call. Only this int overload wraps the layout; setContentView(View) goes straight
        // to AppCompat and leaves mRootView unset.
        mRootView = new RootView(this);
        mRootView.setContentLayout(layoutResID);
        // The title-bar back arrow goes through onBackPressed, so a subclass override of it also
        // handles the arrow.
        mRootView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        super.setContentView(mRootView);
    }

    // ---- hooks ----

    /**
     * Dark status-bar icons and text (for light screens).
     */
    protected boolean needStatusDark() {
        // Read once, in onCreate through initStatusBar; later changes go through
        // setStatusDarkMode.
        return true;
    }

    /**
     * True locks the screen to portrait.
     */
    protected boolean isPortrait() {
        return false;
    }

    /**
     * True draws the layout under a transparent status bar; the title bar pads itself below it.
     */
    protected boolean needFullScreen() {
        return true;
    }

    /**
     * Reload hook of the error view.
     */
    public void errorReload() {

    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
    }

    // ---- status bar ----

    private void initStatusBar() {
        // Before API 21 the status bar is left untouched, with no colour or icon change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        if (needFullScreen()) {
            // Clearing the translucent flag and drawing the system-bar background let
            // setStatusBarColor take effect. The LAYOUT flags let content extend under the bar
            // while keeping insets stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Applied whether or not needFullScreen holds.
        setStatusDarkMode(needStatusDark());
    }

    /**
     * dark = dark icons and text on the status bar. Below API 23 the bar is tinted instead, so
     * light icons stay readable.
     */
    public void setStatusDarkMode(boolean dark) {
        StatusBarLightMode(this, dark);
    }

    /**
     * Sets dark (true) or light status-bar icons on activity. Returns 3 when the system flag was
     * applied (API 23+), 0 otherwise.
     */
    public int StatusBarLightMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Read-modify-write keeps the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags set by
            // initStatusBar; only the light-status-bar bit changes.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            return 3;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and 22 have no dark-icon flag, so dark paints a translucent tint behind the
            // light icons, and false sets the bar transparent.
            window.setStatusBarColor(dark ? Color.parseColor("#40000000") : Color.TRANSPARENT);
        }
        return 0;
    }

    // ---- title bar ----

    public void setActivityTitle(String title) {
        // Uses mRootView without a null check, as do hideTitleBar, setRightTxt, setRightImg,
        // showLoadDialog and updateLoadDialog, so call these only after setContentView(int).
        mRootView.setTitle(title);
    }

    public void hideTitleBar() {
        mRootView.hideTitleBar();
    }

    public void setRightTxt(String rightTxt, View.OnClickListener onClick) {
        mRootView.setActionText(rightTxt, onClick);
    }

    public void setRightImg(int imgResource, View.OnClickListener onClick) {
        mRootView.setActionImage(imgResource, onClick);
    }

    // ---- loading ----

    public void showLoadDialog() {
        showLoadDialog("正在加载中...");
    }

    public void showLoadDialog(String msg) {
        mRootView.showSmallLoading(msg);
    }

    public void updateLoadDialog(String msg) {
        mRootView.showOrUpdateSmallLoading(msg);
    }

    public void hideLoadDialog() {
        // The hide-dialog, show-view and hide-view helpers do nothing when there is no RootView
        // yet.
        if (mRootView != null) {
            mRootView.removeSmallLoading();
        }
    }

    public void showLoadView() {
        if (mRootView != null) {
            mRootView.showDefaultLoadingLayout();
        }
    }

    public void hideLoadView() {
        if (mRootView != null && mRootView.isLoadingLayoutShown()) {
            mRootView.removeLoadingLayout();
        }
    }

    // ---- toasts ----

    public Toast showToast(String msg) {
        return showToast(msg, Gravity.NO_GRAVITY);
    }

    public Toast showMiddleToast(String msg) {
        return showToast(msg, Gravity.CENTER);
    }

    /**
     * Returns null for an empty tip; nothing is shown once the activity is finishing. One Toast is
     * reused per activity.
     */
    protected Toast showToast(String tip, int gravity) {
        if (TextUtils.isEmpty(tip))
            return null;
        // While finishing, nothing is shown and the kept Toast is returned as is, or null if none
        // has been made yet.
        if (!isFinishing()) {
            // The cast needs the root of view_toast to be a TextView.
            TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toast, null);
            text.setText(tip);
            if (toast == null) {
                // Built once on the application context; later calls reuse the same Toast object
                // with a new view.
                toast = new Toast(getApplicationContext());
            }
            // Gravity 0 (NO_GRAVITY, from showToast) copies the gravity and offsets of a freshly
            // made Toast. This undoes a CENTER left on the reused instance by an earlier
            // showMiddleToast. CENTER is above 0 and is set with zero offsets.
            if (gravity > 0) {
                toast.setGravity(gravity, 0, 0);
            } else {
                Toast defaults = new Toast(getApplicationContext());
                toast.setGravity(defaults.getGravity(), defaults.getXOffset(), defaults.getYOffset());
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(text);
            toast.show();
        }
        return toast;
    }

    // ---- dialogs ----

    public void showDialog(String content) {
        showDialog(null, content, null, null, null, null, true);
    }

    public void showDialog(String title, String content) {
        showDialog(title, content, null, null, null, null, true);
    }

    /**
     * One listener, but singleButton is false, so two buttons with default labels show; cancel
     * only closes the dialog.
     */
    public void showDialog(String title, String content, final View.OnClickListener clickOk) {
        showDialog(title, content, clickOk, null, null, null, false);
    }

    /**
     * One button labelled okText (default "确定") that runs clickOk; cancelable tells whether the
     * back key may dismiss it.
     */
    public void showDialog(String content, final View.OnClickListener clickOk, String okText, boolean cancelable) {
        // The inner call sets cancelable to true, and the argument then overrides it.
        CustomDialog d = showDialog(null, content, clickOk, null, okText, null, true);
        if (d != null) {
            d.setCancelable(cancelable);
        }
    }

    /**
     * The Spanned content keeps its styling, because the private showDialog takes any
     * CharSequence.
     */
    public void showDialog(Spanned content, final View.OnClickListener clickOk, String okText, boolean cancelable) {
        CustomDialog d = showDialog(null, content, clickOk, null, okText, null, true);
        if (d != null) {
            d.setCancelable(cancelable);
        }
    }

    /**
     * Two buttons: okButton (default "确定") runs clickOk, noButton (default "取消") runs
     * clickCancel; both close the dialog. A null or empty title is not shown.
     */
    public void showDialog(String title, String content,
                           final View.OnClickListener clickOk,
                           final View.OnClickListener clickCancel, String okButton, String noButton) {
        showDialog(title, content, clickOk, clickCancel, okButton, noButton, false);
    }

    private CustomDialog showDialog(String title, CharSequence content,
                                    final View.OnClickListener clickOk,
                                    final View.OnClickListener clickCancel,
                                    String okButton, String noButton, boolean singleButton) {
        // Once finishing, no dialog is made and null is returned, which the cancelable overloads
        // check for.
        if (isFinishing()) {
            return null;
        }
        // A previous dialog made here is dismissed first, so at most one of them shows.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final CustomDialog d = new CustomDialog(this, R.style.CustomDialogStyle, R.layout.base_dialog);
        d.setCancelable(true);
        TextView titleTV = (TextView) d.findViewById(R.id.base_dialog_title);
        TextView contentTV = (TextView) d.findViewById(R.id.base_dialog_content);
        TextView okTV = (TextView) d.findViewById(R.id.base_dialog_ok);
        TextView cancelTV = (TextView) d.findViewById(R.id.base_dialog_cancel);
        View divider = d.findViewById(R.id.base_dialog_divider);
        if (!TextUtils.isEmpty(title)) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        }
        contentTV.setText(content);
        okTV.setText(TextUtils.isEmpty(okButton) ? "确定" : okButton);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so a listener that opens another dialog
                // finds this one already closed.
                d.dismiss();
                if (clickOk != null) {
                    clickOk.onClick(v);
                }
            }
        });
        // Single-button mode hides cancel and its divider, and cancel gets no listener.
        if (singleButton) {
            cancelTV.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            cancelTV.setText(TextUtils.isEmpty(noButton) ? "取消" : noButton);
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    if (clickCancel != null) {
                        clickCancel.onClick(v);
                    }
                }
            });
        }
        // Kept so the next call and onDestroy can dismiss it.
        dialog = d;
        d.show();
        return d;
    }

    // ---- misc ----

    /**
     * Finishes this activity; withAnimation false drops the default exit transition, so the
     * caller may set its own.
     */
    public void finishActivity(boolean withAnimation) {
        finish();
        if (!withAnimation) {
            // overridePendingTransition must follow finish() to replace its exit animation; 0, 0
            // means no animation.
            overridePendingTransition(0, 0);
        }
    }

    public void checkNewVersion() {
        UpdateUtils.checkUpdate(this, true);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
