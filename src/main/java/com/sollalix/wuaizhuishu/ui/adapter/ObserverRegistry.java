/*
 * Sends data changes of an adapter to registered DataObservers, using the observer list inherited
 * from android.database.Observable. Each notify method holds the list's lock for the whole pass,
 * so registering or unregistering from another thread waits until delivery ends.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.database.Observable;

/**
 * The DataObservers of a SelectableArrayAdapter. Each notify reaches every observer, the last
 * registered first.
 */
class ObserverRegistry extends Observable<DataObserver> {

    public void notifyChanged() {
        synchronized (mObservers) {
            // Walking backwards lets an observer unregister itself during its callback without the
            // next one being skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public void notifyItemsChanged(int... positions) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemsChanged(positions);
            }
        }
    }

    public void notifyItemsInserted(int... positions) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemsInserted(positions);
            }
        }
    }

    public void notifyItemsRemoved(int... positions) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemsRemoved(positions);
            }
        }
    }
}
