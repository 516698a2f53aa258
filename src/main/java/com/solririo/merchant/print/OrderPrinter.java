/*
 * Builds receipt output for takeout and dine-in orders and streams it, command bytes and text
 * lines alike, to every connected Bluetooth printer. A caller gets the shared object from
 * getInstance, then calls autoPrintOrder or autoPrintDineInOrder. Each of these first fetches
 * print settings from the server and stores them in ShopPrefs; then, if a printer is connected, it
 * runs the matching layout method once per configured copy. The layout methods pick a big or
 * normal style through settingsManager, align item and total rows with formatRow, and emit every
 * piece through sendBytes or sendText. The context and the settings object are static, so all
 * callers share them.
 */
package com.solririo.merchant.print;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.AutoPrintResult;
import com.solririo.merchant.bluetooth.printer.BluetoothPrinterManager;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.mgr.ShopPrefs;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.pojo.MerchantShop;
import com.solririo.merchant.pojo.TOOrder;
import com.solririo.merchant.pojo.dto.OrderGoodsDTO;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.MoneyFormatter;
import com.solririo.merchant.util.NumberFormatter;

import java.io.IOException;
import java.nio.charset.Charset;

public class OrderPrinter {

    /**
     * Settings source that both layout methods read for style, page size and spacing. It is
     * assigned only in the constructor, so it stays null until the first instance exists, and
     * because it is static every new instance reassigns it.
     */
    private static ShopPrefs settingsManager;
    /**
     * Used for the settings request and the toasts. getInstance overwrites it on every call, and
     * callbacks read it when they run, so a callback from an earlier request uses whichever
     * context was passed most recently.
     */
    private static Context context;

    /**
     * Public, so further instances can be created besides the shared one; constructing one only
     * refreshes the static settingsManager.
     */
    public OrderPrinter(){
        settingsManager = ShopPrefs.getInstance();
    }

    /**
     * 打印单据 单例获取
     * @param ctx
     * @return
     */
    public static OrderPrinter getInstance(Context ctx) {

        // Created lazily on the first call; every later call returns the same object.
        if(instance ==null){
            instance = new OrderPrinter();
        }
        // Assigned on every call, not only the first, so the stored context always belongs to the
        // latest caller.
        context = ctx;

        return instance;

    }

    /**
     * The shared object. It is public and non-final, and getInstance fills it only while it is
     * null.
     */
    public static OrderPrinter instance;


    /**
     * Byte sequences written unchanged through sendBytes. The layout methods interleave them with
     * text, so editing one changes every point in every receipt where it is sent.
     */
    public static final byte[] resetCommand       = new byte[]{};
    public static final byte[] boldOffCommand      = new byte[]{};
    public static final byte[] normalSizeCommand      = new byte[]{};
    public static final byte[] doubleHeightCommand      = new byte[]{};
    public static final byte[] doubleSizeCommand      = new byte[]{};
    public static final byte[] lineFeedCommand      = new byte[]{};
    public static final byte[] alignCenterCommand   = new byte[]{};
    public static final byte[] alignLeftCommand   = new byte[]{};
    public static final byte[] boldOnCommand      = new byte[]{};
    public static final byte[] alignRightCommand      = new byte[]{};
    public static final byte[] cutPaperCommand      = new byte[]{};


