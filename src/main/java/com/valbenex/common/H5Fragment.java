/*
 * Shows a web page in a fragment through a WVJBWebView bridge view. It is configured from the
 * arguments built by newInstance: the URL, share data and whether the back button shows.
 * inflaterContentView sets up the page and chrome clients, cookies and settings, then loads the
 * URL. Links are routed by scheme: http(s) goes to the bridge handler, and tel, geo, smsto,
 * content and file open an external app. The login scheme saves a return URL and starts
 * LoginActivity, and any other scheme is consumed without loading. onActivityResult completes the
 * file chooser and login flows; after login the saved URL is reloaded, and the page-finished
 * callback then clears history.
 */
package com.valbenex.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.valbenex.BaseApplication;
import com.valbenex.MainActivity;
import com.valbenex.common.base.BaseFragment;
import com.valbenex.common.base.Reloadable;
import com.valbenex.common.util.NavigationUtils;
import com.valbenex.common.util.ShareUtils;
import com.valbenex.common.util.jsbridge.WVJBWebView;
import com.valbenex.common.widget.WebJsBridgeHandler;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.me.LoginActivity;

import java.net.URLDecoder;

/**
 * 通用fragment
 */
public class H5Fragment extends BaseFragment implements Reloadable {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they must
     * stay distinct.
     */
    public static final int REQUEST_FILE_CHOOSER = 2;
    public static final int REQUEST_LOGIN = 3;
    public static final String KEY_OPEN_TYPE = "open_type";
    private static final int REQUEST_HOME = 1;
    private WVJBWebView webView;


    /**
     * Shared by the title-bar back image and attached again each time the page callbacks show that
     * image.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            goBack();
        }
    };
    private String url;

    /**
     * Back walks the web view's history first. Only when no history is left does it finish the
     * whole hosting activity rather than just this fragment.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            getActivity().finish();
        }
    }

    private ProgressBar progressBar;
    private WebJsBridgeHandler pageClient;
    private boolean showBack;


    private void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("startIdx", MainActivity.TAB_DISCOVERY);
        startActivity(intent);
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);

    }

    /**
     * Copies only the listed keys into a fresh bundle, and any other extras are dropped. A missing
     * open type becomes 0, missing strings become null, and showBack defaults to true.
     */
    public static H5Fragment newInstance(Bundle bundle) {
        H5Fragment h5Fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putInt(KEY_OPEN_TYPE, bundle.getInt(KEY_OPEN_TYPE));
        args.putString("url", bundle.getString("url"));
        args.putString("shareUrl", bundle.getString("shareUrl"));
        args.putString("shareTitle", bundle.getString("shareTitle"));
        args.putString("shareSummary", bundle.getString("shareSummary"));
        args.putString("shareImg", bundle.getString("shareImg"));
        args.putBoolean("showBack", bundle.getBoolean("showBack", true));
        h5Fragment.setArguments(args);
        return h5Fragment;
    }

    /**
     * Shows the bar at zero before the first load; onProgressChanged later hides it at 100.
     */
    private void resetProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    CookieManager cookieManager;


    /**
     * Reloadable's reload here steps back one page, or closes the activity. errorReload is the
     * path that actually reloads.
     */
    @Override
    public void reload() {
        goBack();
    }

    @Override
    public void errorReload() {
        super.errorReload();
        // Re-requests the current page after the base class has handled its error state.
        webView.reload();
    }

    /**
     * Filled from the arguments; the share button reads them at click time.
     */
    public String shareUrl;
    public String shareTitle;
    public String shareSummary;
    public String shareImg;

