/*
 * Stores bookmarks, each a name and a link, in one table of the app-private SQLite file
 * favorite.db. The constructor opens the database and creates the table when it is absent, and the
 * other methods then insert, read and delete rows through the same connection. A single cursor
 * field is shared: getAll and getmarkLink close the previous cursor and keep the new one open, so
 * dbClose must be called last to release both the cursor and the database.
 */
package com.zaldefen.jichu.szktv.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class bookmarkDataBase {
    // 当前数据库对象
    private SQLiteDatabase db = null;
    // 游标对象
    private Cursor cursor = null;

    // 构造函数
    public bookmarkDataBase(Activity context) {

        // 打开或者创建数据库
        db = context.openOrCreateDatabase("favorite.db",
                Context.MODE_PRIVATE, null);

        String sql = "create table bookmark(id integer primary key autoincrement,"
                + "markName text,markLink text)";
        try {
            // 判断表是否存在
            cursor = db.query("bookmark", new String[] { "id", "markName",
                            "markLink"}, null, null,
                    null, null, null);

            // 获取记录的条数
            int count = cursor.getCount();
            // getCount is never negative, so any successful query returns here. Only a query that
            // throws, as when the table is missing, reaches execSQL.
            if (count >= 0)
                return;

        } catch (SQLiteException e) {
            // 表不存在，创建表
            db.execSQL(sql);
        } finally {
            // 关闭游标
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    // 添加一条记录
    public void insert(bookMarkItem recording) {

        ContentValues values = new ContentValues();
        values.put("markName", recording.getMarkName());
        values.put("markLink", recording.getMarkLink());
        db.insert("bookmark", null, values);
    }

    // 获取所有记录
    public bookMarkItem[] getAll() {

        // Returns null rather than an empty array when the table has no rows. The new cursor stays
        // open until the next query or dbClose.
        if (cursor != null)
            cursor.close();
        // 第一个参数表示表的名字
        cursor = db.query("bookmark", new String[] { "id", "markName",
                "markLink"}, null, null, null, null, null);

        bookMarkItem[] recording = null;
        if (cursor == null)
            return null;

        // 如果记录结果存在
        if (cursor.getCount() > 0) {
            recording = new bookMarkItem[cursor.getCount()];

            // 将游标移到开始位置
            cursor.moveToFirst();
            // 读取每条记录
            int n = 0;
            for (n = 0; n < cursor.getCount(); n++) {
                recording[n] = new bookMarkItem();
                recording[n].setMarkName(cursor.getString(1));
                recording[n].setMarkLink(cursor.getString(2));
                cursor.moveToNext();
            }
        }
        return recording;
    }
    // 删除一条记录
    public void deleteItem(String itemName) {
        // Deletes every row with this exact name, so all duplicates of a name go together.
        db.delete("bookmark", "markName=?", new String[] { String.valueOf(itemName) });
    }

    // 删除所有记录
    public void deleteAll() {

        db.delete("bookmark", null, null);
    }

    // 释放数据库资源
    public void dbClose() {

        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }

    }
    public String getmarkLink(String markName) {
        if (cursor != null)
            cursor.close();
        cursor = db.query("bookmark", new String[] { "id", "markName",
                "markLink" },"markName=?" , new String[] { String.valueOf(markName) }, null, null, null);

        // 查询书签链接
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                // Reads the link of the first matching row. When nothing matches, the read throws,
                // the exception is printed and null is returned.
                return cursor.getString(2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
