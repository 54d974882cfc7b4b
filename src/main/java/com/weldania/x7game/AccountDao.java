/*
 * Stores saved login accounts in two SQLite tables: visitorUserTable for accountType -1 and
 * officialUserTable for every other type. Account and password are kept as Base64 text, so every
 * lookup must encode its key the same way. insertAccount, deleteAccount and findAccount each open
 * the database from dbHelper and close it themselves, while getAccounts opens it once and passes
 * the handle to queryAccounts for both tables. Type 0 means "either table": insert and delete fall
 * back to the visitor table when the official table fails or has no match. removeAccount chains
 * findAccount, deleteAccount and insertAccount to move a visitor row into the official table.
 */
package com.weldania.x7game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的一个操作SQLite数据库的类
 */
public class AccountDao {
    /**
     * Opens userAccount.db; every method here takes its own handle from it.
     */
    public final UserAccountDbHelper dbHelper;

    public AccountDao(Context context) {
        dbHelper = new UserAccountDbHelper(context);
    }


    /**
     * 往数据库中添加一个账号信息
     *
     * @param account
     * @param password
     * @return 如果保存成功，返回true，否则返回false
     */
    public boolean insertAccount(String account, String password, int accountType) {
        try {
            // Removes any earlier row for this account first, so a re-save replaces the row
            // instead of adding a second one; with type 0 this clears the official row, or the
            // visitor row if no official row matched.
            deleteAccount(account, 0);

            // 编码账号、密码
            String encodeAccount = Base64.encodeToString(account.getBytes(), Base64.DEFAULT);
            // Stored keys are compared as encoded text, so findAccount and deleteAccount must use
            // the same Base64.DEFAULT flags.
            String encodePwd = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);

            // Only -1 selects the visitor table; 0, 1 and any other value go to the official
            // table.
            String tableName = -1 == accountType ? "visitorUserTable" : "officialUserTable";

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("account", encodeAccount);
            values.put("password", encodePwd);

            long rowId = db.insert(tableName, null, values);

            // The handle is closed before the fallback call, which opens its own.
            db.close();
            if (-1 != rowId) {
                return true;
            } else {
                // Type 0 retries once as -1, so a failed official insert is stored as a visitor
                // row; -1 and 1 do not retry.
                if (accountType == 0) {
                    return insertAccount(account, password, -1);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged and reported as false rather than thrown.
            GameLog.logError(GameLog.getStackTraceText(e));
        }
        return false;
    }


    public SavedAccount findAccount(String account, int accountType) {

        String tableName = -1 == accountType ? "visitorUserTable" : "officialUserTable";

        try {
            SavedAccount savedAccount = new SavedAccount();
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // 查询密码时对应账号也需要经过相同算法进行编码
            String encodeAccount = Base64.encodeToString(account.getBytes(), Base64.DEFAULT);
            // A blank encoded key reads the whole table; otherwise only rows whose stored account
            // equals the encoded key are read.
            Cursor cursor = InputValidator.isBlank(encodeAccount) ? db.query(tableName, null, null, null, null, null, null) : db.query(tableName, null, "account=?", new String[]{encodeAccount}, null, null, null);

            // No match returns null, which callers such as removeAccount treat as not saved.
            if (cursor.getCount() == 0) {
                return null;
            }
            // Each row overwrites the same SavedAccount, so with several matches the last row read
            // is returned.
            while (cursor.moveToNext()) {
                try {
                    // 把编码后的账号和密码进行解码
                    String decodedAccount = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("account")), Base64.DEFAULT));
                    String pwd = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("password")), Base64.DEFAULT));
                    savedAccount.account = decodedAccount;
                    savedAccount.password = pwd;
                    // Visitor mode follows the requested type, not the table the row came from.
                    savedAccount.isVisitorMode = -1 == accountType;
                } catch (Exception e) {
                    // A row that fails to decode is logged and skipped; the result then keeps
                    // values from an earlier row or stays empty.
                    GameLog.logException(e);
                }
            }
            cursor.close();
            db.close();
            return savedAccount;
        } catch (Exception e) {
            GameLog.logException(e);
            return null;
        }
    }


    /**
     * 删除用户账号
     *
     * @param account 保存的用户名密码中的name
     * @return
     */
    public boolean deleteAccount(String account, int accountType) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName = -1 == accountType ? "visitorUserTable" : "officialUserTable";
            // Deletes every row whose stored account equals the encoded name; delete returns how
            // many rows went.
            int deleteCount = db.delete(tableName, "account=?", new String[]{Base64.encodeToString(account.getBytes(), Base64.DEFAULT)});
            db.close();
            if (0 != deleteCount) {
                return true;
            } else {
                // As in insertAccount, type 0 falls back once to the visitor table when the
                // official table had no match.
                if (accountType == 0) {
                    return deleteAccount(account, -1);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameLog.logError(GameLog.getStackTraceText(e));
        }

        return false;
    }


    /**
     * 把游客表中的指定账号转存到正式账号表
     *
     * @param account 账号名
     */
    public boolean removeAccount(String account) {
        try {
            // The visitor row is read first because its decoded account and password are needed to
            // rebuild it in the official table.
            SavedAccount savedAccount = findAccount(account, -1);
            if (savedAccount != null) {
                // Delete, then insert with type 1, so the row ends up in officialUserTable; the
                // boolean results of both calls are ignored.
                deleteAccount(account, -1);
                insertAccount(savedAccount.account, savedAccount.password, 1);
            } else {
                // No visitor row means nothing to move, which still counts as success.
                return true;
            }
            // After a move the session's current account is cleared.
            LoginSession.getInstance().setCurrentAccount((SavedAccount) null);
            return true;
        } catch (Exception e) {
            GameLog.logException(e);
            return false;
        }

    }


    /**
     * 从本地数据库获取已保存的账号信息
     *
     * @return
     */
    public List<SavedAccount> getAccounts() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            List<SavedAccount> list = new ArrayList<>();
            // Visitor rows come before official rows, and each table is listed newest first by
            // queryAccounts. A null from queryAccounts makes addAll throw, and the catch turns
            // that into a null result.
            list.addAll(queryAccounts(db, "visitorUserTable"));
            list.addAll(queryAccounts(db, "officialUserTable"));

            db.close();
            // An empty result is returned as null, not as an empty list.
            if (list.size() <= 0) {
                return null;
            }
            String lastLoginAccount = LoginSession.getInstance().getLastLoginAccount();
            // Reorders only when a last-login account is known and is not already first; for
            // example, list [a, b, c] with last login c becomes [c, a, b].
            if (InputValidator.areAllNotEmpty(lastLoginAccount) && !lastLoginAccount.equals(list.get(0).account)) {
                moveAccountToFront(lastLoginAccount, list);
            }
            return list;
        } catch (Exception e) {
            GameLog.logException(e);
        }
        return null;
    }


    /**
     * 把最近登录的账号置列表第一个
     *
     * @param lastLoginAccount
     * @param list
     * @return
     */
    public final List<SavedAccount> moveAccountToFront(String lastLoginAccount, List<SavedAccount> list) {
        // Moves the first entry whose account equals lastLoginAccount to index 0 and keeps the
        // rest in order. The list is changed in place and also returned; with no match it is left
        // untouched.
        for (int i = 0; i < list.size(); i++) {
            SavedAccount savedAccount = list.get(i);
            if (lastLoginAccount.equals(savedAccount.account)) {
                list.remove(i);
                list.add(0, savedAccount);
                break;
            }
        }
        return list;
    }


    public List<SavedAccount> queryAccounts(SQLiteDatabase db, String tableName) {
        try {
            // Rows are read newest first by _id.
            Cursor cursor = db.query(tableName, null, null, null, null, null, "_id desc");
            List<SavedAccount> list = new ArrayList<>();
            // Column count is checked, not row count, so a table with no rows yields an empty
            // list.
            if (cursor.getColumnCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                SavedAccount savedAccount = new SavedAccount();

                // 把编码后的账号和密码进行解码
                String account = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("account")), Base64.DEFAULT));
                String pwd = new String(Base64.decode(cursor.getString(cursor.getColumnIndex("password")), Base64.DEFAULT));
                savedAccount.account = account;
                savedAccount.password = pwd;
                // Visitor mode is set from the table name.
                savedAccount.isVisitorMode = "visitorUserTable".equals(tableName);
                list.add(savedAccount);
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            GameLog.logException(e);
        }
        return null;
    }


}
