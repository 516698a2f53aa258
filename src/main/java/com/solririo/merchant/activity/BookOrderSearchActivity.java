/*
 * Order search screen built on OrderSearchBaseActivity. loadData requests a page of orders
 * matching the keyword and passes the list, or null on failure, to onDataLoaded together with the
 * raw result. Rows are shown by an OrdersAdapter, and tapping one opens BookOrderDetailActivity
 * for that order's id.
 */
package com.solririo.merchant.activity;

import android.content.Context;
import android.content.Intent;

import com.solririo.merchant.adapter.OrderListAdapter;
import com.solririo.merchant.adapter.OrdersAdapter;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.result.OrderListResult;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.pojo.dto.OrdersDTO;

public class BookOrderSearchActivity extends OrderSearchBaseActivity {
    public static void start(Context context, int type){
        Intent intent=new Intent(context,BookOrderSearchActivity.class);
        // The type is passed under "extra_type".
        intent.putExtra("extra_type",type);
        context.startActivity(intent);
    }

    @Override
    protected void loadData(String keyword, final int requestKey) {
        OrderApi.getOrderList(this, "", requestKey, keyword, getPage(), new ResultCallback<OrderListResult>() {
            @Override
            public void accept(OrderListResult data, int id) {
                if (data.isOK()){
                    onDataLoaded(data.getData(), data);
                }else{
                    onDataLoaded(null, data);
                }
            }
        },null,false);
    }

    @Override
    protected void onItemClicked(int position) {
        OrdersDTO order=(OrdersDTO) adapter.getItemAt(position);
        // A position with no order item is ignored.
        if (order!=null){
            BookOrderDetailActivity.start(this,order.getId());
        }
    }

    @Override
    protected OrderListAdapter createAdapter() {
        return new OrdersAdapter(this,null);
    }
}
