/*
 * A loading overlay that inflates the loading layout into itself and lets callers change or hide
 * its message text. Every constructor runs initView, so loadingText is set before either setter
 * can be called.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbenex.lovebird.R;

//自定义loading
public class LoadingLayout extends RelativeLayout {

	private TextView loadingText = null;
	
	public LoadingLayout ( Context context ) 
	{
		super ( context );
		initView ( );
	}
 
	public LoadingLayout ( Context context, AttributeSet attrs )
	{
		super ( context, attrs );	
		initView ( );
	}
	
	public LoadingLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super ( context, attrs, defStyle );
		initView ( );
	}
 
	private void initView ( )
	{
		// A clickable view takes taps itself, so touches on the overlay do not reach the views
		// underneath.
		setClickable(true);//阻止触发其他item的点击事件
		LayoutInflater lf = ( LayoutInflater ) getContext ( ).getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
		// With attachToRoot true the returned view is this layout, so the lookup searches the
		// attached content.
		ViewGroup vg = ( ViewGroup ) lf.inflate ( R.layout.loading_layout, this, true );
		loadingText = (TextView) vg.findViewById ( R.id.loading_msg );
	}
 
	public void setLoadingText ( String msg )
	{
		loadingText.setText ( msg );
	}
	
	/**
	 * v takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setLoadingTextVisable(int  v) {
		loadingText.setVisibility(v);
	}
}
