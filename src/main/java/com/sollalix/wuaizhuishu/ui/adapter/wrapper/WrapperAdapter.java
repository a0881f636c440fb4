/*
 * Base RecyclerView adapter that forwards counts, view types, holder creation, binding, ids and
 * attach/detach callbacks to a wrapped adapter. A WrapperObserver registered on the wrapped
 * adapter routes each data change to a final dispatch method and then to an overridable hook. By
 * default each hook repeats the notification unchanged, and subclasses override the hooks to remap
 * positions. release() detaches the observer and drops the wrapped adapter, and the forwarding
 * methods cannot be used after that.
 */
package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

public class WrapperAdapter<VH extends ViewHolder> extends Adapter<VH> {

    /**
     * Stays registered on the wrapped adapter until release.
     */
    private WrapperObserver observer;
    private Adapter<VH> wrapped;

    public WrapperAdapter(Adapter<VH> w) {
        this.wrapped = w;
        observer = new WrapperObserver<>(this);
        wrapped.registerAdapterDataObserver(observer);
        // Copies the wrapped adapter's stable-id setting onto this wrapper only, because the
        // wrapped adapter already has it.
        super.setHasStableIds(wrapped.hasStableIds());
    }


    /**
     * Walks the chain from the outside in and returns the first layer that is an instance of
     * target. For example, asking a LoadMoreAdapter around a WrapperAdapter for WrapperAdapter
     * returns the outer LoadMoreAdapter itself.
     */
    @SuppressWarnings("unchecked")
    public static <U> U unwrap(Adapter w, Class<U> target) {
        Adapter temp = w;
        while (temp instanceof WrapperAdapter) {
            if (target.isInstance(temp)) {
                return (U) temp;
            }
            temp = ((WrapperAdapter) temp).getWrapped();
        }
        // The walk stops at the first non-wrapper without testing it, so asking for the innermost
        // plain adapter's class throws.
        throw new IllegalArgumentException("Given wrapper is not a " + target.getSimpleName());
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(VH holder) {
        wrapped.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    /**
     * Applied to both this wrapper and the wrapped adapter so the two stay in step. The wrapper's
     * own observer is taken off the wrapped adapter meanwhile, since an observed adapter refuses
     * the change.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        wrapped.unregisterAdapterDataObserver(observer);
        wrapped.setHasStableIds(hasStableIds);
        wrapped.registerAdapterDataObserver(observer);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    /**
     * Default hook that repeats the change as is; subclasses override it to shift positions, as
     * the prefixed load-more adapter adds one.
     */
    protected void onRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    /**
     * Entry points called by WrapperObserver; each one only delegates to its overridable hook.
     */
    final void dispatchRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        onRangeChangedWithPayload(positionStart, itemCount, payload);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    protected void onRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    final void dispatchRangeChanged(int positionStart, int itemCount) {
        onRangeChanged(positionStart, itemCount);
    }

    protected void onChanged() {
        notifyDataSetChanged();
    }

    final void dispatchChanged() {
        onChanged();
    }

    /**
     * Runs the subclass hook first, while wrapped is still set, then unregisters and clears both
     * references. A second call skips unregistering because both are null.
     */
    public void release() {
        onWrappedReleased();
        if (null != wrapped && null != observer) {
            wrapped.unregisterAdapterDataObserver(observer);
        }
        wrapped = null;
        observer = null;
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    final void dispatchRangeInserted(int positionStart, int itemCount) {
        onRangeInserted(positionStart, itemCount);
    }

    protected void onRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    final void dispatchRangeRemoved(int positionStart, int itemCount) {
        onRangeRemoved(positionStart, itemCount);
    }

    /**
     * Empty by default; runs at the start of release, while getWrapped still returns the adapter.
     */
    protected void onWrappedReleased() {
    }

    protected void onRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Returns null after release.
     */
    public Adapter<VH> getWrapped() {
        return wrapped;
    }
}
