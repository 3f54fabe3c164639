/*
 * A bridge handler that adds nothing to BaseJsBridgeHandler; it only passes the web view to the
 * base constructor.
 */
package com.valbenex.common.widget;

import com.valbenex.common.util.jsbridge.BaseJsBridgeHandler;
import com.valbenex.common.util.jsbridge.WVJBWebView;

public class WebJsBridgeHandler extends BaseJsBridgeHandler {
    public WebJsBridgeHandler(WVJBWebView webView) {
        super(webView);
    }
}