    @Override
    public View inflaterContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_h5, container, false);
        setTitle("");

        // Without arguments none of the setup below runs, so webView, progressBar and the clients
        // stay unset.
        if (getArguments() == null) {
            return inflate;
        }

        url = getArguments().getString("url");
        shareUrl = getArguments().getString("shareUrl");
        shareTitle = getArguments().getString("shareTitle");
        shareSummary = getArguments().getString("shareSummary");
        shareImg = getArguments().getString("shareImg");

        // Prefers the supplied share URL with its image, title and summary. Otherwise it shares
        // the loaded URL with no image and the page's current title as both title and summary.
        setRightImg(R.drawable.share_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    ShareUtils.shareWebPage(getActivity(), shareUrl, shareImg, shareTitle, shareSummary);
                } else {
                    ShareUtils.shareWebPage(getActivity(), url, null, webView.getTitle(), webView.getTitle());
                }

            }
        });


        // The back image is attached first and hidden only if disabled. The page callbacks later
        // re-show it once the web view has history.
        showBack = getArguments().getBoolean("showBack", true);
        showBackImg(backClickListener);

        if (!showBack) {
            hideBackImg();
        }

        progressBar = (ProgressBar) inflate.findViewById(R.id.progress);
        resetProgress();


        webView = (WVJBWebView) inflate.findViewById(R.id.webview);
        pageClient = new WebJsBridgeHandler(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // pendingUrl is set by the login branch below. When that exact URL finishes
                // loading after login, history is cleared so back cannot revisit the pages before
                // login. The marker is then emptied so later loads skip this step.
                if (!TextUtils.isEmpty(pendingUrl)) {
                    if (url.equals(pendingUrl)) {
                        webView.clearHistory();

                        pendingUrl = "";
                    }
                }
                hideLoadView();
                setTitle(view.getTitle());

                // The back image hides only when there is no history and showBack is false. Any
                // history shows it, even if the caller disabled it.
                if (!view.canGoBack() && !showBack) {
                    hideBackImg();
                } else {
                    showBackImg(backClickListener);
                }

            }

            // This overload exists from API 23. Only the listed codes (authentication, bad URL,
            // connect, timeout, proxy authentication, SSL handshake) are forwarded to the
            // int-based overload; other errors are ignored.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                //根据errorCode 按照自己的ui需求加载处理错误页面
                if (error.getErrorCode() == WebViewClient.ERROR_AUTHENTICATION || error.getErrorCode() == WebViewClient.ERROR_BAD_URL ||
                        error.getErrorCode() == WebViewClient.ERROR_CONNECT || error.getErrorCode() == WebViewClient.ERROR_TIMEOUT ||
                        error.getErrorCode() == WebViewClient.ERROR_PROXY_AUTHENTICATION || error.getErrorCode() == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
                ) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                            request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the URL itself; only http(s)
                // defers to the bridge handler's decision.
                boolean consume = true;

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    consume = super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith("tel") //电话
                        || url.startsWith("geo")  //地图
                        || url.startsWith("smsto") //短信
                        || url.startsWith("content") //媒体
                        || url.startsWith("file") //文件
                        ) {
                    // If no app handles the URL, the exception is caught and the URL is still
                    // consumed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if (url.startsWith("valbenex://login")) {
                    String[] split = url.split("fromUrl=");
                    if (split.length == 2) {
                        try {
                            pendingUrl = URLDecoder.decode(url.split("fromUrl=")[1], "utf-8");
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
                        } catch (Exception e) {
                        }
                    }
                    consume = true;
                } else {
                    consume = true;
                }

                return consume;
            }
        };

        // chromeClient is a field initializer, so it already exists here; it handles new windows,
        // progress, titles and file choosing.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);


        // WebView's content-debugging switch is static and applies to every WebView in the
        // process. Here it follows the app's debuggable flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean debuggable = (inflater.getContext().getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            webView.setWebContentsDebuggingEnabled(debuggable);
        }

        // Page scripts can call the inner interface class; its methods run on a background thread,
        // not the main thread.
        webView.addJavascriptInterface(new LovebirdJavaScriptinterface(), "lovebird");


        //开启cookie
        CookieSyncManager.createInstance(BaseApplication.getInstance());
        // Cookies are accepted, but the process-wide cookie store is emptied before the first
        // load. Each time this view is built, the page starts without earlier cookies.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许使用cookie
        cookieManager.removeAllCookie();

        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Needed for the bridge messages and the exposed interface to work.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        // Multiple-window support is what makes the chrome client's onCreateWindow fire for
        // window-open requests.
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all
            // of it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        loadUrl(url);

        // For a non-blank message, its trimmed string form becomes the title; nothing is sent back
        // through the callback.
        webView.registerHandler("setViewPageTitle", new WVJBWebView.MessageHandler() {
            @Override
            public void handle(Object data, final WVJBWebView.ResponseCallback function) {
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    setTitle(data.toString().trim());
                }
            }
        });

        registerJsHandlers();

        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable
                                          Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取焦点
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The earlier calls make the view focusable so it can receive keys. This listener returns
        // false for every key, so back and other keys fall through to default handling.
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

    }

    /**
     * Set in onShowFileChooser and answered in onActivityResult; at most one is pending at a time.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A throwaway WebView catches the new window's first navigation and opens it as a
            // separate H5 page instead. It is never added to a layout.
            WebView mWebView = new WebView(view.getContext());
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    NavigationUtils.startH5Page(view.getContext(), url);
                    return true;
                }
            });

            // The transport hands the new view to the requesting page, and sending the message
            // completes the window-creation handshake.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 or more the bar is hidden; a lower value such as 40 shows the bar filled to
            // 40.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }

            // Applies the same back-image rule as onPageFinished, so the button updates as soon as
            // a title arrives.
            if (!webView.canGoBack() && !showBack) {
                hideBackImg();
            } else {
                showBackImg(backClickListener);
            }
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An older pending callback is answered with null before being replaced, so the
            // earlier page request still gets exactly one answer.
            if (H5Fragment.this.filePathCallback != null) {
                H5Fragment.this.filePathCallback.onReceiveValue(null);
            }
            H5Fragment.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is offered, whatever fileChooserParams requests.
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "文件选择"), REQUEST_FILE_CHOOSER);
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_HOME:
                break;
            case REQUEST_FILE_CHOOSER:
                // 将选择结果交回网页
                if (filePathCallback != null) {
                    // parseResult gives null on cancel or when no data is returned. The callback
                    // is then cleared so the next chooser starts fresh.
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallback = null;
                }
                break;
            case REQUEST_LOGIN:
                // On success the saved URL is reloaded; pendingUrl stays set so onPageFinished can
                // match it and clear history.
                if (resultCode == Activity.RESULT_OK) {
                    loadUrl(pendingUrl);
                }
                break;
        }
    }

    /**
     * Empty means no return from login is pending.
     */
    private String pendingUrl = "";

    @Keep
    public class LovebirdJavaScriptinterface {

        @JavascriptInterface
        @Keep
        public void flushQueue() {
            // Bridge calls arrive off the main thread, so work on the web view is posted to the
            // view's own thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.flushMessageQueue();
                }
            });
        }

        @JavascriptInterface
        @Keep
        public void loadBridge() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadBridgeScript();
                }
            });
        }
    }

    private void registerJsHandlers() {

    }
}
