/*
 * Printer settings screen built as a two-page pager. Page 0 shows the Bluetooth link, the help
 * entry and the auto-print switch. Page 1 shows the connected-device count, the copy count
 * (pageSize), the spacing, the large-text switch and a test print. onInitViews first tries to pull
 * the four print settings from the server into ShopPrefs, then builds both pages from ShopPrefs.
 * Every user change is sent with setFieldValue and written to ShopPrefs only when the reply is OK,
 * after which the views are redrawn from ShopPrefs. Back on page 1 returns to page 0 instead of
 * closing.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.ViewPagerAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.AutoPrintResult;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.PrintListener;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.pojo.PrintInfo;
import com.solririo.merchant.pojo.dto.OrderGoodsDTO;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.ui.dialog.PhoneSelectDialog;
import com.solririo.merchant.ui.viewpage.MyViewPager;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.print.OrderPrinter;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements PrintListener so the option dialogs opened from onClick report the chosen item back
 * through onPrintInfo.
 */
public class PrinterActivity extends BaseActivity2 implements View.OnClickListener, PrintListener {
	private View bluetoothPage;
	private View settingsPage;
	/**
	 * Order matters: index 0 is the Bluetooth page and index 1 the settings page, which
	 * onBackClick, onKeyDown, onClick and onResume rely on.
	 */
	private List<View> pages = new ArrayList<View>();

	/**
	 * Both option lists are created in createSettingsPage and refilled on every dialog open, so
	 * they never hold duplicates.
	 */
	private List<PrintInfo> jointNumberItems;
	private List<PrintInfo> spacingItems;

	private LinearLayout bluetoothLayout, helpLayout;
	private ToggleButton autoPrintToggle;

	private LinearLayout modifyLayout, jointNumberLayout, spacingLayout;
	private ToggleButton textSizeToggle;
	private Button testButton;

	private ViewPagerAdapter pagerAdapter;

	@ViewInject(R.id.activity_viewpager)
	private MyViewPager viewPager;

	private TextView bluetoothStatusText, printerStatusText, jointNumberText, spacingText;

	/**
	 * Local cache that every toggle and label reads from; it is only updated after a successful
	 * server reply.
	 */
	private ShopPrefs printSettings;

