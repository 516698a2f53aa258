/*
 * Lists the shop's photo albums. The adapter is built around the photos list, so accept refills
 * that same list in place and notifies the adapter, while onResume and onRetry both request the
 * list again. Tapping an album opens MyPicManagerActivity with its name and bean, and the
 * highlighted strategy text opens a preset web page.
 */
package com.solririo.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.adapter.FacadeAlbumAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.MerchantPhotoListResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.DateUtils;
import com.solririo.merchant.util.StatisticsUtils;
import com.solririo.merchant.pojo.MerchantPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 门脸照相册列表
 */
public class MyFacadePhotoAlbumActivity
		extends BaseActivity2
		implements AdapterView.OnItemClickListener,ResultCallback<MerchantPhotoListResult>{
	@ViewInject(R.id.activity_facade_photo_album_strategy_tv)
	TextView strategyText;
	@ViewInject(R.id.activity_facade_photo_album_listview)
	ListView photoListView;
	
	List<MerchantPhotoBean> photos;
	FacadeAlbumAdapter adapter;
	
	@Override
	public void accept(MerchantPhotoListResult result, int id) {
		// A failed or empty response keeps the current list and only shows the message.
		if (result.isOK()&&result.getData()!=null) {
			photos.clear();
			photos.addAll(result.getData());
			adapter.notifyDataSetChanged();
		}else {
			try {
				showToast(result.getMsg());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void initData() {
        ViewUtils.inject(this);
       
        // Highlights the 查看攻略 phrase inside the protocol string with the font_ff6600 colour.
        strategyText.setText(DateUtils.highlightText(context,getResources().getString(R.string.facade_photo_protocol),
        		"查看攻略",R.color.font_ff6600));
        
        photos=new ArrayList<MerchantPhotoBean>();
        adapter=new FacadeAlbumAdapter(this, photos);
        photoListView.setAdapter(adapter);
        photoListView.setOnItemClickListener(this);
    }

	@Override
	public void onRetry() {
		//加载门脸照列表
        MerchantRequests.loadPhotoList(this);
	}
	
	@Override
	@OnClick(R.id.activity_facade_photo_album_strategy_tv)
	public void onClick(View v) {
		// The check means a click on any other view does nothing here.
		if (v==strategyText) {
			WebViewActivity.openPresetPage(this, 2);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facade_photo_album);
        setTitleText("门店相册");
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean is taken from the adapter at the tapped position and passed as a Serializable
		// under "bean".
		MerchantPhotoBean photoBean=(MerchantPhotoBean) parent.getItemAtPosition(position);
		Bundle bundle=new Bundle();
		bundle.putString("mTypeStr", photoBean.getAlbumName());
		bundle.putSerializable("bean", photoBean);
		openActivity(MyPicManagerActivity.class, false, bundle);
        StatisticsUtils.trackPage(this,"门店相册列表点击");
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume makes changes made in the album screen visible on return.
		super.onResume();
		//加载门脸照列表
        MerchantRequests.loadPhotoList(this);
	}
}
