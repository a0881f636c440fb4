/*
 * Relays each kind of data-change notification from a wrapped adapter to its WrapperAdapter's
 * dispatch methods. The wrapper is held only weakly, so the wrapped adapter's reference to this
 * observer does not keep the wrapper alive. Once the wrapper has been collected, notifications are
 * silently dropped.
 */
package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.RecyclerView.AdapterDataObserver;
import android.support.v7.widget.RecyclerView.ViewHolder;

import java.lang.ref.WeakReference;

final class WrapperObserver<VH extends ViewHolder> extends AdapterDataObserver {
    /**
     * Cleared by the garbage collector once nothing else holds the wrapper.
     */
    private WeakReference<WrapperAdapter<VH>> wrappedRef;

	public WrapperObserver(WrapperAdapter<VH> wrapper) {
		wrappedRef = new WeakReference<WrapperAdapter<VH>>(wrapper);
	}

	@Override
	public void onChanged() {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchChanged();
		}
	}

	@Override
	public void onItemRangeChanged(int positionStart, int itemCount) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeChanged(positionStart, itemCount);
		}
	}

	/**
	 * The payload variant has its own dispatch, so payloads for partial rebinds are passed on.
	 */
	@Override
	public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeChangedWithPayload(positionStart, itemCount, payload);
		}
	}

	@Override
	public void onItemRangeInserted(int positionStart, int itemCount) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeInserted(positionStart, itemCount);
		}
	}

	@Override
	public void onItemRangeRemoved(int positionStart, int itemCount) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeRemoved(positionStart, itemCount);
		}
	}
}
