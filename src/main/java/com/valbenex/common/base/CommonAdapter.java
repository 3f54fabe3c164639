/*
 * BaseAdapter for ListView-style widgets that holds items in mDatas and leaves layout choice and
 * binding to subclasses. getView obtains a CommonViewHolder, either a new one inflated from
 * getLayoutId or the one stored in the recycled view's tag. It then hands the holder to
 * setViewContent. The holder caches child views by id and offers chainable setters for text,
 * images, clicks, visibility and countdowns. Every data mutator ends with notifyDataSetChanged.
 */
package com.valbenex.common.base;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.common.util.ImageOptions;
import com.valbenex.common.widget.CountDownTimerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {


    protected ArrayList<T> mDatas;
    protected Context mContext;

    public CommonAdapter(Context context) {
        mContext = context;
        this.mDatas = new ArrayList<T>();
    }

    public void addData(T data) {
        this.mDatas.add(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers a subclass that sets mDatas to null. The constructor always
        // creates a list.
        return mDatas != null ? mDatas.size() : 0;
    }

    public ArrayList<T> getDatas() {
        return mDatas;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is reused even when getLayoutId(position) now names a different
        // layout. Only a new view is inflated from the id.
        CommonViewHolder holder = CommonViewHolder.obtain(mContext, convertView, parent, getLayoutId(position));

        // A recycled view without a CommonViewHolder tag is returned unchanged and unbound.
        if (holder == null)
            return convertView;

        setViewContent(holder, getItem(position), position);

        return holder.getItemView();
    }

    public abstract int getLayoutId(int position);

    public void removeData(int index) {
        // Out-of-range indices are ignored rather than throwing.
        if (index >= 0 && index < mDatas.size()) {
            this.mDatas.remove(index);
            notifyDataSetChanged();
        }
    }

    public abstract void setViewContent(CommonViewHolder holder, T t, int position);

    public void setDatas(List<T> datas) {
        setDatas(datas, true);
    }

    public void setDatas(List<T> datas, boolean clean) {
        // With clean set to false, the items are appended. A null list still triggers a refresh.
        if (clean) {
            this.mDatas.clear();
        }

        if (datas != null) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void removeData(T data) {
        // Removes only the first element equal to data.
        this.mDatas.remove(data);
        notifyDataSetChanged();
    }

    public static class CommonViewHolder {

        /**
         * Maps view id to child view, so findViewById runs once per id for each holder.
         */
        private SparseArray<View> views;
        private View itemView;
        /**
         * -1 means no position was supplied. getPosition throws in that case.
         */
        private int position;
        private Context context;

        public CommonViewHolder(Context context, ViewGroup parent, int layoutId,
                                int position) {
            this.views = new SparseArray<View>();
            this.position = position;
            this.context = context;
            // Inflates against the parent for its layout params without attaching. The holder is
            // then stored in the view's tag for obtainWithPosition to recover.
            itemView = LayoutInflater.from(context).inflate(layoutId,
                    parent, false);
            // setTag
            itemView.setTag(this);
        }

        /**
         * 拿到一个ViewHolder对象
         *
         * @param convertView
         * @param parent
         * @param layoutId
         * @return
         */
        public static CommonViewHolder obtain(Context context, View convertView,
                                              ViewGroup parent, int layoutId) {
            // Passes -1, so holders obtained this way have no usable position.
            return obtainWithPosition(context, convertView, parent, layoutId, -1);
        }


        public static CommonViewHolder obtainWithPosition(Context context, View convertView,
                                                          ViewGroup parent, int layoutId, int position) {
            CommonViewHolder holder = null;
            if (convertView == null) {
                holder = new CommonViewHolder(context, parent, layoutId, position);

            } else {
                holder = (CommonViewHolder) convertView.getTag();
                if (holder != null) {
                    // A reused holder always takes the new position, including -1.
                    holder.position = position;
                }
            }
            return holder;
        }


        public CommonViewHolder setSpannableText(int viewId, List<SpannableString> spannableStrings) {
            // A null or empty list leaves the view's previous text untouched.
            if (spannableStrings != null && spannableStrings.size() > 0) {
                TextView view = findView(viewId);
                // Clears the text first, so appending does not stack on top of earlier binds.
                view.setText("");
                for (int i = 0; i < spannableStrings.size(); i++) {
                    view.append(spannableStrings.get(i));

                }
                // LinkMovementMethod makes ClickableSpans respond to taps. The transparent
                // highlight hides the tap background.
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setHighlightColor(Color.TRANSPARENT);
            }
            return this;
        }

        public View getItemView() {
            return itemView;
        }

        public int getPosition() {
            if (position == -1) {
                throw new IllegalStateException("Use CommonViewHolder constructor "
                        + "with position if you need to retrieve the position.");
            }
            return position;
        }

        /**
         * 根据viewId找到对应的子Control
         *
         * @param viewId
         * @return
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            // A missing id stores null, which reads as a miss, so it is searched again on the next
            // call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * 倒计时显示
         */
        public CommonViewHolder setCountDown(int viewId, long timer) {
            return setCountDownWithType(viewId, timer, false);
        }

        /**
         * 倒计时显示
         */
        public CommonViewHolder setCountDownWithType(int viewId, long timer, boolean isShowDay) {
            CountDownTimerView cv = findView(viewId);
            // Tolerates a missing view, unlike the other setters, which dereference the result
            // directly.
            if (cv != null) {
                cv.updateCountDown(timer, isShowDay);
            }
            return this;
        }


        public CommonViewHolder setEnabled(int viewId, boolean value) {
            View view = findView(viewId);
            view.setEnabled(value);
            return this;
        }

        public CommonViewHolder setImageResource(int viewId, int resId) {
            ImageView view = findView(viewId);
            view.setImageResource(resId);
            return this;
        }

        public CommonViewHolder setImageUrl(int viewId, String url) {
            ImageView iv = findView(viewId);

            // The URL kept in the tag skips reloading when a recycled row shows the same image. An
            // empty URL leaves the previous image in place.
            if (!TextUtils.isEmpty(url) && !url.equals(iv.getTag())) {
                iv.setTag(url);
                GlideImageLoader.getInstance().loadImage(context, url, iv);
            }
            return this;
        }

        public CommonViewHolder setOnClickListener(int viewId, final View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wrapping allows a null listener without throwing. The view then still
                    // consumes clicks.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            return this;
        }


        public CommonViewHolder setImageUrlWithPrimaryOptions(int viewId, String url) {
            ImageView iv = findView(viewId);

            if (!TextUtils.isEmpty(url) && !url.equals(iv.getTag())) {
                iv.setTag(url);
                // Same tag guard as setImageUrl, but it loads through ImageLoader with the primary
                // display options.
                ImageLoader.getInstance().displayImage(url, iv, ImageOptions.primaryOptions);
            }
            return this;
        }


        public CommonViewHolder setSelected(int viewId, boolean value) {
            View view = findView(viewId);
            view.setSelected(value);
            return this;
        }

        public CommonViewHolder setLinkText(int viewId, CharSequence text) {
            TextView view = findView(viewId);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(text);
            return this;
        }

        public CommonViewHolder setText(int viewId, String text) {
            return setTextWithClick(viewId, text, null);
        }

        public CommonViewHolder setTextWithClick(int viewId, String text, final View.OnClickListener listener) {
            TextView view = findView(viewId);
            view.setText(text);

            // A null listener leaves any listener set by an earlier bind of a recycled view.
            if (listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                });
            }

            return this;
        }

        public CommonViewHolder setTextColor(int viewId, int color) {
            TextView view = findView(viewId);
            view.setTextColor(color);
            return this;
        }


        public CommonViewHolder setImageUrlWithSecondaryOptions(int viewId, String url) {
            ImageView iv = findView(viewId);

            if (!TextUtils.isEmpty(url) && !url.equals(iv.getTag())) {
                iv.setTag(url);
                // Same tag guard as setImageUrl, but it uses the secondary display options.
                ImageLoader.getInstance().displayImage(url, iv, ImageOptions.secondaryOptions);
            }
            return this;
        }

        public CommonViewHolder setVisibility(int viewId, int visibility) {
            View view = findView(viewId);
            view.setVisibility(visibility);
            return this;
        }


    }
}
