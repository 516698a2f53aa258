/*
 * Checks the Bluetooth printer screen: scanning, connecting, disconnecting and the print settings
 * stored on the shop. Phone.printer registers a device with a name, an address and a flag; XP-58
 * is registered with true and connects at once, while XP-80, registered with false, pairs first.
 * freshProcess resets the shared printer state before and after each test. shopPrint reads the
 * stored print settings as a sorted string to compare.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class PrinterJobTest {

    /**
     * The address used for the XP-58 printer in every test.
     */
    private static final String XP58 = "00:11:22:33:44:55";

    /** A fresh app process: no printer connected, the printer manager not yet bound to this run's Bluetooth. */
    @Before
    @After
    public void freshProcess() {
        // The connected printer list is static in BasicApplication and would carry over from the
        // previous test without this clear.
        BasicApplication.getPrinterDevices().clear();
        // Clearing the singleton's bluetoothManager by reflection makes the manager bind again to
        // this run's Bluetooth.
        ReflectionHelpers.setField(BluetoothPrinterManager.getInstance(), "bluetoothManager", null);
    }

    @Test
    public void findConnectAndSetUpTwoPrinters() throws Exception {
        Phone phone = SignIn.signedIn().printer("XP-58", XP58, true).open(PrinterActivity.class, null);
        // XP-80 shows up during the scan, and settle(8000) lets the scan run to its end.
        phone.tap("printer_bluetooth").printer("XP-80", "66:77:88:99:AA:BB", false).settle(8000);
        assertEquals(2, ((ListView) phone.find("printer_listview")).getCount());
        // The first 连接 is XP-58's.
        phone.tap("连接");
        assertEquals("已连接XP-58设备", phone.lastToast());
        phone.tap("连接").back().tap("连接"); // XP-80 pairs first, then connects
        assertEquals("已连接XP-80设备", phone.lastToast());
        phone.back().tap("printer_switch_togglebutton");
        assertEquals("设置自动打印小票成功", phone.lastToast());
        phone.tap("printer_bluetooth"); // connected: the settings page, as the server keeps them
        assertEquals("已连接设备数:2", phone.text("printer_content"));
        assertEquals("2联", phone.text("printer_jointnumber_textview"));
        assertEquals("中间距", phone.text("printer_spacing_textview"));
        // Turns on big text, then picks one copy and wide spacing.
        phone.tap("printer_textsize_togglebutton");
        phone.tap("printer_jointnumber").tap("1联");
        phone.tap("printer_spacing").tap("大间距");
        assertEquals("1联", phone.text("printer_jointnumber_textview"));
        assertEquals("大间距", phone.text("printer_spacing_textview"));
        // The stored settings read: isAutoPrint 1 from the switch, isBigStyle 1 from the text
        // size, pageSize 1 from 1联 and spacing 2 from 大间距.
        assertEquals("{\"isAutoPrint\":1,\"isBigStyle\":1,\"pageSize\":1,\"spacing\":2}", shopPrint());
    }

    @Test
    public void theScanListsEachPrinterOnceAndNoOtherDevice() {
        // XP-80 is reported before and during the scan to check that it is listed once.
        Phone phone = SignIn.signedIn().printer("XP-80", "66:77:88:99:AA:BB", false).open(PrinterActivity.class, null)
                .tap("printer_bluetooth").printer("XP-80", "66:77:88:99:AA:BB", false);
        // A device named 耳机 of another Bluetooth class is broadcast as found, and it must not be
        // listed.
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("12:34:56:78:9A:BC");
        shadowOf(headset).setName("耳机");
        shadowOf(headset).setBluetoothClass(new BluetoothClass(0x200404));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        phone.printer("XP-80", "66:77:88:99:AA:BB", false).settle(8000);
        assertEquals(1, ((ListView) phone.find("printer_listview")).getCount());
        assertEquals("XP-80", phone.text("list_printer_name"));
    }

    @Test
    public void aPrinterThatIsOffCannotBeConnected() throws Exception {
        Phone phone = SignIn.signedIn().printer("XP-58", XP58, true);
        // The failure is set on a socket to XP-58's address, so connecting from the screen fails.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(XP58)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        socket.close();
        shadowOf(socket).setConnectException(new IOException("no answer"));
        phone.open(PrinterActivity.class, null).tap("printer_bluetooth").settle(8000).tap("连接");
        assertEquals("XP-58设备连接失败", phone.lastToast());
        // After the failure the row offers 连接 again, and the settings page shows no connected
        // printer.
        assertEquals("连接", phone.text("list_printer_status"));
        phone.back();
        assertEquals("", phone.text("printer_content"));
        assertEquals("连接", phone.tap("printer_bluetooth").settle(8000).text("list_printer_status"));
    }

    @Test
    public void disconnectingLeavesNoPrinterConnected() {
        Phone phone = SignIn.signedIn().printer("XP-58", XP58, true).open(PrinterActivity.class, null)
                .tap("printer_bluetooth").settle(8000).tap("连接").tap("断开");
        assertEquals("已断开XP-58设备", phone.lastToast());
        assertEquals("连接", phone.text("list_printer_status"));
        phone.back();
        // Nothing stays connected, so the settings page shows an empty content text.
        assertEquals("", phone.text("printer_content"));
    }

    @Test
    public void autoPrintSwitchesOffAgain() throws Exception {
        // Two taps turn auto-print on and then off again.
        Phone phone = SignIn.signedIn().open(PrinterActivity.class, null).tap("printer_switch_togglebutton")
                .tap("printer_switch_togglebutton");
        assertEquals("取消自动打印小票成功", phone.lastToast());
        assertEquals(false, ((android.widget.Checkable) phone.find("printer_switch_togglebutton")).isChecked());
        // The backend keeps isAutoPrint as 0 after the second tap.
        assertEquals(0, JSON.parseObject(shopPrint()).getIntValue("isAutoPrint"));
    }

    /** The shop's print settings as the backend stand-in stored them. */
    private static String shopPrint() throws Exception {
        // Reads the first row of the shops table, which the tests take as the seed shop.
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + "stub/state?table=shops").openStream()) {
            JSONObject p = JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data").getJSONObject(0)
                    .getJSONObject("print");
            // The id is removed and the keys sorted, so the string compares equal whatever the
            // stored id and field order are.
            p.remove("id");
            return JSON.toJSONString(p, com.alibaba.fastjson.serializer.SerializerFeature.MapSortField);
        }
    }
}
