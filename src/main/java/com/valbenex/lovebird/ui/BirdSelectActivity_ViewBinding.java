/*
 * Binds the bird selection screen's list and search field to views looked up by id, and nulls them
 * on unbind. The list must be a RecyclerView and the field a ClearEditText, or the lookup throws.
 */
package com.valbenex.lovebird.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbenex.common.widget.ClearEditText;
import com.valbenex.lovebird.R;

public class BirdSelectActivity_ViewBinding implements Unbinder {
	private BirdSelectActivity target;

	@UiThread
	public BirdSelectActivity_ViewBinding(BirdSelectActivity target) {
		// Resolves ids from the window's decor view, which requires the content view to be set
		// already.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BirdSelectActivity_ViewBinding(BirdSelectActivity target, View source) {
		this.target = target;

		target.birdListView = Utils.findRequiredViewAsType(source, R.id.article_list, "field 'birdListView'", RecyclerView.class);
		target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", ClearEditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BirdSelectActivity target = this.target;
		// Second unbind call throws because target was nulled by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.birdListView = null;
		target.searchET = null;
	}
}
