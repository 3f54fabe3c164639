/*
 * A full-width popup menu that shows two action views and a center control over a translucent dark
 * background, anchored at the bottom of the window. In home mode, construction plays an opening
 * animation: the center control rotates 45 degrees, and then two placeholder views slide from
 * their own screen positions to those of the real action views, where they are swapped for the
 * real ones. Otherwise, the real views are shown at once. Every click is passed to the caller's
 * listener first. The dd5 control then runs a closing animation that slides the views back and
 * dismisses the popup, while any other click dismisses it immediately.
 */
package com.valbenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.valbenex.lovebird.R;

/**
 * 创建或发布下拉菜单
 */

public class AddMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so show() can reach the window's decor view for anchoring and measuring.
     */
    private Activity activity;
    private View contentView;
    private OnPopWindowClickListener clickListener;

    //动画
    private View pushPhoto, plusButton, pushResale, pushPhotoFaker, pushResaleFaker, tabRelease;
    /**
     * Screen positions captured when the opening rotation ends in expand(); collapse() reuses them
     * to send the real views back toward the placeholder spots.
     */
    private float photoFakerX, photoFakerY, pushPhotoX, pushPhotoY, resaleFakerX, resaleFakerY;
    private int pushResaleX, pushResaleY;
    /**
     * Chooses between the animated opening in expand() and the immediate layout in setupPopup().
     */
    private boolean home = true ;


    public AddMenuPopupWindow(Activity context, OnPopWindowClickListener listener,boolean isHome) {
        activity = context;
        home = isHome ;
        // setupPopup reads home and activity, so both fields must be assigned before this call.
        setupPopup(activity, listener);
    }

    private void setupPopup(final Activity context, OnPopWindowClickListener listener) {

        this.clickListener = listener;

        // Views must be bound before setContentView and before expand() or the visibility changes
        // touch them.
        inflateAndBindViews(context);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup receive key events such as Back while it is shown.
        setFocusable(true);
        // Translucent black (alpha 0xb0) fills the full-width popup behind the menu items.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        if (home){
            expand();
        }else {
            // Without the animation, the real views appear in place straight away, and both the
            // placeholders and the center controls are hidden.
            pushPhotoFaker.setVisibility(View.INVISIBLE);
            pushResaleFaker.setVisibility(View.INVISIBLE);
            pushPhoto.setVisibility(View.VISIBLE);
            pushResale.setVisibility(View.VISIBLE);
            tabRelease.setVisibility(View.INVISIBLE);
            plusButton.setVisibility(View.INVISIBLE);
        }
    }

    private void inflateAndBindViews(Activity context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_add_devices, null);
        // A tap on the background goes through onClick and, since its id is not dd5, dismisses the
        // popup right away.
        contentView.findViewById(R.id.root_view).setOnClickListener(this);

        // This is the only view whose click triggers collapse() instead of an immediate dismiss.
        plusButton = contentView.findViewById(R.id.dd5);
        tabRelease = contentView.findViewById(R.id.tab_release);
        plusButton.setOnClickListener(this);

        pushPhoto = contentView.findViewById(R.id.iv_push_photo);
        pushPhoto.setOnClickListener(this);

        pushResale = contentView.findViewById(R.id.iv_push_resale);
        pushResale.setOnClickListener(this);

        // Placeholders get no click listener; they exist only to be animated and then hidden.
        pushResaleFaker = contentView.findViewById(R.id.iv_push_resale_faker);

        pushPhotoFaker = contentView.findViewById(R.id.iv_push_photo_faker);

    }

    private void expand() {

        // Rotates 0 to 45 degrees about the view's center with a bounce, and fillAfter keeps the
        // control at 45 degrees after the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new BounceInterpolator());
        rotateAnimation.setFillAfter(true);
        tabRelease.startAnimation(rotateAnimation);
        // The listener is attached right after startAnimation and still takes effect, because the
        // animation only begins running on the next drawing pass.
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //拍照占位图
                int[] locationPhotoFaker = new int[2];
                // Positions are read only after the rotation ends, when layout is done and screen
                // coordinates are valid.
                pushPhotoFaker.getLocationOnScreen(locationPhotoFaker);
                photoFakerX = locationPhotoFaker[0];
                photoFakerY = locationPhotoFaker[1];
                //出售图
                int[] locationPushResale = new int[2];
                pushResale.getLocationOnScreen(locationPushResale);
                pushResaleX = locationPushResale[0];
                pushResaleY = locationPushResale[1];
                //拍照图
                int[] locationPushPhoto = new int[2];
                pushPhoto.getLocationOnScreen(locationPushPhoto);
                pushPhotoX = locationPushPhoto[0];
                pushPhotoY = locationPushPhoto[1];
                //出售占位图
                int[] locationResaleFaker = new int[2];
                pushResaleFaker.getLocationOnScreen(locationResaleFaker);
                resaleFakerX = locationResaleFaker[0];
                resaleFakerY = locationResaleFaker[1];

                // 拍照图动画
                TranslateAnimation photoAnim = new TranslateAnimation(0, pushPhotoX - photoFakerX, 0, pushPhotoY - photoFakerY);
                photoAnim.setDuration(300);
                photoAnim.setInterpolator(new BounceInterpolator());
                // The photo slide lasts 300 ms and the resale slide lasts 600 ms, so the photo
                // lands first.
                pushPhotoFaker.startAnimation(photoAnim);
                photoAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the photo lands, its placeholder is removed and the real photo view
                        // is shown; the resale placeholder, already mid-slide, is made visible
                        // here.
                        pushPhotoFaker.setVisibility(View.GONE);
                        pushResaleFaker.setVisibility(View.VISIBLE);
                        pushPhoto.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                //出售图
                TranslateAnimation evaluateAnim = new TranslateAnimation(0, pushResaleX - resaleFakerX, 0, pushResaleY - resaleFakerY);
                evaluateAnim.setDuration(600);
                evaluateAnim.setInterpolator(new BounceInterpolator());
                pushResaleFaker.startAnimation(evaluateAnim);
                evaluateAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the resale placeholder lands, it is swapped for the real resale
                        // view.
                        pushResaleFaker.setVisibility(View.GONE);
                        pushResale.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    private void collapse() {

        // Rotates 0 to 90 degrees without fillAfter, so the control returns to its unrotated
        // drawing when the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new BounceInterpolator());
        tabRelease.startAnimation(rotateAnimation);

        //拍照图动画
        TranslateAnimation photoAnim = new TranslateAnimation(0, photoFakerX - pushPhotoX, 0, photoFakerY - pushPhotoY);
        photoAnim.setDuration(400);
        photoAnim.setInterpolator(new LinearInterpolator());
        photoAnim.setFillAfter(true);
        pushPhoto.startAnimation(photoAnim);
        photoAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pushPhoto.setVisibility(View.GONE);
                // The popup is dismissed when the 400 ms photo slide ends, which is before the 600
                // ms resale slide below has finished.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //出售图动画
        TranslateAnimation evaluateAnim = new TranslateAnimation(0, pushPhotoX - photoFakerX, 0, photoFakerY - pushPhotoY);
        evaluateAnim.setDuration(600);
        evaluateAnim.setInterpolator(new LinearInterpolator());
        pushResale.startAnimation(evaluateAnim);
        evaluateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides both resale views if this animation reaches its end.
                pushResale.setVisibility(View.GONE);
                pushResaleFaker.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener is called for every click, including the background, before the popup
        // reacts, so it must not be null.
        clickListener.onPopWindowClickListener(v);
        // For example, tapping dd5 animates and dismisses 400 ms later, while tapping
        // iv_push_photo dismisses at once.
        if(v.getId() == R.id.dd5){
            collapse();
        }else {
            dismiss();
        }
    }

    /**
     * Receives the clicked view; callers can tell the actions apart by v.getId().
     */
    public interface OnPopWindowClickListener {
        void onPopWindowClickListener(View v);
    }

    public void show() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Despite its name, this holds the full height of the decor view.
        int statusBarHeight = activity.getWindow().getDecorView().getHeight();
        // With BOTTOM gravity, y lifts the popup above the part of the decor view below the
        // visible frame. For example, a decor height of 2000 and a visible bottom of 1880 give y =
        // 120.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, statusBarHeight - rect.bottom);
    }
}
