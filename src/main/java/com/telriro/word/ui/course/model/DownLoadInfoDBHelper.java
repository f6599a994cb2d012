/*
 * Opens the "download.db" SQLite database at version 1 and creates one table of download records
 * in onCreate. The public table name lets other code query it.
 */
package com.telriro.word.ui.course.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownLoadInfoDBHelper extends SQLiteOpenHelper {
    private static final String dbName = "download.db";
    public static final String table = "download_info";

    public DownLoadInfoDBHelper(Context context) {
        super(context, dbName, null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" guard keeps a repeated create from failing. Every column except _id
        // is not null, and progress and total are stored as text.
        db.execSQL("create table if not exists "+table+"(_id integer PRIMARY KEY AUTOINCREMENT, " +
                "course_dir text not null, course_id text not null," +
                "course text not null,course_url text not null," +
                "progress text not null,priority integer not null," +
                "total text not null,state text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