    /**
     * 格式化输出 三列对齐
     * @param strLeft
     * @param strMiddle
     * @param strRight
     * @return
     */
    public static String formatRow(String strLeft, String strMiddle, String strRight) {

        // Lays out one row in three columns. All widths are counted in encoded bytes, not
        // characters, so a character that encodes to several bytes fills that many columns in the
        // padding arithmetic.
        int midLen;
        StringBuilder stringBuilder = new StringBuilder();
        int leftLen = byteLength(strLeft);
        midLen = byteLength(strMiddle);

        int rightLen = byteLength(strRight);

        // The branch test counts characters while the padding counts bytes. Left text of up to 10
        // characters fits on the first row. Longer text is cut at 10 characters and the rest goes
        // on continuation lines. A null left string throws here.
        if(strLeft.length() <= 10) {
            stringBuilder.append(strLeft);

            // Once the left text reaches 22 bytes, no padding is added and the middle column
            // follows it directly.
            if (leftLen < 22) {
                // Centres the middle column on byte 22. For example, leftLen 6 and midLen 2 give
                // 22-6-1 = 15 spaces, so the middle text sits at bytes 21 and 22.
                int showSpace = 22-leftLen-midLen/2;
                for (int i = 0; i < showSpace; i++) {
                    stringBuilder.append(" ");
                }
            }

            stringBuilder.append(strMiddle);

            // With the example above and rightLen 4, this gives 10-1-4 = 5 spaces, so the right
            // column ends at byte 32. In general the row ends at byte 32 when the middle width is
            // even and at 33 when it is odd. A negative count adds no spaces.
            int showSpace = 10-midLen/2-rightLen;
            for (int i = 0; i < showSpace; i++) {
                stringBuilder.append(" ");
            }

            stringBuilder.append(strRight);
        }else {
            int sIndex = 0;
            // Safe because this branch only runs when the left string is longer than 10
            // characters.
            String tempStr = strLeft.substring(sIndex,10);
            stringBuilder.append(tempStr);
            // The padding is recomputed from the byte length of the cut prefix, so these rows line
            // up with rows from the short branch.
            int leftLen1 = byteLength(tempStr);

            if (leftLen1 < 22) {
                int showSpace = 22-leftLen1-midLen/2;
                for (int i = 0; i < showSpace; i++) {
                    stringBuilder.append(" ");
                }
            }

            stringBuilder.append(strMiddle);

            int showSpace = 10-midLen/2-rightLen;
            for (int i = 0; i < showSpace; i++) {
                stringBuilder.append(" ");
            }

            stringBuilder.append(strRight);

            // Continuation text starts at character 10.
            sIndex = 10;

            // the rest of the left column continues on further lines
            boolean and = true;
            int k=0;
            // k and sIndex start at 0 and 10 and both step by 10, so substring(k, sIndex) is
            // always the next 10-character chunk. For a 25-character name, the first pass sees 15
            // characters left and appends characters 10 to 19 with a newline. The second pass sees
            // 5 left, appends characters 20 to 24 with a newline and stops.
            while (and){
                tempStr = strLeft.substring(sIndex, strLeft.length());
                if(tempStr.length() > 10){
                    k+= 10;
                    sIndex+= 10;
                    tempStr = strLeft.substring(k, sIndex);
                    stringBuilder.append(tempStr+"\n");
                }else {
                    // The last chunk holds at most 10 characters and always ends with a newline;
                    // clearing the flag ends the loop.
                    stringBuilder.append(strLeft.substring(sIndex,strLeft.length())+"\n");
                    and = false;
                }

            }
        }

        // Rows from the short branch carry no trailing newline; only the long branch ends with
        // one.
        return stringBuilder.toString();
    }

    /**
     * Byte length of the string's encoding. All of formatRow's column arithmetic goes through this
     * method.
     */
    private static int byteLength(String str) {
        return str.getBytes(Charset.forName("")).length;
    }


