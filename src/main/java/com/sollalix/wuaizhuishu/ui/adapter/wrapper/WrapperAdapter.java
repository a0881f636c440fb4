package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.dv;
import android.support.v7.widget.ev;
import android.view.ViewGroup;

/**
 * Adapter that forwards calls to a wrapped adapter. Subclasses override the protected on* hooks to
 * remap positions before they are passed on.
 */
public class WrapperAdapter<VH extends ev> extends dv<VH> {

    private WrapperObserver observer;
    private dv<VH> wrapped;

    /**
     * The observer is built before it is passed to the wrapped adapter. It holds this wrapper only
     * weakly.
     */
    public WrapperAdapter(dv<VH> w) {
        this.wrapped = w;
        observer = new WrapperObserver<>(this);
        wrapped.a(observer);
        super.a(wrapped.b());
    }


    /**
     * Walks inward through nested wrappers and returns the first one that is an instance of
     * target. Only WrapperAdapter layers are tested, so the innermost plain adapter is never
     * returned. A null argument, or a chain with no match, throws.
     */
    @SuppressWarnings("unchecked")
    public static <U> U unwrap(dv w, Class<U> target) {
        dv temp = w;
        while (temp instanceof WrapperAdapter) {
            if (target.isInstance(temp)) {
                return (U) temp;
            }
            temp = ((WrapperAdapter) temp).getWrapped();
        }
        throw new IllegalArgumentException("Given wrapper is not a " + target.getSimpleName());
    }

    @Override
    public int a() {
        return wrapped.a();
    }

    @Override
    public int a(int position) {
        return wrapped.a(position);
    }

    @Override
    public VH a(ViewGroup parent, int viewType) {
        return wrapped.a(parent, viewType);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        wrapped.a(recyclerView);
    }

    @Override
    public void a(VH holder) {
        wrapped.a(holder);
    }

    @Override
    public void a(VH holder, int position) {
        wrapped.a(holder, position);
    }

    /**
     * Applied to both this wrapper and the wrapped adapter so the two stay in step.
     */
    @Override
    public void a(boolean hasStableIds) {
        super.a(hasStableIds);
        wrapped.a(hasStableIds);
    }

    @Override
    public long b(int position) {
        return wrapped.b(position);
    }

    protected void onRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        a(positionStart, itemCount, payload);
    }

    /**
     * Final entry points used by WrapperObserver. Subclasses change behaviour through the matching
     * on* hook instead.
     */
    final void dispatchRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        onRangeChangedWithPayload(positionStart, itemCount, payload);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        wrapped.b(recyclerView);
    }

    @Override
    public void c(VH holder) {
        wrapped.c(holder);
    }

    protected void onRangeInserted(int positionStart, int itemCount) {
        a(positionStart, itemCount);
    }

    final void dispatchRangeInserted(int positionStart, int itemCount) {
        onRangeInserted(positionStart, itemCount);
    }

    protected void onChanged() {
        d();
    }

    final void dispatchChanged() {
        onChanged();
    }

    /**
     * The hook runs first, while getWrapped() still returns the adapter. Afterwards it returns
     * null, and every delegating method here must no longer be called.
     */
    public void release() {
        onWrappedReleased();
        if (null != wrapped && null != observer) {
            wrapped.b(observer);
        }
        wrapped = null;
        observer = null;
    }

    @Override
    public void d(VH holder) {
        wrapped.d(holder);
    }

    final void dispatchRangeRemoved(int positionStart, int itemCount) {
        onRangeRemoved(positionStart, itemCount);
    }

    protected void onRangeRemoved(int positionStart, int itemCount) {
        b(positionStart, itemCount);
    }

    final void dispatchRangeMoved(int fromPosition, int toPosition) {
        onRangeMoved(fromPosition, toPosition);
    }

    protected void onWrappedReleased() {
    }

    protected void onRangeMoved(int fromPosition, int toPosition) {
        c(fromPosition, toPosition);
    }

    public dv<VH> getWrapped() {
        return wrapped;
    }
}
