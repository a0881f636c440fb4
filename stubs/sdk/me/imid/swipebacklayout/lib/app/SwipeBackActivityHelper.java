// Stand-in for SwipeBackLayout's SwipeBackActivityHelper (me.imid.swipebacklayout, not served by
// Maven Central): gives an activity a SwipeBackLayout around its content.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Call in onCreate: the window turns see-through so the activity below shows during a drag. */
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Built directly with no listener, unlike the library, which inflates it and turns the
        // activity translucent once a drag starts.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /** Call in onPostCreate, once the content is in place. */
    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }
}
