// Stand-in for the Umeng push SDK (not available here): a push message; `custom` is the app's payload.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String custom;

    public UMessage() {
    }

    public UMessage(String title, String text, String custom) {
        this.title = title;
        this.text = text;
        this.custom = custom;
    }
}
