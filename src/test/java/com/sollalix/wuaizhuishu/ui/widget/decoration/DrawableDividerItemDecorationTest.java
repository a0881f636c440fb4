/*
 * Checks DrawableDividerItemDecoration in a vertical RecyclerView: the divider's intrinsic height
 * becomes a gap between rows, and the drawable is drawn once, in the gap above the second row. The
 * ShapeDrawable subclass records its bounds on every draw instead of painting, so the test can
 * compare exact rectangles.
 */
package com.sollalix.wuaizhuishu.ui.widget.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawableDividerItemDecorationTest {

    @Test
    public void theDividerFillsTheGapAboveARow() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Rect> drawn = new ArrayList<>();
        // getBounds returns the drawable's own Rect, so it is copied before being recorded.
        ShapeDrawable divider = new ShapeDrawable() {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        };
        divider.setIntrinsicHeight(2);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // With both flags false and two rows, the drawable is drawn exactly once, so nothing is
        // drawn above the first row or below the last.
        list.addItemDecoration(new DrawableDividerItemDecoration(divider, false, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Two rows of 50 px each fit inside the 200 px list, so both are laid out and
                // drawn.
                return 2;
            }
        });
        // Measure, layout and draw are called by hand because the list is not attached to a
        // window; drawing onto a bitmap canvas makes the decoration draw.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 200);
        list.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));

        // Row 0 spans 0 to 50, and the 2 px offset pushes row 1 to 52. The divider fills (0, 50)
        // to (100, 52) across the full width.
        assertEquals(52, list.getChildAt(1).getTop());
        assertEquals(1, drawn.size());
        assertEquals(new Rect(0, 50, 100, 52), drawn.get(0));
    }
}
