/*
 * Opens one SQLite database with three tables and exposes a DAO for each through static fields.
 * All DAOs share one SQLiteOpenHelper, so the database is opened on the first getReadableDatabase
 * or getWritableDatabase call and each DAO then works on that same database. Play history keeps
 * one row per video, search keywords keep first-insert order without duplicates, and old-home
 * videos are stored as Gson JSON keyed by detail id. Until init runs, the static fields are null.
 */
package cc.yf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cc.yf.bean.SearchTag;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.response.VideoInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database and its DAOs: the play history (HistoryDao, also reached as
 * cmsVodInfoDao), the search keywords (SearchHistoryDao) and the videos opened on the old home
 * page (historyDao). init must run once before any DAO is used; App.onCreate does it.
 */
public class DaoHolder {
    public static CmsVodInfoDao HistoryDao;
    /**
     * Same instance as HistoryDao; init assigns both in one statement, so either name reaches the
     * same table.
     */
    public static CmsVodInfoDao cmsVodInfoDao;
    public static SearchTagDao SearchHistoryDao;
    public static VideoInfoDao historyDao;

    public static void init(Context context) {
        // onCreate runs only when yf.db does not exist yet, so edits to these CREATE statements do
        // not reach a database already on the device at version 1.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "yf.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // vod_id is an INTEGER PRIMARY KEY, so it is the rowid: one row per video, and a
                // row inserted with a null id gets a new rowid from SQLite.
                db.execSQL("CREATE TABLE vod_history (vod_id INTEGER PRIMARY KEY, type_id INTEGER, vod_name TEXT,"
                        + " vod_pic TEXT, remark TEXT, vod_play_list_position INTEGER, url_position INTEGER,"
                        + " current_position INTEGER, duration INTEGER, data_time INTEGER)");
                // UNIQUE on tag_name lets SearchTagDao.insert drop a repeated keyword, and
                // AUTOINCREMENT ids never reuse a value, so ordering by _id gives first-search
                // order.
                db.execSQL("CREATE TABLE search_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag_name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE video_history (v_detail_id INTEGER PRIMARY KEY, json TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        HistoryDao = cmsVodInfoDao = new CmsVodInfoDao(helper);
        SearchHistoryDao = new SearchTagDao(helper);
        historyDao = new VideoInfoDao(helper);
    }

    /**
     * Play history, one record per video, newest play first.
     */
    public static class CmsVodInfoDao {
        /**
         * Column order here must match the indexes 0 to 9 that read uses; moving a column shifts
         * every field.
         */
        private static final String COLUMNS = "vod_id, type_id, vod_name, vod_pic, remark, vod_play_list_position,"
                + " url_position, current_position, duration, data_time";
        private final SQLiteOpenHelper helper;

        CmsVodInfoDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        /**
         * Saves the record, replacing the one stored for the same video.
         */
        public void insert(CmsVodInfo info) {
            ContentValues values = new ContentValues();
            values.put("vod_id", info.getVodId());
            // getTypeId turns a null type into 0, so the row stores 0 and reads back as 0, never
            // null.
            values.put("type_id", info.getTypeId());
            values.put("vod_name", info.getVodName());
            values.put("vod_pic", info.getVodPic());
            values.put("remark", info.getRemark());
            values.put("vod_play_list_position", info.getVodPlayListPosition());
            values.put("url_position", info.getUrlPosition());
            values.put("current_position", info.getCurrentPosition());
            values.put("duration", info.getDuration());
            values.put("data_time", info.getDataTime());
            // CONFLICT_REPLACE deletes the old row with the same vod_id and inserts this one, so a
            // replay updates position and data_time in place.
            helper.getWritableDatabase().insertWithOnConflict("vod_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /**
         * Page numbers start at 1.
         */
        public List<CmsVodInfo> queryPage(int page, int size) {
            // Skips (page - 1) * size rows of the newest-first list: page 3 with size 20 gives
            // LIMIT 20 OFFSET 40, rows 41 to 60.
            return read(helper.getReadableDatabase().rawQuery("SELECT " + COLUMNS
                            + " FROM vod_history ORDER BY data_time DESC LIMIT ? OFFSET ?",
                    new String[]{String.valueOf(size), String.valueOf((page - 1) * size)}));
        }

        public List<CmsVodInfo> queryList(int page, int size) {
            return queryPage(page, size);
        }

        public CmsVodInfo findById(Long vodId) {
            // A null vodId becomes the text "null" through String.valueOf, which matches no row,
            // so the method returns null.
            List<CmsVodInfo> list = read(helper.getReadableDatabase().rawQuery("SELECT " + COLUMNS
                    + " FROM vod_history WHERE vod_id = ?", new String[]{String.valueOf(vodId)}));
            return list.isEmpty() ? null : list.get(0);
        }

        public void deleteByVodId(long vodId) {
            helper.getWritableDatabase().delete("vod_history", "vod_id = ?", new String[]{String.valueOf(vodId)});
        }

        private static List<CmsVodInfo> read(Cursor c) {
            List<CmsVodInfo> list = new ArrayList<>();
            try {
                while (c.moveToNext()) {
                    CmsVodInfo info = new CmsVodInfo();
                    // The isNull checks keep missing numbers as null instead of relying on what
                    // getInt or getLong return for a NULL column.
                    info.setVodId(c.isNull(0) ? null : c.getLong(0));
                    info.setTypeId(c.isNull(1) ? null : c.getInt(1));
                    info.setVodName(c.getString(2));
                    info.setVodPic(c.getString(3));
                    info.setRemark(c.getString(4));
                    info.setVodPlayListPosition(c.isNull(5) ? null : c.getInt(5));
                    info.setUrlPosition(c.isNull(6) ? null : c.getInt(6));
                    info.setCurrentPosition(c.isNull(7) ? null : c.getLong(7));
                    info.setDuration(c.isNull(8) ? null : c.getLong(8));
                    info.setDataTime(c.isNull(9) ? null : c.getLong(9));
                    list.add(info);
                }
            } finally {
                // The finally block closes the cursor even when a read throws, so no caller has to
                // close it.
                c.close();
            }
            return list;
        }
    }

    /**
     * Search keywords in the order first searched; a keyword is stored once.
     */
    public static class SearchTagDao {
        private final SQLiteOpenHelper helper;

        SearchTagDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public void insert(SearchTag tag) {
            ContentValues values = new ContentValues();
            values.put("_id", tag.id);
            values.put("tag_name", tag.tagName);
            // CONFLICT_IGNORE keeps the existing row when tag_name is already stored, so a
            // repeated search neither moves nor duplicates the keyword.
            helper.getWritableDatabase().insertWithOnConflict("search_tag", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        public List<SearchTag> loadAll() {
            List<SearchTag> list = new ArrayList<>();
            // try-with-resources closes the cursor after reading; ORDER BY _id returns keywords
            // oldest first.
            try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id, tag_name FROM search_tag ORDER BY _id", null)) {
                while (c.moveToNext()) {
                    list.add(new SearchTag(c.getLong(0), c.getString(1)));
                }
            }
            return list;
        }

        public void deleteAll() {
            helper.getWritableDatabase().delete("search_tag", null, null);
        }
    }

    /**
     * Videos opened from the old home page, one row per video, kept as their JSON.
     */
    public static class VideoInfoDao {
        private final SQLiteOpenHelper helper;

        VideoInfoDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public void insert(VideoInfo info) {
            ContentValues values = new ContentValues();
            values.put("v_detail_id", info.getVDetailId());
            // The row holds the full object as Gson JSON, so fields added to VideoInfo are stored
            // without a schema change.
            values.put("json", new Gson().toJson(info));
            helper.getWritableDatabase().insertWithOnConflict("video_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
