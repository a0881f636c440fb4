/*
 * Drag-to-reorder list built on LinearLayout. A handle's touch listener starts the drag, the
 * layout then takes over the rest of the gesture through onInterceptTouchEvent and onTouchEvent,
 * and each move runs onDragMove. onDragMove swaps the dragged view with neighbours by really
 * reordering children, sets a translation so the view stays under the finger, and may scroll the
 * container. endDrag settles the view back into its slot. draggedView is the shared state: it
 * decides interception, event handling and drawing order, and only one drag runs at a time.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical LinearLayout whose item views can be dragged by their handle to a new place. The
 * dragged view follows the finger; once it passes the middle of a neighbour the two swap places
 * and the swap listener is told. Near the edges of the container ScrollView the drag scrolls it.
 */
public class DragLinearLayout extends LinearLayout {
    /**
     * Milliseconds used both for the dragged view settling back and for a swapped neighbour
     * sliding into place.
     */
    private static final long SETTLE_DURATION = 150L;
    /**
     * A dragged view within 48 dp of a visible scroll edge scrolls by 16 dp per move event; at
     * density 2 that is a 96 px edge and a 32 px step.
     */
    private static final int SCROLL_EDGE_DP = 48;
    private static final int SCROLL_STEP_DP = 16;

    private OnViewSwapListener swapListener;
    private ScrollView containerScrollView;
    private final float density;

