/*
 * Scans, in the background, the MediaStore cursor held by PhotoChooserFragment. It walks the rows
 * and keeps images whose file exists and is non-empty as Image entries with a file URI. It hands
 * the list to the fragment's handler as message 1, which ImageListHandler puts into the grid.
 * stopScan lets a newer scan or the fragment's destruction cancel the work.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.sollalix.wuaizhuishu.entity.Image;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ImageScanThread extends Thread {
    private WeakReference<PhotoChooserFragment> fragmentRef;
    /**
     * Volatile because stopScan runs on the main thread while run reads the flag on this thread.
     */
    private volatile boolean running = false;

    public ImageScanThread(PhotoChooserFragment f) {
        this.fragmentRef = new WeakReference<>(f);
    }

    public void stopScan() {
        this.running = false;
    }

    @Override
    public void run() {
        ArrayList<Image> result;
        this.running = true;
        Cursor c = this.fragmentRef.get().cursor;
        if (c == null || c.isClosed() || c.getCount() <= 0) {
            timber.log.Timber.v("Loader: cursor is null or cursor is closed already", new Object[0]);
            return;
        }
        int count = c.getCount();
        timber.log.Timber.d("Loader: the count of images intended to add: %d", Integer.valueOf(count));
        result = new ArrayList<>(count);
        int dataIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
        int typeIndex = c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        int labelIndex = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        // The flag is checked on every row so a stopped scan quits early; rows whose file is
        // missing or zero bytes long are skipped.
        while (this.running && c.moveToNext()) {
            String data = c.getString(dataIndex);
            File file = new File(data);
            if (file.exists()) {
                if (file.length() >= 1) {
                    String type = c.getString(typeIndex);
                    String label = c.getString(labelIndex);
                    Uri uri = Uri.parse("file://" + data);
                    Image img = new Image();
                    img.setLabel(label);
                    img.setFilemime(type);
                    img.localUri = uri;
                    result.add(img);
                }
            }
        }
        // Nothing is sent if the scan was stopped, found no usable file, or the fragment has been
        // collected.
        if (this.running && result.size() > 0 && this.fragmentRef.get() != null) {
            Handler h = this.fragmentRef.get().handler;
            h.sendMessage(Message.obtain(h, 1, result));
        }
    }
}
