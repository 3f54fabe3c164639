/*
 * Wraps an appcompat AlertDialog.Builder so that a dialog shown while asking for permissions
 * reports back to the PermissionRequest registered under a request code. Each setter forwards to
 * the wrapped builder and returns this for chaining. Positive-button setters continue the request
 * through requestPermissions. Negative-button and cancel setters end it through
 * handlePermissionResult. Dismissal clears the request's dialog-showing flag. The request is
 * looked up by code only when a button, cancel or dismiss event fires, so a code with no
 * registered request at that moment makes the hook do nothing beyond the caller's own listener.
 */
package com.valbenex.common.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Wrapper class for AlertDialog to link to the PermissionRequest instance.
 */
public class AlertDialogHelper {
    /**
     * Holds one builder and the request code that every hook uses. dismissHandled is never reset,
     * so each dialog needs a fresh instance rather than a reused one.
     */
    public static class DialogBuilder {

        /**
         * Every setter writes into this builder, so calling the same setter twice leaves the later
         * value in force when show() or create() runs.
         */
        AlertDialog.Builder builder;
        /**
         * The key passed to PermissionRequest.getInstance inside each button, cancel and dismiss
         * hook. It is stored as given and not checked against any registered request.
         */
        int requestCode;
        /**
         * Becomes true once setOnDismissListener has installed a wrapped listener. show() reads it
         * so that it does not set its own dismiss listener on the shown dialog, which would
         * replace the builder's wrapped one.
         */
        boolean dismissHandled = false;

        public DialogBuilder(@NonNull Context context, int requestCode) {
            builder = new AlertDialog.Builder(context);
            this.requestCode = requestCode;
        }


        /**
         * Works like the two-argument constructor, except that the dialog is built with the theme
         * resource themeResId.
         */
        public DialogBuilder(@NonNull Context context, int themeResId, int requestCode) {
            builder = new AlertDialog.Builder(context, themeResId);
            this.requestCode = requestCode;
        }


