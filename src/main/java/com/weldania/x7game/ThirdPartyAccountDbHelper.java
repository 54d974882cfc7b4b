/*
 * Opens ThirdPartyAccount.db at version 1 and creates one table, thirdPartyUserTable, holding an
 * auto-increment _id, an account name and a token per row.
 */
package com.weldania.x7game;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ThirdPartyAccountDbHelper extends SQLiteOpenHelper {

    public ThirdPartyAccountDbHelper(Context context) {
        super(context, "ThirdPartyAccount.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table thirdPartyUserTable(_id integer primary key autoincrement,account varchar(50),token varchar(50))";
        db.execSQL(sql);
    }

    /**
     * onUpgrade is empty, so a version change keeps the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
