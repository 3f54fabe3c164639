/*
 * RecyclerView adapter over mList, with an optional single header fixed at position 0 and an
 * optional footer at the last position. Adapter positions are shifted by the header when it is
 * mapped to a list index. Subclasses supply onCreate, onBind and optionally getType for data rows,
 * while header and footer get FixedViewHolders. add and remove change only the list, whereas
 * addAll, clear and setDataSet also call notifyDataSetChanged.
 */
package com.valbenex.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Reserved negative view types. getType returns 0 unless a subclass overrides it, so these do
     * not clash with the default data type.
     */
    public static final int INTERNAL_TYPE_HEADER = -1;
    public static final int INTERNAL_TYPE_FOOTER = -2;
    public static final int TYPE_LOADING = -3;
    public static final int TYPE_NO_MORE = -4;
    protected ArrayList<T> mList = new ArrayList<>();
    private View mHeaderView;
    private View footerView;
    private OnItemClickListener mListener;
    private LayoutInflater mLayoutInflater;

    /**
     * These list mutators do not notify the adapter. Callers must send the matching notify call
     * themselves.
     */
    public boolean add(T object) {
        return mList.add(object);
    }

    public void add(int index, T object) {
        mList.add(index, object);
    }

    public boolean remove(T object) {
        return mList.remove(object);
    }

    public T remove(int index) {
        return mList.remove(index);
    }

    public ArrayList<T> getDataSet() {
        return mList;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        if (this.footerView != null) {
            this.footerView = null;
            // After clearing the field, getItemCount has dropped by one and equals the old footer
            // index. For example, header, 3 items and footer give a count of 5 with the footer at
            // 4, so after removal the count is 4 and item 4 is reported removed.
            notifyItemRemoved(getItemCount());
        }
        this.footerView = footerView;
        if (footerView != null) {
            // The new footer is the last item, at count minus 1.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }

        // Replacing a header is reported as a removal at 0 followed by an insertion at 0. A null
        // argument leaves the current header unchanged.
        removeHeaderView();
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void removeHeaderView() {
        if (mHeaderView == null) {
            return;
        }

        mHeaderView = null;
        notifyItemRemoved(0);
    }

    public void setDataSet(List<T> list) {
        // A null list is ignored and the current data is kept. An empty list clears the data.
        if (list == null) {
            return;
        }

        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> li) {
        mListener = li;
    }

    @Override
    public int getItemCount() {
        int header = 0;
        int footer = 0;
        if (mHeaderView != null) {
            header = 1;
        }

        if (footerView != null) {
            footer = 1;
        }

        // For example, header, 3 items and footer give 1 + 3 + 1 = 5.
        return header + getCount() + footer;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer is checked before the header. With both present and no data, the count is 2:
        // position 0 is the header and position 1 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return INTERNAL_TYPE_FOOTER;
        }

        if (mHeaderView != null) {
            if (position == 0) {
                return INTERNAL_TYPE_HEADER;
            }

            // Converts the adapter position to a data index before asking getType.
            position--;
        }

        return getType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // In a grid, the header fills a whole row. Every other row, including the footer,
            // takes a single span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 头部占满一整行
                    boolean header = BaseRecyclerAdapter.this.getItemViewType(position) == INTERNAL_TYPE_HEADER;
                    return header ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        int type = getItemViewType(itemPosition);
        if (type != INTERNAL_TYPE_HEADER && type != INTERNAL_TYPE_FOOTER) {

            // Derives the index from the holder's layout position minus the header, rather than
            // from itemPosition.
            final int position = getRealPosition(viewHolder);
            final T data = mList.get(position);

            onBind(viewHolder, position, data);
            if (mListener != null) {
                // The click listener captures the position and item at bind time. It is only set
                // when a listener is present, so a holder bound earlier keeps its old listener.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(position, data);
                    }
                });

            }
        }
    }

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int position, T data);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Header and footer views are wrapped as they are. Every other view type is delegated to
        // the subclass.
        if (mHeaderView != null && viewType == INTERNAL_TYPE_HEADER) {
            viewHolder = new FixedViewHolder(mHeaderView);
        } else if (footerView != null && viewType == INTERNAL_TYPE_FOOTER) {
            viewHolder = new FixedViewHolder(footerView);
        } else {
            viewHolder = onCreate(parent, viewType);
        }
        return viewHolder;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, final int viewType);

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
            // In a staggered grid, only the view at layout position 0 spans all columns, whether
            // or not it is the header.
            layoutParams.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    public int getType(int position) {
        // RecyclerView's default returns 0, so subclasses without multiple row types need no
        // override.
        return super.getItemViewType(position);
    }

    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        // Subtracts 1 when a header occupies position 0.
        int position = viewHolder.getLayoutPosition();
        if (mHeaderView != null) {
            return position - 1;
        } else {
            return position;
        }
    }

    public int getCount() {
        return mList.size();
    }

    public T get(int index) {
        return mList.get(index);
    }



    public void addAll(List<T> list){
        // ArrayList.addAll throws NullPointerException for a null list, unlike setDataSet, which
        // ignores null.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(int index, List<T> list){
        mList.addAll(index,list);
        notifyDataSetChanged();
    }


    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Plain holder for the header and footer. onBindViewHolder never binds it.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }


}
