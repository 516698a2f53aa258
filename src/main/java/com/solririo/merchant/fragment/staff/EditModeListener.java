/*
 * Callback a host uses to switch a staff list into or out of edit mode.
 */
package com.solririo.merchant.fragment.staff;

/**
 * 管理员工-管理状态的切换
 */
public interface EditModeListener {
    void onEditModeChanged(boolean editMode);
}
