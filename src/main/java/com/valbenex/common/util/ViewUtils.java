/*
 * Resource lookups, view tinting and compound-drawable helpers, all resolved through one
 * application context held in a static field, plus ColorGradient for stepping linearly between two
 * colors. The tint helpers use the platform tint calls from Lollipop on and DrawableCompat
 * wrapping below it. The view helpers set the resulting drawable back as the background.
 */
package com.valbenex.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valbenex.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ViewUtils {
    /**
     * Set once when the class is first loaded; every helper that reads resources uses this one
     * context.
     */
    static Context context = BaseApplication.getInstance();

    public static int withAlpha(@ColorInt int color, int a) {
        // Keeps the RGB and replaces alpha with a, from 0 to 255: withAlpha(0xFFFF0000, 128) gives
        // 0x80FF0000.
        return Color.argb(a,Color.red(color),Color.green(color),Color.blue(color));
    }

    public static int getColor(@ColorRes int color){
        return ContextCompat.getColor(context,color);
    }

    public static Drawable getDrawable(@DrawableRes int drawable){
        return ContextCompat.getDrawable(context,drawable);
    }

    public static String readAssetFile(String fileName){
        try(InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader)){
            String line="";
            String Result="";
            // readLine drops line breaks, so lines a and b come back as ab; any failure returns an
            // empty string.
            while((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getString(@StringRes int string){
        return context.getResources().getString(string);
    }

    public static void setBackgroundTint(View view,@ColorInt int color){
        // create is false here, so the existing background itself is tinted rather than a mutated
        // copy.
        view.setBackgroundDrawable(tintDrawable(view.getBackground(),color));
    }

    public static void setBackgroundTintList(View view,ColorStateList colorState){
        // From Lollipop the view tints its own background; earlier versions get a mutated, wrapped
        // copy set as the background.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            view.setBackgroundTintList(colorState);
        }else{
            view.setBackgroundDrawable(tintDrawableList(view.getBackground(),colorState,true));
        }
    }

    public static void setLeftDrawable(TextView textView,@DrawableRes int draw){
        setLeftDrawable(textView,getDrawable(draw));
    }
    public static void setLeftDrawable(TextView textView,Drawable draw){
        Drawable[] drawables = textView.getCompoundDrawables();
        // The array is ordered left, top, right, bottom; only the left drawable is replaced.
        textView.setCompoundDrawablesWithIntrinsicBounds(draw,drawables[1],drawables[2],drawables[3]);
    }

    public static void setRightDrawable(TextView textView,@DrawableRes int draw){
        setRightDrawable(textView,getDrawable(draw));
    }
    public static void setRightDrawable(TextView textView,Drawable draw){
        Drawable[] drawables = textView.getCompoundDrawables();
        // Only the right drawable, at index 2, changes.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],draw,drawables[3]);
    }

    public static Drawable tintDrawable(Drawable drawable,@ColorInt int color){
        return tintDrawable(drawable,color,false);
    }

    public static Drawable tintDrawable(Drawable drawable,@ColorInt int color,boolean create){
        // mutate gives the drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource, which otherwise share that state.
        if(create)drawable = drawable.mutate();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            drawable.setTint(color);
        }else{
            // Below Lollipop the tint lives on the wrapper, so callers must use the returned
            // drawable, not the one passed in.
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable,color);
        }
        return drawable;
    }

    public static Drawable tintDrawableList(Drawable drawable,ColorStateList colorState){
        return tintDrawableList(drawable,colorState,false);
    }

    public static Drawable tintDrawableList(Drawable drawable,ColorStateList colorState,boolean create){
        // Same mutate and wrapping rules as tintDrawable, with a state list instead of one color.
        if(create) drawable = drawable.mutate();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            drawable.setTintList(colorState);
        }else{
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable,colorState);
        }
        return drawable;
    }

    /**
     * Linear per-channel interpolation from startColor to endColor, split into partition steps;
     * every setter recomputes the steps.
     */
    public static class ColorGradient {

        private int startColor = Color.WHITE;
        private int endColor = Color.BLACK;

        /**
         * The number of steps between the two colors, kept as a float so the channel steps divide
         * without truncation.
         */
        private float partition = 100;
        private float alphaStep = 0;
        private float redStep = 0;
        private float greenStep = 0;
        private float blueStep = 0;

        /**
         * Default constructor.
         */
        public ColorGradient() {
            // The fields default to white to black in 100 steps.
            computeSteps();
        }

        /**
         * Constructor.
         *
         * @param startColor start color.
         * @param endColor   end color.
         */
        public ColorGradient(int startColor, int endColor) {
            setColors(startColor, endColor);
        }

        /**
         * Compute initial color steps.
         */
        private void computeSteps() {
            // White to black over 100 steps gives a red step of -255 / 100 = -2.55.
            alphaStep = (float) (Color.alpha(endColor) - Color.alpha(startColor)) / partition;
            redStep = (float) (Color.red(endColor) - Color.red(startColor)) / partition;
            greenStep = (float) (Color.green(endColor) - Color.green(startColor)) / partition;
            blueStep = (float) (Color.blue(endColor) - Color.blue(startColor)) / partition;
        }

        /**
         * Retrieve intermediate color.
         *
         * @param step step.
         * @return color.
         */
        public int colorAt(int step) {
            if (step == 0)
                return startColor;

            // Each channel adds its step times step, truncated toward zero: colorAt(50) from white
            // to black gives red 255 + (int) of about -127.5, so 255 - 127 = 128.
            return Color.argb(Color.alpha(startColor) + (int) (alphaStep * step),
                    Color.red(startColor) + (int) (redStep * step),
                    Color.green(startColor) + (int) (greenStep * step),
                    Color.blue(startColor) + (int) (blueStep * step));
        }

        /**
         * @return end color.
         */
        public int getEndColor() {
            return endColor;
        }

        /**
         * @return start color.
         */
        public int getStartColor() {
            return startColor;
        }

        /**
         * Determine gradient colors.
         *
         * @param startColor start color.
         * @param endColor   end color.
         */
        public void setColors(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            computeSteps();
        }

        /**
         * Determine gradient color steps.
         *
         * @param partition steps count.
         */
        public void setPartition(int partition) {
            // The int is stored as a float, and the steps are recomputed against it.
            this.partition = partition;
            computeSteps();
        }
    }
}
