/*
 * Manages Bluetooth connections to several printers through one lazily created singleton.
 * initAdapter, or register, must run first so the adapter is looked up. register also hooks a
 * broadcast receiver that passes discovery and bond events to the listener set by
 * registerListener. tryConnect either bonds a device or, once it is bonded, opens an RFCOMM socket
 * in connectDevice. connectDevice stores a PrinterDevice under its MAC address in the shared map
 * from BasicApplication.getPrinterDevices() and posts the outcome to the caller's Handler.
 * writeToAll, disconnect, disconnectAll and the connected checks all read or change that same map.
 */
package com.solririo.merchant.bluetooth.printer;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.pojo.dto.PrinterDevice;
import com.solririo.merchant.db.PersistentObjectStore;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.bluetooth.uuid.BluetoothUuids;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 连接多个打印机
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothPrinterManager {


    /**
     * These are the what codes posted to the caller's Handler, and each message's obj is the
     * affected PrinterDevice.
     */
    public static final int MSG_DEVICE_ADDED = 4;
    public static final int MSG_DEVICE_REMOVED = 5;

    public static final int MSG_CONNECTION_ERROR = 6;

    /**
     * Both fields stay null until initAdapter runs. bluetoothAdapter also stays null when no
     * Bluetooth service exists, and several methods treat a null adapter as unsupported.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;


    /**
     * Created on the first call to getPrinterCache, using the application instance rather than any
     * caller's Context.
     */
    private PersistentObjectStore<PrinterDevice> printerStore;

    public static BluetoothPrinterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BluetoothEventListener listener;

    /**
     * The JVM creates INSTANCE the first time getInstance touches this holder class, so the
     * singleton is built lazily and only once.
     */
    private static class InstanceHolder {
        private static BluetoothPrinterManager INSTANCE = new BluetoothPrinterManager();
    }

    private BluetoothPrinterManager() {
    }

    /**
     * Does nothing once a BluetoothManager has been found. If getSystemService returns null, both
     * fields stay null and the next call tries again.
     */
    public void initAdapter(final Context context) {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    public BluetoothAdapter getAdapter() {
        return bluetoothAdapter;
    }


    /**
     * Shows the system prompt to enable Bluetooth; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * Context start it. The method returns before the user answers, so the adapter may still be
     * off afterwards.
     */
    public void ensureBluetoothEnabled(final Context context) {
        if (getAdapter() != null) {
            if (!getAdapter().isEnabled()) {
                Intent enableBleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(enableBleIntent);
            }
        } else {
            Toast.makeText(context, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scan-mode and adapter-state actions, although registered in register, match no branch here
     * and have no effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                listener.onDeviceFound(btDevice);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Each of the three bond states goes to its own listener method, and any other
                // value is ignored.
                switch (btDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDED:
                        listener.onBonded(btDevice);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        listener.onBonding(btDevice);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        listener.onBondNone(btDevice);
                        break;
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LoadingHelper.hideLoading();
            }
        }
    };

    /**
     * Replaces any earlier listener, because the receiver calls one listener only.
     */
    public void registerListener(Context context, BluetoothEventListener listener) {
        this.listener = listener;
    }

    /**
     * Calls initAdapter first so the adapter exists even if nothing else set it up. unregister
     * undoes this with the same Context and also stops any running scan.
     */
    public void register(Context context) {
        initAdapter(context);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
        cancelScan();
    }

    /**
     * Returns false only when there is no adapter. If Bluetooth is off, startDiscovery is still
     * called right after the prompt is shown. A scan that is already running is cancelled, so
     * discovery starts over.
     */
    public boolean startDiscovery(Context context) {
        ensureBluetoothEnabled(context);
        if (getAdapter() == null)
            return false;
        if (getAdapter().isDiscovering())
            cancelScan();
        getAdapter().startDiscovery();
        return true;
    }

    /**
     * Does nothing unless printerId is a key in the shared map with a non-null socket. The entry
     * is removed and MSG_DEVICE_REMOVED is posted only after close succeeds. If close throws, the
     * entry stays in the map and no message is sent.
     */
    public void disconnect(String printerId, Handler mHandler) {
        PrinterDevice pd;
        if (BasicApplication.getPrinterDevices() != null
                && BasicApplication.getPrinterDevices().size() > 0
                && BasicApplication.getPrinterDevices().containsKey(printerId)) {
            pd = BasicApplication.getPrinterDevices().get(printerId);
            if (null != pd && null != pd.getmSocket()) {
                try {
                    pd.getmSocket().close();
                    BasicApplication.getPrinterDevices().remove(printerId);
                    Message i = new Message();
                    i.what = MSG_DEVICE_REMOVED;
                    i.obj = pd;
                    mHandler.sendMessage(i);// 向Handler发送消息,更新UI
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Counts every entry in the shared map, including those whose socket is no longer connected; a
     * null or empty map gives 0.
     */
    public int getConnectedCount() {
        if (BasicApplication.getPrinterDevices() != null && BasicApplication.getPrinterDevices().size() != 0)
            return BasicApplication.getPrinterDevices().size();
        return 0;
    }

    /**
     * Stops discovery and then connects on the calling thread, which blocks inside socket.connect.
     * getRemoteDevice throws IllegalArgumentException for a malformed MAC string.
     */
    public void connect(String macAddress, Handler mHandler) {
        cancelScan();
        BluetoothDevice btDevice = getAdapter().getRemoteDevice(macAddress);
        connectDevice(btDevice, mHandler);
    }

    /**
     * Unlike getConnectedCount, this checks each socket's isConnected. It returns true only if at
     * least one stored printer still reports a live link.
     */
    public boolean isAnyConnected() {
        if (!isSupported())
            return false;
        if (BasicApplication.getPrinterDevices() == null || BasicApplication.getPrinterDevices().size() == 0)
            return false;
        for (Map.Entry<String, PrinterDevice> printer : BasicApplication.getPrinterDevices().entrySet()) {
            if (printer.getValue().getmSocket() != null && printer.getValue().getmSocket().isConnected())
                return true;
        }
        return false;
    }

    /**
     * Entries whose socket is null, or whose close throws, are kept in the map.
     */
    public void disconnectAll() {
        if (BasicApplication.getPrinterDevices() != null && BasicApplication.getPrinterDevices().size() > 0) {
            for (Map.Entry<String, PrinterDevice> printer : BasicApplication.getPrinterDevices().entrySet()) {
                if (null != printer.getValue() && null != printer.getValue().getmSocket())
                    try {
                        printer.getValue().getmSocket().close();
                        BasicApplication.getPrinterDevices().remove(printer.getKey());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Sends the same bytes to each stored socket in turn. An IOException on one printer is
     * printed, and the loop moves on to the next.
     */
    public void writeToAll(byte[] data) {
        if (BasicApplication.getPrinterDevices() != null && BasicApplication.getPrinterDevices().size() > 0) {
            for (Map.Entry<String, PrinterDevice> printer : BasicApplication.getPrinterDevices().entrySet()) {
                try {
                    if (printer.getValue().getmSocket() != null)
                        printer.getValue().getmSocket().getOutputStream().write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isSupported() {
        return getAdapter() != null;
    }

    public boolean isSwitchOn() {
        return getAdapter().isEnabled();
    }

    public boolean isDiscovering() {
        if (getAdapter() == null)
            return false;
        return getAdapter().isDiscovering();
    }

    public void cancelScan() {
        if (getAdapter() != null && getAdapter().isDiscovering())
            getAdapter().cancelDiscovery();
    }

    /**
     * Returns null, not an empty set, when there is no adapter.
     */
    public Set<BluetoothDevice> getBondedDevices() {

        if (getAdapter() == null) {
            return null;
        }
        return getAdapter().getBondedDevices();

    }



    /**
     * Blocks the calling thread while socket.connect runs. On success the device is put into the
     * shared map under its MAC address, and MSG_DEVICE_ADDED is posted if a Handler is given. On
     * any exception nothing is stored: a PrinterDevice with connect false is posted as
     * MSG_CONNECTION_ERROR and the socket is closed.
     */
    private void connectDevice(final BluetoothDevice device, Handler mHandler) {
        BluetoothSocket socket = null;
        try {
            // Uses the service UUID from BluetoothUuids, so the printer must offer that service
            // record.
            socket = device.createRfcommSocketToServiceRecord(BluetoothUuids.SPP_UUID);
            if (socket != null)
                Log.d("blueTooth", "开始连接...");
            // 连接
            // 正在搜索则先停止搜索
            if (getAdapter().isDiscovering()) {
                cancelScan();
            }
            //没有连接的话开始连接
            if (!socket.isConnected()) {
                socket.connect();// 连接
            }
            Log.d("blueTooth", "已经链接");
            PrinterDevice pd = new PrinterDevice();
            pd.setConnect(true);
            pd.setType(true);
            pd.setAddres(device.getAddress());
            pd.setmDevice(device);
            pd.setmSocket(socket);
            pd.setName(device.getName());
            // Map.put keyed by MAC address means reconnecting the same printer replaces its old
            // entry instead of adding a second one.
            BasicApplication.getPrinterDevices().put(device.getAddress(), pd);// 将已连接的加入集合
            if (mHandler != null) {
                //连接上了,通知Handler更新
                Message i = new Message();
                i.what = MSG_DEVICE_ADDED;
                i.obj = pd;
                mHandler.sendMessage(i);// 向Handler发送消息,更新UI
            }
        } catch (Exception e) {
            Log.e("blueTooth", "...链接失败");
            PrinterDevice pd = new PrinterDevice();
            pd.setConnect(false);
            pd.setType(true);
            pd.setAddres(device.getAddress());
            pd.setmDevice(device);
            // The message carries this socket, but the socket is closed just below.
            pd.setmSocket(socket);
            pd.setName(device.getName());
            if (mHandler != null) {
                Message i = new Message();
                i.what = MSG_CONNECTION_ERROR;
                i.obj = pd;
                mHandler.sendMessage(i);// 向Handler发送消息,更新UI
            }
            if (null != socket)
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            e.printStackTrace();
        }
    }

    /**
     * 尝试连接设备
     *
     * @param device   设备信息{@link BluetoothDevice}
     * @param mHandler Handler对象
     */
    public void tryConnect(final BluetoothDevice device, Handler mHandler) {
        // An unbonded device is only bonded here, not connected, and below KITKAT nothing happens
        // at all. A device in BOND_BONDING is ignored, so tryConnect must be called again after
        // bonding completes.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {// 如果没有绑定
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                device.createBond();// 尝试绑定设备
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {// 已经绑定,尝试连接
            connectDevice(device, mHandler);
        }
    }

    /**
     * Created on the first call; later calls return the same store.
     */
    public PersistentObjectStore<PrinterDevice> getPrinterCache() {
        if (printerStore == null) {
            printerStore = new PersistentObjectStore<>(BasicApplication.getInstance(), PrinterDevice.class);
        }
        return printerStore;
    }



    /**
     * register uses registerReceiver without a Handler, so these callbacks run on the main thread.
     */
    public interface BluetoothEventListener {
        void onDeviceFound(BluetoothDevice device);

        void onBonding(BluetoothDevice device);

        void onBonded(BluetoothDevice device);

        void onBondNone(BluetoothDevice device);
    }
}
