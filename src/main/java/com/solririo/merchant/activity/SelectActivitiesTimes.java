/*
 * Shows a time-slot picker whose four tabs each hold a TimeSalesSelectFragment. onInitViews reads
 * a TimeDataInfoSava from the "extra_data" extra and splits allTimes by index into four lists, one
 * per tab. Fragments report changes through onSelectChanged, which calls preload. Both the back
 * key and the back click go through onBackClick, which returns timeData under "extra_data" with
 * RESULT_OK when it is non-null, then finishes.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.FragmentListAdapter;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.fragment.TimeSalesSelectFragment;
import com.solririo.merchant.pojo.dto.TimeDataInfoSava;
import com.solririo.merchant.pojo.dto.TimeSalesBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SelectActivitiesTimes extends BaseActivity2 implements
		 ViewPager.OnPageChangeListener, TimeSalesSelectFragment.OnTimeSelectListener {
	@ViewInject(R.id.tabLayout)
	private TabLayout tabLayout;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	private FragmentListAdapter pagerAdapter;
	public FragmentManager fragmentManager;

	private ArrayList<Fragment> fragments;

	/**
	 * This is the source list for splitTimesByPeriod. Entries past index 23 fall into no period
	 * list.
	 */
	private ArrayList<TimeSalesBean> allTimes;
	private ArrayList<TimeSalesBean> nightTimes; // 凌晨
	private ArrayList<TimeSalesBean> morningTimes;
	private ArrayList<TimeSalesBean> afternoonTimes;
	private ArrayList<TimeSalesBean> eveningTimes;

	/**
	 * Both arrays are indexed by tab position and must match the order and count of the four
	 * fragments, because the tab loop reads them up to the adapter count.
	 */
	private String[] periodTitles = {"凌晨", "上午", "下午", "晚上"};
	private String[] periodRanges = {"00:00-06.00", "06.00-12.00", "12.00-18.00", "18.00-00.00"
	};

	private TimeDataInfoSava timeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_activities_times);
	}

	/**
	 * The four lists must exist before splitTimesByPeriod fills them, and they must be filled
	 * before they are handed to the fragments.
	 */
	@Override
	protected void onInitViews() {
		ViewUtils.inject(this);
		setTitleText("选择时间段");
		fragmentManager = getSupportFragmentManager();
		nightTimes = new ArrayList<TimeSalesBean>();
		morningTimes = new ArrayList<TimeSalesBean>();
		afternoonTimes = new ArrayList<TimeSalesBean>();
		eveningTimes = new ArrayList<TimeSalesBean>();
		timeData = (TimeDataInfoSava) getIntent().getSerializableExtra(
			 "extra_data");
		preload();

		splitTimesByPeriod();

		fragments = new ArrayList<Fragment>();
		fragments.add(TimeSalesSelectFragment.newInstance(nightTimes, this));
		fragments.add(TimeSalesSelectFragment.newInstance(morningTimes, this));
		fragments.add(TimeSalesSelectFragment.newInstance(afternoonTimes, this));
		fragments.add(TimeSalesSelectFragment.newInstance(eveningTimes, this));

		pagerAdapter = new FragmentListAdapter(fragmentManager, this,
																																					 fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// setupWithViewPager creates one tab per adapter page, so the strip tweak and the custom
		// tab views must come after it.
		tabLayout.setupWithViewPager(viewPager);

		customizeTabStrip();

		// 自定义各标签
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(R.layout.selecttimes_tab_title);
			((TextView) tab.getCustomView().findViewById(R.id.mtv_timestitle))
				 .setText(periodTitles[i]);
			((TextView) tab.getCustomView().findViewById(R.id.mtv_timespoint))
				 .setText(periodRanges[i]);
		}
	}

	private void preload() {
	}

	/**
	 * 合理的按时段分割时间
	 */
	private void splitTimesByPeriod() {
		// Assignment goes by index only: 0–5 go to night, 6–11 to morning, 12–17 to afternoon and
		// 18–23 to evening. For example, index 7 lands in morningTimes.
		for (int i = 0; i < allTimes.size(); i++) {
			if (i <= 5) {
				nightTimes.add(allTimes.get(i));// 凌晨
			} else if (i <= 11) {
				morningTimes.add(allTimes.get(i));
			} else if (i <= 17) {
				afternoonTimes.add(allTimes.get(i));
			} else if (i <= 23) {
				eveningTimes.add(allTimes.get(i));
			}
		}
	}

	/**
	 * 优化两个TabTitle之间的间隔
	 */
	private void customizeTabStrip() {
		// Reads TabLayout's private "mTabStrip" field by reflection. Each tab gets zero padding,
		// an equal weight-1 width and left and right margins of R.dimen.x20. If the field lookup
		// or the cast fails, the exception is caught and the tabs keep their default layout.
		try {
			Field field = tabLayout.getClass().getDeclaredField(
				 "mTabStrip");
			field.setAccessible(true);
			LinearLayout mTabStrip = (LinearLayout) field.get(tabLayout);
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				View tabView = mTabStrip.getChildAt(i);

				tabView.setPadding(0, 0, 0, 0);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					 0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = getContext().getResources()
																																	 .getDimensionPixelOffset(R.dimen.x20);
				params.rightMargin = getContext().getResources()
																																			.getDimensionPixelOffset(
																																				 R.dimen.x20);
				tabView.setLayoutParams(params);

				tabView.invalidate();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onBackClick() {
		// When timeData is null, no result is set, and the caller receives the default
		// RESULT_CANCELED.
		if (timeData != null) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_data", timeData);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public void onRetry() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes through onBackClick and is consumed, so the result is set the
		// same way as for the back click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Called by the fragments whenever a selection changes.
	 */
	@Override
	public void onSelectChanged() {
		preload();
	}
}
