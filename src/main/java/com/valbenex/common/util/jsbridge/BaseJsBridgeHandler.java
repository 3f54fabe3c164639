package com.valbenex.common.util.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of a WVJBWebView: injects the bridge when a page finishes and answers the
 * bridge's own URLs (wvjbscheme://__BRIDGE_LOADED__ and wvjbscheme://__WVJB_QUEUE_MESSAGE__).
 * Other http(s) links load in the same WebView.
 */
public class BaseJsBridgeHandler extends WebViewClient {

    static final String BRIDGE_SCHEME = "wvjbscheme://";

    protected final WVJBWebView webView;

    public BaseJsBridgeHandler(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadBridgeScript();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BRIDGE_SCHEME)) {
            if (url.toLowerCase().contains("__bridge_loaded__")) {
                webView.loadBridgeScript();
            } else {
                webView.flushMessageQueue();
            }
            return true;
        }
        return false;
    }
}
