/*
 * Base fragment that wraps each subclass's content in a RootView and reports lifecycle events to
 * RxLifecycle through a BehaviorSubject. It registers itself on the default EventBus from onCreate
 * to onDestroy. Hooks for subclasses are fired from both visibility paths: tryLoadData once the
 * view exists and the user-visible hint is true, and onVisible on resume or when the fragment is
 * shown. Title, loading, toast and dialog helpers call into the shared RootView or the host
 * activity. Dialogs and the status bar are only affected when the host is a BaseActivity.
 */
package com.valbenex.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valbenex.common.widget.RootView;
import com.valbenex.ids.MessageEvent;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.RefreshCompleteListener;
import com.valbenex.lovebird.ui.BaseVideoActivity;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements com.trello.rxlifecycle.FragmentLifecycleProvider {
    /**
     * Holds the latest lifecycle event. A late subscriber first receives the current state, which
     * RxLifecycle uses to choose the matching end event.
     */
    private final rx.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Set once in onViewCreated and never cleared. Together with isVisibleToUser it decides
     * whether tryLoadData may run.
     */
    protected boolean isViewCreated = false;
    protected boolean isVisibleToUser = false;
    protected RefreshCompleteListener onRefreshCompleteListener;
    /**
     * Created on the first onCreateView and kept for the fragment's whole life. The title and
     * loading helpers below dereference it, so call them only after onCreateView.
     */
    protected RootView mRootView;
    /**
     * The single Toast reused by showToast. It is created lazily on the application context.
     */
    private Toast toast;

    @Override
    @NonNull
    @CheckResult
    public final <T> rx.Observable.Transformer<T, T> bindToLifecycle() {
        // Ends the stream at the event opposite the latest one. For example, subscribing after
        // RESUME completes at PAUSE, and after CREATE it completes at DESTROY.
        return RxLifecycle.bindFragment(lifecycleSubject);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> rx.Observable.Transformer<T, T> bindUntilEvent(@NonNull FragmentEvent event) {
        // Ends the stream when the given event is emitted, whatever the current state is.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public RootView getRootView() {
        return mRootView;
    }

    public void hideBackImg() {
        mRootView.hideBackButton();
    }

    public void hideLoadDialog() {
        mRootView.removeSmallLoading();
    }


    public void hideLoadView() {
        // Unlike the other RootView helpers, this one is a no-op before the view exists or when no
        // loading layout is showing.
        if (mRootView != null && mRootView.isLoadingLayoutShown()) {
            mRootView.removeLoadingLayout();
        }
    }

    public void hideTitle() {
        mRootView.hideTitleText();
    }

    @Override
    @NonNull
    @CheckResult
    public final rx.Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Events for entering a state are emitted after super, and events for leaving one are
        // emitted before super. Subscribers therefore stop while the fragment is still in the
        // state they relied on.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // EventBus rejects a class with no @Subscribe method. The empty onMessageEvent below is
        // what lets register succeed for every subclass. onDestroy unregisters it again.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later onCreateView calls, such as after returning from the back stack, the existing
        // RootView is returned without inflating the content again.
        if (mRootView == null) {
            mRootView = new RootView(getActivity());
            // A null content view leaves the RootView without content.
            View view = inflaterContentView(inflater, container, savedInstanceState);
            if (view != null) {
                mRootView.setContent(view);
            }
        }
        return mRootView;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Unregisters before DESTROY is emitted, so no event reaches a fragment whose Rx streams
        // are already ending.
        EventBus.getDefault().unregister(this);
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onVisible runs only when the fragment becomes shown, not when it becomes hidden.
        if (!hidden) {
            onVisible();
        }
        // Video in a BaseVideoActivity host is torn down on every hide or show change, in both
        // directions.
        if (getActivity() instanceof BaseVideoActivity) {
            ((BaseVideoActivity) getActivity()).destroyVideo();
        }
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // A fragment that is shown and resumed receives onVisible here as well as from
        // onHiddenChanged. onVisible implementations must therefore tolerate repeated calls.
        if (!isHidden()) {
            onVisible();
        }
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Picks up a hint set before the view existed. setUserVisibleHint skips tryLoadData in
        // that case, so the load happens here instead.
        isVisibleToUser = getUserVisibleHint();
        isViewCreated = true;
        if (isVisibleToUser) {
            tryLoadData();
        }
    }

    protected void refreshComplete() {
        // Lets a containing screen stop its pull-to-refresh indicator once this fragment finishes
        // loading.
        if (onRefreshCompleteListener != null)
            onRefreshCompleteListener.onRefreshComplete();
    }

    public void setImgTitle(int imgRes) {
        mRootView.setTitleImage(imgRes);
    }

    public void setOnRefreshCompleteListener(RefreshCompleteListener onRefreshCompleteListener) {
        this.onRefreshCompleteListener = onRefreshCompleteListener;
    }

    public void setRightImg(int imgResource, View.OnClickListener onClick) {
        mRootView.setActionImage(imgResource, onClick);
    }

    public void setRightTxt(String rightTxt, View.OnClickListener onClick) {
        mRootView.setActionText(rightTxt, onClick);
    }

    protected void setStatusBarDarkMode(boolean darkMode) {
        // Has no effect when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusDarkMode(darkMode);
        }
    }

    public void setTitle(String title) {
        mRootView.setTitle(title);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Both conditions are needed: a hint arriving before onViewCreated is deferred to
        // onViewCreated, which reads it back.
        if (isVisibleToUser && isViewCreated) {
            tryLoadData();
        }
        // Any visibility change of a pager page also stops video in a BaseVideoActivity host.
        if (getActivity() instanceof BaseVideoActivity) {
            ((BaseVideoActivity) getActivity()).destroyVideo();
        }
    }

    public void showBackImg() {
        mRootView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back arrow to this fragment's onBackPressed, which does nothing
                // unless a subclass overrides it.
                onBackPressed();
            }
        });
    }

    protected void showDialog(String title, String content,
                              final View.OnClickListener clickOk) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(title, content, clickOk);
        }
    }

    public void showLoadDialog() {
        showLoadDialog("正在加载中...");
    }

    public void showLoadView() {
        if (mRootView != null) {
            mRootView.showDefaultLoadingLayout();
        }
    }

    protected Toast showMiddleToast(String msg) {
        // Gravity.CENTER is positive, so showToast takes the custom-gravity branch.
        return showToast(msg, Gravity.CENTER);
    }

    protected Toast showToast(String msg) {
        // Gravity.NO_GRAVITY is 0, so showToast restores the default toast position.
        return showToast(msg, Gravity.NO_GRAVITY);
    }

    public void startActivity(Class<?> cls) {
        // Builds an explicit Intent from the fragment's context. It needs the fragment to be
        // attached.
        super.startActivity(new Intent(getContext(), cls));
    }

    public void showBackImg(View.OnClickListener onClick) {
        mRootView.setBackClickListener(onClick);
    }

    public void showLoadDialog(String msg) {
        mRootView.showSmallLoading(msg);
    }

    /**
     * Returns null for an empty tip. If the activity is missing or finishing, it returns the
     * previous toast, which may be null. One Toast is reused per fragment, built on the
     * application context. Gravity values of 0 or below keep the default position.
     */
    protected Toast showToast(String tip, int gravity) {
        if (TextUtils.isEmpty(tip))
            return null;
        if (getActivity() != null && getActivity().isFinishing() == false) {// 防止Activity已关闭！
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // 吐司上的文字
            TextView text = (TextView) inflater.inflate(R.layout.view_toast, null);
            text.setText(tip);
            // 使用单例模式
            if (toast == null) {
                toast = new Toast(getActivity().getApplicationContext());
            }
            // 设置Toast要显示的位置
            if (gravity > 0) {
                // Places the toast at the given gravity with no offset.
                toast.setGravity(gravity, 0, 0);
            } else {
                // The throwaway Toast is only read for its default gravity and offsets. This
                // undoes any earlier custom position left on the reused toast.
                Toast defaults = new Toast(getActivity().getApplicationContext());
                toast.setGravity(defaults.getGravity(), defaults.getXOffset(), defaults.getYOffset());
            }
            // 设置显示时长
            toast.setDuration(Toast.LENGTH_SHORT);
            // 设置显示视图
            toast.setView(text);
            // 显示Toast
            toast.show();
        }
        return toast;
    }

    protected void showDialog(String content, final View.OnClickListener clickOk,
                              String cancle, boolean singleButton) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(content, clickOk, cancle, singleButton);

        }
    }

    protected void showDialog(Spanned content, final View.OnClickListener clickOk,
                              String cancle, boolean singleButton) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(content, clickOk, cancle, singleButton);
        }
    }

    public void showDialog(String title, String content,
                           final View.OnClickListener clickOk,
                           final View.OnClickListener clickCancel, String okButton, String noButton) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(title, content, clickOk, clickCancel, okButton, noButton);
        }
    }


    public void showDialog(String title, String content) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(title, content);
        }

    }

    public void showDialog(String content) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(content);
        }
    }


    public boolean checkContentCanBePulledDown() {
        // Default allows pull-down. Subclasses return false while their content is not scrolled to
        // the top.
        return true;
    }

    /**
     * Empty hook for retrying after an error state.
     */
    public void errorReload() {

    }

    /**
     * 获取布局文件中的内容页面。
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View inflaterContentView(LayoutInflater inflater,
                                                ViewGroup container, Bundle savedInstanceState);

    public boolean onBackPressed() {
        // Returns false, meaning the back press was not consumed.
        return false;
    }

    /**
     * 当fragment可见时的回调
     */
    protected void onVisible() {

    }

    /**
     * Empty handler that gives EventBus a subscriber method. Subclasses override it to react to
     * MessageEvent.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * 使用 hide() 、show() 方法是不会调用这个方法的
     */
    protected void tryLoadData() {

    }

    public void refresh() {
    }
}
