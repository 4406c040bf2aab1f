/*
 * Opens the SQLite database that backs the event cache and keeps it at one fixed schema. When the
 * stored schema version differs in either direction, the table is dropped and created again, so
 * cached rows are thrown away rather than migrated. Failures while dropping or creating are logged
 * and swallowed, and no exception reaches the caller.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.VADLog;

public class EventDbHelper extends SQLiteOpenHelper {

  private static final String TAG = StringDecoder.decode("");

  public EventDbHelper(Context context) {
    // Passes the application context, so the helper keeps the application-wide context instead of
    // the caller's own context.
    this(context.getApplicationContext(), StringDecoder.decode(""));
  }

  public EventDbHelper(Context context, String name) {
    // The default schema version is 4. Opening a database stored at any other version leads to
    // onUpgrade or onDowngrade.
    this(context, name, 4);
  }

  public EventDbHelper(Context context, String name, int version) {
    this(context, name, null, version);
  }

  public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
      int version) {
    super(context, name, factory, version);
  }

  /**
   * This override replaces SQLiteOpenHelper's default downgrade handling, which throws. Here a
   * downgrade wipes and rebuilds the table like an upgrade does.
   */
  @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    VADLog.i(TAG, StringDecoder.decode("")
        + oldVersion + StringDecoder.decode("") + newVersion);
    if (newVersion < oldVersion) {
      dropTables(db);
      onCreate(db);
    }
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    VADLog.i(TAG, StringDecoder.decode("")
        + oldVersion + StringDecoder.decode("")
        + newVersion);
    if (newVersion > oldVersion) {
      dropTables(db);
      onCreate(db);
    }
  }

  private void dropTables(SQLiteDatabase db) {
    try {
      db.execSQL(StringDecoder.decode(""));
    } catch (Exception e) {
      VADLog.e(TAG, StringDecoder
          .decode("A1gaFHUeWApUUgtPW0oaXhQ7R0IIWE9E") + e);
    }
  }

  @Override public void onCreate(SQLiteDatabase db) {
    VADLog.i(TAG, StringDecoder.decode(""));
    try {
      createTables(db);
    } catch (Exception e) {
      VADLog.e(TAG, StringDecoder
          .decode("CEQ2FlETQDsVdR9JEBRAG1swGx5J") + e);
    }
  }

  private void createTables(SQLiteDatabase db) {
    db.execSQL(StringDecoder.decode(
        ""));
  }
}
