/*
 * Shows a grid of bill-proportion options and forwards the chosen one, with the length, shape and
 * colour codes from earlier steps, to the search result screen. onCreate sets the layout and
 * title, then registers a right-side "完成" handler. It binds the views, and then setListener reads
 * the incoming request and builds one grid item per entry of the parallel arrays. Only after that
 * does getDisplayBill ask the server which bill codes fit the earlier choices and flag those items
 * as enabled. The order matters: setListener needs the bound views, and the request reads the
 * parameters and mutates the list that setListener filled.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdMouthResponseInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeInfo;
import com.valbenex.lovebird.data.model.common.BirdShapeRequestInfo;
import com.valbenex.lovebird.data.network.NetworkService;
import com.valbenex.lovebird.ui.me.adapter.BirdMouthAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 喙
 */

public class BirdSearchShapeMouthActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.bird_shape_mouth_gv)
	GridView gridView;

	@BindView(R.id.next)
	TextView nextBtn;

	BirdMouthAdapter adapter;
	List<BirdShapeInfo> shapeInfos = new ArrayList<>();
	BirdShapeRequestInfo birdShapeRequestInfo = new BirdShapeRequestInfo();

	/**
	 * Parallel arrays: index i of mouthCodes, mouthNames and drawableIds together form one grid
	 * item, and the loop runs over mouthCodes.length, so all three must keep the same length. The
	 * sixth entry has code 0, a null name and drawable 0.
	 */
	private int[] mouthCodes = {401, 402, 403, 404, 405, 0};
	private String[] mouthNames = {"≤1比3", "≤1比2", "≤1比1", "≤2比1", "＞2比1", null};
	private int[] drawableIds = {
	        R.drawable.bird_mouth_1_selector,
			R.drawable.bird_mouth_2_selector,
			R.drawable.bird_mouth_3_selector,
			R.drawable.bird_mouth_4_selector,
			R.drawable.bird_mouth_5_selector,
			0
	};

	private void getDisplayBill() {
		NetworkService shapeService = DataController.getNetworkService();
		// The request sends only the length, shape and colour codes carried over from the previous
		// steps; bill_code is not sent, since it is what this screen picks.
		RetrofitUtil.hull(shapeService.displayBill(birdShapeRequestInfo.length_code, birdShapeRequestInfo.shape_code, birdShapeRequestInfo.color_code), this).subscribe(new RetrofitUtil.CustomSubscriber<BirdMouthResponseInfo>() {
			@Override
			public void onFailure(int code, String msg) {
				BirdSearchShapeMouthActivity.this.showToast(msg);
			}

			@Override
			public void onResponse(BirdMouthResponseInfo data) {
				// Items are only ever switched on here; an item whose code is absent from
				// bill_code keeps whatever isEnable it already had. A null response or a null
				// bill_code leaves the grid untouched.
				if (data != null && data.bill_code != null) {
					for (BirdShapeInfo item : shapeInfos) {
						if (data.bill_code.contains(item.code)) {
							item.isEnable = true;
						}
					}

					adapter.setDatas(BirdSearchShapeMouthActivity.this.shapeInfos);
				}
			}
		});

	}

	private void setListener() {
		// Replaces the default instance with the request built by the previous screens. If the
		// extra is missing, a fresh object is used so that the field writes in the click handlers
		// cannot hit null.
		birdShapeRequestInfo = (BirdShapeRequestInfo) getIntent().getSerializableExtra("extra_shape_params");

		if (birdShapeRequestInfo == null) {
			birdShapeRequestInfo = new BirdShapeRequestInfo();
		}

		nextBtn.setOnClickListener(this);
		adapter = new BirdMouthAdapter(this);
		gridView.setAdapter(adapter);
		for (int i = 0; i < mouthCodes.length; i++) {
			BirdShapeInfo info = new BirdShapeInfo();
			info.name = mouthNames[i];
			info.drawableId = drawableIds[i];
			info.code = mouthCodes[i];
			shapeInfos.add(info);
		}
		adapter.setDatas(shapeInfos);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.next:
				// Copies the adapter's current selection into the request just before leaving, so
				// the grid's last state is what gets searched; search_type 1 marks this as a shape
				// search.
				birdShapeRequestInfo.bill_code = adapter.getSelectedCode();
				startActivity(new Intent(this, BirdSearchResultActivity.class).putExtra("extra_shape_params", birdShapeRequestInfo)
								.putExtra("search_type", 1));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bird_shape_mouth);
		setActivityTitle("体型查鸟");
		// Same action as the next button's case in onClick; the two copies must be changed
		// together.
		setRightTxt("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				birdShapeRequestInfo.bill_code = adapter.getSelectedCode();
				startActivity(new Intent(BirdSearchShapeMouthActivity.this, BirdSearchResultActivity.class).putExtra("extra_shape_params", birdShapeRequestInfo)
						.putExtra("search_type", 1));
			}
		});
		// Must run before setListener, which dereferences gridView and nextBtn.
		ButterKnife.bind(this);
		setListener();
		getDisplayBill();
	}
}
