/*
 * Lets the user pick one open table area, then either submits it for the tables named in the
 * launching intent or hands it back to the caller. onCreate reads the Is_Need_Up_Data_To_Service
 * flag. onInitViews wires the list and calls loadAreas, which fills the adapter with only the
 * areas whose state is above zero. Tapping a row stores that row's id and name in fields. The
 * right button (onRightClick) then sends them in an updateTable request or returns them as result
 * extras.
 */
package com.solririo.merchant.activity.tablemange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.tablemanage.TableAreaItemAdapter;
import com.solririo.merchant.api.request.TableRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TableManageAreaResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.base.BaseHolderAdapter;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.ActiveFlagHolder;
import com.solririo.merchant.pojo.TableManageAreaBean;
import com.solririo.merchant.ui.LoadingDialog;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//桌子换区域的页面
public class ChangeTableAreaActivity extends BaseActivity2 {

    private RecyclerView areaRecyclerView;
    private TableAreaItemAdapter areaAdapter;
    /**
     * This is the list handed to the adapter. The click handler reads positions from it, so it
     * relies on the adapter keeping this same list in step with what is displayed.
     */
    private List<TableManageAreaBean> areaList;
    private String selectedAreaName;
    private int selectedAreaId;
    /**
     * Set once in onCreate from the launching intent's extras. It decides whether onRightClick
     * sends a server update or returns a result.
     */
    private boolean needUpdateService;
    /**
     * Created by loadAreas. onRightClick calls show() on it again, so loadAreas must have run
     * first.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onInitViews(){
        this.areaRecyclerView = (RecyclerView)this.findViewById(R.id.rv_area_list);

        this.areaList = new ArrayList<>();
        this.areaAdapter = new TableAreaItemAdapter(this, this.areaList);
        this.areaRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.areaRecyclerView.setAdapter(this.areaAdapter);

        this.areaAdapter.setOnItemClickListener(new BaseHolderAdapter.OnItemClickListener() {
            //选中的区域时对应的区域Id
            @Override
            public void onItemClick(View view, int position) {
                ChangeTableAreaActivity.this.areaAdapter.setSelectedPosition(position);
                // Until a row is tapped, the id stays 0 and the name stays null, and those are the
                // values onRightClick sends.
                ChangeTableAreaActivity.this.selectedAreaId = ChangeTableAreaActivity.this.areaList.get(position).getId();
                ChangeTableAreaActivity.this.selectedAreaName = ChangeTableAreaActivity.this.areaList.get(position).getName();
            }
        });
        this.areaAdapter.notifyDataSetChanged();

        loadAreas();
    }

    //加载餐桌区域列表
    private void loadAreas(){
        this.loadingDialog = LoadingHelper.showLoading(this);
        TableRequests.queryTableAreas(this, new ResultCallback<TableManageAreaResult>(){
            @Override
            public void accept(TableManageAreaResult result, int code){
                ChangeTableAreaActivity.this.loadingDialog.dismiss();
                if(result.isOK()) {
                    List<TableManageAreaBean> areaBeans = result.getData();
                    if(!CollectionUtils.isEmpty(areaBeans)){
                        // The loop walks backwards so that removing index i never shifts an item
                        // that is still to be checked. For states [1, 0, 1], only index 1 is
                        // removed.
                        for(int i = areaBeans.size() - 1; i>=0; i--){
                            TableManageAreaBean areaBean = areaBeans.get(i);
                            if(areaBean.getState()<=0){  //过滤已关闭的餐桌区域
                                areaBeans.remove(i);
                            }
                        }
                    }
                    ChangeTableAreaActivity.this.areaAdapter.replaceItems(areaBeans);
                }
                // The server message is toasted on success and failure alike.
                ChangeTableAreaActivity.this.showShortToast(result.getMsg());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_table_arear);
        this.setTitleText("餐桌区域");
        this.setRightButton("确认", 0);
        // getExtras() is dereferenced directly, so the intent that starts this screen must carry
        // an extras bundle.
        this.needUpdateService = this.getIntent().getExtras().getBoolean("Is_Need_Up_Data_To_Service");
    }

    @Override
    public void onRetry() {
    }

    //1、需要同步到服务器时，提交桌子的新区域；
    //2、否则直接将选中的区域信息返回给上一个activity
    @Override
    protected void onRightClick() {
        super.onRightClick();
        if(this.needUpdateService){
            this.loadingDialog.show();
            //获取桌子id
            String tableIds = this.getIntent().getExtras().getString("ids");
            Map<String,Object> params = new HashMap<>();
            params.put("state", 1);
            params.put("ids", tableIds);
            //桌子所属区域的id
            params.put("tableAreaId", this.selectedAreaId);
            TableRequests.updateTable(this, params, new ResultCallback<BaseResult>() {
                @Override
                public void accept(BaseResult result, int code) {
                    ChangeTableAreaActivity.this.loadingDialog.dismiss();
                    if(result.isOK()){
                        // The event is posted only after a successful update, just before this
                        // screen closes.
                        EventBus.getDefault().post(new ActiveFlagHolder(true));
                        ChangeTableAreaActivity.this.finish();
                    }
                    ChangeTableAreaActivity.this.showShortToast(result.getMsg());
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("areaName", selectedAreaName);
            intent.putExtra("areaId", selectedAreaId);
            // This path makes no request; the caller reads areaName and areaId from the result
            // intent.
            setResult(0, intent);
            finish();
        }
    }
}
