package com.solririo.merchant.activity.staffmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import host.Phone;

import static com.solririo.merchant.activity.tablemange.TablesJobTest.stored;

/** Positions, staff (add form, quit, rehire, delete) and the tables a staff member serves. */
@RunWith(MerchantTestRunner.class)
public class StaffJobTest {

    private static Phone staff() {
        return SignIn.signedIn().open(StaffManageActvity.class, null);
    }

    @Test
    public void quitRehireAndDeleteMoveStaffBetweenTheLists() throws Exception {
        // In edit mode, quitting with nobody selected only shows a toast.
        Phone phone = staff().tap("编辑").tap("ll_nv_quite");
        assertEquals("请选择职工", phone.lastToast());
        phone.tap("王小二").tap("赵小花").tap("ll_nv_quite");
        // Quitting sets state 0 for each selected staff member; with both gone the active list
        // shows its empty text.
        assertEquals(0, stored("employees", 1).getIntValue("state"));
        assertEquals(0, stored("employees", 2).getIntValue("state"));
        assertEquals("暂无职工", phone.text("empty_refresh_button"));

        phone.tap("离职员工");
        assertTrue(phone.screen().contains("钱小明"));
        phone.tap("编辑").tap("钱小明").tap("ll_nv_entry");
        // Rehiring sets state 1 again and takes the person off the quit list.
        assertEquals(1, stored("employees", 3).getIntValue("state"));
        assertFalse(phone.screen().contains("钱小明"));
        phone.tap("王小二").tap("ll_nv_del");
        // Deleting removes the row itself, so stored finds no id and returns null.
        assertEquals(null, stored("employees", 1));

        phone.tap("员工管理");
        assertTrue(phone.screen().contains("钱小明"));
    }

    @Test
    public void addFormOffersThePositionsAndAsksForMobileAndPosition() {
        Phone phone = staff().tap("添加职工").tap("btn_save");
        assertEquals("请输入手机号", phone.lastToast());
        phone.type("et_mobile", "13911112222").tap("btn_save");
        assertEquals("请选择职级名称", phone.lastToast());
        phone.tap("ll_position");
        String positions = phone.screen();
        // Labels sit in quotes in the screen dump, so matching quoted text avoids hits inside
        // longer labels.
        assertTrue(positions, positions.contains("\"店长\"") && positions.contains("\"服务员\""));
        phone.tap("服务员");
        assertEquals(AddStaffActivity.class, phone.activity().getClass());
        assertEquals("服务员", phone.text("et_position"));
    }

    @Test
    public void servedTablesAreLinkedAndUnlinkedTogether() throws Exception {
        Phone phone = staff().tap("赵小花").tap("服务桌位");
        assertEquals("B01", phone.text("tv_table_id")); // the 已关联桌号 tab
        phone.tap("B01").tap("全部").tap("A01").tap("A02").tap("确定");
        // Unlinking B01 and linking A01 and A02 leaves ids 1 and 2, in that order.
        assertEquals(Arrays.asList(1, 2), stored("employees", 2).getJSONArray("tables").toJavaList(Integer.class));
        assertEquals(AddStaffActivity.class, phone.activity().getClass());
    }

    @Test
    public void positionInUseIsKeptUntilItsStaffHaveQuit() throws Exception {
        // Role 2 still has active staff, so the delete is refused and the role keeps its name.
        Phone phone = staff().tap("职级管理").tap("iv_del").tap("确定");
        assertEquals("该职务下还有员工，不能删除", phone.lastToast());
        assertEquals("服务员", stored("roles", 2).getString("roleName"));

        // Once the last holder of the role has quit, the same delete goes through and the role
        // leaves both the store and the list.
        phone.tap("员工管理").tap("编辑").tap("赵小花").tap("ll_nv_quite")
                .tap("职级管理").tap("iv_del").tap("确定");
        assertEquals(null, stored("roles", 2));
        assertFalse(phone.screen().contains("服务员"));
    }
}
