/*
 * Collects a reason and rejects either an order or a refund request. Type 0 lists cancel reasons
 * and type 1 lists refund reasons, as tags that write into the reason field. The dialog works on
 * either a takeout TOOrder or an OrdersDTO; on confirm it calls the matching request with the
 * trimmed reason, preferring the DTO when both are set. A successful answer closes the dialog,
 * posts an event through EventBus and finishes the hosting activity when finishAfter is set, while
 * a failed one only toasts the server message.
 */
package com.solririo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.common.RefreshFlags;
import com.solririo.merchant.api.request.OrderApi;
import com.solririo.merchant.api.request.TakeoutOrderRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.TOOrderResult;
import com.solririo.merchant.base.BaseActivity;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.CountHolder;
import com.solririo.merchant.event.OrderInfo;
import com.solririo.merchant.pojo.TOOrder;
import com.solririo.merchant.pojo.dto.OrdersDTO;
import com.solririo.merchant.ui.customview.TagItem;
import com.solririo.merchant.ui.customview.TagListView;
import com.solririo.merchant.ui.customview.TagView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmDialog extends Dialog implements View.OnClickListener, TagListView.OnTagClickListener {
	/**
	 * Each array index becomes the tag id in initTags, and the text is what gets put into the
	 * reason field.
	 */
	private final String[] cancelReasons = {"没有菜了","不在营业时间","与客户沟通","电话打不通","恶意订单"};
	private final String[] refundReasons ={"菜品已消费","退款理由有争议","订单已过退款失效期","恶意刷单","商户特殊原因(请填写)"};
	private List<TagItem> tags = new ArrayList<>();
	private Context context;
	private TagListView tagList;
	private EditText reasonEdit;
	private TOOrder order;
	/**
	 * 0 selects the cancel-order flow and 1 the refund-rejection flow; any other value gives no
	 * tags and makes confirm send nothing.
	 */
	private int type = 0;
	/**
	 * When true, a successful request also finishes the context, which must then be a BaseActivity
	 * for the cast to succeed.
	 */
	private boolean finishAfter;
	private OrdersDTO ordersDto;

	public OrderConfirmDialog(Context context, TOOrder order,int type,boolean finishAfter) {
		super(context, R.style.agreemdialog);
		this.context = context;
		this.order = order;
		this.type = type;
		this.finishAfter = finishAfter;
		initViews();
	}

	/**
	 * Each instance sets only one of order and ordersDto, and onClick branches on which one is
	 * non-null.
	 */
	public OrderConfirmDialog(Context context, OrdersDTO order,int type,boolean finishAfter) {
		super(context, R.style.agreemdialog);
		this.context = context;
		this.ordersDto = order;
		this.type = type;
		this.finishAfter = finishAfter;
		initViews();
	}

	public static OrderConfirmDialog showForOrder(Context context,TOOrder order,int type,boolean finishAfter) {
		OrderConfirmDialog dialog = new OrderConfirmDialog(context,order,type,finishAfter);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = RefreshFlags.screenWidth;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public static OrderConfirmDialog showForDto(Context context,OrdersDTO order,int type,boolean finishAfter) {
		OrderConfirmDialog dialog = new OrderConfirmDialog(context,order,type,finishAfter);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = RefreshFlags.screenWidth;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	private void initViews() {
		setContentView(R.layout.dialog_refund);
		reasonEdit = (EditText)findViewById(R.id.refund_edittext);
		tagList = (TagListView)findViewById(R.id.refund_tag_listview);
		initTags();
		tagList.setTagViewBackgroundRes(R.drawable.tag_selector);
		tagList.setTags(tags,true);
		tagList.setOnTagClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		findViewById(R.id.cnfire).setOnClickListener(this);
	}

	/**
	 * Every tag starts selected, with ids 0 to 4 matching the array index.
	 */
	private void initTags() {
		if(this.type == 0) {
			for(int i= 0;i< cancelReasons.length;i++) {
				TagItem item = new TagItem();
				item.setId(i);
				item.setSelected(true);
				item.setText(cancelReasons[i]);
				tags.add(item);
			}
		}else if(this.type == 1) {
			for(int i= 0;i< refundReasons.length;i++) {
				TagItem item = new TagItem();
				item.setId(i);
				item.setSelected(true);
				item.setText(refundReasons[i]);
				tags.add(item);
			}
		}
	}



	@Override
	public void onTagClick(TagView view, TagItem item) {
		// A selected tag turns grey and every occurrence of its text is removed from the field,
		// including matching text the user typed. Otherwise the tag turns blue and its text is
		// appended with no separator. For example, the field "没有菜了电话打不通" with "没有菜了" removed
		// leaves "电话打不通".
		if(item.isSelected()) {
			view.setTextColor(this.context.getResources().getColor(R.color.font_7c7c7c));
			reasonEdit.setText(reasonEdit.getText().toString().replace(item.getText(),""));
		}else {
			view.setTextColor(this.context.getResources().getColor(R.color.color_1c69d4));
			reasonEdit.setText(reasonEdit.getText().toString() + item.getText());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// The cancel button closes the dialog without sending anything.
			cancel();
			break;
		case R.id.cnfire:
			// Only a reason that is non-blank after trimming is sent; otherwise a toast asks for
			// one.
			if (reasonEdit.getText()!= null && !"".equals(reasonEdit.getText().toString().trim())) {
				if(this.type == 0) {//拒单
					if(ordersDto != null) {
						OrderApi.cancelOrderWithReason(context, ordersDto.getId(), reasonEdit.getText().toString().trim(), new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int requestCode) {
								if(!result.isOK()) {
									Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
								}  else {
									Toast.makeText(context, "拒绝订单成功", Toast.LENGTH_SHORT).show();
									cancel();
									// Posts an OrderInfo carrying the type, the DTO's id, 114 and
									// the DTO itself.
									EventBus.getDefault().post(new OrderInfo(type,ordersDto.getId(),114,ordersDto));
									if(finishAfter) {
										((BaseActivity)context).finish();
									}
								}
							}
						});
					}else if(order != null){
						// The takeout path passes the order id as a string and 0 as the fourth
						// argument.
						TakeoutOrderRequests.remarkTakeoutOrder(context, "" + order.getId(), reasonEdit.getText().toString().trim(), 0, new ResultCallback<TOOrderResult>() {
							@Override
							public void accept(TOOrderResult result, int requestCode) {
								if(!result.isOK()) {
									Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
								}  else {
									Toast.makeText(context, "拒绝订单成功", Toast.LENGTH_SHORT).show();
									cancel();
									// The takeout flows post a CountHolder with the order id
									// instead of an OrderInfo.
									EventBus.getDefault().post(new CountHolder(order.getId()));
									if(finishAfter) {
										((BaseActivity)context).finish();
									}
								}
							}
						});
					}
				}else if(this.type == 1) {//拒绝退款
					if(ordersDto != null) {
						OrderApi.rejectOrderWithReason(context, ordersDto.getId(), reasonEdit.getText().toString().trim(), new ResultCallback<BaseResult>() {
							@Override
							public void accept(BaseResult result, int requestCode) {
								if (result.isOK()) {
									Toast.makeText(context, "拒绝退款成功", Toast.LENGTH_SHORT).show();
									cancel();
									// Same steps as the DTO cancel path, but the OrderInfo carries
									// 119.
									EventBus.getDefault().post(new OrderInfo(type,ordersDto.getId(),119,ordersDto));
									if(finishAfter) {
										((BaseActivity)context).finish();
									}
								} else {
									Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
								}
							}
						});
					} else if (order != null) {
						// Refund rejection for a takeout order goes through confirmTakeoutOrder,
						// with the order id as a number and 0 as the fourth argument.
						TakeoutOrderRequests.confirmTakeoutOrder(context, order.getId(), reasonEdit.getText().toString().trim(), 0, new ResultCallback<TOOrderResult>() {
							@Override
							public void accept(TOOrderResult result, int requestCode) {
								if(!result.isOK()) {
									Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
								}  else {
									Toast.makeText(context, "拒绝退款成功", Toast.LENGTH_SHORT).show();
									cancel();
									EventBus.getDefault().post(new CountHolder(order.getId()));
									if(finishAfter) {
										((BaseActivity)context).finish();
									}
								}
							}
						});
					}
				}
			} else {
					Toast.makeText(context, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}		
	}
}