    /**
     * Writes one takeout receipt. The sequence of sendBytes and sendText calls is the layout
     * itself, so reordering calls changes the stream that every printer receives.
     */
    private  void printTakeoutOrder(TOOrder take){

        // This opening sequence is the same for both styles and is sent before the style is
        // checked.
        sendBytes(resetCommand);
        sendBytes(cutPaperCommand);
        sendBytes(normalSizeCommand);
        sendText("");
        sendBytes(alignCenterCommand);
        sendText("");
        sendBytes(alignRightCommand);
        sendBytes(doubleSizeCommand);
        sendText("");
        sendBytes(lineFeedCommand);
        sendText("");

            // A value of 1 selects the big layout; any other value takes the else branch. Both
            // branches print the same order fields: contact, phone, address, memo, order id,
            // times, goods, fees, activities, total and shop footer. They differ only in the
            // commands and fixed text between those fields.
            if (settingsManager.isBigStyle() == 1){
            sendBytes(alignCenterCommand);
            sendText("");
            sendBytes(boldOnCommand);
            sendText("");
            sendBytes(boldOffCommand);
            sendText("" + take.getLinkMan() + "");
            // An empty phone list prints a fixed line instead of the number.
            if (!TextUtils.isEmpty(take.getPhoneList())) {
                sendText("" + take.getPhoneList() + "");
            }else sendText("");
            sendText("" + take.getDeliveryAddress() + "");
            // The memo is printed only when it is non-empty, centred, with bold switched on after
            // it.
            if (!TextUtils.isEmpty(take.getMemo())) {
                sendBytes(alignCenterCommand);
                sendText("" + take.getMemo() + "");
                sendBytes(boldOnCommand);
            }
            sendBytes(boldOnCommand);
            sendText("");
            sendText("" + take.getThirdOrderId() + "");
            sendText("" + DateUtils.format((Object) take.getCreateTime()) + "");
            // A null delivery time takes its own line, so DateUtils.format is never called with
            // null here.
            if (take.getDeliverTime() == null) {
                sendText("");
            } else {
                sendText("" + DateUtils.format((Object) take.getDeliverTime()) + "");
            }
            sendText("");
            sendText(formatRow("", "", ""));
            sendText("");

            String norm = "";
            int allCount = 0;
            // A null or empty goods list skips all item rows, and allCount stays 0 for the total
            // row.
            if (!CollectionUtils.isEmpty(take.getTakeoutOrderGoods())) {
                for (int i = 0; i < take.getTakeoutOrderGoods().size(); i++) {
                    TOOrder.TOOrderGood takeoutOrderGoods = take.getTakeoutOrderGoods().get(i);
                    String goodsName = takeoutOrderGoods.getGoodsName();
                    String goodCount = "" + takeoutOrderGoods.getGoodsCount();
                    // Counts under 10 get a leading space so one- and two-digit counts take the
                    // same width: 3 becomes " 3" and 12 stays "12". Counts above 99 are wider.
                    if (takeoutOrderGoods.getGoodsCount() < 10) {
                        goodCount = " " + takeoutOrderGoods.getGoodsCount();
                    }
                    // Running sum for the total row; items with counts 2 and 3 give 5.
                    allCount = allCount + takeoutOrderGoods.getGoodsCount();


                    // The price passes through float and String.valueOf, so 12.5 becomes "12.5"
                    // and 12 becomes "12.0" before trimTrailingZeros is applied.
                    float acPrice = takeoutOrderGoods.getActualPrice().floatValue();

                    // The norms name is appended to the goods name when present. The longer name
                    // may exceed 10 characters and then wrap inside formatRow.
                    if (!TextUtils.isEmpty(takeoutOrderGoods.getNormsName())) {
                        norm = takeoutOrderGoods.getNormsName();
                        goodsName = goodsName + "" + norm + "";
                    }
                    sendText(formatRow(goodsName, goodCount, NumberFormatter.trimTrailingZeros(String.valueOf(acPrice)) + ""));
                }
            }

            sendText("");
            // Package and delivery fees each get a row, with the formatted amount in the right
            // column.
            sendText(formatRow("", "", MoneyFormatter.format(take.getPackageFee()) + ""));
            sendText(formatRow("", "", MoneyFormatter.format(take.getDeliverFee()) + ""));
            // The activity section appears only for a non-empty list. Each row shows the activity
            // name on the left and its absolute amount on the right.
            if (!CollectionUtils.isEmpty(take.getTakeoutOrderActivity())) {

                sendText("");
                for (int i = 0; i < take.getTakeoutOrderActivity().size(); i++) {
                    sendText(formatRow(take.getTakeoutOrderActivity().get(i).getName(), "", MoneyFormatter.format(take.getTakeoutOrderActivity().get(i).getAmountAbs())+"" ));
                }
            }
            sendText("");


            // The total row shows the summed item count in the middle and the order's actual price
            // on the right.
            sendText(formatRow("", allCount < 10 ? "" + allCount : String.valueOf(allCount), MoneyFormatter.format(take.getActualPrice()) + ""));
            sendText("");

            // The shop is read from ShopPrefs.getInstance() at print time. A null shop skips the
            // whole footer.
            MerchantShop shop = ShopPrefs.getInstance().getShop();
            if (shop != null) {
                String fax = shop.getTelephone();

                // An empty telephone falls back to the mobile number. Each footer line prints only
                // when its value is non-empty.
                if (TextUtils.isEmpty(fax)) {
                    fax = shop.getMobile();
                }
                if (!TextUtils.isEmpty(shop.getFullName())) {
                    sendText("" + shop.getFullName() + "");
                }
                if (!TextUtils.isEmpty(shop.getAddress())) {
                    sendText("" + shop.getAddress() + "");
                }
                if (!TextUtils.isEmpty(fax)) {
                    sendText("" + fax + "");
                }
            }


        }else {
            // Normal style. It uses left and right alignment where the big style centres.
            sendBytes(alignLeftCommand);
            sendText("");
            sendBytes(alignRightCommand);
            sendText("");
            sendBytes(boldOffCommand);
            sendText("" + take.getLinkMan() + "");
            if (!TextUtils.isEmpty(take.getPhoneList())) {
                sendText("" + take.getPhoneList() + "");
            } else sendText("");

            sendText("" + take.getDeliveryAddress() + "");
            // The memo is centred, then alignment returns to right for the lines after it.
            if (!TextUtils.isEmpty(take.getMemo())) {
                sendBytes(alignCenterCommand);
                sendText("" + take.getMemo() + "");
                sendBytes(alignRightCommand);
            }
            sendText("");
            sendText("" + take.getThirdOrderId() + "");
            sendText("" + DateUtils.format((Object) take.getCreateTime()) + "");
            if (take.getDeliverTime() == null) {
                sendText("");
            } else {
                sendText("" + DateUtils.format((Object) take.getDeliverTime()) + "");
            }
            sendText("");
            sendText(formatRow("", "", ""));
            sendText("");

            String norm = "";
            int allCount = 0;
            if (!CollectionUtils.isEmpty(take.getTakeoutOrderGoods())) {
                for (int i = 0; i < take.getTakeoutOrderGoods().size(); i++) {
                    TOOrder.TOOrderGood takeoutOrderGoods = take.getTakeoutOrderGoods().get(i);
                    String goodsName = takeoutOrderGoods.getGoodsName();
                    String goodCount = "" + takeoutOrderGoods.getGoodsCount();
                    if (takeoutOrderGoods.getGoodsCount() < 10) {
                        goodCount = " " + takeoutOrderGoods.getGoodsCount();
                    }
                    allCount = allCount + takeoutOrderGoods.getGoodsCount();


                    float acPrice = takeoutOrderGoods.getActualPrice().floatValue();

                    if (!TextUtils.isEmpty(takeoutOrderGoods.getNormsName())) {
                        norm = takeoutOrderGoods.getNormsName();
                        goodsName = goodsName + "" + norm + "";
                    }
                    // Built the same way as the big-style item rows, including count padding and
                    // norms suffix.
                    sendText(formatRow(goodsName, goodCount, NumberFormatter.trimTrailingZeros(String.valueOf(acPrice)) + ""));


                }
            }
            sendText("");

            sendText(formatRow("", "", MoneyFormatter.format(take.getPackageFee()) + ""));
            sendText(formatRow("", "", MoneyFormatter.format(take.getDeliverFee()) + ""));
            if (!CollectionUtils.isEmpty(take.getTakeoutOrderActivity())) {

                sendText("");
                for (int i = 0; i < take.getTakeoutOrderActivity().size(); i++) {
                    sendText(formatRow(take.getTakeoutOrderActivity().get(i).getName(), "", MoneyFormatter.format(take.getTakeoutOrderActivity().get(i).getAmountAbs())+"" ));
                }
            }
            sendText("");
            sendText(formatRow("", allCount < 10 ? "" + allCount : String.valueOf(allCount), MoneyFormatter.format(take.getActualPrice()) + ""));
            sendText("");
                // Same footer rules as the big style: telephone falls back to mobile, and empty
                // fields are skipped.
                MerchantShop shop = ShopPrefs.getInstance().getShop();
                if (shop != null) {
                    String fax = shop.getTelephone();

                    if (TextUtils.isEmpty(fax)) {
                        fax = shop.getMobile();
                    }
                    if (!TextUtils.isEmpty(shop.getFullName())) {
                        sendText("" + shop.getFullName() + "");
                    }
                    if (!TextUtils.isEmpty(shop.getAddress())) {
                        sendText("" + shop.getAddress() + "");
                    }
                    if (!TextUtils.isEmpty(fax)) {
                        sendText("" + fax + "");
                    }
                }

        }
        // The trailing text depends on stored settings. A page size of 1 picks one text. Otherwise
        // the spacing value picks among 1, 2 and any other value. This runs after either style.
        if(settingsManager.getPageSize() == 1){
            sendText("");
        }else {
            if(settingsManager.getSpacing() == 1){
                sendText("");
            }else if (settingsManager.getSpacing() ==2){
                sendText("");
            }else
            sendText("");
        }
    }

