/*
 * Stores pictures as rows of a name, image bytes and an integer class id, in an app-private SQLite
 * file whose name includes Constant.id, so each id value gets its own database. Like the bookmark
 * store, it creates its table on first open, shares one cursor across queries and needs dbClose at
 * the end. Reads and updates select rows by class id, while deleteAll and deleteByName touch only
 * rows whose class id is 2.
 */
package com.zaldefen.jichu.szktv.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class picDB {
    // 当前数据库对象
    private SQLiteDatabase db = null;
    // 游标对象
    private Cursor cursor = null;

    // 构造函数
    public picDB(Activity context) {

        // 打开或者创建数据库
    	String dbName="picdb"+Constant.id+".db";
        // String concatenation turns a null Constant.id into the text null inside the file name.
        db = context.openOrCreateDatabase(dbName,
                Context.MODE_PRIVATE, null);

        String sql = "create table picItem(id integer primary key autoincrement,"
                + "picname text,picbyte blob,classId integer)";
        try {
            // 判断表是否存在
            cursor = db.query("picItem", new String[] { "id", "picname",
                            "picbyte","classId"}, null, null,
                    null, null, null);

            // 获取记录的条数
            int count = cursor.getCount();
            // The existence check works as in the bookmark store: only a failing query creates the
            // table.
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
    public void insert(picItem recording) {

        ContentValues values = new ContentValues();
        values.put("picname", recording.getPicname());
        values.put("picbyte", recording.getPicbyte());
        values.put("classId", recording.getClassId());
        db.insert("picItem", null, values);
    }

    // 获取指定classId的所有记录
    public picItem[] getAll(int id) {

        // Returns every row of the given class id with its full blob, or null when none match.
        if (cursor != null)
            cursor.close();
        // 第一个参数表示表的名字
        cursor = db.query("picItem", new String[] { "id", "picname",
                "picbyte","classId"}, "classId='"+id+"'", null, null, null, null);

        picItem[] recording = null;
        if (cursor == null)
            return null;

        // 如果记录结果存在
        if (cursor.getCount() > 0) {
            recording = new picItem[cursor.getCount()];

            // 将游标移到开始位置
            cursor.moveToFirst();
            // 读取每条记录
            int n = 0;
            for (n = 0; n < cursor.getCount(); n++) {
                recording[n] = new picItem();
                recording[n].setPicname(cursor.getString(1));
                recording[n].setPicbyte(cursor.getBlob(2));
                recording[n].setClassId(cursor.getInt(3));
                cursor.moveToNext();
            }
        }
        return recording;
    }

    // 删除classId为2的所有记录
    public void deleteAll() {

        db.delete("picItem", "classId=2", null);
    }
    public void deleteByName(String oldItemName) {

        // Rows with this name in other classes are kept.
        db.delete("picItem", "picname=? and classId=2", new String[] { String.valueOf(oldItemName) });
    }
    // 更新一条记录
    public void update(picItem recording) {

        ContentValues values = new ContentValues();
        values.put("picname", recording.getPicname());
        values.put("picbyte", recording.getPicbyte());
 
        // Every row that shares the item's class id gets this name and these bytes, not just one
        // row, and classId itself is left unchanged.
        db.update("picItem", values, "classId='"+recording.getClassId()+"'", null);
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
}
