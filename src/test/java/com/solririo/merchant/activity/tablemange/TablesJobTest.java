package com.solririo.merchant.activity.tablemange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;

import host.Phone;

/** Tables in use and disabled by area, the table form, batch changes, search, areas. */
@RunWith(MerchantTestRunner.class)
public class TablesJobTest {

    private static Phone tables() {
        return SignIn.signedIn().open(TableManagerActivity.class, null);
    }

    /** A record of the backend stand-in's table (tables, tableAreas) by its id. */
    public static JSONObject stored(String table, int id) throws Exception {
        // Each call fetches the whole table again, so state from earlier taps is always current.
        try (InputStream in = new URL(System.getProperty("merchant.baseUrl") + "stub/state?table=" + table).openStream()) {
            for (Object o : JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data")) {
                // getIntValue gives 0 for a row with no id, so only positive ids are safe to look
                // up.
                if (((JSONObject) o).getIntValue("id") == id) {
                    return (JSONObject) o;
                }
            }
        }
        // null when no row has the id, which the tests use to check deletion.
        return null;
    }

    private static int count(String screen, String text) {
        // The limit -1 keeps trailing empty pieces: splitting "a" x "a" on "a" gives 3 pieces, so
        // the count is 2.
        return screen.split("\"" + text + "\"", -1).length - 1;
    }

    @Test
    public void addTableWithChargeModeAreaSeatsAndTimesThenReopenIt() throws Exception {
        // btn_save confirms the fixed-amount price first; the whole form is saved later by
        // title_right_textview.
        Phone phone = tables().tap("btn_add")
                .type("et_table_code", "301").type("et_table_name", "窗边3号").type("et_table_persons", "6")
                .tap("tv_table_area").tap("包间").tap("确认")
                .tap("ll_table_way").tap("按固定金额").type("et_price", "88").tap("btn_save")
                .tap("tv_table_start_time").spin(null, 10, 30).tap("确定")
                .tap("tv_table_end_time").spin(null, 22, 0).tap("确定")
                .tap("title_right_textview");
        assertEquals(TableManagerActivity.class, phone.activity().getClass());
        String list = phone.screen();
        assertEquals(1, count(list, "窗边3号"));
        assertEquals(1, count(list, "牡丹厅")); // the reload replaced the rows rather than adding to them
        // The added table is expected under id 5.
        JSONObject t = stored("tables", 5);
        assertEquals("301", t.getString("tableId"));
        assertEquals(2, t.getIntValue("tableAreaId"));
        assertEquals(6, t.getIntValue("sitNumber"));
        // Fixed-amount charging is stored as mode 101, with the price kept as the string "88".
        assertEquals(101, t.getIntValue("chargingMode"));
        assertEquals("88", t.getString("expenseExplan"));

        phone.tap("窗边3号");
        assertEquals("修改餐台", phone.text("title_textview"));
        assertEquals("包间", phone.text("tv_table_area"));
        assertEquals("按固定金额", phone.text("tv_table_way"));
        assertEquals("10:30", phone.text("tv_table_start_time"));
        assertEquals("22:00", phone.text("tv_table_end_time"));
        // Editing saves into the same record, so the seat count changes in place.
        phone.type("et_table_persons", "8").tap("title_right_textview");
        assertEquals(8, stored("tables", 5).getIntValue("sitNumber"));
    }

    @Test
    public void tableFormAsksForCodeAreaAndSeatsInTurn() {
        Phone phone = tables().tap("btn_add").tap("title_right_textview");
        assertEquals("请输入餐台编号", phone.lastToast());
        phone.type("et_table_code", "302").tap("title_right_textview");
        assertEquals("请选择餐台区域", phone.lastToast());
        phone.tap("tv_table_area").tap("大厅").tap("确认").tap("title_right_textview");
        assertEquals("请输入座位人数", phone.lastToast());
        assertEquals(TableEditActivity.class, phone.activity().getClass());
    }

