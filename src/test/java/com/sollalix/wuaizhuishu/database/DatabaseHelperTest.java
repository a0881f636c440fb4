/*
 * Tests DatabaseHelper on a bare Robolectric Application. It covers three stores: unread counters
 * keyed by two strings, a region CSV import read back through RegionProvider, and push comments
 * counted, paged and cleared per numeric key. Each test opens its own helper and closes it
 * afterwards.
 */
package com.sollalix.wuaizhuishu.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.PushComment;
import com.sollalix.wuaizhuishu.entity.PushData;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.util.UploadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * A plain Application replaces the app's own, so the app's startup code does not run around these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void unreadCountsAddUpPerClientAndResetWhenRead() {
        // Counts add up under the same pair of keys: 3 then 1 for ("2", "c1") stores 4, while
        // ("9", "c1") is a separate row.
        assertTrue(db.updateUnread("2", "c1", 3, true));
        assertTrue(db.updateUnread("2", "c1", 1, true));
        assertTrue(db.updateUnread("9", "c1", 5, true));

        assertEquals(4, db.findItem("2", "c1").getProgress());
        assertNull(db.findItem("2", "c2"));
        // Only pairs that have a row come back, so asking for c1 and c2 returns just c1.
        List<UploadItem> items = db.findItems("2", Arrays.asList("c1", "c2"));
        assertEquals(1, items.size());
        assertEquals("c1", items.get(0).getConversationId());

        // A reset returns true while it changes a row; a second reset on a zero count returns
        // false.
        assertTrue(db.updateUnread("2", "c1", 0, false));
        assertFalse("nothing left to mark read", db.updateUnread("2", "c1", 0, false));
        assertEquals(0, db.findItem("2", "c1").getProgress());
        // Resetting one first key leaves the other key's count of 5 intact.
        assertEquals(5, db.findItem("9", "c1").getProgress());
    }

    @Test
    public void importedRegionsAreQueriedByParentThroughTheProvider() throws Exception {
        String csv = "region_id,parent_id,region_type,region_name_py,region_name_cn\n"
                + "1,0,0,zhongguo,中国\n"
                + "2,1,1,guangdong,广东\n"
                + "3,2,2,shenzhen,深圳\n"
                + "4,1,1,beijing,北京\n";
        // The header line is not counted, so four data rows import as 4.
        assertEquals(4, db.importRegions(new ByteArrayInputStream(csv.getBytes(Charset.forName("UTF-8")))));

        // The provider is registered under its authority so that the resolver query below reaches
        // it.
        Robolectric.setupContentProvider(RegionProvider.class, RegionColumns.AUTHORITY);
        Cursor cursor = app.getContentResolver().query(RegionColumns.CONTENT_URI,
                new String[]{"_id", "region_id", "region_type", "region_name_py", "region_name_cn"},
                "parent_id=?", new String[]{"1"}, null);
        // Regions 2 and 4 have parent 1; region 3 is a grandchild and stays out.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // The first row is expected to be region 2, whose type is 1.
        assertEquals(2, cursor.getInt(1));
        assertEquals(1, cursor.getInt(2));
        assertEquals("广东", cursor.getString(4));
        cursor.close();
    }

    @Test
    public void pushCommentsAreCountedAndPagedNewestFirst() throws Exception {
        // Initialising the client first makes its moshi instance available for parsing the content
        // below.
        ApiClient.init();
        Content product = ApiClient.moshi.adapter(Content.class).fromJson("{\"id\":5,\"type\":\"art\",\"label\":\"Pine\"}");
        for (int i = 1; i <= 3; i++) {
            // The three comments under key 7 carry times of 1000, 2000 and 3000 ms; key 8 gets one
            // comment at 5000.
            PushComment comment = new PushComment(new PushData("t" + i, "d" + i, "comment", 0, i * 1000L, null));
            comment.setContent(product);
            db.saveComment(7, comment);
        }
        db.saveComment(8, new PushComment(new PushData("other", null, "comment", 0, 5000L, null)));

        assertEquals(3, db.countComments(7));
        // Only the comments at 2000 and 3000 count, so a comment exactly at the given time is
        // excluded.
        assertEquals(2, db.countSince(7, 1000L));
        // An id of -1 starts from the newest. Passing the last id seen returns the next older
        // page, here t1 alone.
        List<PushComment> first = db.getComments(7, -1, 2);
        assertEquals(Arrays.asList("t3", "t2"), Arrays.asList(first.get(0).title(), first.get(1).title()));
        // The stored content comes back as a Product.
        assertTrue(first.get(0).getContent() instanceof Product);
        List<PushComment> next = db.getComments(7, first.get(1).id(), 2);
        assertEquals(1, next.size());
        assertEquals("t1", next.get(0).title());

        db.clearComments(7);
        assertEquals(0, db.countComments(7));
        // Clearing key 7 leaves key 8's comment in place.
        assertEquals(1, db.countComments(8));
    }
}