    /**
     * Non-null exactly while a drag runs; removal of that view clears it.
     */
    private View draggedView;
    /**
     * Only this pointer moves or ends the drag; other fingers are ignored.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float downY;
    /**
     * Scroll position at drag start, so later scrolling can be added to the finger movement.
     */
    private int downScrollY;
    // Layout top of the dragged view when the drag started
    private int startTop;
    // How far the swaps so far have moved the dragged view's layout position
    private int layoutShift;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The swap arithmetic assumes children stacked top to bottom.
        setOrientation(VERTICAL);
        // The dragged view is drawn last, over its neighbours.
        setChildrenDrawingOrderEnabled(true);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        this.swapListener = listener;
    }

    /**
     * The ScrollView holding this layout, scrolled while a drag nears its edges.
     */
    public void setContainerScrollView(ScrollView scrollView) {
        this.containerScrollView = scrollView;
    }

    /**
     * Adds child at index; touching dragHandle (or the child itself when null) starts a drag.
     */
    public void addItemView(View child, View dragHandle, int index) {
        addView(child, index);
        View handle = dragHandle != null ? dragHandle : child;
        // The listener captures the child, not its index, so it still starts the right drag after
        // swaps change the order.
        handle.setOnTouchListener(new HandleTouchListener(child));
    }

    public void removeItemView(int index) {
        View child = getChildAt(index);
        // Ends the drag first so the view's animation and the drag state are reset before it
        // leaves.
        if (child == draggedView) {
            endDrag();
        }
        removeViewAt(index);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Also covers removals made without removeItemView, so a drag never continues on a
        // detached view; swap never removes the dragged view itself, so swaps do not end the drag.
        if (child == draggedView) {
            draggedView = null;
        }
    }

    final boolean startDrag(View child, MotionEvent event) {
        // Refuses a second drag while one runs, and a view that is no longer a direct child.
        if (draggedView != null || child.getParent() != this) {
            return false;
        }
        draggedView = child;
        activePointerId = event.getPointerId(event.getActionIndex());
        // Raw coordinates, since the handle's events and this layout's have different origins.
        downY = event.getRawY();
        // Layout top, without translation, is the base for all later swap math.
        startTop = child.getTop();
        layoutShift = 0;
        downScrollY = containerScrollView != null ? containerScrollView.getScrollY() : 0;
        // Stops any settle animation still running from an earlier drag of this view.
        child.animate().cancel();
        // Redraws so getChildDrawingOrder puts the dragged view on top at once.
        invalidate();
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps ancestors such as the ScrollView from taking the gesture as a scroll.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a drag runs, every event after the handle's down comes here.
        return draggedView != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedView == null) {
            return super.onTouchEvent(event);
        }
        // All events are consumed while dragging; only moves of the active pointer move the view,
        // and only the active pointer lifting, or up or cancel, ends the drag.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);
                if (index >= 0) {
                    onDragMove(rawY(event, index));
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    endDrag();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    // Raw y of a pointer: the view-relative y plus the event's offset from its raw position.
    private static float rawY(MotionEvent event, int pointerIndex) {
        // Works because every pointer in one event shares the same offset between view and screen
        // coordinates.
        return event.getY(pointerIndex) + (event.getRawY() - event.getY());
    }

    /**
     * Worked example with three 100 px children, no margins, dragging index 0: a 60 px move gives
     * dy 60 and visualTop 60. Below middle is 0 + 100 + 50 = 150, and 60 + 100 = 160 passes it, so
     * they swap, layoutShift becomes 100 and index 1. Above middle is then 100 - 50 = 50, which 60
     * does not pass, so the loop stops. Translation is 60 - 100 = -40, drawing the view at 60.
     */
    final void onDragMove(float rawY) {
        View dragged = draggedView;
        // Scrolling the container moves this layout under the finger, so it adds to the drag.
        int scrolled = containerScrollView != null ? containerScrollView.getScrollY() - downScrollY : 0;
        float dy = rawY - downY + scrolled;
        float visualTop = startTop + dy;
        int index = indexOfChild(dragged);
        // Swap with the neighbour below while the dragged bottom passes its middle, and with the
        // one above while the dragged top passes its middle.
        while (true) {
            int layoutTop = startTop + layoutShift;
            // Downward swaps are only checked while the view is drawn below its layout slot,
            // upward ones only while it is above.
            if (dy > layoutShift && index < getChildCount() - 1) {
                View below = getChildAt(index + 1);
                float belowMiddle = layoutTop + slot(dragged) + slot(below) / 2f;
                if (visualTop + slot(dragged) > belowMiddle) {
                    swap(index, index + 1);
                    // After the swap the dragged view's layout top is lower by the neighbour's
                    // slot.
                    layoutShift += slot(below);
                    index++;
                    // Keeps looping so one fast move can pass several neighbours.
                    continue;
                }
            } else if (dy < layoutShift && index > 0) {
                View above = getChildAt(index - 1);
                float aboveMiddle = layoutTop - slot(above) / 2f;
                if (visualTop < aboveMiddle) {
                    swap(index, index - 1);
                    layoutShift -= slot(above);
                    index--;
                    continue;
                }
            }
            break;
        }
        // Drawn position minus layout position, so the view stays under the finger whatever its
        // current slot.
        dragged.setTranslationY(dy - layoutShift);
        scrollContainer(dragged, visualTop);
    }

    // Moves the child at "to" into "from", so the dragged view (at from) ends up at "to".
    private void swap(int from, int to) {
        View dragged = getChildAt(from);
        View other = getChildAt(to);
        // Reordering must not run the add/remove animations of a layout transition.
        LayoutTransition transition = getLayoutTransition();
        setLayoutTransition(null);
        removeViewAt(to);
        addView(other, from);
        // The saved transition is put back so ordinary adds and removes keep animating.
        setLayoutTransition(transition);
        // The neighbour jumps by the dragged view's slot; it slides there instead.
        float jump = to > from ? slot(dragged) : -slot(dragged);
        other.setTranslationY(jump);
        other.animate().translationY(0).setDuration(SETTLE_DURATION).start();
        if (swapListener != null) {
            // Told after the reorder, so from and to already hold the swapped views.
            swapListener.onSwap(dragged, from, other, to);
        }
    }

    private void scrollContainer(View dragged, float visualTop) {
        if (containerScrollView == null) {
            return;
        }
        // Uses the drawn position, not the layout position, so scrolling follows what the user
        // sees.
        Rect rect = new Rect(0, (int) visualTop, getWidth(), (int) visualTop + dragged.getHeight());
        try {
            containerScrollView.offsetDescendantRectToMyCoords(this, rect);
        } catch (IllegalArgumentException e) {
            // Not inside the scroll view
            return;
        }
        int scrollY = containerScrollView.getScrollY();
        int edge = (int) (SCROLL_EDGE_DP * density);
        int step = (int) (SCROLL_STEP_DP * density);
        // Compared against the visible window from scrollY to scrollY plus height; scrolling
        // happens only when a move event arrives, not while the finger rests.
        if (rect.top < scrollY + edge) {
            containerScrollView.smoothScrollBy(0, -step);
        } else if (rect.bottom > scrollY + containerScrollView.getHeight() - edge) {
            containerScrollView.smoothScrollBy(0, step);
        }
    }

    /**
     * Clears the state before animating, so the settle cannot be mistaken for a drag; translation
     * 0 places the view in the slot it was last swapped into. With no drag running, it only resets
     * the pointer and redraws.
     */
    final void endDrag() {
        View dragged = draggedView;
        draggedView = null;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (dragged != null) {
            dragged.animate().translationY(0).setDuration(SETTLE_DURATION).start();
        }
        invalidate();
    }

    /**
     * Example with four children and the dragged one at index 1: drawing steps 0, 1, 2, 3 map to
     * children 0, 2, 3, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int dragged = draggedView != null ? indexOfChild(draggedView) : -1;
        if (dragged < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return dragged;
        }
        return i >= dragged ? i + 1 : i;
    }

    public boolean isDragging() {
        return draggedView != null;
    }

    // Height of a child plus its vertical margins
    private static int slot(View child) {
        int height = child.getHeight();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            height += ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
        }
        return height;
    }

    private final class HandleTouchListener implements View.OnTouchListener {
        private final View item;

        HandleTouchListener(View item) {
            this.item = item;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a down event can start a drag, and true is returned only when one started, so
            // the handle receives the gesture that the layout then intercepts.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(item, event);
        }
    }
}
