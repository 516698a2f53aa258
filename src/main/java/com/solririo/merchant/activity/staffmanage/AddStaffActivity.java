/*
 * Add-or-edit form for an employee. Extras under "staff_infos" switch it to edit mode, which
 * prefills the form, locks the mobile field and offers a service-table shortcut; without extras
 * the server proposes a work number. Two view tags act as state: avatarView holds the image path
 * from PhotoPicker, and positionView holds the role id chosen on the position screen (request code
 * 34). Saving checks mobile and position, copies every field into the bean, posts an
 * EmployeeHolder on EventBus and closes. The refresh control spins an icon while it fetches a new
 * countersign value.
 */
package com.solririo.merchant.activity.staffmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.solririo.merchant.R;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.api.result.SimpleResult;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.event.EmployeeHolder;
import com.solririo.merchant.filter.InputFilters;
import com.solririo.merchant.photo.PhotoPicker;
import com.solririo.merchant.pojo.StaffInfosBean;
import com.solririo.merchant.pojo.StaffPositionInfosBean;
import com.solririo.merchant.ui.CircleImageView;
import com.solririo.merchant.ui.dialog.ActionSheetDialog2;
import com.solririo.merchant.util.OssImageUrl;
import com.solririo.merchant.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddStaffActivity extends BaseActivity2 implements View.OnClickListener, PhotoPicker.PhotoPickCallback {

    private CircleImageView avatarView;
    private LinearLayout avatarLayout;
    private EditText mobileInput;
    private EditText nameInput;
    private TextView sexView;
    private LinearLayout sexLayout;
    private EditText idCardInput;
    private EditText workNumberInput;
    private TextView positionView;
    private LinearLayout positionLayout;
    private EditText countersignInput;
    private RelativeLayout refreshLayout;
    private ImageView refreshIcon;
    private Button saveButton;
    /**
     * True from animation start until the countersign reply arrives; it blocks a second request
     * while one is pending.
     */
    private boolean refreshing;
    private ObjectAnimator refreshAnimator;
    private PhotoPicker photoPicker;
    /**
     * Holds the bean under edit, or a new bean built on first save; the save callback posts this
     * same object.
     */
    private StaffInfosBean.EmployeeListBean employee;

    /**
     * The image is loaded into the given view, but the path always goes onto avatarView's tag,
     * which save reads as imgPath.
     */
    private void showAvatar(ImageView avatar, String path) {
        OssImageUrl.loadImage(avatar, path);
        avatarView.setTag(path);
    }

    private void setupFilters() {
        // Length caps: name 15, ID card 18, work number 6, countersign 12, each alongside a filter
        // from InputFilters.
        nameInput.setFilters(new InputFilter[] {InputFilters.nonEmptyRejectFilterAlt(), new InputFilter.LengthFilter(15)});
        idCardInput.setFilters(new InputFilter[] {InputFilters.nonEmptyRejectFilter(), new InputFilter.LengthFilter(18)});
        workNumberInput.setFilters(new InputFilter[] {InputFilters.nonEmptyRejectFilter(), new InputFilter.LengthFilter(6)});
        countersignInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12), InputFilters.nonEmptyRejectFilter()});
    }

    private void initForm() {
        // Any extras at all select edit mode, and the bean is read from them without a null check.
        if (getIntent().getExtras() != null) {
            setTitleText("员工编辑");
            setRightText("服务桌位", 0);
            employee = (StaffInfosBean.EmployeeListBean) getIntent().getExtras().getSerializable("staff_infos");
            showAvatar(avatarView, employee.getImgPath());
            mobileInput.setText(employee.getMobile());
            mobileInput.setEnabled(false);
            nameInput.setText(employee.getName());
            sexView.setText(employee.getSexFormatText());
            idCardInput.setText(employee.getIdCard());
            positionView.setText(employee.getRoleName());
            // The role id goes on the tag, since save reads the id from there and not from the
            // text.
            positionView.setTag(employee.getRoleId());
            countersignInput.setText(employee.getCountersign());
            workNumberInput.setText(employee.getCode());
        } else {
            setTitleText("添加员工");
            // In add mode the reply's data fills the work number on success; the message is shown
            // whatever the outcome.
            StaffRequests.queryStaffOptions(this, new ResultCallback<SimpleResult>() {
                @Override
                public void accept(SimpleResult result, int id) {
                    if (result.isOK()) {
                        workNumberInput.setText(result.getData());
                    }
                    showToast(result.getMsg());
                }
            });
        }
    }

    private void showAvatarDialog() {
        new ActionSheetDialog2.Builder()
                .setFirstText("拍照")
                .setSecondText("从手机选择")
                .setListener(new ActionSheetDialog2.OnSheetItemClickListener() {
                    @Override
                    public void onOptionSelected(String title, int position) {
                        // Position 0 opens the camera; any other position opens the gallery.
                        if (position == 0) {
                            photoPicker.takePhoto();
                        } else {
                            photoPicker.pickFromGallery();
                        }
                    }
                }).build().show(getFragmentManager(), "ll_sex");
    }


    @Override
    public void onPhotoReady(String uriStr) {
        showAvatar(avatarView, uriStr);

    }
    @Override
    protected void initData() {
        avatarView = (CircleImageView) findViewById(R.id.iv_headicn);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_headicn);
        avatarLayout.setOnClickListener(this);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        nameInput = (EditText) findViewById(R.id.et_name);
        sexView = (TextView) findViewById(R.id.et_sex);
        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        sexLayout.setOnClickListener(this);
        idCardInput = (EditText) findViewById(R.id.et_id_card);
        workNumberInput = (EditText) findViewById(R.id.et_work_number);
        positionView = (TextView) findViewById(R.id.et_position);
        positionLayout = (LinearLayout) findViewById(R.id.ll_position);
        positionLayout.setOnClickListener(this);
        countersignInput = (EditText) findViewById(R.id.et_pap);
        refreshLayout = (RelativeLayout) findViewById(R.id.rl_refresh);
        refreshLayout.setOnClickListener(this);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // The picker is set to a square crop no wider than the screen; views are bound first
        // because setupFilters and initForm use them.
        photoPicker = new PhotoPicker(this, this);
        photoPicker.setAspectRatio(10, 10);
        photoPicker.setMaxSize(BasicApplication.getScreenWidth());
        setupFilters();
        initForm();
    }

    @Override
    protected void onRightClick() {
        Bundle bundle = new Bundle();
        // Uses the edited employee's id, so this works only in edit mode, the only mode that sets
        // the right text.
        bundle.putInt("EMPLLOYEE_ID", employee.getId());
        openActivity(SelectServiceTableActivity.class, false, bundle);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first, before the position codes are checked.
        photoPicker.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // position selection result
                case 34:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        StaffPositionInfosBean.RoleListBean position = (StaffPositionInfosBean.RoleListBean) extras.getSerializable("position_infos");
                        // No resultCode check here: any returned data with extras replaces the
                        // position tag and label.
                        positionView.setTag(position.getId());
                        positionView.setText(position.getRoleName());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sex: {
                new ActionSheetDialog2.Builder()
                        .setFirstText("男")
                        .setSecondText("女")
                        .setListener(new ActionSheetDialog2.OnSheetItemClickListener() {
                            @Override
                            public void onOptionSelected(String title, int position) {
                                // The chosen label is stored as text; setSexToInt converts it when
                                // saving.
                                sexView.setText(title);
                            }
                        }).build().show(getFragmentManager(), "ll_sex");
                break;
            }
            case R.id.ll_headicn:{
                showAvatarDialog();
                break;
            }
            case R.id.btn_save:{
                if (TextUtils.isEmpty(mobileInput.getText().toString().trim())) {
                    ToastUtils.getInstance().show("请输入手机号");
                } else if (positionView.getTag() == null) {
                    showToast("请选择职级名称");
                } else {
                    // In edit mode the existing bean is updated in place, so fields not set here,
                    // such as its id, keep their values.
                    if (employee == null) {
                        employee = new StaffInfosBean.EmployeeListBean();
                    }
                    // With no avatar chosen, an empty path is sent.
                    employee.setImgPath(avatarView.getTag() == null ? "" : (String) avatarView.getTag());
                    employee.setMobile(mobileInput.getText().toString().trim());
                    employee.setName(nameInput.getText().toString().trim());
                    employee.setSexToInt(sexView.getText().toString().trim());
                    employee.setIdCard(idCardInput.getText().toString().trim());
                    employee.setCode(workNumberInput.getText().toString().trim());
                    employee.setRoleName(positionView.getText().toString().trim());
                    employee.setCountersign(countersignInput.getText().toString().trim());
                    employee.setRoleId((Integer) positionView.getTag());
                    StaffRequests.saveStaffInfo(this, employee, new ResultCallback<BaseResult>() {
                        @Override
                        public void accept(BaseResult result, int id) {
                            if (result.isOK()) {
                                // The saved bean travels in an EmployeeHolder over the default
                                // EventBus before the screen closes.
                                EmployeeHolder employeeHolder = new EmployeeHolder(false);
                                employeeHolder.setEmployee(employee);
                                EventBus.getDefault().post(employeeHolder);
                                finish();
                            }
                            showToast(result.getMsg());
                        }
                    });
                }
                break;
            }
            case R.id.ll_position: {
                Intent intent1 = new Intent(this, SelectStaffPositionActivity.class);
                // Sends the current role id, or 0 when none is set, to the selection screen.
                intent1.putExtra("positionId", positionView.getTag() == null ? 0 : (int)positionView.getTag());
                startActivityForResult(intent1, 34);
                break;
            }
            case R.id.rl_refresh: {
                // The animator is built once and reused: a linear turn from 0 to -360 degrees over
                // one second.
                if (refreshAnimator == null) {
                    refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", new float[] { 0.0F, -360.0F});
                    refreshAnimator.setInterpolator(new LinearInterpolator());
                    refreshAnimator.setDuration(1000L);
                    refreshAnimator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                            // The request fires at each animation start, not at its end, and the
                            // flag is cleared only when the reply arrives, whether or not it
                            // succeeded.
                            refreshing = true;
                            StaffRequests.queryStaffSummary(AddStaffActivity.this, new ResultCallback<SimpleResult>() {
                                @Override
                                public void accept(SimpleResult result, int id) {
                                    if (result.isOK()) {
                                        countersignInput.setText(result.getData());
                                    }
                                    refreshing = false;
                                }
                            });
                        }

                        @Override
                        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                        }
                    });
                }
                // Taps during a pending request do nothing, so two quick taps cause only one
                // query.
                if (!refreshing) {
                    refreshAnimator.start();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent before the super call so later getIntent calls see it.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