    @Test
    public void batchMoveAndSeatsChangeEverySelectedTable() throws Exception {
        Phone phone = tables().tap("编辑").tap("ll_area");
        assertEquals("请选择桌台", phone.lastToast());
        phone.tap("大厅1号").tap("大厅2号").tap("ll_area").tap("包间").tap("确认");
        assertEquals(2, stored("tables", 1).getIntValue("tableAreaId"));
        assertEquals(2, stored("tables", 2).getIntValue("tableAreaId"));

        // The batch move cleared the selection, so these taps pick tables 1 and 3 and table 2
        // keeps its 4 seats.
        phone.tap("大厅1号").tap("牡丹厅").tap("ll_persons").tap("btn_sure");
        assertEquals("请输入座位数", phone.lastToast());
        phone.type("et_person_num", "12").tap("btn_sure");
        assertEquals(TableManagerActivity.class, phone.activity().getClass());
        assertEquals(12, stored("tables", 1).getIntValue("sitNumber"));
        assertEquals(12, stored("tables", 3).getIntValue("sitNumber"));
        assertEquals(4, stored("tables", 2).getIntValue("sitNumber"));
    }

    @Test
    public void disabledTablesMoveToTheirTabWhereTheyAreEnabledOrDeleted() throws Exception {
        Phone phone = tables().tap("编辑").tap("大厅2号").tap("ll_offsell");
        assertEquals(0, stored("tables", 2).getIntValue("state"));
        // A disabled table (state 0) drops out of the in-use tab.
        assertEquals(0, count(phone.screen(), "大厅2号"));

        phone.tap("已停用"); // left in edit mode: the other tab's first 编辑 turns it on
        String stopped = phone.screen();
        assertEquals(1, count(stopped, "大厅2号"));
        assertEquals(1, count(stopped, "芙蓉厅"));
        phone.tap("tv_enable"); // the first row's 启用: 大厅2号
        assertEquals(1, stored("tables", 2).getIntValue("state"));
        assertEquals(0, count(phone.screen(), "大厅2号"));

        phone.tap("编辑").tap("ll_del");
        assertEquals("请选择要删除的桌台", phone.lastToast());
        phone.tap("芙蓉厅").tap("ll_del").tap("确定");
        assertEquals(null, stored("tables", 4));
        // With its last table deleted, the disabled tab shows its empty text.
        assertEquals("暂无桌台", phone.text("empty_refresh_button"));
    }

    @Test
    public void areaChipsAndSearchNarrowTheShownTab() {
        Phone phone = tables().tap("包间");
        assertEquals("B01", phone.text("tv_desk_no"));
        // The area chip leaves one of these two tables on screen.
        assertEquals(1, count(phone.screen(), "牡丹厅") + count(phone.screen(), "大厅1号"));
        phone.tap("rl_search").type("include_title_search_edittext", "大厅").tap("搜索");
        String found = phone.screen();
        assertEquals(1, count(found, "大厅1号"));
        assertEquals(1, count(found, "大厅2号"));
        // The keyword search matches both tables whose names contain it and drops the third.
        assertFalse(found.contains("牡丹厅"));
    }

    @Test
    public void areaWithTablesIsKeptUntilItsTablesAreMoved() throws Exception {
        Phone phone = tables().tap("区域").tap("添加区域").tap("btn_add");
        assertEquals("添加区域", phone.text("title_textview"));
        // An empty area name is refused while the add screen stays open.
        assertEquals("请设置区域名称", phone.lastToast());
        phone.back().tap("iv_del").tap("确定");
        // Area 1 still holds tables, so the dialog refuses and the row stays stored.
        assertTrue(phone.screen().contains("该区域下还有台位，不能删除"));
        assertEquals("大厅", stored("tableAreas", 1).getString("name"));

        // The in-use tab's tables are selected and moved to the other area; after that, deleting
        // area 1 goes through.
        phone.tap("确定").tap("使用中").tap("编辑").tap("ll_select").tap("ll_area").tap("包间").tap("确认")
                .tap("区域").tap("iv_del").tap("确定");
        assertEquals(null, stored("tableAreas", 1));
        assertEquals(0, count(phone.screen(), "大厅"));
    }
}
