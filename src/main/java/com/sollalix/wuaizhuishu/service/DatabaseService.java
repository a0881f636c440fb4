/*
 * Started (not bound) service whose whole job is to run DatabaseInitThread. The first start
 * command creates and starts the thread, and later commands while it exists start nothing new. The
 * thread calls importRegions and then stopSelf. importRegions streams the region CSV asset into
 * DatabaseHelper and records the outcome in PrefsUtils, which the thread reads to decide whether
 * an import is still needed.
 */
package com.sollalix.wuaizhuishu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;

public class DatabaseService extends Service {

    public static final String TAG = DatabaseService.class.getSimpleName();

    private DatabaseInitThread importThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        if (importThread != null) {
            importThread.requestStop();
            importThread = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps this service instance at one import thread, however many times it
        // is started.
        if (importThread == null) {
            importThread = new DatabaseInitThread(this);
            importThread.start();
        }
        // START_STICKY asks the system to recreate the service if its process is killed while
        // started.
        return START_STICKY;
    }

    final void importRegions(DatabaseHelper dbHelper) {
        InputStream stream = null;
        try {
            long startTime = System.currentTimeMillis();
            stream = getAssets().open("china_address.csv");
            int total = dbHelper.importRegions(stream);
            long endTime = System.currentTimeMillis();
            // Logs the elapsed milliseconds and the row count that DatabaseHelper.importRegions
            // returned.
            Timber.tag(TAG).d("region imported, time cost: %d, total: %d", endTime - startTime, total);
            // The flag is set only after the import returned normally, so an IOException leaves it
            // false and the next run imports again.
            PrefsUtils.setRegionImported(true);
        } catch (IOException e) {
            PrefsUtils.setRegionImported(false);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    // nothing can do
                }
            }
            Timber.tag(TAG).e(e, "failed to import regions");
        }
    }
}
