/*
 * Bluetooth printer record for a merchant shop whose annotated fields are stored as an ORMLite
 * table row keyed by the MAC address column, while the live BluetoothDevice and BluetoothSocket
 * are kept only in memory.
 */
package com.solririo.merchant.pojo.dto;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.j256.ormlite.field.DatabaseField;

public class PrinterDevice {
	//此商户门店蓝牙打印机的mac地址
	@DatabaseField(id=true,columnName="addres")
	private String addres;
	//此商户门店蓝牙打印机的名称
	@DatabaseField(columnName="name")
	private String name;
	//此商户门店蓝牙打印机的连接状态，true为连接 false未连接
	@DatabaseField(columnName="isConnect")
	private boolean isConnect;
	//此商户门店蓝牙打印机的类型
	@DatabaseField(columnName="type")
	private boolean type;
	/**
	 * Without a DatabaseField annotation the device and socket are not stored, so an instance
	 * loaded from the table has them null until they are set again.
	 */
	private BluetoothDevice mDevice;
	private BluetoothSocket mSocket;

	public String getAddres() {
		return addres;
	}

	public String getName() {
		return name;
	}

	public BluetoothDevice getmDevice() {
		return mDevice;
	}

	public BluetoothSocket getmSocket() {
		return mSocket;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public boolean isType() {
		return type;
	}

	public void setAddres(String addres) {
		this.addres = addres;
	}

	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public void setmDevice(BluetoothDevice mDevice) {
		this.mDevice = mDevice;
	}

	public void setmSocket(BluetoothSocket mSocket) {
		this.mSocket = mSocket;
	}



}
