/*
 * Shows one level of a three-level bird classification in a ListView, with the level taken from
 * the extra_type intent extra. Tapping an item relaunches this activity one level deeper. Each
 * level has its own adapter and network request, and load puts the request's result into that
 * adapter. Orders pass their subject as extra_subject to the family level, and families pass their
 * family as extra_family to the genus level. At the genus level a tap instead fetches that genus's
 * birds and opens BirdSearchResultActivity with them. Every request shows a loading dialog, and a
 * failure shows its message in a toast.
 */
package com.valbenex.lovebird.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.base.CommonAdapter;
import com.valbenex.common.widget.XEditText;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.data.DataController;
import com.valbenex.lovebird.data.RetrofitUtil;
import com.valbenex.lovebird.data.model.common.BirdFamilyInfo;
import com.valbenex.lovebird.data.model.common.BirdGenusInfo;
import com.valbenex.lovebird.data.model.common.BirdInfo;
import com.valbenex.lovebird.data.model.common.BirdSubjectInfo;
import com.valbenex.lovebird.data.network.NetworkService;
import com.valbenex.lovebird.ui.me.adapter.BirdFamilyAdapter;
import com.valbenex.lovebird.ui.me.adapter.BirdGenusAdapter;
import com.valbenex.lovebird.ui.me.adapter.BirdSubjectAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Bird classification drill-down: extra_type 1 lists orders (目), 2 the families (科) of
 * extra_subject, 3 the genera (属) of extra_family; a genus opens its birds in
 * BirdSearchResultActivity. The search box opens SearchActivity.
 */
public class BirdSearchByClassActivity extends BaseActivity {

    /**
     * Values carried in extra_type; any value other than TYPE_FAMILY or TYPE_GENUS is handled as
     * the subject level.
     */
    public static final int TYPE_SUBJECT = 1;
    public static final int TYPE_FAMILY = 2;
    public static final int TYPE_GENUS = 3;

    @BindView(R.id.search_et)
    XEditText searchET;
    @BindView(R.id.bird_class_list)
    ListView listView;

    /**
     * Level of this screen, read once in onCreate.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_search_by_class);
        ButterKnife.bind(this);
        // A launch without extra_type opens the top, subject level.
        type = getIntent().getIntExtra("extra_type", TYPE_SUBJECT);
        String typeName = getIntent().getStringExtra("extra_type_name");
        // The title is built from extra_type_name, so "科" gives "按科查鸟"; without a name the default
        // title is shown.
        setActivityTitle(typeName == null ? "分类查鸟" : "按" + typeName + "查鸟");
        // The search box works as a button that opens SearchActivity rather than taking typed
        // input here.
        searchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        NetworkService service = DataController.getNetworkService();
        if (type == TYPE_FAMILY) {
            final BirdFamilyAdapter adapter = new BirdFamilyAdapter(this);
            listView.setAdapter(adapter);
            load(service.searchFamilys(getIntent().getStringExtra("extra_subject")), adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BirdFamilyInfo info = adapter.getItem(position);
                    // Each tap starts a new instance of this activity, so Back returns to the
                    // level above.
                    startActivity(new Intent(BirdSearchByClassActivity.this, BirdSearchByClassActivity.class)
                            .putExtra("extra_type", TYPE_GENUS)
                            .putExtra("extra_type_name", "属")
                            .putExtra("extra_family", info.family));
                }
            });
        } else if (type == TYPE_GENUS) {
            final BirdGenusAdapter adapter = new BirdGenusAdapter(this);
            listView.setAdapter(adapter);
            load(service.searchGenus(getIntent().getStringExtra("extra_family")), adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openBirds(adapter.getItem(position).genus);
                }
            });
        } else {
            final BirdSubjectAdapter adapter = new BirdSubjectAdapter(this);
            listView.setAdapter(adapter);
            load(service.searchSubjects(), adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BirdSubjectInfo info = adapter.getItem(position);
                    startActivity(new Intent(BirdSearchByClassActivity.this, BirdSearchByClassActivity.class)
                            .putExtra("extra_type", TYPE_FAMILY)
                            .putExtra("extra_type_name", "科")
                            .putExtra("extra_subject", info.subject));
                }
            });
        }
    }

    /**
     * Generic over the item type so one method fills any of the three adapters; T ties the
     * request's list type to the adapter's item type.
     */
    private <T> void load(Observable<RetrofitUtil.Respond<List<T>>> request, final CommonAdapter<T> adapter) {
        showLoadDialog();
        RetrofitUtil.hull(request, this).subscribe(new RetrofitUtil.CustomSubscriber<List<T>>() {
            @Override
            public void onResponse(List<T> data) {
                hideLoadDialog();
                // A null result becomes an empty list, so the adapter shows no rows instead of
                // receiving null.
                adapter.setDatas(data == null ? new ArrayList<T>() : data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog is hidden on failure as well as on success, so a failed request does
                // not leave it on screen.
                hideLoadDialog();
                showToast(msg);
            }
        });
    }

    private void openBirds(String genus) {
        showLoadDialog();
        RetrofitUtil.hull(DataController.getNetworkService().searchBirds(genus, ""), this)
                .subscribe(new RetrofitUtil.CustomSubscriber<List<BirdInfo>>() {
                    @Override
                    public void onResponse(List<BirdInfo> data) {
                        hideLoadDialog();
                        // The results are copied into an ArrayList, so putExtra picks the
                        // Serializable overload whatever List type the response holds; a null
                        // result is sent as an empty list.
                        startActivity(new Intent(BirdSearchByClassActivity.this, BirdSearchResultActivity.class)
                                .putExtra(BirdSearchResultActivity.EXTRA_SEARCH_TYPE, BirdSearchResultActivity.TYPE_SEARCH_RESULT)
                                .putExtra(BirdSearchResultActivity.EXTRA_BIRD_RESULT, data == null ? new ArrayList<BirdInfo>() : new ArrayList<>(data)));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoadDialog();
                        showToast(msg);
                    }
                });
    }
}
