/*
 * Edits one free-text shop field chosen by the "showType" extra: 0 store notice, 1 address, 2
 * nearby location, 3 parking. initData sets the title, hint and counter visibility and prefills
 * the text, submit sends the trimmed text through updateNotice or updateShopInfo, and accept
 * returns it to the caller under "content" and finishes on success.
 */
package com.solririo.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.util.StatisticsUtils;

/**编辑内容界面*/
public class MyEditContentActivity
		extends BaseActivity2
		implements TextWatcher,ResultCallback<BaseResult>{

	@ViewInject(R.id.activity_input_content_edittext)
	private EditText contentEdit;
	@ViewInject(R.id.activity_input_content_surplus_tv)
	private TextView remainingText;
	@ViewInject(R.id.activity_input_content_submit_btn)
	private Button submitButton;
	
	/**
	 * Stays 0 when no extras are given, so submitting then uses the notice request.
	 */
	private int showType=0;
	private String content;
	
	@Override
	public void accept(BaseResult result, int id) {
	    Intent intent=new Intent();
		// content is the trimmed text saved in submit, so the caller gets exactly what was sent.
		if (result.isOK()) {
			intent.putExtra("content", content);
			setResult(RESULT_OK,intent);
			finish();
		}else {
			try {
				showToast(result.getMsg());
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter subtracts the trimmed length from 100, so 30 characters show 剩余70个字; both
		// branches leave submit enabled.
		if (!TextUtils.isEmpty(s.toString().trim())) {
			submitButton.setEnabled(true);
            int surplus=100-s.toString().trim().length();
            remainingText.setText("剩余"+surplus+"个字");
		}else {
			submitButton.setEnabled(true);
            remainingText.setText("剩余100个字");
		}
	}

	@Override
	protected void initData() {
		ViewUtils.inject(this);
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			showType=bundle.getInt("showType",0);
			String contentStr=bundle.getString("content","");
			
			//添加文本变化监听
			contentEdit.addTextChangedListener(this);
			if(showType==0){
				remainingText.setVisibility(View.VISIBLE);
				contentEdit.setHint("请输入公告信息");
				//设置顶部栏标题
				setTitleText("门店公告");
			}else if(showType==1){
				//商家地址
				remainingText.setVisibility(View.GONE);
				contentEdit.setHint("请输入地址信息");
				setTitleText("商家地址");
			}else if(showType==2){
				//靠近位置
				remainingText.setVisibility(View.GONE);
				contentEdit.setHint("请输入地址信息");
				setTitleText("靠近位置");
			}else if(showType==3){
			    //停车信息
                remainingText.setVisibility(View.VISIBLE);
                contentEdit.setHint("请输入停车信息");
                setTitleText("停车信息");
            }
			if (!TextUtils.isEmpty(contentStr)) {
				contentEdit.setText(contentStr);
                contentEdit.endBatchEdit();
                // The cursor goes to the end of the text but no further than position 100; a
                // 150-character text puts it at 100.
                if(contentStr.length()>100){
                    contentEdit.setSelection(100);
                }else {
                    contentEdit.setSelection(contentStr.length());
                }
			}
		}
	}

	@OnClick(R.id.activity_input_content_submit_btn)
	public void submit(View v){
		content=contentEdit.getText().toString().trim();
		// Each type fills a different argument of updateShopInfo: parking is the first, location
		// the second and address the third.
		if (showType==0) {
			//门店公告
			StatisticsUtils.trackPage(this,"门店公告修改提交");
			MerchantRequests.updateNotice(this, content);
		}else if(showType==1){
			//商家地址
			StatisticsUtils.trackPage(this,"商家地址修改提交");
			MerchantRequests.updateShopInfo(this,null,null,content,null,null,null,null,null);
		}else if(showType==2){
			//靠近位置
			StatisticsUtils.trackPage(this,"靠近位置修改提交");
			MerchantRequests.updateShopInfo(this,null,content,null,null,null,null,null,null);
		}else if(showType==3){
            //停车信息
            StatisticsUtils.trackPage(this,"停车信息修改提交");
            MerchantRequests.updateShopInfo(this,content,null,null,null,null,null,null,null);
        }
	}

	@Override
	public void onRetry() {
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_content);
    }
}
