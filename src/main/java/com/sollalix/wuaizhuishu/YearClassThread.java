/*
 * Computes the device year class with Facebook's YearClass library on its own thread and stores it
 * through PrefsUtils. App starts this thread only while the stored value is -1.
 */
package com.sollalix.wuaizhuishu;

import com.sollalix.wuaizhuishu.util.PrefsUtils;

class YearClassThread extends Thread {
    final App app;

    YearClassThread(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        int year = com.facebook.device.yearclass.YearClass.get(app.getApplicationContext());
        timber.log.Timber.d("year class: %d", year);
        PrefsUtils.setYearClass(year);
    }
}
