/*
 * Shows a searchable, paged bank list and returns the bank the user taps to the calling screen.
 * Changing the search text or pulling down resets to page 1, empties the shared banks list and
 * calls loadBanks. Pulling up moves to the next page and adds to the list. loadBanks sends the
 * current keyword and page, and its callback appends the results to the same list the adapter
 * shows, so banks and adapter must exist before any load starts. A bank passed in under "bank" is
 * marked as selected when a loaded page holds a bank with the same name.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.BankAdapter;
import com.solririo.merchant.api.request.AccountNavigator;
import com.solririo.merchant.api.result.BankListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.Bank;
import com.solririo.merchant.util.ListViewUtils;
import com.solririo.merchant.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 选择银行
 */
public class SelectBankActivity  extends BaseActivity2 implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.mpulltorefreshlistview)
    private PullToRefreshListView refreshListView;
    @ViewInject(R.id.mllsearch)
    private LinearLayout searchLayout;
    @ViewInject(R.id.metsearch)
    private EditText searchEdit;

    /**
     * Backing list shared with the adapter. Loads append to it in place and resets clear it, so it
     * is not replaced after initData.
     */
    private List<Bank> banks;
    private BankAdapter adapter;
    /**
     * Bank passed in by the caller, or null. It is used only to mark the matching row.
     */
    private Bank selectedBank;

    /**
     * Raw search text, not trimmed, sent with every request.
     */
    private String keyword = "";
    private int page = 1;
    /**
     * Counter raised by every loadBanks call, so a callback can tell whether its request is still
     * the latest one.
     */
    private int searchSeq;

    private void addSearchListener() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = searchEdit.getText().toString();
                // Reloads when the text has a non-space character or is fully empty. Text of only
                // spaces, such as "  ", leaves the shown list as it is.
                if (searchEdit.getText().toString().trim().length() > 0 || keyword.length() == 0) {
                    page = 1;
                    banks.clear();
                    loadBanks();
                }
            }
        });
    }

    private void setRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                banks.clear();
                loadBanks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is appended to the existing list instead of replacing it.
                page++;
                loadBanks();
            }
        });
    }

    private void loadBanks() {
        // Captured per call. If the user types "a" and then "ab", requests 1 and 2 go out; a late
        // reply to request 1 no longer equals searchSeq, so its data is not added.
        final int seq = ++searchSeq;
        AccountNavigator.fetchBankList(this, new ResultCallback<BankListResult>() {
            @Override
            public void accept(BankListResult result, int index) {
                // Stops the pull indicator for every reply, including replies that are then
                // ignored.
                refreshListView.onRefreshComplete();
                if (seq == searchSeq && result.isOK()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        banks.addAll(result.getData());
                    }
                    // Only the rows of the page just received are compared. The loop stops at the
                    // first bank whose name equals the passed-in one and clears the flag on the
                    // rows before it.
                    if (selectedBank != null && result.getData() != null) {
                        for (int i = 0; i < result.getData().size(); i++) {
                            Bank typeBean = result.getData().get(i);
                            if (selectedBank.getBankName() != null
                                    && selectedBank.getBankName().equals(typeBean.getBankName())) {
                                typeBean.setSelect(true);
                                break;
                            } else {
                                typeBean.setSelect(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(result.msg);
                }
            }
        }, keyword, "" + page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlistview);

    }

    @Override
    protected void initData() {
        ViewUtils.inject(this);
        setTitleText("银行列表");
        searchLayout.setVisibility(View.VISIBLE);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnItemClickListener(this);
        ListViewUtils.setup(this, refreshListView.getRefreshableView());
        selectedBank = (Bank) getIntent().getSerializableExtra("bank");
        banks = new ArrayList<Bank>();
        // The adapter holds the banks list, so notifyDataSetChanged after addAll is enough to
        // redraw.
        adapter = new BankAdapter(context, banks, R.layout.shoptype_item);
        refreshListView.setAdapter(adapter);

        // Listeners are attached only after banks and adapter exist, because their handlers clear
        // and fill banks.
        addSearchListener();
        loadBanks();
        setRefreshListener();
    }

    @Override
    public void onRetry() {
        //重新加载
        loadBanks();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.trackPage((Object) this, "点击选择银行");
        Intent intent = getIntent();
        // Uses the row id as the index into banks. The chosen bank goes back on the launching
        // intent under the same "bank" key it arrived with, with result code 20.
        intent.putExtra("bank", banks.get((int) id));
        setResult(20, intent);
        finish();
    }
}
