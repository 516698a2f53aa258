/*
 * A compound view for entering an original price, a discount on a ten-point scale and a discounted
 * price, and for keeping the three fields consistent as the user types. Each field gets a
 * PriceTextWatcher. The watcher trims input to a set number of decimals and, for the focused field
 * only, calls the matching recalc method, which fills the other fields from those that hold a
 * value. In group mode the discount rows are hidden and the discount is pinned at 10. Callers
 * preload values with setPrices or setGroupPrice, read them back through the getters, and check
 * them with isValid and validatePrice.
 */
package com.solririo.merchant.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.FoodApi;
import com.solririo.merchant.callback2.ProgressListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.util.NumberFormatter;

public class PriceLinkLayout extends RelativeLayout implements ProgressListener{

	private LayoutInflater inflater;
	private View contentView;

	private EditText priceEdit;
	
	private LinearLayout discountContainer;
	
	private EditText discountEdit;

	private EditText discountPriceEdit;

	private Context context;
	
	//全场折扣
	private int fullDiscount;

	/**
	 * 是否为拼团
	 * */
	private boolean groupMode;

	public PriceLinkLayout(Context context) {
		this(context, null);
	}

	public PriceLinkLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PriceLinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceLinkLayout);
		this.groupMode = typedArray.getBoolean(R.styleable.PriceLinkLayout_groupMode, false);
		typedArray.recycle();

		// groupMode has to be read before initView, because bindViews decides visibility and
		// listeners from it.
		initView();
	}

	private void initView(){
		inflater = LayoutInflater.from(getContext());
		// The layout is inflated without a parent and then added with explicit params, so it fills
		// the width and wraps its height.
		contentView = inflater.inflate(R.layout.layout_price_link, null);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(contentView , params);

		// In the layout editor preview the fields stay unbound and the preference lookup is
		// skipped.
		if(!isInEditMode()){
			bindViews();
		}
	}
	
	private void bindViews(){
		priceEdit = (EditText) contentView.findViewById(R.id.et_price);
		discountContainer = (LinearLayout) contentView.findViewById(R.id.ll_discount_container);
		discountEdit = (EditText) contentView.findViewById(R.id.et_discount);
		discountPriceEdit = (EditText) contentView.findViewById(R.id.et_discount_price);
		// In group mode the discount is fixed at "10" and gets no watcher, so typing never
		// recalculates from it.
		if(groupMode){
			discountContainer.setVisibility(GONE);
			contentView.findViewById(R.id.ll_discount_price).setVisibility(GONE);
			discountEdit.setText("10");
		}else{
			// The discount allows one decimal place, while both prices allow two.
			discountEdit.addTextChangedListener(new PriceTextWatcher(discountEdit, 1));
		}
		priceEdit.addTextChangedListener(new PriceTextWatcher(priceEdit, 2));
		discountPriceEdit.addTextChangedListener(new PriceTextWatcher(discountPriceEdit, 2));
		// A stored value of 0 is treated by validatePrice as not yet loaded. It is compared on the
		// same tenths scale as getDiscount, so 85 stands for 8.5.
		fullDiscount = UserPrefs.getInstance().getIntValue("fulldiscount");

	}


	/**
	 * 根据输入的金额，计算折扣与折后金额
	 */
	private void recalcFromPrice() {
		String priceStr = priceEdit.getText().toString().trim();
		String discountStr = discountEdit.getText().toString().trim();
		String discountPriceStr = discountPriceEdit.getText().toString()
				.trim();
		// 当折扣和折后价都为空，直接返回
		if (TextUtils.isEmpty(discountStr) && TextUtils.isEmpty(discountPriceStr)) {
			return;
		}

		if (TextUtils.isEmpty(priceStr)) {
			return;
		}

		// 价格不为空，折扣与折后价至少一个不为空
		double price = Double.parseDouble(priceStr);
		double discount;
		double discountPrice;
		// When a discounted price exists, it wins and the discount is derived from it: price 200
		// and discounted 150 give 150/200*10 = 7.5. Otherwise the discount is kept: 8 on a price
		// of 200 gives 160. A zero price yields a discount of 0 instead of a division by zero.
		if (!TextUtils.isEmpty(discountPriceStr)) {
			discountPrice = Double.parseDouble(discountPriceStr);
			discount = price > 0 ? discountPrice / price * 10 : 0;
			String discountNewStr = NumberFormatter.formatOneDecimalUp(discount);
			discountEdit.setText(discountNewStr);
		} else {
			discount = Double.parseDouble(discountStr);
			discountPrice = discount * price / 10;
			String discountPriceNewStr = NumberFormatter.formatTwoDecimalsDown(discountPrice);
			discountPriceEdit.setText(discountPriceNewStr);
		}

	}

	/**
	 * 根据输入的的折扣，计算金额与折后金额
	 */
	private void recalcFromDiscount() {
		String priceStr = priceEdit.getText().toString().trim();
		String discountStr = discountEdit.getText().toString().trim();
		String discountPriceStr = discountPriceEdit.getText().toString()
				.trim();

		if (TextUtils.isEmpty(discountStr))
			return;
		if (TextUtils.isEmpty(priceStr) && TextUtils.isEmpty(discountPriceStr))
			return;

		double discount = Double.parseDouble(discountStr);

		double price;
		double discountPrice;

		// The price is derived only when it is empty: a discounted price of 160 at discount 8
		// gives 160/8*10 = 200, and a discount of 0 or less gives 0. Otherwise the discounted
		// price is recomputed from the price and the discount.
		if (TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(discountPriceStr)) {
			discountPrice = Double.parseDouble(discountPriceStr);
			price = !(discount <= 0) ? discountPrice / discount * 10 : 0;
			String priceNewStr = NumberFormatter.formatOneDecimalUp(price);
			priceEdit.setText(priceNewStr);
		} else {
			// 原价 折扣都不空
			price = Double.parseDouble(priceStr);
			discountPrice = price * discount / 10;
			String discountPriceNewStr = NumberFormatter.formatTwoDecimalsDown(discountPrice);
			discountPriceEdit.setText(discountPriceNewStr);
		}

	}

	/**
	 * 根据折后金额，计算原价与折扣
	 */
	private void recalcFromDiscountPrice() {
		String priceStr = priceEdit.getText().toString().trim();
		String discountStr = discountEdit.getText().toString().trim();
		String discountPriceStr = discountPriceEdit.getText().toString().trim();

		if (TextUtils.isEmpty(discountStr) && TextUtils.isEmpty(priceStr))
			return;

		// Clearing the discounted price also clears the discount, but the price is left as it is.
		if (TextUtils.isEmpty(discountPriceStr)) {
			discountEdit.setText("");
			return;
		}

		double discountPrice = Double.parseDouble(discountPriceStr);
		double price;
		double discount;

		// The price is derived only when it is empty and a discount exists. Otherwise the discount
		// is derived from the price: price 50 and discounted 40 give 8.
		if (TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(discountStr)) {
			discount = Double.parseDouble(discountStr);
			price = !(discount <= 0) ? discountPrice / discount * 10 : 0;
			String priceNewStr = NumberFormatter.formatOneDecimalUp(price);
			priceEdit.setText(priceNewStr);
		} else {
			price = Double.parseDouble(priceStr);
			discount = price > 0 ? discountPrice / price * 10 : 0;
			String discountNewStr = NumberFormatter.formatOneDecimalUp(discount);
			discountEdit.setText(discountNewStr);
		}

	}

	private class PriceTextWatcher implements TextWatcher {
		private EditText editText;
		private int decimalPlaces = 2; //小数点后几位显示
		private int lastIndex = -1;

		public PriceTextWatcher(EditText editText, int decimalPlaces) {
			this.editText = editText;
			this.decimalPlaces = decimalPlaces;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}	

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 截断超出位数的小数
			if (s.toString().contains(".")) {
				// With two places, "12.345" has three digits after the point, so it is cut to
				// "12.34" and the cursor is moved to the end.
				if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + decimalPlaces + 1);
					editText.setText(s);
					editText.setSelection(s.length());
				}
			}
			//第一个字符不能为小数点
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				editText.setText(s);
				editText.setSelection(2);
			}
			//不能输入两个0
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1
					&& !s.toString().substring(1, 2).equals(".")) {
				// A leading zero followed by anything but a point, such as "05", is cut back to
				// "0".
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
			}else if(!editText.isFocused()){
				String text = editText.getText().toString();
				if(!TextUtils.isEmpty(text) && text.indexOf(".") == text.length() - 1){
					text = text.replace(".", "");
					editText.setText(text);
				}
			}
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Only the field the user is editing drives recalculation. The recalc methods call
			// setText on the other, unfocused fields, so those calls do not start another round.
			if (editText.isFocused()) {
				if (editText == priceEdit)
					recalcFromPrice();
				else if (editText == discountEdit) {
					recalcFromDiscount();
				} else if (editText == discountPriceEdit) {
					recalcFromDiscountPrice();
				}
			}
		}
	}

	
	/**
	 * Returns null when the discount is acceptable and a message to show otherwise; in group mode
	 * it always returns null. If the limit is still 0, it starts fetchFullDiscount with this view
	 * as the listener and asks the user to try again; onProgress later stores the limit. Category
	 * id 0 and the two beverage category codes skip the limit check, but not the check that
	 * getDiscount is at most 100, which means the discounted price is not above the price.
	 */
	public String validatePrice(int categoryId, String categoryCode) {
		String discountMsg = null;
		if(!groupMode)
			if (fullDiscount == 0) {
				//加载接口，获取全场折扣
				FoodApi.fetchFullDiscount(context,this);
				discountMsg = "正在获取全场折扣，请稍后重试";
			} else {
				if(categoryId != 0 &&getDiscount() > fullDiscount 
							&& !"酒水".equals(categoryCode) 
							&& !"饮料".equals(categoryCode)){
					discountMsg = "折扣高于全场折扣范围";
				}else if(getDiscount() > 100){
					discountMsg = "折后价不能高于原价";
				}
			}
		return discountMsg;
	}
	
	/**
	 * A negative price clears all fields. The discount arrives on the tenths scale, so 85 is shown
	 * as "8.5", while group mode always shows "10".
	 */
	public void setPrices(double price, int discount, double discountPrice){
		if(price < 0){
			priceEdit.setText("");
			discountEdit.setText("");
			discountPriceEdit.setText("");
		}else{
			priceEdit.setText(price + "");
			if(!groupMode)
				discountEdit.setText(discount / 10.0 + "");
			else
				discountEdit.setText("10");
			discountPriceEdit.setText(discountPrice + "");
		}
	}
	
	/**
	 * 检验输入的数字是否合理
	 */
	public boolean isValid(){
		// An empty field reads as -1, so an empty price always fails. In group mode only the price
		// is checked.
		if(getPrice() < 0)
			return false;
		if(groupMode)
			return true;
		if(getDiscount() < 0 || getDiscountPrice() < 0)
			return false;
		return true;
	}
	
	@Override
	public void onProgress(int progress) {
		// The progress value is taken as the full-discount limit. The toast asks the user to
		// submit again, because the earlier validatePrice call returned a message.
		fullDiscount = progress;
		Toast.makeText(context, "全场折扣获取成功 请重试", Toast.LENGTH_SHORT).show();
	}
	

	/**
	 * Returns the field value times ten, truncated: "8.5" gives 85, "10" gives 100 and an empty
	 * field gives -1. In group mode it returns 10 as is.
	 */
	public int getDiscount(){
		if(groupMode)
			return 10;
		String discountText = discountEdit.getText().toString().trim();
		return TextUtils.isEmpty(discountText) ? -1 : (int)(Float.parseFloat(discountText) * 10);
	}

	public double getDiscountPrice(){
		// In group mode the discounted price mirrors the price.
		if(groupMode)
			return getPrice();
		String discountPriceText = discountPriceEdit.getText().toString().trim();
		return TextUtils.isEmpty(discountPriceText) ? -1 : Double.parseDouble(discountPriceText);
	}
	
	public double getPrice(){
		String priceText = priceEdit.getText().toString().trim();
		return TextUtils.isEmpty(priceText) ? -1 : Double.parseDouble(priceText);
	}

	/**
	 * 设置团购活动价格
	 * */
	public void setGroupPrice(double groupPrice) {
		// For a non-negative value only the price is written. The discount keeps its "10", and
		// getDiscountPrice mirrors the price.
		if(groupPrice < 0){
			priceEdit.setText("");
			discountPriceEdit.setText("");
			discountEdit.setText("10");
		}else{
			priceEdit.setText(groupPrice + "");
		}
	}
}
