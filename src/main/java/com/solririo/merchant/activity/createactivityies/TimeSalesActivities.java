/*
 * Builds the form for a time-slot promotion, where the merchant picks time slots and participating
 * foods on separate screens. The two picker screens are opened with request codes 3893 and 3877,
 * and onActivityResult routes their results into shared state. That state is stayTimes with the
 * comma-joined discountsText and stayTimeIds, plus the comma-joined foodIds with the food names
 * shown in foodsText. Prefill from detailData fills the same state. onConfirm sends foodIds,
 * discountsText and stayTimeIds, and only a non-empty food label enables confirm.
 */
package com.solririo.merchant.activity.createactivityies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.activity.AddActivitiesCycle;
import com.solririo.merchant.activity.FoodSelectActivity;
import com.solririo.merchant.pojo.ActivityFoods;
import com.solririo.merchant.pojo.StayTimesBean;
import com.solririo.merchant.pojo.dto.ShopFoodsDTO;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时段促销活动
 */
public class TimeSalesActivities extends BaseCreateActivity {

	@ViewInject(R.id.ac_activities_numplay_tv)
	private TextView playTimeText;//活动时段设置状态
	@ViewInject(R.id.tv_sellfood)
	private TextView foodsText;//参与活动的菜品

	/**
	 * Holds the comma-joined food ids. It is replaced wholesale on each prefill or selection and
	 * is also handed to the food picker as the current selection.
	 */
	private StringBuffer foodIds = new StringBuffer();
	private List<StayTimesBean> stayTimes = new ArrayList<>();