    /**
     * 堂食打印格式
     * @param take
     */
    private void printDineInOrder(OrdersDTO take){

        // Uses the same opening sequence as the takeout receipt.
        sendBytes(resetCommand);
        sendBytes(cutPaperCommand);
        sendBytes(normalSizeCommand);
        sendText("");
        sendBytes(alignCenterCommand);
        sendText("");
        sendBytes(alignRightCommand);
        sendBytes(doubleSizeCommand);
        sendText("");
        sendBytes(lineFeedCommand);
        sendText("");

        //第一处 类型处理
        if (settingsManager.isBigStyle() == 1){
            sendBytes(alignCenterCommand);
            // payWay 0 and 1 each add their own line. Any other value adds neither, and it also
            // skips both detail blocks below.
            if(take.getPayWay() == 0){
                sendText("");
            }else if (take.getPayWay() ==1){
                    sendText("");
                }
            sendBytes(boldOnCommand);
            sendText("");
            sendText("");
            sendBytes(alignRightCommand);
            sendBytes(boldOffCommand);

            // payWay 0 prints contact details in bold; payWay 1 prints table alias and memo.
            if(take.getPayWay() == 0){
                sendBytes(boldOnCommand);
                sendText("" + take.getLinkMan() + "");
                sendText("" + take.getLinkMobile() + "");
                // The schedule time line is left out entirely when it is null.
                if(take.getScheduleTime()!=null) {
                    sendText("" + DateUtils.format((Object) take.getScheduleTime()) + "");
                }
                // The person count is appended only when positive; zero or less prints the line
                // without a number.
                sendText("" + (take.getPersons()>0? take.getPersons()+"" :""));
                if (!TextUtils.isEmpty(take.getMemo())) {
                    sendText("" + take.getMemo() + "");
                }
            }else if (take.getPayWay() ==1){
                // The table alias is printed centred, and only when it is non-empty.
                if(!TextUtils.isEmpty(take.getTableAlias())){
                    sendBytes(alignCenterCommand);
                    sendText("" + take.getTableAlias() + "");
                }
                if(!TextUtils.isEmpty(take.getMemo())){
                    sendBytes(boldOnCommand);
                    sendText("" + take.getMemo() + "");
                }
            }


            sendBytes(boldOnCommand);
            sendText("");
            sendText("" + take.getCode() + "");
            sendText("" + DateUtils.format((Object) take.getCreateTime()) + "");
            sendText("");
            sendText(formatRow("", "", ""));
            sendText("");

            String norm = "";
            int allCount = 0;
            // A null or empty goods list skips all item rows and leaves the total count at 0.
            if (take.getOrderGoodsDTO()!=null && take.getOrderGoodsDTO().size()>0) {
                for(int i=0; i< take.getOrderGoodsDTO().size() ; i++ ){
                    OrderGoodsDTO takeoutOrderGoods = take.getOrderGoodsDTO().get(i) ;
                    String goodsName = takeoutOrderGoods.getGoodsName();
                    String goodCount = "" + takeoutOrderGoods.getGoodsCount();
                    if(takeoutOrderGoods.getGoodsCount()<10){
                        goodCount = " " + takeoutOrderGoods.getGoodsCount();
                    }
                    allCount = allCount + takeoutOrderGoods.getGoodsCount();


                    float acPrice = takeoutOrderGoods.getActualPrice().floatValue();

                    if(!TextUtils.isEmpty(takeoutOrderGoods.getNormsName())){
                        norm = takeoutOrderGoods.getNormsName();
                        goodsName = goodsName+""+ norm+"";
                    }
                    sendText(formatRow(goodsName, goodCount , NumberFormatter.trimTrailingZeros(String.valueOf(acPrice))+""));
                }
            }

            sendText("");

            // Summed count in the middle column, order actual price on the right.
            sendText(formatRow("", allCount < 10 ? "" + allCount :String.valueOf(allCount), MoneyFormatter.format(take.getActualPrice()) + ""));
            sendText("");
            // The Wi-Fi block depends only on the password being non-empty; the name line is
            // printed even if the name itself is empty.
            if (!TextUtils.isEmpty(UserPrefs.getInstance().getWifiPwd())) {

                sendText("" +  UserPrefs.getInstance().getWifiName() + "");

                sendText("" +  UserPrefs.getInstance().getWifiPwd() + "");
            }

        }else {
            // Normal style. It starts left-aligned, then switches to right for the detail lines.
            sendBytes(alignLeftCommand);
            if(take.getPayWay() == 0){
                sendText("");
            }else if (take.getPayWay() ==1){
                sendText("");
            }
            sendBytes(alignRightCommand);
            sendText("");
            sendText("");
            sendBytes(boldOffCommand);

            if(take.getPayWay() == 0){
                sendText("" + take.getLinkMan() + "");
                sendText("" + take.getLinkMobile() + "");
                if(take.getScheduleTime()!=null) {
                    sendText("" + DateUtils.format((Object) take.getScheduleTime()) + "");
                }
                sendText("" + (take.getPersons()>0? take.getPersons()+"" :""));
                if (!TextUtils.isEmpty(take.getMemo())) {
                    sendText("" + take.getMemo() + "");
                }
            }else if (take.getPayWay() ==1){
                if(!TextUtils.isEmpty(take.getTableAlias())){
                    // In this style the table alias is sent after the double-size command rather
                    // than centred.
                    sendBytes(doubleSizeCommand);
                    sendText("" + take.getTableAlias() + "");
                }
                if(!TextUtils.isEmpty(take.getMemo())){
                    sendText("" + take.getMemo() + "");
                }
            }
            sendText("");
            sendText("" + take.getCode() + "");
            sendText("" + DateUtils.format((Object) take.getCreateTime()) + "");
            sendText("");
            sendText(formatRow("", "", ""));
            sendText("");

            String norm = "";
            int allCount = 0;
            if (take.getOrderGoodsDTO()!=null && take.getOrderGoodsDTO().size()>0) {
                for(int i=0; i< take.getOrderGoodsDTO().size() ; i++ ){
                    OrderGoodsDTO takeoutOrderGoods = take.getOrderGoodsDTO().get(i) ;
                    String goodsName = takeoutOrderGoods.getGoodsName();
                    String goodCount = "" + takeoutOrderGoods.getGoodsCount();
                    if(takeoutOrderGoods.getGoodsCount()<10){
                        goodCount = " " + takeoutOrderGoods.getGoodsCount();
                    }
                    allCount = allCount + takeoutOrderGoods.getGoodsCount();


                    float acPrice = takeoutOrderGoods.getActualPrice().floatValue();

                    if(!TextUtils.isEmpty(takeoutOrderGoods.getNormsName())){
                        norm = takeoutOrderGoods.getNormsName();
                        goodsName = goodsName+""+ norm+"";
                    }
                    sendText(formatRow(goodsName, goodCount , NumberFormatter.trimTrailingZeros(String.valueOf(acPrice))+""));
                }
            }

            sendText("");

            sendText(formatRow("", allCount < 10 ? "" + allCount :String.valueOf(allCount), MoneyFormatter.format(take.getActualPrice()) + ""));
            sendText("");
            if (!TextUtils.isEmpty(UserPrefs.getInstance().getWifiPwd())) {

                sendText("" +  UserPrefs.getInstance().getWifiName() + "");
                sendText("" +  UserPrefs.getInstance().getWifiPwd() + "");
            }

        }
        // Same trailer selection as the takeout receipt.
        if(settingsManager.getPageSize() == 1){
            sendText("");
        }else {
            if(settingsManager.getSpacing() == 1){
                sendText("");
            }else if (settingsManager.getSpacing() ==2){
                sendText("");
            }else
                sendText("");
        }
    }



