/*
 * Reads stored social-account rows from a local database through DBSnsAcDao. If opening fails, the
 * constructor catches the error and leaves snsAccountDao null. In that case hasSnsTable returns
 * false and listVisibleAccounts returns null. listVisibleAccounts first confirms that the
 * SNS_ACCOUNT table exists, then returns the rows that isExcludedSns does not reject.
 */
package app.sns.account.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.DbManagerBase;

import com.app.user.account.social.model.db.DBSnsAcDao;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.app.user.account.social.presenter.util.SocialConst;

import java.util.ArrayList;
import java.util.Iterator;

public class SnsAccountDb extends DbManagerBase {
    public DBSnsAcDao snsAccountDao = null;

    public SnsAccountDb(Context context) {
        super(context);
        try {
            open("forbidDB");
            snsAccountDao = daoSession.getDbSnsAcDao();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts sqlite_master entries for the table. A query error also yields false, and the cursor
     * is closed on every path.
     */
    public final boolean hasSnsTable() {
        if (snsAccountDao == null) {
            return false;
        }
        boolean hasSnsTable = false;
        SQLiteDatabase database = snsAccountDao.getDatabase();
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name ='SNS_ACCOUNT' ";//判断表是否存在
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    hasSnsTable = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasSnsTable;
    }

    /**
     * Precondition: account is non-null. The sns name is compared against the enum name() of the
     * two SnsName constants.
     */
    public final boolean isExcludedSns(DBSnsAcPo account) {
        return TextUtils.equals(account.getSnsName(), SocialConst.SnsName.YouTube.name()) || TextUtils.equals(account.getSnsName(), SocialConst.SnsName.Instagram.name());
    }

    /**
     * Null means there is no table or no DAO. An empty list means no rows were stored or every row
     * was excluded. Calls on one instance run one at a time because the method is synchronized.
     */
    public synchronized ArrayList<DBSnsAcPo> listVisibleAccounts() {
        if (!hasSnsTable()) {
            return null;
        }
        ArrayList<DBSnsAcPo> list = new ArrayList<>(snsAccountDao.queryBuilder().list()); // greenDAO 2 hands an empty table back as Collections.EMPTY_LIST
        // Removing through the iterator filters the copy in place without a
        // ConcurrentModificationException.
        Iterator<DBSnsAcPo> iterator = list.iterator();
        while (iterator.hasNext()) {
            DBSnsAcPo account = iterator.next();
            if (isExcludedSns(account)) {
                iterator.remove();
            }
        }
        return list;
    }

}
