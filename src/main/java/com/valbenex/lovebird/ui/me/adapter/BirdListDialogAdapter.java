/*
 * Shows birds in a list with an image, a name and a second name (name_la). Tapping a row opens
 * BirdDetailActivity, except when the adapter's context is a BirdSelectActivity.
 */
package com.valbenex.lovebird.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valbenex.common.base.CommonAdapter;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.ui.BirdDetailActivity;
import com.valbenex.lovebird.ui.BirdSelectActivity;

public class BirdListDialogAdapter extends CommonAdapter<BirdInfo> {

    public BirdListDialogAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setViewContent(CommonViewHolder viewHolder, final BirdInfo item, int position) {
        viewHolder.setImageUrl(R.id.item_bird_img, item.imgUrl);
        viewHolder.setText(R.id.item_bird_name, item.name);
        viewHolder.setText(R.id.item_bird_name_la, item.name_la);

        // mContext is the same for every row of this adapter, so all rows take the same branch. A
        // recycled row can never carry a listener from the other case.
        if (!(mContext instanceof BirdSelectActivity)) {
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // BirdDetailActivity reads the code under the "bird_code" key.
                    mContext.startActivity(new Intent(mContext, BirdDetailActivity.class)
                            .putExtra("bird_code", item.csp_code)
                    );
                }
            });
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_bird_list_dialog;
    }
}
