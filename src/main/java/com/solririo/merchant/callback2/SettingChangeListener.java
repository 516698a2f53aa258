/*
 * Declares callbacks for a min-max range change and for three separate single-value setting
 * changes.
 */
package com.solririo.merchant.callback2;

/**
 * 设置变更监听
 */
public interface SettingChangeListener {
    void onRangeChanged(int min, int max);
    void onFirstChanged(int first);
    void onSecondChanged(int second);
    void onThirdChanged(int third);
}
