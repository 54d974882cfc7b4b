/*
 * Opens userAccount.db at version 1 and creates the two tables AccountDao uses, officialUserTable
 * and visitorUserTable. Both have the same columns: an auto-increment _id, account and password.
 */
package com.weldania.x7game;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserAccountDbHelper extends SQLiteOpenHelper {

    public UserAccountDbHelper(Context context) {
        super(context, "userAccount.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // queryAccounts sorts on _id to list the newest rows first.
        String sql =
                "create table officialUserTable(_id integer primary key autoincrement,account varchar(50),password varchar(50))";
        db.execSQL(sql);
        sql = "create table visitorUserTable(_id integer primary key autoincrement,account varchar(50),password varchar(50))";
        db.execSQL(sql);

    }

    /**
     * onUpgrade is empty, so a version change keeps the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
