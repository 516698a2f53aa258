/*
 * Holds the UUID that BluetoothPrinterManager passes to createRfcommSocketToServiceRecord when
 * opening printer sockets.
 */
package com.solririo.merchant.bluetooth.uuid;

import java.util.UUID;

public class BluetoothUuids {
    /**
     * 串口服务唯一UUID,设备蓝牙连接,发现Service用
     */
    public static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
