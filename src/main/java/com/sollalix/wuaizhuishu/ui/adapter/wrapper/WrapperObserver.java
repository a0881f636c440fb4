package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.dx;
import android.support.v7.widget.ev;

import java.lang.ref.WeakReference;

/**
 * Holds the wrapper through a WeakReference. Once the wrapper has been collected, every event is
 * dropped silently instead of being forwarded.
 */
final class WrapperObserver<VH extends ev> extends dx {
    private WeakReference<WrapperAdapter<VH>> wrappedRef;

	public WrapperObserver(WrapperAdapter<VH> wrapper) {
		wrappedRef = new WeakReference<WrapperAdapter<VH>>(wrapper);
	}

	@Override
	public void a() {
		// Read the reference once, so the null check and the dispatch use the same object.
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchChanged();
		}
	}

	@Override
	public void a(int positionStart, int itemCount) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeInserted(positionStart, itemCount);
		}
	}

	@Override
	public void a(int positionStart, int itemCount, Object payload) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeChangedWithPayload(positionStart, itemCount, payload);
		}
	}

	@Override
	public void b(int positionStart, int itemCount) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeRemoved(positionStart, itemCount);
		}
	}

	@Override
	public void c(int fromPosition, int toPosition) {
		final WrapperAdapter<?> wrapper = wrappedRef.get();
		if (null != wrapper) {
			wrapper.dispatchRangeMoved(fromPosition, toPosition);
		}
	}
}
