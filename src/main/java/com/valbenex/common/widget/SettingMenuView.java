/*
 * Builds one settings row by inflating a layout with an icon, title, message, remind image and top
 * divider, and adding it as the only child of this RelativeLayout. The three-argument constructor
 * does all the setup; the shorter constructors only delegate to it. It reads the SettingMenuView
 * styleable attributes once and applies colors, text, image visibility and the divider margin.
 * After construction, the public setters change the message, title, color and remind image, each
 * writing straight to the child views found during inflation.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

public class SettingMenuView extends RelativeLayout{
    private View topDivider;
    private TextView titleView, msgView;
    private ImageView iconView, remindView;

    public SettingMenuView(Context context) {
        // With no attribute set, the styled lookups below fall back to their defaults: icon and
        // remind image hidden, divider shown, default colors.
        this(context, null);
    }

    /**
     * GONE rather than INVISIBLE, so the row's layout closes the space the image took.
     */
    public void setRemindVisible(boolean visible){
        remindView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getMsgText(){
        if(null != msgView){
            return msgView.getText().toString();
        }else {
            return null;
        }
    }

    /**
     * The listener is attached to the remind image, not the icon; a null listener is ignored, so
     * an existing one stays.
     */
    public void setIconClick(OnClickListener click){
        if(null != remindView && null != click){
            remindView.setOnClickListener(click);
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on an
     * unparseable string, while a null or empty string leaves the color unchanged.
     */
    public void setMsgColor(String color){
        if(!TextUtils.isEmpty(color)){
            msgView.setTextColor(Color.parseColor(color));
        }
    }
    public void setMsgTxt(String str){

        if(null != msgView){
            msgView.setText(str);
        }
    }

    public void setTitleTxt(String str){
        if(null != titleView){
            titleView.setText(str);
        }
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // addView then gives it RelativeLayout's default wrap-content params.
        View root = RelativeLayout.inflate(context, R.layout.view_setting_menu, null);
        iconView = (ImageView) root.findViewById(R.id.img_icon);
        titleView = (TextView) root.findViewById(R.id.txt_title);
        remindView = (ImageView) root.findViewById(R.id.img_remind);
        msgView = (TextView) root.findViewById(R.id.txt_msg);
        topDivider = root.findViewById(R.id.tv_top_divider);
        // These params are built but never applied to the inflated view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        addView(root);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingMenuView);
        // -1 marks an absent attribute; real resource ids are positive, which the > 0 checks below
        // rely on.
        int iconResId = typedArray.getResourceId(R.styleable.SettingMenuView_icon, -1);
        int remindResId = typedArray.getResourceId(R.styleable.SettingMenuView_remindImg, -1);
        String title = typedArray.getString(R.styleable.SettingMenuView_title);
        String msg = typedArray.getString(R.styleable.SettingMenuView_msg);
        int titleColor = typedArray.getColor(R.styleable.SettingMenuView_titleColor, getResources().getColor(R.color.menu_title_color));
        int msgColor = typedArray.getColor(R.styleable.SettingMenuView_msgColor, getResources().getColor(R.color.menu_msg_color));
        boolean showTopDivider = typedArray.getBoolean(R.styleable.SettingMenuView_showTopDivider, true);
        // -1 again means unset; getDimension returns pixels as a float, truncated here, so 12.7
        // becomes 12.
        int margin = (int) typedArray.getDimension(R.styleable.SettingMenuView_margin, -1);
        boolean isShowNext = typedArray.getBoolean(R.styleable.SettingMenuView_showNext,true);
        // Every value is copied out before recycle, since the TypedArray must not be read
        // afterwards.
        typedArray.recycle();

        titleView.setTextColor(titleColor);
        msgView.setTextColor(msgColor);
        titleView.setText(title);
        msgView.setText(msg);

        if (iconResId > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (remindResId > 0) {
            remindView.setVisibility(View.VISIBLE);
            remindView.setImageResource(remindResId);
        } else {
            remindView.setVisibility(View.GONE);
        }

        topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);

        // A margin of 0 is still applied and only -1 skips this step; the cast requires the
        // divider's parent in the inflated layout to be a RelativeLayout.
        if (margin >= 0) {
            ((LayoutParams) topDivider.getLayoutParams()).setMargins(margin, 0, 0, 0);
        }

        // Clears all four compound drawables of the message text, whatever the layout put there.
        if(!isShowNext) {
            msgView.setCompoundDrawables(null,null,null, null);
        }

    }
}
