/*
 * Builds a dialog listing article actions (edit, delete, submit, share, report) plus a cancel
 * button. Callers call create() first, which inflates the layout and wires every button. They may
 * then call setOperationListener and setActions, and finally call show(). Each action button
 * reports its ACTION_ code to the listener, if one is set, and then dismisses; cancel only
 * dismisses. The click handlers read the listener field when clicked, so setOperationListener
 * works whether it is called before or after create().
 */
package com.valbenex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.common.util.AppUtils;
import com.valbenex.lovebird.R;

import java.util.List;

/**
 * 文章操作弹出框
 */

public class ArticleOperationDialog {

    /**
     * Each code stands for one button: it is the value passed to the listener and the value
     * matched in setActions.
     */
    public static final int ACTION_EDIT = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_SUBMIT = 3;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_REPORT = 5;

    public static class ArticleOperationDialogBuilder {

        private Display display;
        private LinearLayout container;
        private TextView editButton, cancelButton, deleteButton, submitButton, shareButton, reportButton;
        private Dialog dialog;
        private OnArticleOperationClickListener operationListener;

        /**
         * Must run before setActions and show(), which use the views and dialog created here;
         * returns the same builder for chaining.
         */
        public ArticleOperationDialogBuilder create(Context context) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = manager.getDefaultDisplay();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_article_operation, null);

            container = (LinearLayout) view.findViewById(R.id.llayout);
            cancelButton = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            editButton = (TextView) view.findViewById(R.id.article_edit);
            deleteButton = (TextView) view.findViewById(R.id.article_delete);
            submitButton = (TextView) view.findViewById(R.id.article_submit);
            shareButton = (TextView) view.findViewById(R.id.article_share);
            reportButton = (TextView) view.findViewById(R.id.article_report);

            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(view);
            // The width is the display width minus AppUtils.dpToPx for 30 dp. For example, if that
            // gives 90 px on a 1080 px display, the content is 990 px wide.
            int screenWidth = display.getWidth() - AppUtils.dpToPx(context, 30.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);

            // Cancel never notifies the listener.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets the dialog work without a listener; the dialog closes
                    // either way.
                    if (operationListener != null){
                        operationListener.onArticleOperationClick(ACTION_EDIT);
                    }
                    dialog.dismiss();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null){
                        operationListener.onArticleOperationClick(ACTION_DELETE);
                    }
                    dialog.dismiss();
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null){
                        operationListener.onArticleOperationClick(ACTION_SUBMIT);
                    }
                    dialog.dismiss();
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null){
                        operationListener.onArticleOperationClick(ACTION_SHARE);
                    }
                    dialog.dismiss();
                }
            });

            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null){
                        operationListener.onArticleOperationClick(ACTION_REPORT);
                    }
                    dialog.dismiss();
                }
            });

            return this;
        }

        public ArticleOperationDialogBuilder setOperationListener(OnArticleOperationClickListener operationListener) {
            this.operationListener = operationListener;
            return this;
        }

        /**
         * A null or empty list leaves the buttons as the layout set them. Otherwise, each action
         * button is shown only if its code is in the list, and unknown codes are ignored. For
         * example, [1, 4] shows edit and share, and cancel is never affected.
         */
        public ArticleOperationDialogBuilder setActions(List<Integer> actions){
            if (actions != null && !actions.isEmpty()){
                editButton.setVisibility(actions.contains(ACTION_EDIT) ? View.VISIBLE : View.GONE);
                deleteButton.setVisibility(actions.contains(ACTION_DELETE) ? View.VISIBLE : View.GONE);
                submitButton.setVisibility(actions.contains(ACTION_SUBMIT) ? View.VISIBLE : View.GONE);
                shareButton.setVisibility(actions.contains(ACTION_SHARE) ? View.VISIBLE : View.GONE);
                reportButton.setVisibility(actions.contains(ACTION_REPORT) ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        /**
         * Requires create() to have been called; otherwise dialog is null.
         */
        public void show() {
            dialog.show();
        }
    }

    /**
     * Receives one of the ACTION_ codes for the button tapped.
     */
    public interface OnArticleOperationClickListener{
        void onArticleOperationClick(int action);
    }
}
