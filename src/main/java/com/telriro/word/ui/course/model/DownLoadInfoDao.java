/*
 * Keeps the video download queue in one SQLite table through a single shared instance. Each public
 * method gets the helper's writable database and runs one insert, update, delete, count or query.
 * Reads go through query, which maps rows to Video objects in _id order, through first, the head
 * of a filtered query, and through count. The state values WAIT, DOWNLOADING and PAUSE choose
 * which tasks are read, counted or changed. The database work runs inside methods synchronized on
 * the one instance, so calls from different threads take turns.
 */
package com.telriro.word.ui.course.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The download queue in download.db. A row is one video: course_dir is the course folder,
 * course_id the video id, course the video name, course_url its path on the media host. Rows are
 * kept in the order they were queued.
 */
public class DownLoadInfoDao {
    /**
     * The only instance, created on the first getInstance call.
     */
    private static DownLoadInfoDao instance;
    private final DownLoadInfoDBHelper helper;

    private DownLoadInfoDao(Context context) {
        helper = new DownLoadInfoDBHelper(context);
    }

    public static synchronized DownLoadInfoDao getInstance(Context context) {
        if (instance == null) {
            // The application context lets the singleton outlive any Activity that asks for it;
            // once it is built, the context of later calls is ignored.
            instance = new DownLoadInfoDao(context.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper keeps the database open after the first call, so later calls reuse the
        // same connection.
        return helper.getWritableDatabase();
    }

    /**
     * The parameters map in order to course_dir, course_id, course and course_url. A new row
     * starts with progress and total "0". A second row for the same videoId is not rejected here;
     * requeryTaskIsExist tells whether one is already queued.
     */
    public synchronized void insert(String course, String videoId, String name, String path, String state, int priority) {
        ContentValues values = new ContentValues();
        values.put("course_dir", course);
        values.put("course_id", videoId);
        values.put("course", name);
        values.put("course_url", path);
        values.put("progress", "0");
        values.put("priority", priority);
        values.put("total", "0");
        values.put("state", state);
        db().insert(DownLoadInfoDBHelper.table, null, values);
    }

    /**
     * Returns the number of rows changed. A null where changes every row, which allTaskPause and
     * allTaskStart rely on.
     */
    public synchronized int updataDownLoadInfo(ContentValues values, String where, String[] args) {
        return db().update(DownLoadInfoDBHelper.table, values, where, args);
    }

    public synchronized int deleteDownLoadInfo(String where, String[] args) {
        return db().delete(DownLoadInfoDBHelper.table, where, args);
    }

    private synchronized ArrayList<Video> query(String where, String[] args, String limit) {
        ArrayList<Video> list = new ArrayList<>();
        // Null columns selects all of them. Ordering by _id ascending returns the oldest queued
        // row first. A null limit returns every match.
        Cursor c = db().query(DownLoadInfoDBHelper.table, null, where, args, null, null, "_id", limit);
        try {
            while (c.moveToNext()) {
                Video v = new Video();
                v.setCourse(c.getString(c.getColumnIndexOrThrow("course_dir")));
                v.setVideoId(c.getString(c.getColumnIndexOrThrow("course_id")));
                v.setVideoName(c.getString(c.getColumnIndexOrThrow("course")));
                v.setVideoPath(c.getString(c.getColumnIndexOrThrow("course_url")));
                v.setProgress(c.getString(c.getColumnIndexOrThrow("progress")));
                v.setPriority(c.getInt(c.getColumnIndexOrThrow("priority")));
                v.setTotal(c.getString(c.getColumnIndexOrThrow("total")));
                v.setState(c.getString(c.getColumnIndexOrThrow("state")));
                list.add(v);
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            c.close();
        }
        return list;
    }

    private Video first(String where, String... args) {
        // With limit "1" at most one row comes back. For example, if WAIT rows have _id 3 and 7,
        // getWaitDownloadTask returns row 3. Null means no row matched.
        ArrayList<Video> list = query(where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private synchronized int count(String where, String... args) {
        // queryNumEntries runs a COUNT(*) with the same where and args; its long result is
        // narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(db(), DownLoadInfoDBHelper.table, where, args);
    }

    /** The next queued task, or null. */
    public Video getWaitDownloadTask() {
        return first("state=?", "WAIT");
    }

    /** The task being downloaded, or null. */
    public Video getOneLoadingTask() {
        return first("state=?", "DOWNLOADING");
    }

    public boolean requeryTaskIsExist(String videoId) {
        // Matches on course_id, whatever the row's state.
        return count("course_id=?", videoId) > 0;
    }

    /** Whether a task waits for its turn. */
    public boolean requeryHaveTask() {
        return count("state=?", "WAIT") > 0;
    }

    /** Whether a task is downloading or paused. */
    public boolean requeryExistTask() {
        // The two ? placeholders bind in order, to DOWNLOADING and then PAUSE.
        return count("state=? or state=?", "DOWNLOADING", "PAUSE") > 0;
    }

    /** The tasks being downloaded or paused. */
    public ArrayList<Video> requeryDownLoadList() {
        return query("state=? or state=?", new String[]{"DOWNLOADING", "PAUSE"}, null);
    }

    public ArrayList<Video> getAllDownLoadTask() {
        return query(null, null, null);
    }

    public int getTaskCount() {
        // A null where with no args counts every row.
        return count(null);
    }

    public int getWaitAndLoadingTaskCount() {
        return count("state=? or state=?", "WAIT", "DOWNLOADING");
    }

    public int getPauseTaskCount() {
        return count("state=?", "PAUSE");
    }

    /** The first task of the queue, or null. */
    public Video getOneTask() {
        // A null where with no args takes the row with the lowest _id, whatever its state.
        return first(null);
    }

    public void allTaskPause() {
        ContentValues values = new ContentValues();
        values.put("state", "PAUSE");
        // Every row becomes PAUSE, whatever its state was.
        updataDownLoadInfo(values, null, null);
    }

    public void allTaskStart() {
        ContentValues values = new ContentValues();
        values.put("state", "WAIT");
        // Every row becomes WAIT, so getWaitDownloadTask then returns the row with the lowest _id.
        updataDownLoadInfo(values, null, null);
    }
}
