package com.sollalix.wuaizhuishu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.sollalix.wuaizhuishu.database.serialize.DatabaseJsonSerializer;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.PushComment;
import com.sollalix.wuaizhuishu.entity.PushData;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.adapter.ContentAdapterFactory;
import com.sollalix.wuaizhuishu.util.UploadItem;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local store: regions, unread chat counts, cached users and received push comments. Entities are
 * kept as JSON in their DatabaseJson form. Cheap to construct; the database opens on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wuaizhuishu.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_UNREAD = "unread";
    private static final String TABLE_USER = "user";
    private static final String TABLE_READ_TIME = "read_time";
    private static final String TABLE_PUSH_COMMENT = "push_comment";

    private static Moshi moshi;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    static synchronized Moshi moshi() {
        if (moshi == null) {
            moshi = new Moshi.Builder()
                    .add(new DatabaseJsonSerializer())
                    .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                    .add(new ContentAdapterFactory())
                    .build();
        }
        return moshi;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + RegionColumns.TABLE + " ("
                + RegionColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + RegionColumns.REGION_ID + " INTEGER NOT NULL, "
                + RegionColumns.PARENT_ID + " INTEGER NOT NULL, "
                + RegionColumns.REGION_TYPE + " INTEGER NOT NULL, "
                + RegionColumns.REGION_NAME_PY + " TEXT, "
                + RegionColumns.REGION_NAME_CN + " TEXT)");
        db.execSQL("CREATE INDEX region_parent ON " + RegionColumns.TABLE + " (" + RegionColumns.PARENT_ID + ")");
        db.execSQL("CREATE TABLE " + TABLE_UNREAD + " (client_id TEXT NOT NULL, conversation_id TEXT NOT NULL, "
                + "count INTEGER NOT NULL, PRIMARY KEY (client_id, conversation_id))");
        db.execSQL("CREATE TABLE " + TABLE_USER + " (_id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_READ_TIME + " (user_id INTEGER PRIMARY KEY, time INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_PUSH_COMMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "owner_id INTEGER NOT NULL, title TEXT, description TEXT, type TEXT, timestamp INTEGER NOT NULL, "
                + "sender TEXT, content TEXT, comment TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    // Regions

    /**
     * Imports the region CSV: one region per line as
     * {@code region_id,parent_id,region_type,region_name_py,region_name_cn} in UTF-8. Blank lines
     * and a header line (first field not a number) are skipped. Replaces any earlier import and
     * returns the number of rows.
     */
    public int importRegions(InputStream csv) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(csv, Charset.forName("UTF-8")));
        SQLiteDatabase db = getWritableDatabase();
        int total = 0;
        db.beginTransaction();
        try {
            db.delete(RegionColumns.TABLE, null, null);
            SQLiteStatement insert = db.compileStatement("INSERT INTO " + RegionColumns.TABLE + " ("
                    + RegionColumns.REGION_ID + ", " + RegionColumns.PARENT_ID + ", " + RegionColumns.REGION_TYPE + ", "
                    + RegionColumns.REGION_NAME_PY + ", " + RegionColumns.REGION_NAME_CN + ") VALUES (?, ?, ?, ?, ?)");
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",", -1);
                if (fields.length < 5 || fields[0].trim().isEmpty() || !TextUtils.isDigitsOnly(fields[0].trim())) {
                    continue;
                }
                try {
                    insert.bindLong(1, Long.parseLong(fields[0].trim()));
                    insert.bindLong(2, Long.parseLong(fields[1].trim()));
                    insert.bindLong(3, Long.parseLong(fields[2].trim()));
                } catch (NumberFormatException e) {
                    throw new IOException("Bad region line: " + line, e);
                }
                insert.bindString(4, fields[3].trim());
                insert.bindString(5, fields[4].trim());
                insert.executeInsert();
                total++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
        return total;
    }

    /**
     * The region rows for RegionProvider, ordered by region id unless asked otherwise.
     */
    public Cursor queryRegions(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(RegionColumns.TABLE, projection, selection, selectionArgs,
                null, null, sortOrder != null ? sortOrder : RegionColumns.REGION_ID);
    }

    // Unread chat counts

    /**
     * With hasUnread the count is added to the conversation's unread count; without, the count is
     * reset to 0 (read). Returns whether the stored count changed.
     */
    public boolean updateUnread(String clientId, String conversationId, int count, boolean hasUnread) {
        if (clientId == null || conversationId == null) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        String[] key = {clientId, conversationId};
        if (hasUnread) {
            if (count <= 0) {
                return false;
            }
            db.beginTransaction();
            try {
                db.execSQL("INSERT OR IGNORE INTO " + TABLE_UNREAD + " (client_id, conversation_id, count) VALUES (?, ?, 0)",
                        key);
                db.execSQL("UPDATE " + TABLE_UNREAD + " SET count = count + ? WHERE client_id = ? AND conversation_id = ?",
                        new Object[]{count, clientId, conversationId});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("count", 0);
        return db.update(TABLE_UNREAD, values, "client_id = ? AND conversation_id = ? AND count > 0", key) > 0;
    }

    /**
     * The unread record of a conversation (conversation id and count as progress), or null.
     */
    public UploadItem findItem(String clientId, String conversationId) {
        List<String> ids = new ArrayList<>(1);
        ids.add(conversationId);
        List<UploadItem> items = findItems(clientId, ids);
        return items.isEmpty() ? null : items.get(0);
    }

    public List<UploadItem> findItems(String clientId, List<String> conversationIds) {
        List<UploadItem> items = new ArrayList<>();
        if (clientId == null || conversationIds == null || conversationIds.isEmpty()) {
            return items;
        }
        String[] args = new String[conversationIds.size() + 1];
        args[0] = clientId;
        for (int i = 0; i < conversationIds.size(); i++) {
            args[i + 1] = conversationIds.get(i);
        }
        Cursor c = getReadableDatabase().query(TABLE_UNREAD, new String[]{"conversation_id", "count"},
                "client_id = ? AND conversation_id IN (" + placeholders(conversationIds.size()) + ")",
                args, null, null, null);
        try {
            while (c.moveToNext()) {
                UploadItem item = new UploadItem(c.getString(0), null);
                item.setProgress(c.getInt(1));
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    // User cache

    public void saveUser(User user) {
        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_id", user.id());
        values.put("json", moshi().adapter(User.class).toJson(user));
        getWritableDatabase().insertWithOnConflict(TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveUsers(List<User> users) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (User user : users) {
                saveUser(user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean containsUser(int userId) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_USER, "_id = ?",
                new String[]{String.valueOf(userId)}) > 0;
    }

    /**
     * The cached user, or null.
     */
    public User getUser(int userId) {
        List<Integer> ids = new ArrayList<>(1);
        ids.add(userId);
        List<User> users = getUsers(ids);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The cached ones among the given ids; never null.
     */
    public List<User> getUsers(List<Integer> ids) {
        List<User> users = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return users;
        }
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        Cursor c = getReadableDatabase().query(TABLE_USER, new String[]{"json"},
                "_id IN (" + placeholders(args.length) + ")", args, null, null, null);
        try {
            JsonAdapter<User> adapter = moshi().adapter(User.class);
            while (c.moveToNext()) {
                try {
                    users.add(adapter.fromJson(c.getString(0)));
                } catch (IOException e) {
                    // a row that no longer parses counts as not cached
                }
            }
        } finally {
            c.close();
        }
        return users;
    }

    public List<User> queryUsers(List<Integer> ids) {
        return getUsers(ids);
    }

    public int getUserCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_USER);
    }

    // Push comments

    public long getLastReadTime(int userId) {
        Cursor c = getReadableDatabase().query(TABLE_READ_TIME, new String[]{"time"}, "user_id = ?",
                new String[]{String.valueOf(userId)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void setLastReadTime(int userId, long time) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict(TABLE_READ_TIME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores a received comment notification for the user; returns its row id.
     */
    public long saveComment(int userId, PushComment pushComment) {
        ContentValues values = new ContentValues();
        values.put("owner_id", userId);
        values.put("title", pushComment.title());
        values.put("description", pushComment.description());
        values.put("type", pushComment.type());
        values.put("timestamp", pushComment.getTimestamp());
        Moshi m = moshi();
        if (pushComment.getFrom() != null) {
            values.put("sender", m.adapter(User.class).toJson(pushComment.getFrom()));
        }
        if (pushComment.getContent() != null) {
            values.put("content", m.adapter(Content.class).toJson(pushComment.getContent()));
        }
        if (pushComment.getComment() != null) {
            values.put("comment", m.adapter(Comment.class).toJson(pushComment.getComment()));
        }
        return getWritableDatabase().insert(TABLE_PUSH_COMMENT, null, values);
    }

    /**
     * Comments received after the given time.
     */
    public int countSince(int userId, long time) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PUSH_COMMENT,
                "owner_id = ? AND timestamp > ?", new String[]{String.valueOf(userId), String.valueOf(time)});
    }

    public int countComments(int userId) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PUSH_COMMENT,
                "owner_id = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * Newest first, at most limit; with maxId other than -1 only those stored before it.
     */
    public List<PushComment> getComments(int userId, int maxId, int limit) throws IOException {
        String selection = "owner_id = ?";
        String[] args = {String.valueOf(userId)};
        if (maxId != -1) {
            selection += " AND _id < ?";
            args = new String[]{String.valueOf(userId), String.valueOf(maxId)};
        }
        Cursor c = getReadableDatabase().query(TABLE_PUSH_COMMENT,
                new String[]{"_id", "title", "description", "type", "timestamp", "sender", "content", "comment"},
                selection, args, null, null, "_id DESC", String.valueOf(limit));
        List<PushComment> comments = new ArrayList<>();
        Moshi m = moshi();
        try {
            while (c.moveToNext()) {
                User from = c.isNull(5) ? null : m.adapter(User.class).fromJson(c.getString(5));
                PushComment comment = new PushComment(new PushData(c.getString(1), c.getString(2), c.getString(3),
                        c.getInt(0), c.getLong(4), from));
                if (!c.isNull(6)) {
                    comment.setContent(m.adapter(Content.class).fromJson(c.getString(6)));
                }
                if (!c.isNull(7)) {
                    comment.setComment(m.adapter(Comment.class).fromJson(c.getString(7)));
                }
                comments.add(comment);
            }
        } finally {
            c.close();
        }
        return comments;
    }

    public void clearComments(int userId) {
        getWritableDatabase().delete(TABLE_PUSH_COMMENT, "owner_id = ?", new String[]{String.valueOf(userId)});
    }

    private static String placeholders(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append(i == 0 ? "?" : ", ?");
        }
        return b.toString();
    }
}
