/*
 * Opens the letter database and builds or upgrades its tables from the list a DatabaseConfig
 * supplies. onCreate and onUpgrade construct each table class by reflection with the stored
 * context and hand it the database, so one failing table is logged and the others still run.
 * getWritableDatabase retries once after deleting the database file, and it yields null when
 * opening still fails.
 */
package com.cmcm.letter.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cmcm.letter.data.DatabaseConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteManager extends SQLiteOpenHelper {
  /**
   * Implementations need a public constructor taking a Context, since this helper builds them by
   * reflection.
   */
  public interface SQLiteTable {
    void onCreate(SQLiteDatabase db);

    void onUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion);
  }

  public String databaseName;
  public static Map<String,SQLiteManager> instances = new HashMap();
  public DatabaseConfig mConfig;
  public Context mContext;

  protected SQLiteManager() {
    super(null, null, 0,null);
  }

  @Override
  public synchronized SQLiteDatabase getWritableDatabase() {
    SQLiteDatabase db = null;
    try {
      try {
        // On a SQLException the file is deleted and a second open is tried, so a database that
        // cannot be opened is lost along with its data; callers must handle a null result.
        db = super.getWritableDatabase();
      } catch (SQLException ex) {
        // delete the database file and retry once
        try {
          mContext.deleteDatabase(databaseName);
          db = super.getWritableDatabase();
        } catch (SQLException ex2) {
          // ignored, null is returned
        }
      }
    } catch (Exception e2) {
      // ignored, null is returned
    }
    return db;
  }
  @Override
  public void onCreate(SQLiteDatabase db) {
    List<Class<? extends SQLiteTable>> tables = mConfig.getTables();
	Log.d("dbtrace","  SQLiteManager onCreate ");
    for (Class<? extends SQLiteTable> tableClass : tables) {
      try {
        // getConstructor needs a public one-argument Context constructor; a missing one throws and
        // is logged like any other failure.
        SQLiteTable table = tableClass.getConstructor(Context.class).newInstance(mContext);
        table.onCreate(db);
      }  catch (Exception e) {
        Log.e("SQLiteManager.onCreate", "create table  " + tableClass.getName(), e);
      }
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    List<Class<? extends SQLiteTable>> tables = mConfig.getTables();
	Log.d("dbtrace","  SQLiteManager onCreate oldVersion =  "+oldVersion + " newVersion = " + newVersion);
    for (Class<? extends SQLiteTable> tableClass : tables) {
      try {
        SQLiteTable table = tableClass.getConstructor(Context.class).newInstance(mContext);
        // Every table gets the same version pair and decides its own migration.
        table.onUpgrade2(db, oldVersion, newVersion);
      } catch (Exception e) {
        Log.e("SQLiteManager.onUpdate", "update table " + tableClass.getName(), e);
      }
    }
  }

}
