/*
 * Shows and edits a shop's business state: whether it is closed, today's opening hours and the
 * auto-accept switch. Every onResume reloads the business info from the server, which fills
 * shopTimes and outTimes, sets isClosed and saves the auto-accept flag in ShopPrefs before the
 * views are refreshed. The close button and the switch send a change to the server and update
 * local state only when the call succeeds. The settings button hands the current shopTimes and
 * outTimes to SetBusinessActivity.
 */
package com.solririo.merchant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.BusinessInfoResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.pojo.MerchantShopTime;
import com.solririo.merchant.util.StatisticsUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Describe:店铺营业状态界面
 */
public class BusinessActivity extends BaseActivity2{

	@ViewInject(R.id.business_status_imageview)
	private ImageView statusImage;
	@ViewInject(R.id.business_status_textview)
	private TextView statusText;
	@ViewInject(R.id.business_close_button)
	private Button closeButton;
	@ViewInject(R.id.business_time_textview)
	private TextView timeText;
	@ViewInject(R.id.business_order_switch_togglebutton)
	private ToggleButton orderSwitch;
	/**
	 * Comma-separated dates from getWithoutTime that fall on today or later, rebuilt by each load.
	 */
	private String outTimes;
	/**
	 * Replaced by each load with the server's list, which can leave it null.
	 */
	private List<MerchantShopTime> shopTimes = new ArrayList<>();
	/**
	 * Decides which way the close button toggles and which status views are shown.
	 */
	private boolean isClosed = false;
	/**
	 * timeFormat renders shop times as hours and minutes; dateFormat parses the date entries that
	 * make up outTimes.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 得到当前星期，周一为1 周日为7
	 */
	private String getWeekDayCode(Calendar now) {
		// Calendar counts Sunday as 1, so Sunday becomes 0 and is mapped to 7, while Monday (2)
		// becomes 1.
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0)
			dayOfWeek = 7;
		return String.valueOf(dayOfWeek);
	}
	@OnClick({R.id.business_close_button,
		R.id.business_set_button,
		R.id.business_order_switch_togglebutton})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.business_close_button:
			// The close button sends the opposite of the current state: 0 when the shop is closed,
			// 1 when it is open.
			if(isClosed){
				updateClosedState(0);
				StatisticsUtils.trackPage((Object) this, "营业状态关闭店铺");
			}else{
				updateClosedState(1);
				StatisticsUtils.trackPage((Object) this, "营业状态开启店铺");
			}
			break;
		case R.id.business_set_button:
			Bundle bundle = new Bundle();
			bundle.putSerializable("shoptimes",(Serializable) shopTimes);
			bundle.putString("outtimes",outTimes);
			openActivity(SetBusinessActivity.class, false, bundle);
			StatisticsUtils.trackPage((Object) this, "营业状态设置营业时间");
			break;
		case R.id.business_order_switch_togglebutton:
			// The new value is the opposite of the flag saved in ShopPrefs, not the switch's own
			// checked state.
			if(ShopPrefs.getInstance().isNoBusinessAuto() == 1){
				setAutoAccept(0);
			}else{
				setAutoAccept(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On success isClosed follows the value that was sent and the views are refreshed; on failure
	 * only a toast is shown and the state is unchanged.
	 */
	private void updateClosedState(final Integer isClose){
		MerchantRequests.setShopClosed(this, isClose, new ResultCallback<BaseResult>() {
			@Override
			public void accept(BaseResult data, int id) {
				if (data.isOK()){
					if (isClose==0){
						isClosed=false;
					}else if (isClose==1){
						isClosed=true;
					}
					refreshStatusViews();
				}else{
					showToast(data.msg);
				}
			}
		});
	}

	/**
	 * 设置自动接单(1)或取消自动接单(0)
	 */
	private void setAutoAccept(final int isSetAccept){
		// The tap has already flipped the ToggleButton, so a failure resets it to the saved flag
		// and a success saves the new flag and sets the switch to match.
		OrderApi.setAutoConfig(context, 2, isSetAccept, new ResultCallback<BaseResult>() {
			@Override
			public void accept(BaseResult data, int id) {
				if (data.isOK()){
					if (isSetAccept==1){
						ShopPrefs.getInstance().saveInt("isNoBusinessAuto",1);
						orderSwitch.setChecked(true);
					}else{
						ShopPrefs.getInstance().saveInt("isNoBusinessAuto",0);
						orderSwitch.setChecked(false);
					}
				}else{
					showToast(data.msg);
					orderSwitch.setChecked(ShopPrefs.getInstance().isNoBusinessAuto() == 1);
				}
			}
		});
	}
	
	private void refreshStatusViews(){
		// Reads only isClosed, so callers must update that field before calling.
		if(isClosed){
			statusImage.setImageResource(R.drawable.icon_shop_close);
			closeButton.setText("开启餐厅");
			statusText.setText("店铺已关闭，不接收订单");
			closeButton.setBackgroundResource(R.drawable.shape_gray_button);
		}else{
			statusImage.setImageResource(R.drawable.icon_operation);
			closeButton.setText("关闭餐厅");
			statusText.setText("现在是餐厅的营业时间，正常接收订单");
			closeButton.setBackgroundResource(R.drawable.shape_red_button);
		}
	}
	
	@Override
	protected void onInitViews() {
		super.onInitViews();
		ViewUtils.inject(this);
		setTitleText("营业状态");
	}
	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void onRetry() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume makes hours edited in SetBusinessActivity appear once the user
		// comes back.
		loadBusinessInfo();
		super.onResume();
	}
	public void loadBusinessInfo(){
		MerchantRequests.loadBusinessInfo(this, new ResultCallback<BusinessInfoResult>() {
			@Override
			public void accept(BusinessInfoResult data, int id) {
				// A failed result is ignored without a toast; a successful result with no data
				// shows the message.
				if (data.isOK()){
					if (data.data ==null){
						showToast(data.msg);
					}else{
						if (shopTimes != null){
							shopTimes.clear();
						}
						shopTimes = data.data.getWithTime();
						// Reset before filtering so that entries from an earlier load do not
						// remain.
						outTimes = "";
						if (!TextUtils.isEmpty(data.data.getWithoutTime())){
							String string = data.data.getWithoutTime();
							String[] temp=string.split(",");
							for (int i=0; i < temp.length; i++){
								try {
									Date date = dateFormat.parse(temp[i]);
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(date);
									Calendar nowCal = Calendar.getInstance();
									nowCal.setTime(new Date());
									// A date in a later year is kept, and a date in the current
									// year is kept only if its day of year is today or later;
									// dates in past years are dropped, and unparseable entries are
									// skipped.
									if (calendar.get(Calendar.YEAR) > nowCal.get(Calendar.YEAR)){
										outTimes += temp[i]+",";
									}else if (calendar.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)){
										if (calendar.get(Calendar.DAY_OF_YEAR) >=nowCal.get(Calendar.DAY_OF_YEAR)){
											outTimes += temp[i]+",";
										}
									}
								}catch (ParseException e){
									e.printStackTrace();
								}
							}
							if (!TextUtils.isEmpty(outTimes)){
								// Removes the trailing comma added after the last kept date.
								outTimes = outTimes.substring(0,outTimes.length()-1);
							}
						}
						if (shopTimes !=null && shopTimes.size()>0){
							for (int i = 0;i<shopTimes.size();i++){
								// A row applies when its day list contains today's code; if
								// several rows match, the last one's text wins, and if none match
								// the text view keeps its earlier text.
								if (shopTimes.get(i).getDayInWeeks().contains(getWeekDayCode(Calendar.getInstance()))){
									// A 10:00 to 23:59 row uses the label without "today" and
									// skips the overnight check.
									if ("10:00".equals(timeFormat.format(shopTimes.get(i).getBeginTime()).trim()) && "23:59".equals(timeFormat.format(shopTimes.get(i).getEndTime()).trim())){
										timeText.setText("营业时间: "+timeFormat.format(shopTimes.get(i).getBeginTime())+"至"+timeFormat.format(shopTimes.get(i).getEndTime()));
										continue;
									}
									// An end that is not after the begin is read as running past
									// midnight, so 18:00 to 02:00 is shown as ending the next day.
									if (shopTimes.get(i).getEndTime().after(shopTimes.get(i).getBeginTime())){
										timeText.setText("今日营业时间: "+timeFormat.format(shopTimes.get(i).getBeginTime())+"至"+timeFormat.format(shopTimes.get(i).getEndTime()));
									}else {
										timeText.setText("今日营业时间: "+timeFormat.format(shopTimes.get(i).getBeginTime())+"至次日"+timeFormat.format(shopTimes.get(i).getEndTime()));
									}
								}
							}
						}
						// A value other than 0 or 1 leaves isClosed as it was.
						if (data.data.getIsClose() == 0){
							isClosed = false;
						}else if (data.data.getIsClose() == 1){
							isClosed = true;
						}
						// The saved flag is what the switch handler reads to decide the next
						// value.
						ShopPrefs.getInstance().saveInt("isNoBusinessAuto",data.data.getIsNoBusinessAuto());
						if (data.data.getIsNoBusinessAuto() == 1){
							orderSwitch.setChecked(true);
						}else{
							orderSwitch.setChecked(false);
						}
						refreshStatusViews();
					}
				}
			}
		},this);
	}
}