	@Override
	protected void onInitViews() {
		ViewUtils.inject(this);
		printSettings = ShopPrefs.getInstance();
		setTitleText("打印机设置");
		// When online, the pages are built inside the callback, so the pager stays empty until the
		// reply arrives.
		if (isNetworkAvailable2()) {
			MerchantRequests.loadAutoPrintSettings(PrinterActivity.this,new ResultCallback<AutoPrintResult>() {
				@Override
				public void accept(AutoPrintResult result, int reqID) {
					if(result.isOK()){
						printSettings.saveInt("isAutoPrint",result.data.getIsAutoPrint());
						printSettings.saveInt("isBigStyle",result.data.getIsBigStyle());
						printSettings.saveInt("pageSize",result.data.getPageSize());
						printSettings.saveInt("spacing",result.data.getSpacing());
					}
					// Runs whether or not the reply is OK, so on failure the pages fall back to
					// the values already in ShopPrefs; it must come after the saveInt calls so the
					// pages read the fresh values.
					pages.add(createBluetoothPage());
					pages.add(createSettingsPage());
					pagerAdapter = new ViewPagerAdapter(pages);
					viewPager.setAdapter(pagerAdapter);
				}
			});
		}else{
			pages.add(createBluetoothPage());
			pages.add(createSettingsPage());
			pagerAdapter = new ViewPagerAdapter(pages);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	@Override
	protected void onBackClick() {
		// Page 1 steps back to page 0; page 0 or any other index closes the screen.
		if (viewPager.getCurrentItem() == 0) {
			finish();
		} else if (viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
		} else {
			finish();
		}
	}

	@Override
	public void onRetry() {

	}

	private View createBluetoothPage() {
		bluetoothPage = layoutInflater.inflate(R.layout.layout_printer, null);
		bluetoothLayout = (LinearLayout) bluetoothPage.findViewById(R.id.printer_bluetooth);
		bluetoothStatusText = (TextView) bluetoothPage.findViewById(R.id.printer_content);

		// The device label is filled only when some printer is connected, otherwise cleared.
		if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
			bluetoothStatusText.setText("云帆配套打印设备");
		} else {
			bluetoothStatusText.setText("");
		}

		helpLayout = (LinearLayout) bluetoothPage.findViewById(R.id.printer_help);
		autoPrintToggle = (ToggleButton) bluetoothPage.findViewById(R.id.printer_switch_togglebutton);

		// Needs autoPrintToggle assigned first, and printSettings set in onInitViews before the
		// page is built.
		refreshAutoPrintState();

		bluetoothLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		autoPrintToggle.setOnClickListener(this);

		return bluetoothPage;
	}

	private void refreshAutoPrintState() {
		// Any stored value other than 1 shows the switch off.
		if (printSettings.isAutoPrint() == 1) {
			autoPrintToggle.setChecked(true);
		} else {
			autoPrintToggle.setChecked(false);
		}
	}

	private View createSettingsPage() {
		settingsPage = layoutInflater.inflate(R.layout.layout_set_printer, null);
		printerStatusText = (TextView) settingsPage.findViewById(R.id.printer_content);

		modifyLayout = (LinearLayout) settingsPage.findViewById(R.id.printer_modify);
		jointNumberLayout = (LinearLayout) settingsPage.findViewById(R.id.printer_jointnumber);
		jointNumberText = (TextView) settingsPage.findViewById(R.id.printer_jointnumber_textview);

		if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
			printerStatusText.setText("已连接设备数:" + BluetoothPrinterManager.getInstance().getConnectedCount());

		} else {
			printerStatusText.setText("");
		}

		// Only 1 shows the one-copy label; every other value, including 0, shows two copies.
		if (printSettings.getPageSize() == 1) {
			jointNumberText.setText("1联");
		} else {
			jointNumberText.setText("2联");
		}

		spacingLayout = (LinearLayout) settingsPage.findViewById(R.id.printer_spacing);
		spacingText = (TextView) settingsPage.findViewById(R.id.printer_spacing_textview);

		// 2 is large, 1 is medium, and any other value, including out-of-range ones, falls to
		// small.
		if (printSettings.getSpacing() == 2) {
			spacingText.setText("大间距");
		} else if (printSettings.getSpacing() == 1) {
			spacingText.setText("中间距");
		} else {
			spacingText.setText("小间距");
		}

		textSizeToggle = (ToggleButton) settingsPage.findViewById(R.id.printer_textsize_togglebutton);
		refreshTextSizeState();
		testButton = (Button) settingsPage.findViewById(R.id.test_button);

		modifyLayout.setOnClickListener(this);
		jointNumberLayout.setOnClickListener(this);
		spacingLayout.setOnClickListener(this);
		textSizeToggle.setOnClickListener(this);
		testButton.setOnClickListener(this);

		// These lists exist only after this page is built, which is also when the layouts that use
		// them get their click listeners.
		jointNumberItems = new ArrayList<PrintInfo>();
		spacingItems = new ArrayList<PrintInfo>();

		return settingsPage;
	}

