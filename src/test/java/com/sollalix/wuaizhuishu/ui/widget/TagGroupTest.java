/*
 * Checks TagGroup's tag list and its callbacks. The change listener registered in setUp records
 * each addition as "+tag position" and each deletion as "-tag position" in events, and the tests
 * compare that list in order. Each test gets a fresh group and a fresh event list.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagGroupTest {

    private TagGroup group;
    /**
     * Shared by the listener and the assertions; JUnit makes a new test instance per test, so the
     * list starts empty each time.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        group = new TagGroup(RuntimeEnvironment.getApplication());
        group.setOnTagChangeListener(new TagChangeListener() {
            @Override
            public void onTagAdded(String tag, int position) {
                events.add("+" + tag + position);
            }

            @Override
            public void onTagDeleted(String tag, int position) {
                events.add("-" + tag + position);
            }
        });
    }

    @Test
    public void addsAndDeletesTagsWithCallbacks() {
        // A duplicate and a blank tag are refused with no event, and ink is added at position 1.
        assertTrue(group.addTag("oil"));
        assertFalse(group.addTag("oil"));
        assertFalse(group.addTag("  "));
        assertTrue(group.addTag("ink"));
        // Deleting oil reports position 0. setTags then removes ink, which is now at 0, and adds a
        // and b at 0 and 1.
        assertTrue(group.deleteTag("oil"));
        group.setTags(Arrays.asList("a", "b"));

        assertEquals(Arrays.asList("+oil0", "+ink1", "-oil0", "-ink0", "+a0", "+b1"), events);
        assertEquals(Arrays.asList("a", "b"), group.getTags());
    }

    @Test
    public void clicksReportTheTagAndDeleteOnSecondTapWhenEditable() {
        final List<String> clicked = new ArrayList<String>();
        group.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(String tag) {
                clicked.add(tag);
            }
        });
        group.setTags(Arrays.asList("a", "b"));
        // Clicking b reports it but leaves the tags alone while the group is not editable.
        group.getChildAt(1).performClick();
        assertEquals(Arrays.asList("a", "b"), group.getTags());

        group.setEditable(true);
        // Once the group is editable, the first tap on a reports it without deleting. The second
        // tap reports it again and deletes it, which gives clicked as b, a, a.
        group.getChildAt(0).performClick();
        assertEquals(Arrays.asList("a", "b"), group.getTags());
        group.getChildAt(0).performClick();

        assertEquals(Arrays.asList("b"), group.getTags());
        assertEquals(Arrays.asList("b", "a", "a"), clicked);
    }
}
