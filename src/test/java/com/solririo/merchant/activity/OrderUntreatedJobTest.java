/*
 * Checks the pending-order centre, whose tab row shows a title and a count for each kind of order.
 * tabs joins the visible texts of the tab row, and pullUp sends a pull-up to the tab on show. The
 * first test opens the checkout tab and sees its order marked read and its count gone. The second
 * loads a further page and then gets the end-of-list toast.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRelativeLayout;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.R;
import com.solririo.merchant.SignIn;
import com.solririo.merchant.fragment.UntreatedOrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;


import host.Phone;

/** The pending-order centre. */
@RunWith(MerchantTestRunner.class)
public class OrderUntreatedJobTest {

    /** The tab titles and their counts as the tab row shows them. */
    private static String tabs(Phone phone) {
        // Texts are joined with spaces, and the last space is trimmed off.
        StringBuilder sb = new StringBuilder();
        collect(phone.find("untreated_tablayout"), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden views are skipped along with their children, so a tab whose count is hidden shows
        // only its title, as with 结账 after its order is read.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        // Children are visited in order, depth first, so each title comes before its count.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** A pull-up at the list's end: the pull library hands it to the tab shown. */
    private static void pullUp(Phone phone, PullToRefreshRelativeLayout pull) {
        // Only the fragment on show gets the pull-up; the cast requires it to be an
        // UntreatedOrderListFragment.
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) ((UntreatedOrderListFragment) f).onPullUpToRefresh(pull);
        }
        phone.settle();
    }

    @Test
    public void j15_tabsCountTheirOrdersAndCheckoutOrdersAreMarkedRead() {
        // Adds a paid order in state 105, which is counted under 结账.
        int paid = OrderDesk.stub("addOrder?foods=1:1&state=105").getJSONObject("data").getIntValue("id");
        Phone phone = SignIn.signedIn().open(OrderUntreatedActivity.class, null);
        assertEquals("全部 4 预约 1 就坐 1 结账 1 退款 1", tabs(phone));
        assertNotNull(phone.find("订单编号:201700000001"));
        // Opening the 结账 tab marks its order read, which removes it from 全部 and clears the tab's
        // count.
        phone.tap("结账");
        assertEquals(1, OrderDesk.row("orders", "id", paid).getIntValue("read"));
        assertEquals("全部 3 预约 1 就坐 1 结账 退款 1", tabs(phone));
    }

    @Test
    public void j15_pullingUpAtTheEndLoadsTheNextPage() {
        // Ten extra orders make a second page to load.
        for (int i = 0; i < 10; i++) OrderDesk.stub("addOrder?foods=4:1");
        Phone phone = SignIn.signedIn().open(OrderUntreatedActivity.class, null);
        PullToRefreshRelativeLayout pull = (PullToRefreshRelativeLayout) OrderDesk.shown(phone, R.id.rl_container);
        pullUp(phone, pull);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) OrderDesk.shown(phone, R.id.order_list_listview);
        assertEquals(13, list.getAdapter().getItemCount());
        // A further pull-up finds no more pages and shows a toast.
        pullUp(phone, pull);
        assertEquals("没有更多订单", phone.lastToast());
    }
}
