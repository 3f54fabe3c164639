/*
 * Drives an editor list for a post built from text and image pieces. Adapter positions interleave
 * "add" slots with content rows. An odd position p shows data item p/2, and each even position is
 * an insertion point. Add slots report their position to listeners so the host can create a piece
 * and insert it with addItem. Content rows offer move up, move down and delete, plus callbacks for
 * choosing a bird name or editing text. positionAddShow records which slot shows its text/image
 * choices, and each change calls notifyDataSetChanged so that captured positions are rebound.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.BaseRecyclerAdapter;
import com.valbenex.common.util.GlideImageLoader;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseRecyclerAdapter<PostInfo> {

    protected BaseActivity activity;
    /**
     * Adapter position of the add slot whose text/image choices are open. -1 means none is chosen,
     * and onBind then opens the last slot.
     */
    private int positionAddShow = -1;
    private OnImageAddClickListener onImageAddClickListener;
    private OnTextAddClickListener onTextAddClickListener;
    private OnBirdNameSelectListener onBirdNameSelectListener;
    private OnEmptyStatusChangeListener onEmptyStatusChangeListener;

    public PostAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void addItem(int position, PostInfo item) {
        // The position is an add slot's adapter position. Slot 2k inserts before item k. Example
        // with 3 items: slot 4 gives index 2, so the new piece becomes item 2 at row 5; slot 6
        // gives index 3, which equals the size, so the piece is appended.
        int actualIndex = position / 2;
        if (actualIndex >= 0 && actualIndex <= getDataSet().size()) {
            add(actualIndex, item);
            // The open choices collapse back to the trailing slot after an insert.
            resetAddShowPosition();
            notifyDataSetChanged();
            if (onEmptyStatusChangeListener != null)
                onEmptyStatusChangeListener.onEmptyStatusChange(false);
        }
    }

    // Even rows are "add" slots, odd rows are the content items
    @Override
    public int getCount() {
        // Example: 3 items give 7 rows. Rows 0, 2, 4 and 6 are add slots, and rows 1, 3 and 5 show
        // items 0, 1 and 2.
        return super.getCount() * 2 + 1;
    }

    /**
     * Collects only the pieces with isImg == 1, in list order.
     */
    public ArrayList<PostInfo> getImages() {
        ArrayList<PostInfo> images = new ArrayList<PostInfo>();
        for (PostInfo postInfo : getDataSet()) {
            if (postInfo.isImg == 1) images.add(postInfo);
        }
        return images;
    }

    @Override
    public int getType(int position) {
        if (position % 2 == 0) {
            return R.layout.item_post_add;
        } else {
            // Example: row 3 is item 1, and it gets the image layout if its isImg is 1, otherwise
            // the text layout.
            return get(position / 2).isImg == 1 ? R.layout.item_post_add_image : R.layout.item_post_add_text;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows of type -1 or -2 are left unbound here.
        int viewType = getItemViewType(position);

        if (viewType != -1 && viewType != -2) {
            // The position is replaced by getRealPosition(viewHolder) before it is mapped to a
            // data index.
            position = getRealPosition(viewHolder);
            // Add slots have no data item, so they are bound with null.
            onBind(viewHolder, position, position % 2 == 0 ? null : mList.get(position / 2));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        // viewType is the layout id from getType. Any type other than the add and text layouts is
        // built as an image row.
        if (viewType == R.layout.item_post_add) {
            AddItemViewHolder holder = new AddItemViewHolder(view);
            holder.addBtn = view.findViewById(R.id.item_post_add_btn);
            holder.textAndImgView = view.findViewById(R.id.item_post_add_text_img_ll);
            holder.addTextBtn = view.findViewById(R.id.item_post_add_text);
            holder.addImageBtn = view.findViewById(R.id.item_post_add_img);

            return holder;
        } else if (viewType == R.layout.item_post_add_text) {
            TextItemViewHolder holder = new TextItemViewHolder(view);
            holder.textView = view.findViewById(R.id.item_post_text_text);
            holder.moveUpBtn = view.findViewById(R.id.item_post_move_up_btn);
            holder.moveDownBtn = view.findViewById(R.id.item_post_move_down_btn);
            holder.deleteBtn = view.findViewById(R.id.item_post_delete_btn);
            return holder;
        } else {
            ImageItemViewHolder holder = new ImageItemViewHolder(view);
            holder.imageView = view.findViewById(R.id.item_post_image_iv);
            holder.birdNameTV = view.findViewById(R.id.item_post_image_bird_name);
            holder.moveUpBtn = view.findViewById(R.id.item_post_move_up_btn);
            holder.moveDownBtn = view.findViewById(R.id.item_post_move_down_btn);
            holder.deleteBtn = view.findViewById(R.id.item_post_delete_btn);
            return holder;
        }

    }

    /**
     * Back to -1, so the choices show on the last slot again.
     */
    public void resetAddShowPosition() {
        positionAddShow = -1;
    }

    @Override
    public void setDataSet(List<PostInfo> dataSet) {

        // The listener is told the new empty state each time the whole list is replaced.
        super.setDataSet(dataSet);
        // getCount doubles super.getCount() and adds one, so this reports empty only when
        // super.getCount() is 0.
        if (onEmptyStatusChangeListener != null)
            onEmptyStatusChangeListener.onEmptyStatusChange(getCount() <= 1);
    }

    public void setOnBirdNameSelectListener(OnBirdNameSelectListener onBirdNameSelectListener) {
        this.onBirdNameSelectListener = onBirdNameSelectListener;
    }

    public void setOnEmptyStatusChangeListener(OnEmptyStatusChangeListener onEmptyStatusChangeListener) {
        this.onEmptyStatusChangeListener = onEmptyStatusChangeListener;
    }

    public void setOnImageAddClickListener(OnImageAddClickListener onImageAddClickListener) {
        this.onImageAddClickListener = onImageAddClickListener;
    }

    public void setOnTextAddClickListener(OnTextAddClickListener onTextAddClickListener) {
        this.onTextAddClickListener = onTextAddClickListener;
    }

    /**
     * A null birdInfo changes nothing. The position is the image row's adapter position, as passed
     * to onBirdNameSelect. Its item at position/2 gets the bird's name as imgTag, which is the
     * label shown on the row, and its csp_code.
     */
    public void updateBird(int position, BirdInfo birdInfo) {
        if (birdInfo == null) return;
        int actualIndex = position / 2;
        if (actualIndex >= 0 && actualIndex <= getDataSet().size()) {
            get(actualIndex).imgTag = birdInfo.name;
            get(actualIndex).csp_code = birdInfo.csp_code;
            resetAddShowPosition();
            notifyDataSetChanged();
        }
    }

    /**
     * The position is the one given to onTextEditClick. The text replaces the message of item
     * position/2.
     */
    public void updateText(int position, String text) {
        int actualIndex = position / 2;
        if (actualIndex >= 0 && actualIndex <= getDataSet().size()) {
            get(actualIndex).message = text;
            resetAddShowPosition();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, final PostInfo data) {

        if (viewHolder instanceof AddItemViewHolder) {
            AddItemViewHolder holder = (AddItemViewHolder) viewHolder;
            // Choices show on the chosen slot, or on the trailing slot at getCount() - 1 when none
            // is chosen. Example: with 3 items and nothing chosen, only row 6 shows them.
            holder.textAndImgView.setVisibility(positionAddShow == position || (positionAddShow == -1 && position == getCount() - 1) ? View.VISIBLE : View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is rebound so that the previously open slot collapses.
                    if (PostAdapter.this.positionAddShow != position)
                        PostAdapter.this.positionAddShow = position;
                    notifyDataSetChanged();
                }
            });

            holder.addTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot's adapter position is handed on so the host can pass it back to
                    // addItem.
                    if (onTextAddClickListener != null)
                        onTextAddClickListener.onTextAddClick(position);
                }
            });
            holder.addImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageAddClickListener != null)
                        onImageAddClickListener.onImageAddClick(position);
                }
            });

            // An add row takes no clicks on the row itself, only on its buttons.
            viewHolder.itemView.setOnClickListener(null);
        } else if (viewHolder instanceof ContentItemViewHolder) {
            if (viewHolder instanceof PostAdapter.ImageItemViewHolder) {
                GlideImageLoader.getInstance().loadImage(activity, data.imgUrl, ((ImageItemViewHolder) viewHolder).imageView);
                ((ImageItemViewHolder) viewHolder).birdNameTV.setText(TextUtils.isEmpty(data.imgTag) ? "添加鸟名" : data.imgTag);
                ((ImageItemViewHolder) viewHolder).birdNameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets this row's adapter position, which is what updateBird
                        // expects.
                        if (onBirdNameSelectListener != null)
                            onBirdNameSelectListener.onBirdNameSelect(position);
                    }
                });
                viewHolder.itemView.setOnClickListener(null);
            } else if (viewHolder instanceof TextItemViewHolder) {
                ((TextItemViewHolder) viewHolder).textView.setText(data.message);
                ((TextItemViewHolder) viewHolder).textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current message is passed as the starting text, and the edited
                        // result is meant to come back through updateText with the same position.
                        if (onTextAddClickListener != null)
                            onTextAddClickListener.onTextEditClick(position, data.message);
                    }
                });
            }

            ((ContentItemViewHolder) viewHolder).moveUpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 3 is item 1. It is removed and reinserted at index 0. Item 0 at
                    // row 1 stays in place.
                    int actualIndex = position / 2;
                    if (actualIndex > 0) {
                        remove(data);
                        add(actualIndex - 1, data);
                        notifyDataSetChanged();
                    }
                }
            });
            ((ContentItemViewHolder) viewHolder).moveDownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int actualIndex = position / 2;
                    // The last item cannot move down. Example with 3 items: row 5 is index 2, and
                    // 2 < 2 fails.
                    if (actualIndex < getDataSet().size() - 1) {
                        remove(data);
                        add(actualIndex + 1, data);
                        notifyDataSetChanged();
                    }
                }
            });
            ((ContentItemViewHolder) viewHolder).deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After deleting, emptiness is judged from the data set itself, so the
                    // listener gets true only when no pieces remain.
                    remove(data);
                    notifyDataSetChanged();
                    if (onEmptyStatusChangeListener != null)
                        onEmptyStatusChangeListener.onEmptyStatusChange(getDataSet().isEmpty());
                }
            });
        }
    }

    /**
     * Receives the adapter position of an image row whose bird-name label was tapped.
     */
    public interface OnBirdNameSelectListener {
        void onBirdNameSelect(int position);
    }

    /**
     * Called with true when no pieces remain and false after a piece is added.
     */
    public interface OnEmptyStatusChangeListener {
        void onEmptyStatusChange(boolean isEmpty);
    }

    /**
     * Receives the add slot's position when the image choice is tapped.
     */
    public interface OnImageAddClickListener {
        void onImageAddClick(int position);
    }

    /**
     * onTextAddClick comes from an add slot, while onTextEditClick comes from an existing text row
     * and carries its current message.
     */
    public interface OnTextAddClickListener {
        void onTextAddClick(int position);

        void onTextEditClick(int position, String initText);
    }

    /**
     * textAndImgView holds the text and image buttons that onBind shows or hides as a group.
     */
    static class AddItemViewHolder extends RecyclerView.ViewHolder {

        public View addBtn;
        public View textAndImgView;
        public View addTextBtn;
        public View addImageBtn;

        public AddItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds the picture and the bird-name label to the shared move and delete buttons.
     */
    static class ImageItemViewHolder extends ContentItemViewHolder {

        public ImageView imageView;
        public TextView birdNameTV;

        public ImageItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class TextItemViewHolder extends ContentItemViewHolder {

        public TextView textView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Common base for text and image rows, so onBind wires move up, move down and delete once for
     * both.
     */
    static class ContentItemViewHolder extends RecyclerView.ViewHolder {
        public View moveUpBtn;
        public View moveDownBtn;
        public View deleteBtn;

        public ContentItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
