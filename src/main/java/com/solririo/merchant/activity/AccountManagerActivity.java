/*
 * Shows the merchant's parent account (the entry whose isParent is 1) in a header and its other
 * accounts in an adapter-backed list, and lets the user switch to, remove or add accounts.
 * Accounts are reloaded on every resume. Switch and removal requests report back through accept
 * with a task code naming the finished action: 10 and 11 come from the list's removal callback, 12
 * from tapping the header and 13 from the list's switch callback. changePosition and
 * removePosition are written before a request goes out so that accept can find the row afterwards.
 */
package com.solririo.merchant.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.adapter.AccountBindAdapter;
import com.solririo.merchant.api.request.MerchantRequests;
import com.solririo.merchant.api.result.AccountDataBean;
import com.solririo.merchant.api.result.AccountsResult;
import com.solririo.merchant.api.result.ChangeAccountResult;
import com.solririo.merchant.api.result.LoginDataResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.callback2.CountListener;
import com.solririo.merchant.mgr.UserPrefs;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.ui.dialog.DialogHelper;
import com.solririo.merchant.ui.dialog.LoadingDialog;
import com.solririo.merchant.ui.dialog.StatusToast;
import com.solririo.merchant.ui.listview.ListViewInScrollView;
import com.solririo.merchant.util.CollectionUtils;
import com.solririo.merchant.util.ImageCache;
import com.solririo.merchant.util.LoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerActivity extends BaseActivity2 implements
		ResultCallback<ChangeAccountResult>, CountListener {

	View rootView;
	LinearLayout mainAccountChangeLayout;
	LinearLayout addAccountLayout;
	TextView mainAccountName;
	TextView deputyNameText;
	TextView mainAccountChangeText;
	ImageView mainAccountMoreImage;
	CircleImageView mainAccountImage;

	ListViewInScrollView otherAccountListView;

	List<AccountDataBean> accountList;
	AccountBindAdapter accountAdapter;

	LoadingDialog loadingDialog;
	/**
	 * Index in accountList of the row last chosen for switching; accept reads it only for task 13.
	 */
	int changePosition;
	/**
	 * Index of the row last chosen for removal; accept reads it only for a successful task 11.
	 */
	int removePosition;
	/**
	 * Parent account, kept out of accountList and shown only in the header views; null until a
	 * load returns one.
	 */
	AccountDataBean mainAccount;

	private StatusToast tipDialog;
	/**
	 * Returns the first entry with isParent equal to 1, or null when none has it.
	 */
	private AccountDataBean findParentAccount(List<AccountDataBean> accounts) {
		for (AccountDataBean account : accounts) {
			if (account.getIsParent() == 1) {
				return account;
			}
		}
		return null;
	}

	private void loadImage(ImageView iv, String url) {
		if (url == null) {
			url = "";
		}
		ImageCache.displayImage(self, iv, url);
	}

	private void setTextOrEmpty(TextView tv, String text) {
		if (text == null) {
			tv.setText("");
		} else {
			tv.setText(text);
		}
	}

	/**
	 * The header reads "merchant(shop)" when a shop name exists, else just the merchant name. The
	 * switch label shows only while the account is not current, the arrow image only while it is.
	 * A null bean leaves the header unchanged.
	 */
	private void showAccount(AccountDataBean accountBean) {
		if (accountBean != null) {
			if (TextUtils.isEmpty(accountBean.getShopName())) {
				setTextOrEmpty(mainAccountName, accountBean.getMerchantName());
			} else {
				setTextOrEmpty(mainAccountName, accountBean.getMerchantName()
						+ "(" + accountBean.getShopName() + ")");
			}
			setTextOrEmpty(deputyNameText, accountBean.getUserName());
			loadImage(mainAccountImage, accountBean.getLogo());
			if (accountBean.getIsCurrent() == 1) {
				mainAccountChangeText.setVisibility(View.GONE);
				mainAccountMoreImage.setVisibility(View.VISIBLE);
			} else {
				mainAccountChangeText.setVisibility(View.VISIBLE);
				mainAccountMoreImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears isCurrent on every row, then marks either the row at position or, for any negative
	 * position, the parent. Tasks 10 and 12 pass -1. The list and header are both redrawn
	 * afterwards.
	 */
	private void updateCurrentAccount(int position) {
		for (AccountDataBean account : accountList) {
			account.setIsCurrent(0);
		}

		if (position >= 0) {
			accountList.get(position).setIsCurrent(1);
			mainAccount.setIsCurrent(0);
		} else {
			mainAccount.setIsCurrent(1);
		}
		accountAdapter.notifyDataSetChanged();
		showAccount(mainAccount);
	}

	/**
	 * 初始化所需的所有控件及添加响应的事件监听者
	 */
	private void initViews() {
		tipDialog =new StatusToast(this);
		loadingDialog = new LoadingDialog(this);
		rootView = findViewById(R.id.ac_account_root_view_ll);
		otherAccountListView = (ListViewInScrollView) findViewById(R.id.ac_other_account_listview);
		addAccountLayout = (LinearLayout) findViewById(R.id.ac_add_account_ll);

		mainAccountChangeLayout = (LinearLayout) findViewById(R.id.ac_main_account_change_ll);
		mainAccountImage = (CircleImageView) findViewById(R.id.ac_account_main_iv);
		mainAccountName = (TextView) findViewById(R.id.ac_main_account_tv);
		deputyNameText = (TextView) findViewById(R.id.ac_deputy_name_tv);
		mainAccountChangeText = (TextView) findViewById(R.id.ac_main_account_change_tv);
		mainAccountMoreImage = (ImageView) findViewById(R.id.ac_main_account_more_iv);

		mainAccountChangeLayout.setOnClickListener(this);
		addAccountLayout.setOnClickListener(this);
	}

	/**
	 * 加载所有的账号列表
	 */
	private void loadAccounts() {
		LoadingHelper.showLoading(this);
		MerchantRequests.loadAccounts(this,
				new ResultCallback<AccountsResult>() {
					@Override
					public void accept(AccountsResult result, int otherCode) {
						if (result.isOK()) {
							// Null or empty data leaves the screen as it was.
							if (!CollectionUtils.isEmpty(result.getData())) {
								mainAccount = findParentAccount(result
										.getData());
								if (mainAccount != null) {
									// The parent is taken out of the fetched list before copying,
									// so it appears only in the header and never as a row.
									result.getData().remove(mainAccount);
									showAccount(mainAccount);
									accountList.clear();
									accountList.addAll(result.getData());
									accountAdapter.notifyDataSetChanged();
								}
							}
						} else {
							// On a failed load the header falls back to the name and head image
							// stored in UserPrefs, but only if no parent account has been loaded
							// before.
							if (mainAccount == null) {
								mainAccountName.setText(UserPrefs
										.getInstance().getUsername());
								loadImage(mainAccountImage, UserPrefs
										.getInstance().getHeadImg());
							}
						}
					}
				});
	}

	/**
	 * 跳转到手机验证页面添加账号
	 */
	private void gotoCheckPhone() {
		Bundle bundle = new Bundle();
		// isChild is 0 when there is no parent account or the parent is current, and 1 when a list
		// row is the current account.
		if (mainAccount == null || mainAccount.getIsCurrent() == 1) {
			bundle.putInt("isChild", 0);
			openPage(CheckPhoneActivity.class, false, bundle);

		} else {
			bundle.putInt("isChild", 1);
			openPage(CheckPhoneActivity.class, false, bundle);
		}
	}

	private void dismissLoading() {
		loadingDialog.dismiss();
	}

	private void showLoading() {
		loadingDialog.show(rootView, "正在切换账号...",
				R.drawable.anima_change_account_image);
	}

	/**
	 * Fetches login data and stores it in UserPrefs when the result is OK; a failed result is
	 * ignored.
	 */
	private void refreshLoginData() {
		MerchantRequests.loadLoginData(
				new ResultCallback<LoginDataResult>() {
					@Override
					public void accept(LoginDataResult result, int otherCode) {
						if (result.isOK()) {
							UserPrefs.getInstance().saveLoginData(result);
						}
					}
				}, this, null);
	}

	@Override
	public void accept(ChangeAccountResult result, int taskcode) {
		// The loading dialog is closed for every task code, including task 11, which never opened
		// it.
		dismissLoading();
		if (result.isOK()) {
			switch (taskcode) {
			case 10:
			case 12:
				tipDialog.showToast("切换成功",R.drawable.setting_sucess_acount);
				updateCurrentAccount(-1);
				break;
			case 13:
				tipDialog.showToast("切换成功",R.drawable.setting_sucess_acount);
				updateCurrentAccount(changePosition);
				break;
			case 11:
				// removePosition was set in onCountIncrease; the adapter state is reset before the
				// redraw.
				accountList.remove(removePosition);
				accountAdapter.closeAllItems();
				accountAdapter.notifyDataSetChanged();
				break;
			}

			// Any non-empty data on success is stored as the new token, whatever the task code,
			// then login data is refreshed and the stored wifi password is cleared.
			if (!TextUtils.isEmpty(result.getData())) {
				UserPrefs.getInstance().saveToken(result.getData());
				refreshLoginData();
				UserPrefs.getInstance().setWifiPwd("");
			}
		} else {
			// A failed task 11 shows no message.
			switch (taskcode) {
			case 10:
			case 12:
				tipDialog.showToast("切换失败",R.drawable.setting_fail_acount);
				break;
            case 13:
				// For a failed task 13 with non-empty data, that data is passed to
				// CheckPhoneActivity as "phone" instead of showing the failure toast.
				if (!TextUtils.isEmpty(result.getData())) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", result.getData());
					openPage(CheckPhoneActivity.class, false, bundle);
				} else {
					tipDialog.showToast("切换失败",R.drawable.setting_fail_acount);
				}
				break;
			}
		}
	}

	@Override
	public void onCountIncrease(final int position) {// 删除
		final AccountDataBean account = accountList.get(position);
		removePosition = position;
		if (!isNetworkAvailable2()) {
			showToast(R.string.err_network_broken);
		} else {
			if (account.getIsCurrent() != 1) {
				MerchantRequests
						.changeAccount(this, account.getId(), 11);

			} else {
				DialogHelper.showConfirmDialog(this,
						getString(R.string.change_account_str), "", "取消",
						new DialogHelper.ConfirmCallback() {
							@Override
							public void onConfirm(DialogInterface dialog,
									View v) {
								dialog.dismiss();
								MerchantRequests.changeAccount(
										AccountManagerActivity.this,
										account.getId(), 10);
							}
						});
			}
		}
	}

    //切换子账号
	@Override
	public void onCountDecrease(int position) {
		// Tapping the row that is already current opens AccountManageActivity. Any other row shows
		// the switching dialog and calls switchAccount with 1 and task 13.
		if (!isNetworkAvailable2()) {
			showToast(R.string.err_network_broken);
		} else {
            changePosition = position;
			AccountDataBean account = accountList.get(position);
			if (account.getIsCurrent() > 0) {
				openPage(AccountManageActivity.class, false);
			} else {
				showLoading();
				MerchantRequests.changeChildAccount(this, account.getId(),
						1, 13);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
	}

	@Override
	protected void onInitViews() {
		setTitleText("账号管理");
		setRightButton("编辑", -1);
		// The adapter receives this same list object, so the later clear and addAll in
		// loadAccounts show up after notifyDataSetChanged.
		accountList = new ArrayList<AccountDataBean>();
		initViews();
		accountAdapter = new AccountBindAdapter(this, accountList);
		accountAdapter.setItemListener(this);
		otherAccountListView.setAdapter(accountAdapter);
	}

	@Override
	protected void onRightClick() {
		// Edit mode toggles only when the adapter has rows, and the add-account row is hidden
		// while editing.
		if (!accountAdapter.isEmpty()) {
			if (accountAdapter.isEditMode()) {
				accountAdapter.setEditMode(false);
				setRightButton("编辑", -1);
				addAccountLayout.setVisibility(View.VISIBLE);
			} else {
				accountAdapter.setEditMode(true);
				addAccountLayout.setVisibility(View.GONE);
				setRightButton("完成", -1);
			}
			accountAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When there is no parent account, or it is already current, this opens
		// AccountManageActivity. Otherwise it switches back to the parent with 0 and task 12.
		case R.id.ac_main_account_change_ll:
			if (mainAccount == null) {
				openPage(AccountManageActivity.class, true);
			} else if (mainAccount.getIsCurrent() == 1) {
				openPage(AccountManageActivity.class, true);
			} else {
				showLoading();
				MerchantRequests.changeChildAccount(this, mainAccount.getId(),
						0, 12);
			}
			break;
		case R.id.ac_add_account_ll:
			gotoCheckPhone();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, not just after creation, so the lists reflect changes made on
		// other pages.
		if (isNetworkAvailable2()) {
			loadAccounts();
		} else {
			showToast(R.string.err_network_broken);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the switching dialog is showing, Back only closes it and the page stays open.
		if (keyCode ==KeyEvent.KEYCODE_BACK && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRetry() {
		loadAccounts();
	}

}