	private void refreshTextSizeState() {
		if (printSettings.isBigStyle() == 1) {
			textSizeToggle.setChecked(true);
		} else {
			textSizeToggle.setChecked(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout that holds the pager bound to viewPager by the injection in onInitViews.
		setContentView(R.layout.activity_viewpager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.printer_bluetooth:
			// Connected: show the device label and move to the settings page; not connected: open
			// AddPrinterActivity to search for a printer.
			if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
				bluetoothStatusText.setText("云帆配套打印设备");
				viewPager.setCurrentItem(1);
				StatisticsUtils.trackPage(this, "打印设置蓝牙设置");
			} else {
				openPage(AddPrinterActivity.class, false);
				StatisticsUtils.trackPage(this, "打印设置搜索蓝牙");
			}
			break;
		case R.id.printer_switch_togglebutton:
			// Sends the opposite of the cached value. The toggle's own visual flip from the click
			// is overwritten by refreshAutoPrintState in the callback, so a failed request snaps
			// it back. A cached value other than 0 or 1 sends nothing, but the event is still
			// tracked.
			if (printSettings.isAutoPrint() == 0) {
				MerchantRequests.setFieldValue(PrinterActivity.this, 1, "isAutoPrint",
						new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int reqID) {
								if (result.isOK()) {
									showShortToast("设置自动打印小票成功");
									printSettings.saveInt("isAutoPrint", 1);
								} else {
									showShortToast(result.msg);
								}
								refreshAutoPrintState();
							}
						});
			} else if (printSettings.isAutoPrint() == 1) {
				MerchantRequests.setFieldValue(PrinterActivity.this, 0, "isAutoPrint",
						new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int reqID) {
								if (result.isOK()) {
									showShortToast("取消自动打印小票成功");
									printSettings.saveInt("isAutoPrint", 0);
								} else {
									showShortToast(result.msg);
								}
								refreshAutoPrintState();
							}
						});
			}
			StatisticsUtils.trackPage(this, "打印设置设置自动打印小票");
			break;
		case R.id.printer_help:
			WebViewActivity.openPresetPage(this, 3);
			StatisticsUtils.trackPage(this, "打印设置帮助");
			break;
		case R.id.printer_modify:
			openPage(AddPrinterActivity.class, false);
			StatisticsUtils.trackPage(this, "打印设置修改蓝牙打印机连接");
			break;
		case R.id.printer_jointnumber:
			jointNumberItems.clear();
			// Builds two options with values 1 and 2; the dialog id 0 makes onPrintInfo save them
			// as pageSize.
			for (int x = 0; x < 2; x++) {
				PrintInfo info = new PrintInfo();
				if (x == 0) {
					info.setContent("1联");
					info.setValue(1);
				} else {
					info.setContent("2联");
					info.setValue(2);
				}
				jointNumberItems.add(info);
			}
			PhoneSelectDialog.showPhoneDialog(PrinterActivity.this, jointNumberItems, 0, this);
			StatisticsUtils.trackPage(this, "打印设置设置联数");
			break;
		case R.id.printer_textsize_togglebutton:
			// Same request-then-refresh pattern as auto print, but success shows no toast.
			if (printSettings.isBigStyle() == 0) {
				MerchantRequests.setFieldValue(PrinterActivity.this, 1,
						"isBigStyle", new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int reqID) {
								if (result.isOK()) {
									printSettings.saveInt("isBigStyle", 1);
								} else {
									showShortToast(result.msg);
								}
								refreshTextSizeState();
							}
						});
			} else if (printSettings.isBigStyle() == 1) {
				MerchantRequests.setFieldValue(PrinterActivity.this, 0,
						"isBigStyle", new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int reqID) {
								if (result.isOK()) {
									printSettings.saveInt("isBigStyle", 0);
								} else {
									showShortToast(result.msg);
								}
								refreshTextSizeState();
							}
						});
			}
			StatisticsUtils.trackPage(this, "打印设置设置字体");
			break;
		case R.id.printer_spacing:
			spacingItems.clear();
			// Three options with values 0, 1 and 2, matching the label mapping in
			// createSettingsPage; dialog id 1 routes them to spacing.
			for (int x = 0; x < 3; x++) {
				PrintInfo info = new PrintInfo();
				if (x == 0) {
					info.setContent("小间距");
					info.setValue(0);
				} else if (x == 1) {
					info.setContent("中间距");
					info.setValue(1);
				} else if (x == 2) {
					info.setContent("大间距");
					info.setValue(2);
				}
				spacingItems.add(info);
			}
			PhoneSelectDialog.showPhoneDialog(PrinterActivity.this, spacingItems, 1, this);
			StatisticsUtils.trackPage(this, "打印设置设置联间距");
			break;
		case R.id.test_button:
			// Prints the fixed sample order through the dine-in auto-print path.
			OrderPrinter.getInstance(this).autoPrintDineInOrder(buildTestOrder());
			StatisticsUtils.trackPage(this, "打印设置测试打印");
			break;
		}
	}

	// Sample order used for the test print
	private OrdersDTO buildTestOrder() {
		// The total is set directly rather than summed from the items: six items of 28 each give
		// 168, while the actual price is 228.
		OrdersDTO orderDTO = new OrdersDTO();
		orderDTO.setOrderNumber(1);
		orderDTO.setTableAlias("08");
		orderDTO.setScheduleTime(new Date());
		orderDTO.setPersons(10);
		orderDTO.setMemo("请提前准备好菜品、锅底少辣椒。");
		orderDTO.setCode("00000000000000001");
		orderDTO.setCreateTime(new Date());
		orderDTO.setActualPrice(new BigDecimal(228.0));
		orderDTO.setLinkMan("刘女士");
		orderDTO.setLinkMobile("023-88888888");

		List<OrderGoodsDTO> goodsList = new ArrayList<OrderGoodsDTO>();

		for (int i = 0; i < 6; i++) {
			OrderGoodsDTO goodsDTO = new OrderGoodsDTO();
			goodsDTO.setGoodsName("毛肚");
			goodsDTO.setGoodsCount(1);
			goodsDTO.setActualPrice(new BigDecimal(28.0));

			goodsList.add(goodsDTO);
		}

		orderDTO.setOrderGoodsDTO(goodsList);
		return orderDTO;

	}

	@Override
	public void onPrintInfo(int which, final PrintInfo info) {
		// Captured as final so the async callback saves exactly the chosen value.
		final int value = info.getValue();

		// which 0 comes from the copy-count dialog and which 1 from the spacing dialog. The label
		// takes the option's text only after the server accepts it.
		if (which == 0) {
			MerchantRequests.setFieldValue(PrinterActivity.this, value, "pageSize",
					new ResultCallback<BaseResult>() {
						@Override
						public void accept(BaseResult result, int reqID) {
							if (result.isOK()) {
								printSettings.saveInt("pageSize", value);
								jointNumberText.setText(info.getContent());
							} else {
								showShortToast(result.msg);
							}
						}
					});
		} else if (which == 1) {
			MerchantRequests.setFieldValue(PrinterActivity.this, value, "spacing",
					new ResultCallback<BaseResult>() {
						@Override
						public void accept(BaseResult result, int reqID) {
							if (result.isOK()) {
								printSettings.saveInt("spacing", value);
								spacingText.setText(info.getContent());
							} else {
								showShortToast(result.msg);
							}
						}
					});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On page 1 the event is consumed and the pager returns to page 0. On page 0 the
			// activity finishes and the key still goes to super.
			if (viewPager.getCurrentItem() == 0) {
				finish();
			} else if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Refreshes both status labels on return, for example from AddPrinterActivity. The null
		// checks cover the time before the pages exist, such as while the settings request is
		// still pending.
		if (BluetoothPrinterManager.getInstance().isAnyConnected()) {
			if (bluetoothPage != null && settingsPage != null) {
				if (bluetoothStatusText != null && printerStatusText != null) {
					bluetoothStatusText.setText("云帆配套打印设备");
					printerStatusText.setText("已连接设备数:" + BluetoothPrinterManager.getInstance().getConnectedCount());
				}
			}

		} else {
			if (bluetoothPage != null && settingsPage != null) {
				if (bluetoothStatusText != null && printerStatusText != null) {
					// Without a connection, the settings page is left and the user is sent back to
					// page 0.
					viewPager.setCurrentItem(0);
					printerStatusText.setText("");
					bluetoothStatusText.setText("");
				}
			}
		}
		super.onResume();
	}

}
