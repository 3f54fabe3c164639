/*
 * A dialog whose content is inflated from the given layout resource at construction and which
 * stays open when touched outside.
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义dialog
 */

public class CustomDialog extends Dialog {
    private int layoutRes;// 布局文件

    public CustomDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.setContentView(resLayout);
        this.layoutRes = resLayout;
        setCanceledOnTouchOutside(false);
    }
}
