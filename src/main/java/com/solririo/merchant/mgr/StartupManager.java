/*
 * Lazily creates one shared instance in a synchronized getter. start() only triggers
 * HolidayManager's holiday fetch, which the calendar later reads for its 休 marks.
 */
package com.solririo.merchant.mgr;

/**
 * 应用启动时要做的初始化：在 ApiStoreSDK 初始化之后由 BasicApplication 调用，取节假日数据
 */
public class StartupManager {
	private static StartupManager instance;

	public static synchronized StartupManager getInstance() {
		if (instance == null) {
			instance = new StartupManager();
		}
		return instance;
	}

	public void start() {
		HolidayManager.getInstance().fetchHolidays();
	}
}
