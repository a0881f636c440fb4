/*
 * Background thread that opens the app database, imports the region table once when the preference
 * flag says it is not yet imported, and then stops the owning service. It holds the service only
 * through a weak reference, so each later step reads it again and skips the call once it is gone.
 */
package com.sollalix.wuaizhuishu.service;

import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import java.lang.ref.WeakReference;

class DatabaseInitThread extends Thread {

    private boolean running = false;
    private WeakReference<DatabaseService> serviceRef;

    DatabaseInitThread(DatabaseService service) {
        serviceRef = new WeakReference<DatabaseService>(service);
    }

    public void requestStop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;

        DatabaseHelper dbHelper = new DatabaseHelper(serviceRef.get());
        dbHelper.getWritableDatabase();
        if (!PrefsUtils.isRegionImported() && serviceRef.get() != null) {
            serviceRef.get().importRegions(dbHelper);
        }

        if (serviceRef.get() != null) {
            // Stopping the service ends the work whether or not the import succeeded.
            serviceRef.get().stopSelf();
        }
    }
}
