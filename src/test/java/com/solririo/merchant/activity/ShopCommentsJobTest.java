/*
 * Checks the shop's comment screen: the average score, filtering by star tab, and replying to a
 * comment. A reply must be non-empty and at least 8 characters before the backend stores it as
 * shopContent. comment() reads a record back by id from the comments table so each step can be
 * checked.
 */
package com.solririo.merchant.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solririo.merchant.MerchantTestRunner;
import com.solririo.merchant.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.Phone;

@RunWith(MerchantTestRunner.class)
public class ShopCommentsJobTest {

    /**
     * Searches the table linearly by id and returns null when no comment has that id.
     */
    private static JSONObject comment(int id) {
        for (Object o : ShopState.table("comments")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void theScoreShowsAndAFiveStarCommentIsRepliedOnceLongEnough() {
        Phone phone = SignIn.signedIn().open(CommentActivity.class, null);
        assertEquals("3.3", phone.text("shop_comment_score_textview"));
        assertEquals(3, ((ListView) phone.find("comments_listview")).getCount()); // the header and two unreplied
        phone.tap("五星(1)");
        assertEquals(2, ((ListView) phone.find("comments_listview")).getCount());
        assertEquals("宫保鸡丁很地道，服务也好", phone.text("tv_content"));

        // Saving straight away is refused, because the field's hint text does not count as
        // content.
        phone.tap("bt_reply").tap("保存回复");
        assertEquals("请输入回复内容", phone.lastToast()); // the grey prompt is no reply
        phone.type("ed_reply", "谢谢");
        phone.tap("保存回复");
        // "谢谢" is two characters, under the 8-character minimum, so the stored record stays empty.
        assertEquals("请输入回复内容, 不得少于8个字", phone.lastToast());
        assertEquals("", comment(1).getString("shopContent"));
        phone.type("ed_reply", "谢谢您的好评，欢迎再来").tap("保存回复");
        assertEquals("回复成功", phone.lastToast());
        assertEquals("谢谢您的好评，欢迎再来", comment(1).getString("shopContent"));

        phone.tap("已回复");
        // The replied tab is the pager's second page and has its own comments_listview.
        ListView replied = (ListView) ((android.view.ViewGroup) phone.find("vp_pager")).getChildAt(1).findViewById(com.solririo.merchant.R.id.comments_listview);
        assertEquals(3, replied.getCount()); // the header and now two replied
    }
}
