/*
 * Finds the first RecyclerView nested under this layout, watches its scrolling, and turns reaching
 * the last item into a load-more request. Three flags gate the requests. tryToPerformLoadMore sets
 * mIsLoading and calls the UI handler, then the load handler. Only loadMoreFinish clears
 * mIsLoading and records whether more pages exist. The footer is handed to the adapter once both
 * are known, so setLoadMoreView and setCubeRecyclerViewAdapter may be called in either order.
 */
package com.valbenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valbenex.common.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * cube-sdk style load-more container around a RecyclerView child. The load-more view becomes the
 * footer of the BaseRecyclerAdapter; reaching the last item (or clicking the footer) asks the
 * LoadMoreHandler for the next page, once loadMoreFinish has said there is more.
 */
public class LoadMoreRecycleViewContainer extends FrameLayout implements LoadMoreContainer {

    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<?> mAdapter;
    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    /**
     * Listeners added before the RecyclerView is found; they are attached and the list cleared the
     * first time findRecyclerView succeeds.
     */
    private final List<RecyclerView.OnScrollListener> mPendingScrollListeners = new ArrayList<>();

    /**
     * mIsLoading blocks overlapping requests until loadMoreFinish. Because mListEmpty starts true
     * and mHasMore false, no request is made before the first loadMoreFinish unless
     * mShowLoadingForFirstPage is set.
     */
    private boolean mIsLoading;
    private boolean mListEmpty = true;
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mShowLoadingForFirstPage = false;

    public LoadMoreRecycleViewContainer(Context context) {
        super(context);
    }

    public LoadMoreRecycleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findRecyclerView();
    }

    /**
     * The search and the listener registration happen only until a RecyclerView is found, so the
     * bottom listener is added once even though onFinishInflate, setCubeRecyclerViewAdapter and
     * setOnScrollListener all call this. Returns null while no RecyclerView exists.
     */
    private RecyclerView findRecyclerView() {
        if (mRecyclerView == null) {
            mRecyclerView = findIn(this);
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // onScrolled fires for each scroll step, so this can run many times while
                        // the last item stays visible; mIsLoading and mHasMore reduce that to one
                        // request.
                        if (isLastItemVisible(recyclerView)) {
                            onReachBottom();
                        }
                    }
                });
                for (RecyclerView.OnScrollListener l : mPendingScrollListeners) {
                    mRecyclerView.addOnScrollListener(l);
                }
                mPendingScrollListeners.clear();
            }
        }
        return mRecyclerView;
    }

    /**
     * Depth-first in child order: the first RecyclerView met is returned, and its own children are
     * never searched.
     */
    private static RecyclerView findIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findIn((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * For staggered grids the largest per-span last position counts. Example: with 20 items and
     * position 19 visible, 19 >= 19 holds. With any other layout manager, last stays -1 and the
     * result is false.
     */
    private static boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (manager == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        return last >= adapter.getItemCount() - 1;
    }

    /**
     * With auto-load off, reaching the bottom only tells the UI handler to show its waiting state;
     * the request itself then comes from a footer click.
     */
    private void onReachBottom() {
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // Nothing more to load, unless the first page is to be loaded from here.
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        // The flag is set before the handlers run, so a handler that calls loadMoreFinish
        // synchronously still leaves the state cleared.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * The adapter gets the load-more view as its footer.
     */
    public void setCubeRecyclerViewAdapter(BaseRecyclerAdapter<?> adapter) {
        mAdapter = adapter;
        findRecyclerView();
        addFooter();
    }

    private void addFooter() {
        // The identity check avoids handing the same footer to the adapter a second time.
        if (mAdapter != null && mFooterView != null && mAdapter.getFooterView() != mFooterView) {
            mAdapter.setFooterView(mFooterView);
        }
    }

    @Override
    public void setLoadMoreView(View view) {
        if (view == null) {
            return;
        }
        // A footer without layout params gets full-width RecyclerView params so it spans the list.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterView = view;
        // A footer click goes through the same gates as scrolling, so it still loads when
        // auto-load is off, but not while a load runs or when nothing more exists.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        addFooter();
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /**
     * List-view scroll listeners do not apply to a RecyclerView; kept for the interface.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
    }

    /**
     * Overload for RecyclerView listeners; before the RecyclerView is found they wait in
     * mPendingScrollListeners.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener l) {
        if (findRecyclerView() != null) {
            mRecyclerView.addOnScrollListener(l);
        } else {
            mPendingScrollListeners.add(l);
        }
    }

    /**
     * Ends a page load: emptyResult when the page brought nothing, hasMore when another page may
     * follow.
     */
    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Example: a first page of 10 items with more to come is loadMoreFinish(false, true), and
        // the next bottom reach then loads again. After (false, false) no further request happens.
        // After (true, false) requests continue when mShowLoadingForFirstPage is set, since the
        // list still counts as empty.
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }
}