    /**
     * 打印订单
     * @param order
     */
    public void autoPrintOrder(final TOOrder order) {

        // The settings request is asynchronous, so printing happens later inside the callback, not
        // before this method returns.
        MerchantRequests.loadAutoPrintSettings(context,new ResultCallback<AutoPrintResult>(){

            @Override
            public void accept(AutoPrintResult result, int errorCode) {
                // On success the four values are saved. On failure nothing is saved, and printing
                // still goes ahead with whatever values were stored before.
                if(result.isOK()){
                    ShopPrefs.getInstance().saveInt("", result.data.getIsAutoPrint());
                    ShopPrefs.getInstance().saveInt("", result.data.getIsBigStyle());
                    ShopPrefs.getInstance().saveInt("", result.data.getPageSize());
                    ShopPrefs.getInstance().saveInt("", result.data.getSpacing());
                }



                // With no connected printer, the order is only toasted about and dropped; nothing
                // here retries it.
                if(!BluetoothPrinterManager.getInstance().isAnyConnected()){
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // The copy count is read after the save, so a freshly fetched page size takes
                    // effect at once. A page size of 2 prints two full receipts; 0 or less prints
                    // none, yet the second toast is still shown. The same value decides the
                    // trailer inside the layout.
                    for (int i=0;i<ShopPrefs.getInstance().getPageSize();i++){
                        printTakeoutOrder(order);
                    }
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();

                }


            }
        });


    }

