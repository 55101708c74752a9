/*
 * Maps an account entity type to the SNS_ACCOUNT SQLite table through greenDAO. Static helpers
 * create, drop and extend the table, while the overridden hooks move each entity's eight string
 * fields between prepared statements and cursors. Writing goes through bindValues with 1-based
 * parameter slots. Reading goes through the two readEntity forms with a column offset, in the same
 * column order as Properties. The row key is a string taken from the entity's getSnsName and
 * stored in the SNS_TYPE primary-key column, so getKey, updateKeyAfterInsert and readKey all rely
 * on that column and getter.
 */
package com.app.user.account.social.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBSnsAcDao extends AbstractDao<DBSnsAcPo, String> {

    public static final String TABLENAME = "SNS_ACCOUNT";


    /**
     * Each Property's first argument is its column position, matching offset + N in the read
     * methods and slot N + 1 in bindValues. Only SNS_TYPE is flagged as the primary key.
     */
    public static class Properties {
        public final static Property SNS_TYPE = new Property(0, String.class, "snsType", true, "SNS_TYPE");
        public final static Property UID = new Property(1, String.class, "uid", false, "UID");
        public final static Property SNS_UID = new Property(2, String.class, "snsUid", false, "SNS_UID");
        public final static Property SNS_NAME = new Property(3, String.class, "snsName", false, "SNS_NAME");
        public final static Property SNS_LINK = new Property(4, String.class, "snsLink", false, "SNS_LINK");
        public final static Property SNS_ACCESS_TOKEN = new Property(5, String.class, "snsAccessToken", false, "SNS_ACCESS_TOKEN");
        public final static Property BIND_STATUS = new Property(6, String.class, "bindStatus", false, "BIND_STATUS");
        public final static Property IS_PUBLIC = new Property(7, String.class, "isPublic", false, "IS_PUBLIC");
    }


    public DBSnsAcDao(DaoConfig config) {
        super(config);
    }

    public DBSnsAcDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SNS_ACCOUNT' (" +
                "'SNS_TYPE' TEXT PRIMARY KEY NOT NULL ," + // 0: snsType
                "'UID' TEXT," + // 1: uid
                "'SNS_UID' TEXT," + // 2: snsUid
                "'SNS_NAME' TEXT," + // 3: userName
                "'SNS_LINK' TEXT," + // 4: snsLink
                "'SNS_ACCESS_TOKEN' TEXT," + // 5: snsAccessToken
                "'BIND_STATUS' TEXT," + // 6: bindStatus
                "'IS_PUBLIC' TEXT);"); // 7: isPublic
    }

    /**
     * Adds IS_PUBLIC to a table that lacks it, and SQLite fills every existing row with the
     * default '1'. A table made by createTable already has this column, and SQLite rejects adding
     * a column name twice, so call this only where the column is absent.
     */
    public static void addIsPublicCol(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLENAME + " ADD COLUMN " + Properties.IS_PUBLIC.columnName + " TEXT DEFAULT('1')");
    }
    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public void bindValues(SQLiteStatement stmt, DBSnsAcPo entity) {
        // The statement is reused across entities, so bindings are cleared first. A null field
        // then leaves its parameter unbound, which SQLite writes as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        // Slot 1 is the SNS_TYPE key column. It receives getSnsName, the same value getKey
        // returns.
        String userName = entity.getSnsName();
        if (userName != null) {
            stmt.bindString(1, userName);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String snsUid = entity.getSnsUid();
        if (snsUid != null) {
            stmt.bindString(3, snsUid);
        }

        // Slot 4 is the SNS_NAME column and receives getUserName. The read methods put it back
        // through the fourth constructor argument or setUserName.
        String snsName = entity.getUserName();
        if (snsName != null) {
            stmt.bindString(4, snsName);
        }

        String snsLink = entity.getSnsLink();
        if (snsLink != null) {
            stmt.bindString(5, snsLink);
        }

        String snsAccessToken = entity.getSnsAccessToken();
        if (snsAccessToken != null) {
            stmt.bindString(6, snsAccessToken);
        }

        String bindStatus = entity.getBindStatus();
        if (bindStatus != null) {
            stmt.bindString(7, bindStatus);
        }

        String isPublic = entity.getIsPublic();
        if (isPublic != null) {
            stmt.bindString(8, isPublic);
        }
    }

    /**
     * The key comes from the entity, not from the database, so an entity whose getSnsName is null
     * yields a null key.
     */
    @Override
    public String getKey(DBSnsAcPo entity) {
        if (entity != null) {
            return entity.getSnsName();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBSnsAcPo readEntity(Cursor cursor, int offset) {
        // Column values go to the constructor by position, so the argument order must stay in step
        // with the column order in Properties.
        DBSnsAcPo entity = new DBSnsAcPo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // snsName
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // snsUid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // snsLink
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // snsAccessToken
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bindStatus
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)  //isPublic
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBSnsAcPo entity, int offset) {
        entity.setSnsName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSnsUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSnsLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSnsAccessToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBindStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsPublic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    public String updateKeyAfterInsert(DBSnsAcPo entity, long rowId) {
        // The key is a text column, not the SQLite rowid, so the rowid from the insert is ignored
        // and the entity's own key value is returned.
        return entity.getSnsName();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, the SNS_TYPE key, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type may be updated after
        // insert, so it uses updateKeyAfterInsert above to attach each inserted entity under its
        // key.
        return true;
    }

}
