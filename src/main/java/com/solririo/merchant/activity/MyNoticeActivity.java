/*
 * Shows the merchant's notices in two tabs: tab 0 lists messages whose jump type is 101, and tab 1
 * lists every other message. Each resume or tab click clears the adapter, shows loading and calls
 * requestNotices, whose answer comes back through accept. accept splits the returned list, marks
 * all of it read on the server, refills the shared messages list for the current tab and sorts it.
 * The adapter reports row events through the CountListener methods: onCountIncrease deletes a row,
 * and onCountDecrease opens what the row points to.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.MemberMessageAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.NoticeResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.CountListener;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.LoadingHelper;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.pojo.Activity;
import com.solririo.merchant.pojo.dto.MemberMessageDTO;
import com.solririo.merchant.service.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyNoticeActivity extends BaseActivity2 implements View.OnClickListener
                                                                ,PullToRefreshBase.OnRefreshListener2<ListView>
                                                                ,ResultCallback<NoticeResult>
                                                                ,CountListener {

    /**
     * Only pull-down is enabled (PULL_FROM_START in initViews), so only onPullDownToRefresh
     * reloads the list.
     */
    @ViewInject(R.id.ac_notice_refreshview)
    PullToRefreshListView refreshView;

    MemberMessageAdapter adapter;
    /**
     * Backing list handed to the adapter in initViews; it holds only the current tab's messages
     * and is changed in place so the adapter keeps seeing it.
     */
    private List<MemberMessageDTO> messages;
    @ViewInject(R.id.unread)
    private Button unreadButton;
    @ViewInject(R.id.read)
    private Button readButton;
    /**
     * 0 selects messages with jump type 101 and 1 selects the rest; accept reads it when
     * refilling, and onClick or the "isSystem" extra set it.
     */
    private int currentTab=0;

    /**
     * Returns a new list, never null, keeping the input order; a null or empty input gives an
     * empty list.
     */
    private List<MemberMessageDTO> getOrderMessages(List<MemberMessageDTO> messages){
        List<MemberMessageDTO> orderMessages = new ArrayList<>();
        if(!CollectionUtils.isEmpty(messages)){
            for (MemberMessageDTO message:messages) {
                if (message.getJumpType() == 101) {
                    orderMessages.add(message);
                }
            }
        }
        return orderMessages;
    }

    /**
     * Exact complement of getOrderMessages, so each message lands in one tab: for jump types 101,
     * 100 and 0, this returns the last two.
     */
    private List<MemberMessageDTO> getNormalMessages(List<MemberMessageDTO> messages){
        List<MemberMessageDTO> normalMessages = new ArrayList<>();
        if(!CollectionUtils.isEmpty(messages)){
            for (MemberMessageDTO message:messages) {
                if (message.getJumpType() != 101) {
                    normalMessages.add(message);
                }
            }
        }
        return normalMessages;
    }

    @Override
    protected void onInitViews() {
        // Injection must run before initViews, which uses the injected views.
        ViewUtils.inject(this);
        setTitleText("通知中心");
        initViews();
    }

    public void initViews(){
        // The adapter keeps this list instance, so later code clears and refills it rather than
        // assigning a new one.
        messages = new ArrayList<>();
        adapter = new MemberMessageAdapter(this, messages);
        adapter.setListener(this);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(this);
        unreadButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        // With "isSystem" true, the screen opens on tab 1 with the same styling onClick applies
        // for the read button; otherwise it stays on tab 0.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            boolean reArrange = getIntent().getExtras().getBoolean("isSystem",false);
            if(reArrange){
                readButton.setTextColor(ContextCompat.getColor(this,R.color.color_1c69d4));
                unreadButton.setTextColor(ContextCompat.getColor(this,R.color.font_222222));
                findViewById(R.id.line2).setVisibility(View.VISIBLE);
                findViewById(R.id.line1).setVisibility(View.INVISIBLE);
                currentTab = 1;
            }
        }
        ListViewUtils.setup(this,refreshView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
    }

    /**
     * Reloads on every return to the screen, clearing the adapter first so old rows do not show
     * while loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.resetItems();
        LoadingHelper.showLoading(this);
        requestNotices();
        MessageService.getInstance().clearAllMessages();
    }

    /**
     * Only path that starts a load; the answer arrives in accept. Without network no request is
     * sent and accept is not called.
     */
    private void requestNotices(){
        if(isNetworkAvailable()){
            MerchantRequests.loadNotices(this);
        }else{
            showToastRes(R.string.err_network_broken);
        }
    }

    /**
     * Joins the ids with commas (ids 5, 7, 9 give "5,7,9"), sets each message's state to 1 locally
     * and sends one request with a null callback, so its outcome is not handled here.
     */
    private void markAsRead(List<MemberMessageDTO> messages){
        if(!CollectionUtils.isEmpty(messages)){
            int size = messages.size();
            StringBuilder messageIds = new StringBuilder();
            for ( int i=0;i<size;i++){
                messageIds.append(messages.get(i).getMessageId());
                if(i!=size-1){
                    messageIds.append(",");
                }
                messages.get(i).setState(1);
            }
            //不管服务器穿过来多少未读的通知都一并标记为已读
            MerchantRequests.updatePhotoState(null,context,messageIds.toString(),"0");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    public List<MemberMessageDTO> sortMessages(List<MemberMessageDTO> messages, Comparator<MemberMessageDTO> comparator){
        Collections.sort(messages, comparator);
        return messages;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestNotices();
    }

    /**
     * Left empty; pull-up is not enabled in initViews.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void accept(NoticeResult result, int requestId) {
        // Ends the refresh animation first, whatever the outcome.
        refreshView.onRefreshComplete();
        if(result!=null && result.isOK()){
            try {
                List<MemberMessageDTO> messages = result.getData();

                List<MemberMessageDTO> orderMessages = getOrderMessages(messages);
                List<MemberMessageDTO> normalMessages = getNormalMessages(messages);

                // Cleared even when the server returns nothing, so the previous tab's rows do not
                // linger.
                this.messages.clear();
                if (!CollectionUtils.isEmpty(messages)) {
                    // Marks the whole returned list read, both tabs, not just the rows being
                    // shown.
                    markAsRead(messages);
                    if (currentTab == 0) {
                        this.messages.addAll(orderMessages);
                    } else if (currentTab == 1) {
                        this.messages.addAll(normalMessages);
                    }
                    if (!CollectionUtils.isEmpty(this.messages)) {
                        // markAsRead has just set every state to 1, so the order here comes from
                        // createTime alone.
                        sortMessages(this.messages, new MessageComparator());
                    }
                }
            }catch (Exception e){
                // A failure while refilling is only printed; the adapter is still notified below.
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }else{
            try {
                // A null result passes null to showToast.
                showToast( result==null?null: result.getMsg());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Any click reloads: the two tab buttons first restyle and set currentTab, and every path then
     * clears the adapter, shows loading and requests notices.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.unread:
                StatisticsUtils.trackPage((Object) this, "点击订单消息");
                unreadButton.setTextColor(ContextCompat.getColor(this, R.color.color_1c69d4));
                readButton.setTextColor(ContextCompat.getColor(this, R.color.font_222222));
                findViewById(R.id.line1).setVisibility(View.VISIBLE);
                findViewById(R.id.line2).setVisibility(View.INVISIBLE);
                currentTab = 0;
                break;
            case R.id.read:
                StatisticsUtils.trackPage((Object) this, "点击系统消息");
                readButton.setTextColor(ContextCompat.getColor(this, R.color.color_1c69d4));
                unreadButton.setTextColor(ContextCompat.getColor(this, R.color.font_222222));
                findViewById(R.id.line2).setVisibility(View.VISIBLE);
                findViewById(R.id.line1).setVisibility(View.INVISIBLE);
                currentTab = 1;
                break;
        }
        adapter.resetItems();
        LoadingHelper.showLoading(this);
        requestNotices();
    }

    @Override
    public void onRetry() {
        requestNotices();
    }

    @Override
    public void onCountIncrease(int position) {

        StatisticsUtils.trackPage((Object) this, "删除通知");
        MemberMessageDTO memberMessageDTO=messages.get(position);
        messages.remove(position);
        MessageService.getInstance().removeMessage(memberMessageDTO.getMessageId());
        adapter.resetItems();
        adapter.notifyDataSetChanged();
        MerchantRequests.markMessageRead((Context) this,(ResultCallback) null,"" + memberMessageDTO.getMessageId());
    }

    /**
     * Handles a row tap: jump type 0 does nothing, an unread row is marked read locally and on the
     * server and re-sorted, then 100 opens a web page, 101 an order detail and 102 an activity
     * detail; other types only get marked.
     */
    @Override
    public void onCountDecrease(int position) {

        MemberMessageDTO memberMessageDTO=messages.get(position);
        if(memberMessageDTO==null || memberMessageDTO.getJumpType()==0){
            return;
        }
        StatisticsUtils.trackPage((Object) this, "点击通知列表item");
        Bundle bundle = new Bundle();
        if(memberMessageDTO.getState() == 0){
            MerchantRequests.updatePhotoState(null,context, "" + memberMessageDTO.getMessageId(), "0");
            memberMessageDTO.setState(1);
            sortMessages(messages, new MessageComparator());
            adapter.notifyDataSetChanged();
        }
        switch (memberMessageDTO.getJumpType()){
            case 100:
                try{
                    if(memberMessageDTO.getJumpValue()!=null){
                        bundle.putString("title", DateUtils.format(memberMessageDTO.getTitle()));
                        bundle.putString("url", DateUtils.format(memberMessageDTO.getJumpValue()));
                        openActivity(WebViewActivity.class,false,bundle);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 101:
                try{
                    if(memberMessageDTO.getJumpValue()!=null){
                        String orderId = DateUtils.format(memberMessageDTO.getJumpValue());
                        // An empty order id shows a toast and stops; otherwise parseInt errors are
                        // caught below.
                        if(TextUtils.isEmpty(orderId)){
                            showToast("订单ID有误");
                            return;
                        }
                        BookOrderDetailActivity.start(this,Integer.parseInt(orderId));
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                break;
            case 102:
                try{
                    if(memberMessageDTO.getJumpValue()!=null){
                        String activityId = DateUtils.format(memberMessageDTO.getJumpValue());
                        Activity activity = new Activity();
                        // A non-numeric id throws NumberFormatException, which is only printed,
                        // and nothing opens.
                        activity.setId(Integer.parseInt(activityId));
                        bundle.putSerializable("key", activity);
                        openActivity(SysActivitiesDetailActivity.class,false,bundle);
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Orders by state ascending, so state 0 comes before state 1 (0 against 1 gives -1), then by
     * createTime's compareTo when the states are equal.
     */
    private class MessageComparator implements Comparator {
        public int compareByTimeAndState(MemberMessageDTO lhs, MemberMessageDTO rhs)
        {
            if(lhs.getState() != rhs.getState())
                return lhs.getState() > rhs.getState() ? 1 : -1;
            return lhs.getCreateTime().compareTo(rhs.getCreateTime());
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTimeAndState((MemberMessageDTO) lhs, (MemberMessageDTO) rhs);
        }
    }
}
