/*
 * Lists Bluetooth devices that can act as receipt printers and lets the user connect or disconnect
 * them. onInitViews takes the shared BluetoothPrinterManager, registers this activity and a
 * discovery listener, and hands the list adapter the handler; if the switch is already on,
 * startScan runs at once. startScan first lists bonded devices, then runs discovery for eight
 * seconds, while the listener adds unbonded devices offering the rendering service. deviceMap,
 * keyed by trimmed address, ties these together: scans fill it, the listener uses it to skip
 * repeats, and the handler uses it to find the row to flag on connect or disconnect messages.
 */
package com.solririo.merchant.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.PrinterAdapter;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.pojo.dto.PrinterDevice;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;
import com.solririo.merchant.bluetooth.progress.LoadingDialogHelper;
import com.solririo.merchant.bluetooth.progress.LoadingDialogHelperCopy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AddPrinterActivity extends BaseActivity2 implements View.OnClickListener{
	@ViewInject(R.id.printer_listview)
	private ListView printerListView;
	@ViewInject(R.id.printer_use_switch_togglebutton)
	private ToggleButton useSwitchButton;
	private BluetoothPrinterManager bluetoothManager;
	private PrinterAdapter adapter;
	/**
	 * Keyed by the trimmed device address; the handler looks rows up here, onDeviceFound uses it
	 * to reject repeats, and startScan overwrites any earlier entry for the same address.
	 */
	private HashMap<String, PrinterDevice> deviceMap;

	/**
	 * What 4 means a connection succeeded: the device goes into the printer cache and its row is
	 * flagged connected. What 5 reverses this and also drops it from the app-wide connected map.
	 * What 6 only reports failure. Every case closes the LoadingDialogHelper dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case BluetoothPrinterManager.MSG_DEVICE_ADDED: {
					LoadingDialogHelper.dismiss();
					PrinterDevice device = (PrinterDevice) msg.obj;
					Toast.makeText(AddPrinterActivity.this, "已连接" + device.getName() + "设备", Toast.LENGTH_SHORT).show();
					bluetoothManager.getPrinterCache().add(device);
					// msg.obj may be a different instance from the listed one, so the flag is set
					// on the map's entry before the list is refreshed.
					if (deviceMap.containsKey(device.getAddres())) {
						deviceMap.get(device.getAddres()).setConnect(true);
						adapter.notifyDataSetChanged();
					}
				}
				break;
				case BluetoothPrinterManager.MSG_DEVICE_REMOVED: {
					LoadingDialogHelper.dismiss();
					PrinterDevice device = (PrinterDevice) msg.obj;
					Toast.makeText(AddPrinterActivity.this, "已断开" + device.getName() + "设备", Toast.LENGTH_SHORT).show();
					bluetoothManager.getPrinterCache().remove(device.getAddres());
					if (deviceMap.containsKey(device.getAddres())) {
						deviceMap.get(device.getAddres()).setConnect(false);
						adapter.notifyDataSetChanged();
						// The app-wide entry is removed only when the device is still listed here.
						if(BasicApplication.getPrinterDevices() != null && BasicApplication.getPrinterDevices().size() > 0 &&
								BasicApplication.getPrinterDevices().containsKey(device.getAddres())){
							BasicApplication.getPrinterDevices().remove(device.getAddres());
						}
					}
				}
				break;
				case BluetoothPrinterManager.MSG_CONNECTION_ERROR: {
					LoadingDialogHelper.dismiss();
					PrinterDevice device = (PrinterDevice) msg.obj;
					Toast.makeText(AddPrinterActivity.this,  device.getName() + "设备连接失败", Toast.LENGTH_SHORT).show();
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Bonded devices are listed at once, then discovery fills in others until the timer below
	 * stops it.
	 */
	private void startScan() {
		LoadingDialogHelperCopy.show(this, "正在搜索蓝牙设备…");
		Set<BluetoothDevice> devices = bluetoothManager.getBondedDevices();
		if (!CollectionUtils.isEmpty(devices)) {
			for (BluetoothDevice btDevice : devices) {
				PrinterDevice printer = new PrinterDevice();
				printer.setName(btDevice.getName());
				printer.setAddres(btDevice.getAddress().trim());
				printer.setType(true);
				printer.setmDevice(btDevice);
				// Connection state is copied from the app-wide map only when that entry holds a
				// socket.
				if (BasicApplication.getPrinterDevices().containsKey(btDevice.getAddress())) {
					if (BasicApplication.getPrinterDevices().get(btDevice.getAddress()).getmSocket() != null)
						printer.setConnect(BasicApplication.getPrinterDevices().get(btDevice.getAddress()).isConnect());
				} else {
					printer.setConnect(false);
				}
				deviceMap.put(btDevice.getAddress().trim(), printer);
				adapter.addDevice(printer);
			}
		}

		bluetoothManager.startDiscovery(this);
		// 8 * 1000 = 8000 ms after starting, the dialog closes and discovery is cancelled,
		// whatever has been found by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadingDialogHelperCopy.dismiss();
				bluetoothManager.cancelScan();
			}
		}, 8 * 1000);
	}

	private void registerDeviceListener() {
		BluetoothPrinterManager.getInstance().registerListener(this, new BluetoothPrinterManager.BluetoothEventListener() {
			@Override
			public void onDeviceFound(BluetoothDevice device) {
				// Bonded devices are skipped because startScan already lists them; only devices
				// whose class advertises the RENDER service are kept.
				if (device == null || device.getBondState() == BluetoothDevice.BOND_BONDED
						|| device.getBluetoothClass() == null
						|| !device.getBluetoothClass().hasService(BluetoothClass.Service.RENDER))
					return;
				PrinterDevice printer = new PrinterDevice();
				printer.setName(device.getName());
				printer.setAddres(device.getAddress().trim());
				printer.setConnect(false);
				printer.setType(true);
				printer.setmDevice(device);
				// Discovery may report one device several times; the map check adds each address
				// to the adapter once.
				if (!deviceMap.containsKey(device.getAddress().trim())) {
					deviceMap.put(device.getAddress().trim(), printer);
					adapter.addDevice(printer);
				}
			}

			@Override
			public void onBonding(BluetoothDevice device) {
				return;
			}

			@Override
			public void onBonded(BluetoothDevice device) {
				return;
			}

			@Override
			public void onBondNone(BluetoothDevice device) {
				return;
			}
		});
	}

	@Override
	protected void onInitViews() {
		ViewUtils.inject(this);
		setTitleText("蓝牙小票机");
		bluetoothManager = BluetoothPrinterManager.getInstance();
		bluetoothManager.register(this);
		registerDeviceListener();
		deviceMap = new HashMap<String, PrinterDevice>();
		adapter = new PrinterAdapter(this, new ArrayList<PrinterDevice>(deviceMap.values()), handler);
		printerListView.setAdapter(adapter);
		// A disabled adapter greys out the switch, yet the saved switch state is still applied
		// below.
		if (!bluetoothManager.isSupported()) {
			useSwitchButton.setEnabled(false);
			showShortToast("蓝牙异常");
		}
		if (bluetoothManager.isSwitchOn()) {
			useSwitchButton.setChecked(true);
			startScan();
		} else {
			useSwitchButton.setChecked(false);
		}
		useSwitchButton.setOnClickListener(this);
	}

	@Override
	public void onRetry() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 1 matches the enable-Bluetooth request sent from onClick.
			case 1:// 开启蓝牙
				if (resultCode == RESULT_OK) {
					Toast.makeText(this, "蓝牙已打开,开始搜索蓝牙设备", Toast.LENGTH_LONG).show();
					startScan();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.printer_use_switch_togglebutton:
				// isChecked already reflects the state after this click.
				if(useSwitchButton.isChecked()){
					if (!bluetoothManager.isSwitchOn())
							startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
							1);
					else
						startScan();
					StatisticsUtils.trackPage((Object) this,"添加蓝牙设备打开蓝牙设备搜索");
				}else{
					// Switching off empties both the map and the adapter, so the next scan starts
					// from nothing.
					deviceMap.clear();
					adapter.clearItems();
					bluetoothManager.cancelScan();
					StatisticsUtils.trackPage((Object) this,"添加蓝牙设备关闭蓝牙设备搜索");
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_printer);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the register call made in onInitViews.
		BluetoothPrinterManager.getInstance().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press during discovery only cancels it; the page closes only when no
		// discovery is running.
		if (keyCode == event.KEYCODE_BACK) {
			LoadingDialogHelperCopy.dismiss();
			LoadingDialogHelper.dismiss();
			if (bluetoothManager.isDiscovering())
				bluetoothManager.cancelScan();
			else
				finish();
		}
		return false;
	}
}
