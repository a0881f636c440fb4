// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served by Maven Central): wraps an
// activity's content; dragging it from the left edge past a third of its width finishes the
// activity, a shorter drag puts it back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * No edge shadow or scrim is drawn behind the sliding content, unlike SwipeBackLayout, which draws
 * both.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_THRESHOLD = 0.3f;

    private final int touchSlop;
    private Activity activity;
    private View content;
    private boolean enabled = true;
    private int edgeSize;

    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Width in pixels of the strip along the left edge where a drag may start. */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    /** Moves the activity's content from its window into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        // The window itself is see-through, so the content takes the theme's window background.
        TypedArray a = activity.getTheme()
                .obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        if (background != 0) {
            child.setBackgroundResource(background);
        }
        decor.removeView(child);
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = child;
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A touch that starts within the edge may become a swipe back. */
    private void startGesture(MotionEvent event) {
        // Only the left edge is tracked; SwipeBackLayout can also track the right and bottom edges
        // through its edge flags.
        tracking = event.getX() <= edgeSize;
        dragging = false;
        downX = event.getX();
        downY = event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (tracking && dx > touchSlop && dx > Math.abs(dy)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch.
                startGesture(event);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && tracking && dx > touchSlop
                        && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                if (dragging) {
                    content.setTranslationX(Math.max(0f, dx));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(event.getX() - downX);
                }
                tracking = false;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    content.setTranslationX(0f);
                }
                tracking = false;
                dragging = false;
                return true;
        }
        return tracking;
    }

    private void release(float dx) {
        int width = getWidth();
        // Only the drag distance decides, and the content jumps to its end position with no
        // animation; in SwipeBackLayout a fling to the right also finishes the activity, and the
        // content slides into place.
        if (width > 0 && dx > width * FINISH_THRESHOLD) {
            content.setTranslationX(width);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            content.setTranslationX(0f);
        }
    }
}
