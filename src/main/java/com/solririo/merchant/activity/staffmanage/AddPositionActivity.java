/*
 * Creates or renames a staff position. When the intent has extras, the role bean under
 * "STAFF_POSITION_INFO" fills the name field and sets the edit title. Saving sends that role's id
 * (null when adding) with the trimmed name, closes on success and always shows the server message.
 */
package com.solririo.merchant.activity.staffmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solririo.merchant.R;
import com.solririo.merchant.api.request.StaffRequests;
import com.solririo.merchant.api.result.BaseResult;
import com.solririo.merchant.base.BaseActivity2;
import com.solririo.merchant.callback.ResultCallback;
import com.solririo.merchant.filter.InputFilters;
import com.solririo.merchant.pojo.StaffPositionInfosBean;

public class AddPositionActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText nameInput;
    private Button saveButton;
    private Bundle extras;
    private StaffPositionInfosBean.RoleListBean roleInfo;
    /**
     * Boxed so that a missing role sends null to updateStaffRoleName.
     */
    private Integer roleId;

    private void setupFilters() {
        // Names are capped at 12 characters behind the project's emptyAcceptFilter.
        nameInput.setFilters(new InputFilter[] {InputFilters.emptyAcceptFilter(), new InputFilter.LengthFilter(12)});
    }

    @Override
    protected void initData() {
        nameInput = (EditText) findViewById(R.id.et_position);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        setupFilters();
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            roleInfo = (StaffPositionInfosBean.RoleListBean) extras.getSerializable("STAFF_POSITION_INFO");
            nameInput.setText(roleInfo.getRoleName());
        }
        setTitleText(roleInfo == null ? "添加职级" : "职级编辑");
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save: {
                if (roleInfo != null) {
                    // roleId is read only at save time, so a new position is saved with a null id.
                    roleId = roleInfo.getId();
                }
                StaffRequests.updateStaffRoleName(this, roleId, nameInput.getText().toString().trim(), new ResultCallback<BaseResult>() {
                    @Override
                    public void accept(BaseResult result, int id) {
                        if (result.isOK()) {
                            finish();
                        }
                        showToast(result.getMsg());
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is stored before the super call so later getIntent calls see it.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
