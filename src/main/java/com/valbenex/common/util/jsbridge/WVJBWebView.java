/*
 * Runs a two-way JSON message bridge between Java and the page's script. Java-side calls go out
 * through callHandler, which may park a response callback under a "java_N" id, and dispatch()
 * evaluates each message in the page. Page messages come back as one JSON array from _fetchQueue,
 * and handleQueue either resolves a parked Java callback by responseId or routes the message to a
 * registered MessageHandler, giving it a reply that dispatches a response. The two HashMaps are
 * the state shared by both directions.
 */
package com.valbenex.common.util.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a small message bridge to the page. The page side is the
 * window.WebViewJavascriptBridge object injected by loadBridgeScript(): it queues its messages
 * and calls the "lovebird" JS interface (flushQueue) that the host adds, which runs
 * flushMessageQueue() here. A message is {handlerName, data, callbackId} or a reply
 * {responseId, responseData}.
 */
public class WVJBWebView extends WebView {

    /**
     * Receives a reply's data: for a Java-started call, the page's responseData after fromJson;
     * inside a handler, the value to send back to the page.
     */
    public interface ResponseCallback {
        void callback(Object data);
    }

    /**
     * handle gets the message data already converted by fromJson; calling the callback sends a
     * response only if the page supplied a callbackId.
     */
    public interface MessageHandler {
        void handle(Object data, ResponseCallback callback);
    }

    /**
     * The early return on an existing window.WebViewJavascriptBridge is what makes repeated
     * injection harmless, both from onPageFinished and from the bridge-loaded URL. send() calls
     * lovebird.flushQueue when it exists; otherwise messages stay queued until something else
     * triggers a flush.
     */
    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],handlers={},callbacks={},uid=1;"
            + "function send(m){queue.push(m);if(window.lovebird&&lovebird.flushQueue)lovebird.flushQueue();}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){if(typeof d=='function'){cb=d;d=null;}var m={handlerName:n,data:d};"
            + "if(cb){var id='js_'+(uid++);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName];"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h)h(m.data,r);}};"
            + "var ready=window.WVJBCallbacks||[];delete window.WVJBCallbacks;"
            + "for(var i=0;i<ready.length;i++)ready[i](window.WebViewJavascriptBridge);"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    /**
     * handlers maps a name to its handler, and a later registration replaces an earlier one.
     * responseCallbacks holds pending Java callbacks by callbackId and drops each when its reply
     * arrives; a reply that never comes leaves its entry in place.
     */
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Counter for Java callback ids; the pre-increment in callHandler makes the first id "java_1".
     */
    private long uniqueId = 0;

    public WVJBWebView(Context context) {
        super(context);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null name or a null handler is ignored without any error.
     */
    public void registerHandler(String handlerName, MessageHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, Object data, ResponseCallback callback) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        // toJson(null) returns null, which Gson's JsonObject.add stores as JsonNull, so the page
        // receives "data":null.
        message.add("data", toJson(data));
        if (callback != null) {
            String callbackId = "java_" + (++uniqueId);
            responseCallbacks.put(callbackId, callback);
            message.addProperty("callbackId", callbackId);
        }
        // The message goes out at once; if the page script is not injected yet, the guard in
        // dispatch makes this a no-op and the callback stays parked.
        dispatch(message);
    }

    /**
     * Injects the page side of the bridge; it does nothing if the page already has it.
     */
    public void loadBridgeScript() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    /**
     * Fetches the page's queued messages and handles them.
     */
    public void flushMessageQueue() {
        // Falls back to the string '[]' when the bridge is absent, which handleQueue turns into an
        // empty array and so handles nothing.
        evaluateJavascript("window.WebViewJavascriptBridge?WebViewJavascriptBridge._fetchQueue():'[]'",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleQueue(value);
                    }
                });
    }

    /**
     * value is the evaluateJavascript result. For example, _fetchQueue returning
     * [{"handlerName":"a"}] as text arrives as a JSON string literal, so the first parse gives a
     * string primitive and the second gives the array. The literal "null" arrives when the
     * expression yields null or undefined.
     */
    void handleQueue(String value) {
        if (value == null || value.equals("null")) {
            return;
        }
        JsonArray messages;
        try {
            JsonElement el = JsonParser.parseString(value);
            // evaluateJavascript hands back the returned string JSON-encoded
            if (el.isJsonPrimitive()) {
                el = JsonParser.parseString(el.getAsString());
            }
            if (!el.isJsonArray()) {
                return;
            }
            messages = el.getAsJsonArray();
        } catch (RuntimeException e) {
            return;
        }
        for (JsonElement el : messages) {
            // Non-object entries are skipped, and the remaining entries are still handled.
            if (!el.isJsonObject()) {
                continue;
            }
            JsonObject message = el.getAsJsonObject();
            if (message.has("responseId")) {
                // remove makes each callback fire at most once; an unknown or repeated responseId
                // is dropped without effect.
                ResponseCallback callback = responseCallbacks.remove(message.get("responseId").getAsString());
                if (callback != null) {
                    callback.callback(fromJson(message.get("responseData")));
                }
                continue;
            }
            final String callbackId = message.has("callbackId") ? message.get("callbackId").getAsString() : null;
            // The reply is built even when the page gave no callbackId; in that case it does
            // nothing, so a handler may call it unconditionally.
            ResponseCallback reply = new ResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId != null) {
                        JsonObject response = new JsonObject();
                        response.addProperty("responseId", callbackId);
                        response.add("responseData", toJson(data));
                        dispatch(response);
                    }
                }
            };
            String handlerName = message.has("handlerName") ? message.get("handlerName").getAsString() : null;
            // A message with no handlerName, or with an unregistered one, is dropped and gets no
            // reply.
            MessageHandler handler = handlerName == null ? null : handlers.get(handlerName);
            if (handler != null) {
                handler.handle(fromJson(message.get("data")), reply);
            }
        }
    }

    /**
     * Gson's JSON text is also a valid JavaScript object literal, so it is spliced directly into
     * the call; the && guard skips the call when the bridge is not injected.
     */
    private void dispatch(JsonObject message) {
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString() + ");", null);
    }

    /**
     * Only JsonElements, Numbers and Booleans keep their JSON type; anything else, including maps
     * and lists, is sent as the string returned by its toString().
     */
    private static JsonElement toJson(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof Number) {
            return new com.google.gson.JsonPrimitive((Number) data);
        }
        if (data instanceof Boolean) {
            return new com.google.gson.JsonPrimitive((Boolean) data);
        }
        return new com.google.gson.JsonPrimitive(data.toString());
    }

    /**
     * A JSON string becomes a String; other values their JSON text; absent or null becomes null.
     */
    private static Object fromJson(JsonElement el) {
        if (el == null || el.isJsonNull()) {
            return null;
        }
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            return el.getAsString();
        }
        // Numbers, booleans, objects and arrays all come back as Strings of their JSON text: 5
        // becomes "5" and {"a":1} becomes "{\"a\":1}".
        return el.toString();
    }
}
