/*
 * Sets the chat screen's input field, send button and message list fields from its layout, and
 * nulls them in unbind, which works only once. Each lookup fails with an exception if the id is
 * missing or the view has another type.
 */
package com.valbenex.lovebird.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.lovebird.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // The one-argument form binds under the window's decor view, so setContentView must
        // already have run for the ids to be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.messageInputET = Utils.findRequiredViewAsType(source, R.id.chat_message_input, "field 'messageInputET'", EditText.class);
        target.sendBtn = Utils.findRequiredViewAsType(source, R.id.chat_message_send, "field 'sendBtn'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageInputET = null;
        target.sendBtn = null;
        target.listView = null;
    }
}
