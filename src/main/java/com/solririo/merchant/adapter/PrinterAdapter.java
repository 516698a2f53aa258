/*
 * Lists Bluetooth printers and lets each row connect or disconnect its device through
 * BluetoothPrinterManager. A connected device shows a checked icon and a disconnect button.
 * Otherwise the row shows an unchecked icon and a connect button. Tapping the button shows a
 * loading dialog, then calls the manager with the Handler given to the constructor.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.base.BaseLayoutAdapter;
import com.solririo.merchant.pojo.dto.PrinterDevice;
import com.solririo.merchant.util.AdapterViewHolder;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;
import com.solririo.merchant.bluetooth.progress.LoadingDialogHelper;

import java.util.List;

public class PrinterAdapter extends BaseLayoutAdapter<PrinterDevice> {

    private Handler handler;
    private BluetoothPrinterManager bluetoothManager = BluetoothPrinterManager.getInstance();

    public PrinterAdapter(Context context, List<PrinterDevice> items,Handler handler) {
        super(context, items, R.layout.item_printer);
        this.handler = handler;
    }

    public void addDevice(PrinterDevice device) {
        // Appends a newly found device through the base adapter's addItem.
        addItem(device);
    }

    @Override
    public void bindHolder(AdapterViewHolder holder, final PrinterDevice item, int position) {

        holder.setText(R.id.list_printer_name,item.getName());
        TextView status = (TextView)holder.getView(R.id.list_printer_status);
        // Both branches set the icon, background, text colour and label, so the row's look depends
        // only on the current connect flag.
        if(item.isConnect()){
            ImageView image = (ImageView) holder.getView(R.id.list_printer_select);
            image.setImageResource(R.drawable.icon_check_60);
            status.setBackgroundResource(R.drawable.shape_order_blue_status);
            status.setTextColor(context.getResources().getColor(R.color.color_1c69d4));
            status.setText("断开");
        }else{
            ImageView image = (ImageView) holder.getView(R.id.list_printer_select);
            image.setImageResource(R.drawable.icon_uncheck_60);
            status.setBackgroundResource(R.drawable.shape_gray);
            status.setTextColor(context.getResources().getColor(R.color.white));
            status.setText("连接");
        }
        status.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The connect flag is read when the button is tapped, not when the row was bound,
                // so the action matches the item's state at that moment.
                if(item.isConnect()){
                    LoadingDialogHelper.show(context, "正在断开蓝牙设备…");
                    // Disconnect runs on the tapping thread, while tryConnect runs on a newly
                    // started thread.
                    bluetoothManager.disconnect(item.getAddres(),handler);
                }else{
                    LoadingDialogHelper.show(context, "正在连接蓝牙设备…");
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            bluetoothManager.tryConnect(item.getmDevice(),handler);

                        }
                    }).start();

                }
            }
        });
    }

}
