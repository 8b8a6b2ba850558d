package com.ralnerex.plugins.coludladder.dk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnerex.plugins.coludladder.log.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 云阶数据库: the table track holds the records waiting to be sent, oldest first. Named by the
 * CloudLadder's name.
 */
public class DatabaseUtil {
    private static final String TABLE_TRACK = "track";
    private static final String CREATE_TRACK = "CREATE TABLE IF NOT EXISTS " + TABLE_TRACK + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "content BLOB NOT NULL, "       // 记录的json, UTF-8
            + "priority INTEGER DEFAULT 0, "
            + "timestamp TEXT)";              // 插入时的时间差值

    private SQLiteOpenHelper mHelper = null;

    public DatabaseUtil(Context context, String name) {
        mHelper = new SQLiteOpenHelper(context, name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE_TRACK);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 添加记录, returns its _id, or -1 when the insert fails
     */
    public synchronized long insertToTrack(ContentValues values) {
        return mHelper.getWritableDatabase().insert(TABLE_TRACK, null, values);
    }

    /**
     * 查询最早的 limit 条记录
     */
    public synchronized List<QueryData> queryDataFromTrackWithLimit(int limit) {
        List<QueryData> list = new ArrayList<QueryData>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_TRACK, new String[]{"_id", "content"},
                null, null, null, null, "_id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                QueryData data = new QueryData();
                data._id = cursor.getLong(0);
                try {
                    data.json = new JSONObject(new String(cursor.getBlob(1), "utf-8"));
                    list.add(data);
                } catch (Exception e) {
                    // A record that is not JSON is left out; it goes with the next batch's delete.
                    Log.d(Log.TAG, "bad record " + data._id + " : " + e);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 删除 _id 不大于 id 的记录 (a sent batch and all before it)
     */
    public synchronized int deleteMuchDataFromTrackById(String id) {
        return mHelper.getWritableDatabase().delete(TABLE_TRACK, "_id <= ?", new String[]{id});
    }

    /**
     * 一条记录
     */
    public static class QueryData {
        public long _id;
        public JSONObject json;
    }
}
