/*
 * Filters the member list by a keyword typed in a search field. Every text change stores the whole
 * current text as the keyword and reloads from page 0. The input filter and the text watcher are
 * set on the field during attach.
 */
package com.solririo.merchant.fragment.vip;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;

import com.solririo.merchant.R;
import com.solririo.merchant.ui.edittextview.SearchView;
import com.solririo.merchant.filter.InputFilters;

public class VipSearchFilterTab implements TextWatcher, VipFilterTab {

    /**
     * Null until the first change; after the field is cleared it becomes an empty string, not
     * null.
     */
    private String keyword;
    private VipListFragment fragment;

    @Override
    public void loadData() {
        // Reset here rather than in the caller, because each keystroke starts a new search.
        fragment.setPageNum(0);
        fragment.loadVipInfos(0, null, null, null, keyword);
    }

    @Override
    public void attach(View view, VipListFragment fragment) {
        this.fragment = fragment;

        ViewStub stub = view.findViewById(R.id.vs_state_container);
        stub.setLayoutResource(R.layout.headr_vip_search);
        View headView = stub.inflate();
        SearchView searchView = headView.findViewById(R.id.sv_vip);
        searchView.setFilters(new InputFilter[]{InputFilters.emptyAcceptFilter()});
        searchView.addTextChangedListener(this);
        // Focus is cleared after the watcher is added.
        searchView.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Fires on every character added or removed, so each keystroke sends one request.
        keyword = charSequence.toString();
        loadData();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