    /**
     * 打印订单
     * @param order
     */
    public void autoPrintDineInOrder(final OrdersDTO order) {

        // Same flow as autoPrintOrder, but it prints with the dine-in layout.
        MerchantRequests.loadAutoPrintSettings(context,new ResultCallback<AutoPrintResult>(){

            @Override
            public void accept(AutoPrintResult result, int errorCode) {
                if(result.isOK()){
                    ShopPrefs.getInstance().saveInt("", result.data.getIsAutoPrint());
                    ShopPrefs.getInstance().saveInt("", result.data.getIsBigStyle());
                    ShopPrefs.getInstance().saveInt("", result.data.getPageSize());
                    ShopPrefs.getInstance().saveInt("", result.data.getSpacing());
                }



                if(!BluetoothPrinterManager.getInstance().isAnyConnected()){
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // One full dine-in receipt per unit of page size, read after any new value has
                    // been saved.
                    for (int i=0;i<ShopPrefs.getInstance().getPageSize();i++){
                        printDineInOrder(order);
                    }
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();

                }


            }
        });


    }

    /**
     * 发送文本到 所有已连接的蓝牙打印终端
     * @param str
     */
    public void sendText(String str) {
        // send the text to each of the connections
        try {
            // String.getBytes(String) declares UnsupportedEncodingException, an IOException
            // subclass, which is why the catch exists. On that failure this line is logged and
            // skipped, and later calls still run, so the receipt continues without it.
            final byte[] data = str.getBytes("");
            // The same encoded bytes go to every connected printer.
            BluetoothPrinterManager.getInstance().writeToAll(data);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * 发送数据到 连接的所有蓝牙打印设备
     * @param data
     */
    public void sendBytes(byte[] data) {
        // Raw bytes go out without encoding or exception handling, to the same set of printers as
        // sendText.
        BluetoothPrinterManager.getInstance().writeToAll(data);
    }

}
