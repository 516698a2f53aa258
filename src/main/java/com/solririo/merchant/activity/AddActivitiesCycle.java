/*
 * Shows one discount field per stay-time slot fetched from ActivityApi.getCycleNum and hands the
 * entered discounts back to the caller. Discounts the caller passes in the "data" extra are
 * matched to slots by id and used to prefill the fields. Each field is checked against the
 * "fulldiscount" value from UserPrefs as it changes. The confirm button writes every row's value
 * back into stayTimes by row index and finishes with RESULT_OK.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.ActivityApi;
import com.solririo.merchant.api.result.CycleNumResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.StayTimesBean;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddActivitiesCycle extends BaseActivity2 implements
		TextWatcher {

	@ViewInject(R.id.discount_container)
	LinearLayout discountContainer;
	@ViewInject(R.id.empty_tv)
	TextView emptyText;
	List<StayTimesBean> stayTimeList = new ArrayList<>();
    /**
     * Read once when the activity object is built. It is kept at ten times the typed scale, so a
     * typed 8.5 is compared as 85. A value of 0 disables the upper-limit check.
     */
    private double fullDiscount = UserPrefs.getInstance().getIntValue( "fulldiscount");
    private ArrayList<StayTimesBean> stayTimes;
    /**
     * Discounts handed in by the caller; when null or empty, nothing is prefilled.
     */
    private List<StayTimesBean> savedStayTimes;

	private void setupViews() {
	}

	private static double parseDiscount(String text, double fallback) {
		try {
			return Double.parseDouble(text) * 10;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * 加载获取所有的停留时间段数据
	 */
	private void loadStayTimes() {
		LoadingHelper.showLoading(this);
		ActivityApi.getCycleNum(this, this, 2, new ResultCallback<CycleNumResult>() {

			@Override
			public void accept(CycleNumResult result, int otherCode) {
				if (result.isOK()) {
					stayTimes = (ArrayList<StayTimesBean>) result.data.getStayTimes();
					if(stayTimes==null){
						emptyText.setVisibility(View.VISIBLE);
						// A null slot list shows the empty text and hides the confirm button,
						// leaving no way to send back a result.
						rightLayout.setVisibility(View.INVISIBLE);
					}else{
						emptyText.setVisibility(stayTimes.size() == 0 ? View.VISIBLE : View.GONE);
						rightLayout.setVisibility(stayTimes.size() > 0 ? View.VISIBLE : View.GONE);
						if (stayTimes.size() != 0) {
							//组合数据
							if(!CollectionUtils.isEmpty(savedStayTimes) && !CollectionUtils.isEmpty(stayTimes)){
								for (int i = 0; i < savedStayTimes.size(); i++) {
									StayTimesBean stayTimesBeanSavad = savedStayTimes.get(i);
									for (int j=0;j < stayTimes.size();j++){
										if(stayTimesBeanSavad.getStayTimeId() == stayTimes.get(j).getId()){
											stayTimes.get(j).setDiscount(stayTimesBeanSavad.getDiscount());
										}
									}
								}
							}
							for (int i = 0; i < stayTimes.size(); i++) {
								final StayTimesBean stayTimesBean = stayTimes.get(i);
								// Rows are appended in stayTimes order, and onRightClick relies on
								// child i belonging to stayTimes.get(i).
								View cycleDiscountView = LayoutInflater.from(getSelf()).inflate(R.layout.item_activities_cycle, discountContainer, false);
								discountContainer.addView(cycleDiscountView);
								TextView cycleTimeTextView = (TextView) cycleDiscountView.findViewById(R.id.ac_activities_cycle_time);
								final EditText cycleDiscountEdit = (EditText) cycleDiscountView.findViewById(R.id.ac_activities_cycle_discount);
								cycleDiscountEdit.addTextChangedListener(new TextWatcher() {
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {

									}

									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {

									}

									@Override
									public void afterTextChanged(Editable s) {
										if (!TextUtils.isEmpty(cycleDiscountEdit.getText().toString().trim())) {
											// With fullDiscount 80, typing 9 gives 90 > 80, so the
											// field is reset to "8.0" and then trimmed to "8".
											// Setting that text fires this watcher again, but 8 *
											// 10 is not above 80, so it stops there.
											if (fullDiscount != 0 && parseDiscount(cycleDiscountEdit.getText().toString().trim(), 0) > fullDiscount) {
												showShortToast("不能大于全场折扣");
                                                String fullDiscountStr = String.valueOf(fullDiscount / 10);
                                                if (fullDiscountStr.endsWith(".0")) {
                                                    fullDiscountStr = fullDiscountStr.replace(".0", "");
                                                }
                                                cycleDiscountEdit.setText(fullDiscountStr);
                                                // Moves the cursor to the end of the replaced text.
                                                cycleDiscountEdit.setSelection(cycleDiscountEdit.getText().length());
                                            }
                                        }
									}
								});
								cycleDiscountEdit.setTag(stayTimesBean.getId());
								cycleTimeTextView.setText(DateUtils.formatTime(stayTimesBean.getBeginTime()) + "-" + DateUtils.formatTime(stayTimesBean.getEndTime()));
								// Shows a tenth of the stored discount; a stored 0 shows an empty
								// field.
								cycleDiscountEdit.setText(stayTimesBean.getDiscount() == 0 ? "" : (stayTimesBean.getDiscount() / 10 + ""));
								Logger.logError(cycleDiscountView + "");
								// The last row hides its separator.
								if (i == stayTimes.size() - 1) {
									cycleDiscountView.findViewById(R.id.split).setVisibility(View.INVISIBLE);
								}
							}
						}

					}
				} else {
					showShortToast(result.getMsg());
				}

			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_activities_cycle);
	}

	@Override
	public void onRetry() {

	}

	@Override
	protected void onInitViews() {
		ViewUtils.inject(this);
		setTitleText("场次折扣设置");
		setRightButton("确定", 0);
		// The caller must start this screen with extras, since getExtras() is used without a null
		// check.
		savedStayTimes = (ArrayList) getIntent().getExtras().getSerializable("data");
		setupViews();
		loadStayTimes();
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		for (int i = 0; i < discountContainer.getChildCount(); i++) {
			// Each row's root must be a RelativeLayout whose second child is the discount
			// EditText.
			View view = ((RelativeLayout) discountContainer.getChildAt(i)).getChildAt(1);
			EditText discountEditText = (EditText) view;
			// An empty field falls back to fullDiscount; otherwise the typed value is scaled by
			// ten, so "7.5" becomes 75.
			double d = TextUtils.isEmpty(discountEditText.getText()) ? fullDiscount : parseDiscount(discountEditText.getText().toString(), fullDiscount);
 			stayTimes.get(i).setDiscount(d);
		}
		Intent intent = new Intent();
		// The whole stayTimes list goes back to the caller, covering every slot, not only the ones
		// edited.
		intent.putExtra("extra_data", stayTimes);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
