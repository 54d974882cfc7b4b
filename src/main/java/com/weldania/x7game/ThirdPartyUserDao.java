/*
 * Stores third-party login accounts and their tokens in the thirdPartyUserTable SQLite table,
 * Base64-encoding both values before writing and decoding them when reading. Each call gets the
 * database from the helper and closes it again. Errors are printed and logged and then turned into
 * false or into the rows read so far.
 */
package com.weldania.x7game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyUserDao {

    public final ThirdPartyAccountDbHelper dbHelper;

    public ThirdPartyUserDao(Context appContext) {
        dbHelper = new ThirdPartyAccountDbHelper(appContext);
    }



    public boolean insertUser(String user, String token)
    {
        try {

            // Deleting first means saving the same account again replaces its row instead of
            // adding a second one.
            deleteUser(user);
            user = Base64.encodeToString(user.getBytes(), Base64.DEFAULT);
            token = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("account", user);
            values.put("token", token);
            long rowId = db.insert("thirdPartyUserTable", null, values);
            db.close();
            // insert returns -1 on failure, so true means a row was written.
            return rowId != -1;
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logError(GameLog.getStackTraceText(e));
            return false;
        }
    }

    public boolean deleteUser(String user)
    {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The account is encoded with the same Base64.DEFAULT flags as in insertUser, so the
            // WHERE value matches the stored text; true means at least one row was removed.
            int number = db.delete("thirdPartyUserTable", "account=?", new String[]{Base64.encodeToString(user.getBytes(), Base64.DEFAULT)});
            db.close();
            return number != 0;
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logError(GameLog.getStackTraceText(e));
            return false;
        }

    }

    public List<SavedAccount> queryUsers()
    {
        List<SavedAccount> thirdPartyUser=new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Returns the newest rows first, ordered by descending _id.
            Cursor cursor = db.query("thirdPartyUserTable", null, null, null, null, null, "_id desc");
            // A result with no columns returns null, while an empty table returns an empty list.
            if (cursor.getColumnCount() == 0)
            {
                thirdPartyUser=null;
            } else {
                while (cursor.moveToNext()) {
                    SavedAccount account = new SavedAccount();
                    // If a row fails to decode, the exception ends the loop and the rows read
                    // before it are returned.
                    account.account = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("account")), Base64.DEFAULT));
                    account.loginToken = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("token")), Base64.DEFAULT));
                    thirdPartyUser.add(account);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logError(GameLog.getStackTraceText(e));
        }
        return thirdPartyUser;
    }
}
