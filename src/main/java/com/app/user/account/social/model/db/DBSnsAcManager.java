/*
 * Wraps a DAO for SNS_ACCOUNT rows with insert-or-replace, listing, lookup by UID, delete and
 * update. The constructor opens the database and takes the DAO from the session; if that throws,
 * dao stays null. Each data method first calls tableExists, which returns false for a null DAO or
 * a missing table. In that case the method returns 0 or null, or does nothing, instead of touching
 * the database. These methods are synchronized on the instance, so calls through one manager run
 * one at a time.
 */
package com.app.user.account.social.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.user.account.social.presenter.util.SocialConst;
import com.torrovex.db.DBBase;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class DBSnsAcManager extends DBBase {
    public static final String TABLENAME = "SNS_ACCOUNT";

    /**
     * Stays null when setup in the constructor fails, and tableExists checks for that before any
     * use.
     */
    public DBSnsAcDao dao = null;

    public DBSnsAcManager(Context context) {
        super(context);
        // A setup exception is printed and swallowed, so it never escapes the constructor. Callers
        // see the failure only as tableExists returning false.
        try {
            initDatabase("forbidDB");
            dao = daoSession.dbSnsAcDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 without writing when the table is absent. Otherwise insertOrReplace overwrites any
     * row with the same key and returns the row id.
     */
    public synchronized long insertItem(DBSnsAcPo item) {
        if (!tableExists())
            return 0;
        return dao.insertOrReplace(item);
    }

    //判断表是否存在
    public final boolean tableExists() {
        // A null DAO means setup failed, so this reports no table without running a query.
        if (dao == null)
            return false;

        // Counts sqlite_master entries of type table named SNS_ACCOUNT, and a count above zero
        // means the table exists. A query error is printed and reported as false, and the cursor
        // is closed in finally on every path.
        SQLiteDatabase db = dao.getDatabase();
        Cursor cursor = null;
        boolean result = false;
        try {
            //查询表是否存在
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + TABLENAME.trim() + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Lists all rows, then drops the first one whose SNS name equals the YouTube enum name. The
     * loop stops after one removal. Returns null when the table is absent.
     */
    public synchronized ArrayList<DBSnsAcPo> query() {
        if (!tableExists())
            return null;

        QueryBuilder<DBSnsAcPo> queryBuilder = dao.queryBuilder();
        List<DBSnsAcPo> queryList = queryBuilder.list();
        // The builder's list is cast to ArrayList, and the removal below edits only this returned
        // list, not the table.
        ArrayList<DBSnsAcPo> result = (ArrayList<DBSnsAcPo>) queryList;

        for (int i = 0; i < result.size(); i++) {
            if (TextUtils.equals(result.get(i).getSnsName(), SocialConst.SnsName.YouTube.name())) {
                result.remove(i);
                break;
            }
        }
        return result;
    }

    /**
     * Returns every row whose UID equals uid, an empty list when none match, or null when the
     * table is absent.
     */
    public synchronized ArrayList<DBSnsAcPo> queryItem(String uid) {
        if (!tableExists())
            return null;

        WhereCondition wc1 = DBSnsAcDao.Properties.UID.eq(uid);
        QueryBuilder<DBSnsAcPo> builder = dao.queryBuilder().where(wc1);
        List<DBSnsAcPo> queryList = builder.list();
        return (ArrayList<DBSnsAcPo>) queryList;
    }

    /**
     * Returns silently when the table is absent; otherwise the DAO deletes the row matching the
     * object's key.
     */
    public synchronized void removeItem(DBSnsAcPo po) {
        if (!tableExists()) {
            return;
        }

        dao.delete(po);
    }

    /**
     * Same guard as removeItem; the DAO then writes the object's fields to the row with its key.
     */
    public synchronized void update(DBSnsAcPo po) {
        if (!tableExists()) {
            return;
        }
        dao.update(po);
    }

}
