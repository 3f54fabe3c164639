/*
 * A row with a title on the left and a ClearEditText, an info image and a right image, all
 * inflated straight into this layout. XML attributes set the title, hint, text colour, initial
 * clear-icon state, focusability and the two images. The methods below expose the edit field and
 * attach listeners.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

/**
 * 左侧标题，右侧带有编辑框的视图
 *
 */
public class EditMenuView  extends LinearLayout {

    private TextView titleView;
    private ClearEditText editView;
    private ImageView infoImage;
    private ImageView rightImage;

    public EditMenuView(Context context) {
        // The one-argument constructor passes null attrs, so every attribute takes its default.
        this(context,null);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the layout, so the returned view is this layout itself.
        View view  =  inflate(context, R.layout.view_edit_menu, this);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        editView  = (ClearEditText) view.findViewById(R.id.edt_msg);
        infoImage = (ImageView) view.findViewById(R.id.img_info);
        rightImage = (ImageView) view.findViewById(R.id.img_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditMenuView);
        String title = typedArray.getString(R.styleable.EditMenuView_title);
        String hint = typedArray.getString(R.styleable.EditMenuView_hint);
        // The textColor attribute is applied to the edit text, not to the title.
        int titleColor = typedArray.getColor(R.styleable.EditMenuView_textColor, getResources().getColor(R.color.c1));
        // Sets only the initial state; the edit field's own focus handling shows or hides the icon
        // afterwards.
        boolean clearIicon = typedArray.getBoolean(R.styleable.EditMenuView_clearIcon, false);
        // A non-editable field is made unfocusable, and setEditClick can pair it with a click
        // handler.
        boolean canEdit = typedArray.getBoolean(R.styleable.EditMenuView_editable, true);
        int infoImg = typedArray.getResourceId(R.styleable.EditMenuView_infoImg, -1);
        int rightImg = typedArray.getResourceId(R.styleable.EditMenuView_rightImg, -1);
        typedArray.recycle();

        titleView.setText(title);
        editView.setClearIconVisible(clearIicon);
        editView.setFocusable(canEdit);
        editView.setHint(hint);
        editView.setTextColor(titleColor);

        // Resource ids are positive, so the -1 default keeps the image from the layout.
        if(infoImg>0)
            infoImage.setImageResource(infoImg);
        if(rightImg>0)
            rightImage.setImageResource(rightImg);

    }

    public void addTextWatcher(TextWatcher textWatcher){
        if(textWatcher!=null){
            // Adds rather than replaces; null is ignored.
            editView.addTextChangedListener(textWatcher);
        }
    }

    public EditText getEditView(){
        return editView;
    }

    public String getMsg(){
        // Trimmed, so whitespace-only input returns an empty string.
        return editView.getText().toString().trim();
    }


    public void setEditClick(View.OnClickListener onClickListener){
        // A null listener is ignored, so these setters cannot remove a listener that is already
        // set.
        if(onClickListener!=null){
            editView.setClickable(true);
            editView.setOnClickListener(onClickListener);
        }
    }

    public void setInfoImgClick(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            infoImage.setOnClickListener(onClickListener);
        }
    }

    public void  setInputType(int type){
        editView.setInputType(type);
    }

    public void  setMsg(String msg){
        editView.setText(msg);
    }

    public void setRightImgClick(View.OnClickListener onClickListener){
        if(onClickListener!=null){
            rightImage.setOnClickListener(onClickListener);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

}
