/*
 * Loads the carrier code-to-name map off the main thread and stores it in
 * ShipmentFragment.carrierMap, which showSuggestion reads to label a matched carrier. The fragment
 * is held only weakly, so the thread does not keep a destroyed fragment alive. onDestroy calls
 * stopLoading so that a map finishing late is dropped.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

class CarrierLoaderThread extends Thread {

    private WeakReference<ShipmentFragment> fragmentRef;
    /**
     * volatile so the false written by stopLoading on the main thread is seen by this worker
     * thread.
     */
    private volatile boolean running = true;

    CarrierLoaderThread(ShipmentFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void stopLoading() {
        running = false;
    }

    @Override
    public void run() {
        try {
            long start = System.currentTimeMillis();
            // Parsing the asset happens here on the worker thread, so fragment creation does not
            // wait for it.
            Map<String, String> map = ShipmentFragment.loadCarriers(fragmentRef.get().getActivity());
            timber.log.Timber.d("Carrier map loaded, time cost: %d, total: %d", System.currentTimeMillis() - start, map.size());
            // Only hand the map over if the fragment is still alive and loading was not stopped
            if (fragmentRef.get() != null && running) {
                fragmentRef.get().carrierMap = map;
            }
        } catch (IOException ex) {
            timber.log.Timber.e(ex, "failed to load carriers json");
        }
    }
}