        /**
         * The caller's listener runs first and the request then resumes through
         * requestPermissions. The listener is called without a null check, so it must not be null.
         */
        public DialogBuilder setPositiveButtonWithListener(CharSequence text, final DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick(dialog, which);
                    // The lookup happens at click time rather than at build time, so it picks up
                    // whatever request is registered under the code when the user actually presses
                    // the button.
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.requestPermissions();
                    }
                }
            });
            return this;
        }

        /**
         * setRecycleOnMeasureEnabled is restricted to the appcompat library itself. The annotation
         * lets lint accept the call from here.
         */
        @SuppressLint("RestrictedApi")
        public DialogBuilder setRecycleOnMeasure(boolean recycleOnMeasure) {
            builder.setRecycleOnMeasureEnabled(recycleOnMeasure);
            return this;

        }

        /**
         * The four single-choice setters differ only in where the items come from. A selection
         * reaches only the caller's listener and does not touch the permission request;
         * checkedItem is the index that starts selected.
         */
        public DialogBuilder setSingleChoiceItemsById(@androidx.annotation.ArrayRes int itemsId, int checkedItem, final DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(itemsId, checkedItem, listener);

            return this;

        }

        public DialogBuilder setSingleChoiceCursor(Cursor cursor, int isCheckedColumn, String labelColumn, final DialogInterface.OnClickListener listener) {
            // The int argument reaches the builder as its checked-item position, not as a column
            // index. labelColumn names the cursor column that holds the text shown for each row.
            builder.setSingleChoiceItems(cursor, isCheckedColumn, labelColumn, listener);

            return this;

        }

        public DialogBuilder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, final DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(adapter, checkedItem, listener);

            return this;

        }

        public DialogBuilder setSingleChoiceItemsArray(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);

            return this;

        }


        public DialogBuilder setTitleRes(@StringRes int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public DialogBuilder setTitle(@Nullable CharSequence title) {
            builder.setTitle(title);
            return this;
        }


        /**
         * Passes a layout resource id, which the builder inflates when it creates the dialog;
         * setView takes a view that has already been inflated.
         */
        public DialogBuilder setViewRes(int layoutResId) {
            builder.setView(layoutResId);
            return this;
        }

        public DialogBuilder setView(View view) {
            builder.setView(view);
            return this;
        }


        /**
         * The builder shows the dialog first, and only then is the default dismiss hook attached
         * to the returned dialog, which is already visible at that point. If setOnDismissListener
         * was called, the hook is skipped and the wrapped listener stays in place.
         */
        public AlertDialog show() {
            AlertDialog alertDialog = builder.show();
            if (!dismissHandled) {
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PermissionRequest current = PermissionRequest.getInstance(requestCode);
                        if (current != null) {
                            // Clearing the flag on dismissal covers every way the dialog closes,
                            // including button clicks and cancels, because those also dismiss it.
                            current.setDialogShowing(false);
                        }
                    }
                });
            }
            return alertDialog;
        }

        /**
         * Returns a dialog that does not carry the dismiss hook that show() adds. Unless
         * setOnDismissListener was called, dismissing this dialog leaves the request's
         * dialog-showing flag unchanged.
         */
        public AlertDialog create() {
            return builder.create();
        }


        /**
         * Shows a plain list of items whose clicks go only to the listener; the permission request
         * is not involved.
         */
        public DialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        /**
         * With false, the back key and touches outside the dialog no longer cancel it, so the hook
         * set by setOnCancelListener is not reached that way.
         */
        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn) {
            builder.setCursor(cursor, listener, labelColumn);
            return this;
        }

        public DialogBuilder setCustomTitle(@Nullable View customTitleView) {
            builder.setCustomTitle(customTitleView);
            return this;

        }

        public DialogBuilder setIconRes(@DrawableRes int iconId) {
            builder.setIcon(iconId);
            return this;

        }


        public DialogBuilder setIcon(@Nullable Drawable icon) {
            builder.setIcon(icon);
            return this;

        }

        public DialogBuilder setIconAttribute(@androidx.annotation.AttrRes int attrId) {
            builder.setIconAttribute(attrId);
            return this;

        }

        public DialogBuilder setItemsById(@androidx.annotation.ArrayRes int itemsId, final DialogInterface.OnClickListener listener) {
            builder.setItems(itemsId, listener);
            return this;

        }

        public DialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;

        }


        public DialogBuilder setMessageRes(@StringRes int messageId) {
            builder.setMessage(messageId);
            return this;

        }

        public DialogBuilder setMessage(@Nullable CharSequence message) {
            builder.setMessage(message);
            return this;

        }

        /**
         * checkedItems gives the starting checked state of each item, indexed like the items in
         * the array resource.
         */
        public DialogBuilder setMultiChoiceItemsById(@androidx.annotation.ArrayRes int itemsId, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(itemsId, checkedItems, listener);
            return this;

        }

        /**
         * Unlike the single-choice cursor setter, the checked state here comes from a named cursor
         * column, not from a position.
         */
        public DialogBuilder setMultiChoiceCursor(Cursor cursor, String isCheckedColumn, String labelColumn, final DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
            return this;

        }

        public DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(items, checkedItems, listener);
            return this;

        }

        /**
         * There is no caller listener here, so a click goes straight to handlePermissionResult,
         * which receives the same code that was used for the lookup.
         */
        public DialogBuilder setNegativeButtonRes(@StringRes int textId) {
            builder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.handlePermissionResult(requestCode);
                    }
                }
            });
            return this;

        }

        public DialogBuilder setNegativeButtonResWithListener(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // As in the positive-button variants, the caller's listener runs before the
                    // request is ended and must not be null.
                    listener.onClick(dialog, which);
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.handlePermissionResult(requestCode);
                    }
                }
            });
            return this;

        }

        public DialogBuilder setNegativeButton(CharSequence text) {
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.handlePermissionResult(requestCode);
                    }
                }
            });
            return this;
        }

        public DialogBuilder setNegativeButtonWithListener(CharSequence text, final DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick(dialog, which);
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.handlePermissionResult(requestCode);
                    }
                }
            });
            return this;
        }

        /**
         * A cancel is treated like a negative click: the caller's listener runs first, then
         * handlePermissionResult. Because a cancelled dialog is also dismissed, the dismiss hook
         * runs after this one.
         */
        public DialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onCancel(dialog);
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.handlePermissionResult(requestCode);
                    }
                }
            });
            return this;

        }

        /**
         * Set a listener to be invoked when the dialog is dismissed.
         */
        public DialogBuilder setOnDismissListener(final DialogInterface.OnDismissListener listener) {
            // Wraps the caller's listener so that the request's dialog-showing flag is still
            // cleared after the listener runs.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss(dialog);
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.setDialogShowing(false);
                    }
                }
            });
            // Stops show() from attaching its own dismiss listener to the built dialog, which
            // would otherwise replace this wrapped one.
            dismissHandled = true;
            return this;

        }

        public DialogBuilder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            builder.setOnItemSelectedListener(listener);
            return this;

        }

        /**
         * Key events go to the caller's listener unchanged, with no link to the permission
         * request.
         */
        public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            builder.setOnKeyListener(onKeyListener);

            return this;

        }

        /**
         * A click resumes the request through requestPermissions, with no caller code running
         * first.
         */
        public DialogBuilder setPositiveButtonRes(@StringRes int textId) {
            builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.requestPermissions();
                    }
                }
            });
            return this;

        }

        public DialogBuilder setPositiveButtonResWithListener(@StringRes int textId, final DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onClick(dialog, which);
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.requestPermissions();
                    }
                }
            });
            return this;

        }

        /**
         * Same as setPositiveButtonRes, but it takes literal text instead of a string resource id.
         */
        public DialogBuilder setPositiveButton(CharSequence text) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionRequest current = PermissionRequest.getInstance(requestCode);
                    if (current != null) {
                        current.requestPermissions();
                    }
                }
            });
            return this;

        }
    }


}