	/**
	 * Holds the comma-joined discounts and stay time ids, kept in the same order as stayTimes.
	 * Both stay empty until slots are prefilled or chosen.
	 */
	private String discountsText = "";
	private String stayTimeIds = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_sales_activities);
	}


	@Override
	protected void initContent() {
		ViewUtils.inject(this);
		setTitleText("新建时段促销活动");
		onlineStatus = getIntent().getIntExtra("key", -1);
		activityTypeView.setText("线上");
		// The whole type row is hidden, so the 线上 label is set but not shown.
		activityTypeContainer.setVisibility(View.GONE);

		onDataReady();

		addTextWatcher();

		showExcludeDates();//显示回显数据
	}

	/**
	 * 显示活动回显数据
	 */
	private void showExcludeDates() {
		if (detailData != null) {
			List<StayTimesBean> stayTimes = detailData.getStayTimes();
			if(!CollectionUtils.isEmpty(stayTimes)){
				this.stayTimes.clear();
				this.stayTimes.addAll(stayTimes);
				//活动时段
				playTimeText.setText("修改");
				playTimeText.setTextColor(getResources().getColor(R.color.font_1c69d4));

				for (int i = 0; i < this.stayTimes.size(); i++) {
					// Discounts are cast to int, so 8.5 becomes 8. The pieces are appended to the
					// current field values, so discounts 8 and 9 give "8,9," before the trailing
					// comma is cut.
					discountsText += (int)this.stayTimes.get(i).getDiscount() + ",";
					stayTimeIds += this.stayTimes.get(i).getStayTimeId() + ",";
				}
				//去掉末尾的逗号
				discountsText = discountsText.substring(0, discountsText.length() - 1);
				stayTimeIds = stayTimeIds.substring(0, stayTimeIds.length() - 1);
			}
			List<ActivityFoods> activityFoods = detailData.getActivityFoods();
			if(!CollectionUtils.isEmpty(activityFoods)){
				StringBuffer exclName = new StringBuffer();
				foodIds = new StringBuffer();
				for(int i = 0;i<activityFoods.size();i++){
					ActivityFoods foods = activityFoods.get(i);
					foodIds.append(foods.getFoodId() + "");
					exclName.append(foods.getFoodName());
					// A separator follows every item but the last. Foods with ids 5 and 9 named A
					// and B therefore give "5,9" and "A、B".
					if (activityFoods.size() > 1 && i < activityFoods.size() - 1) {
						foodIds.append(",");
						exclName.append("、");
					}
				}
				foodsText.setText(exclName.toString());
			}
		}
	}

	/**
	 * 对ET的内容进行监听
	 */
	private void addTextWatcher() {
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				confirmButton.setEnabled(isFormFilled());
			}
		};
		// Only the food label is watched, so setting foodsText after a prefill or a pick is what
		// enables confirm; chosen time slots do not affect the button.
		foodsText.addTextChangedListener(textWatcher);
	}

	/**
	 * 判断填写是否完毕
	 */
	private boolean isFormFilled() {
        return foodsText.getText().toString().length() > 0;
	}

	@OnClick({R.id.ac_activities_numplay_ll,R.id.ll_select_salefood})
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.ac_activities_numplay_ll: // 选择时段
			Bundle playBundle = new Bundle();
			// The current slot list is passed under "data", and the picker's result comes back to
			// onActivityResult under request code 3893.
			playBundle.putSerializable("data", (ArrayList<StayTimesBean>)stayTimes);
			openActivity(AddActivitiesCycle.class, false, playBundle, 3893);
			break;

		case R.id.ll_select_salefood: // 参与活动的产品
			StatisticsUtils.trackPage((Object) this, "选择时段促销活动菜品");
			Bundle foodBundle = new Bundle();
			// The food picker receives the current comma-joined foodIds under "extra_foods_id",
			// and its result returns under request code 3877.
			foodBundle.putInt("extra_id", 16777213);
			foodBundle.putString("extra_foods_id", foodIds.toString());
			openActivity(FoodSelectActivity.class, false, foodBundle, 3877);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRetry() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves all state unchanged.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 3893: //选择活动时段
				applyExcludeResult(data);
				break;
			case 3877 : //选择活动产品
				showSelectedFoods((List<ShopFoodsDTO>) data.getSerializableExtra("data"));
				break;
			default:
				break;
			}
		}
	}

	// 选择活动产品
	private void showSelectedFoods(List<ShopFoodsDTO> selectedFoods) {
		if (selectedFoods != null) {
			StringBuffer names = new StringBuffer();
			foodIds = new StringBuffer();
			for (int i = 0; i < selectedFoods.size(); i++) {
				ShopFoodsDTO foods = selectedFoods.get(i);
				foodIds.append(foods.getId() + "");
				names.append(foods.getFoodName());
				if (selectedFoods.size() > 1 && i < selectedFoods.size() - 1) {
					foodIds.append(",");
					names.append("、");
				}
			}
			foodsText.setText(names.toString());
		}
	}
	/**
	 * 处理返回的活动参与时段
	 */
	public void applyExcludeResult(Intent data) {
		// Both strings are reset first, so a new slot list replaces the old one instead of
		// extending it. An empty or null list leaves them empty, and the label then shows 未设置.
		discountsText = "";
		stayTimeIds = "";
		stayTimes = (List<StayTimesBean>)data.getSerializableExtra("extra_data");
		if(!CollectionUtils.isEmpty(stayTimes)){
			for (int i = 0; i < stayTimes.size(); i++) {
				discountsText += (int)stayTimes.get(i).getDiscount() + ",";
				stayTimeIds += stayTimes.get(i).getId() + ",";
			}
			//去掉末尾的逗号
			discountsText = discountsText.substring(0, discountsText.length() - 1);
			stayTimeIds = stayTimeIds.substring(0, stayTimeIds.length() - 1);
		}
		if (!TextUtils.isEmpty(discountsText)) {
			playTimeText.setText("修改");
			playTimeText.setTextColor(getResources().getColor(R.color.font_1c69d4));
		}else{
			playTimeText.setText("未设置");
			playTimeText.setTextColor(getResources().getColor(R.color.font_7c7c7c));
		}
	}

	// 发布活动
	@Override
	protected void onConfirm() {
		// Food ids fill the seventh slot, discounts the tenth and stay time ids the eleventh.
		// Empty strings are sent if nothing was chosen.
		submitActivity(null, null, null, null, null, null, foodIds.toString(),null,null,discountsText,stayTimeIds);
	}

}
