/*
 * Builds a ranking screen with three RankFragment pages in a ViewPager, each given the same match
 * id and its own type code, plus three tab labels, a back button, a toggle and a year picker. The
 * toggle and the picker push their value into every page at once, and each page then reloads its
 * list. onCreate adjusts the title bar for the status bar, reads the match id, builds the pages,
 * attaches the listeners and fills the year list, in that order. When a match id is given, the
 * toggle is hidden.
 */
package com.valbenex.lovebird.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbenex.common.base.BaseActivity;
import com.valbenex.common.util.AppUtils;
import com.valbenex.common.widget.ScrollPickerView;
import com.valbenex.common.widget.StringScrollPicker;
import com.valbenex.common.widget.PageTabsListener;
import com.valbenex.lovebird.R;
import com.valbenex.lovebird.ui.me.adapter.InfoAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.rank_tab_bird)
    TextView birdTV;

    @BindView(R.id.rank_tab_blog)
    TextView blogTV;

    @BindView(R.id.rank_tab_credit)
    TextView creditTV;

    @BindView(R.id.rank_back)
    ImageView backBtn;

    @BindView(R.id.rank_title)
    FrameLayout titleFL;

    @BindView(R.id.rank_toggle)
    ToggleButton toggleButton;

    @BindView(R.id.rank_year_select)
    StringScrollPicker yearSelector;

    private InfoAdapter adapter;

    /**
     * Held so the toggle and the year picker can reach each page directly; all three are set in
     * setupViewPager before any listener is attached.
     */
    private RankFragment birdFragment;

    private RankFragment blogFragment;

    private RankFragment creditFragment;

    private void setViewListener() {
        birdTV.setOnClickListener(this);
        blogTV.setOnClickListener(this);
        creditTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (blogFragment != null) {
                    // Checked sends 0 and unchecked sends 1. 1 is also RankFragment's starting
                    // isYear, and the year picker is shown only in the unchecked state.
                    blogFragment.refresh(isChecked ? 0 : 1);
                }
                if (birdFragment != null) {
                    birdFragment.refresh(isChecked ? 0 : 1);
                }
                if (creditFragment != null) {
                    creditFragment.refresh(isChecked ? 0 : 1);
                }
                yearSelector.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Match id from the launching Intent; it may be null or empty and is passed unchanged to every
     * page.
     */
    private String matchid;

    private void setupViewPager(ViewPager viewPager) {
        birdFragment = new RankFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString(RankFragment.EXTRA_MATCH_ID, matchid);
        // The type codes 100, 200 and 300 are sent as-is to RankFragment, which passes them to its
        // rank request and its adapter.
        bundle0.putInt(RankFragment.EXTRA_TYPE, 100);
        birdFragment.setArguments(bundle0);

        blogFragment = new RankFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString(RankFragment.EXTRA_MATCH_ID, matchid);
        bundle1.putInt(RankFragment.EXTRA_TYPE, 200);
        blogFragment.setArguments(bundle1);

        creditFragment = new RankFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString(RankFragment.EXTRA_MATCH_ID, matchid);
        bundle2.putInt(RankFragment.EXTRA_TYPE, 300);
        creditFragment.setArguments(bundle2);

        adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(birdFragment, "鸟种");
        adapter.addFragment(blogFragment, "日志");
        adapter.addFragment(creditFragment, "积分");
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so refresh calls from the toggle
        // and the picker reach pages that still have their views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new PageTabsListener(birdTV, blogTV, creditTV));
    }

    @Override
    public void errorReload() {
        super.errorReload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_back:
                finish();
                break;
            case R.id.rank_tab_bird:
                // Tab taps switch the page and set the selected state on all three labels by hand.
                viewPager.setCurrentItem(0);
                birdTV.setSelected(true);
                blogTV.setSelected(false);
                creditTV.setSelected(false);
                break;
            case R.id.rank_tab_blog:
                viewPager.setCurrentItem(1);
                blogTV.setSelected(true);
                birdTV.setSelected(false);
                creditTV.setSelected(false);
                break;
            case R.id.rank_tab_credit:
                viewPager.setCurrentItem(2);
                creditTV.setSelected(true);
                birdTV.setSelected(false);
                blogTV.setSelected(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        hideTitleBar();
        // From KITKAT on, the title bar grows by the status bar height and pads its top by the
        // same amount, so its own content keeps its original height below that band. The cast
        // requires titleFL's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleFL.getLayoutParams();
            layoutParams.height += statusBarHeight;
            titleFL.setLayoutParams(layoutParams);
            titleFL.setPadding(0, statusBarHeight, 0, 0);
        }
        matchid = getIntent().getStringExtra("extra_match_id");
        if (!TextUtils.isEmpty(matchid)) {
            toggleButton.setVisibility(View.GONE);
        }
        setupViewPager(viewPager);
        setViewListener();
        // The first tab label starts selected, matching the ViewPager's initial page 0.
        birdTV.setSelected(true);
        // Selectable years: from 2018 up to five years after the current one
        List years = new ArrayList<>();
        // Six years after 2018, for example, the list runs from 2018 through 2029, twelve entries,
        // and position 6 selects the current year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2018; i <= currentYear + 5; i++) {
            years.add(String.valueOf(i));
        }
        yearSelector.setData(years);
        // Index and year always differ by 2018: position i shows the year 2018 + i.
        yearSelector.setSelectedPosition(currentYear - 2018);
        yearSelector.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                if (blogFragment != null) {
                    // Turns the picked index back into a year; each page stores it and reloads.
                    blogFragment.refreshYear(position + 2018);
                }
                if (birdFragment != null) {
                    birdFragment.refreshYear(position + 2018);
                }
                if (creditFragment != null) {
                    creditFragment.refreshYear(position + 2018);
                }
            }
        });
    }
}
