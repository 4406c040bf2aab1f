/*
 * Sends cache writes to one background HandlerThread, while reads run on the caller's thread. init
 * must run first, because the insert, update and delete methods post to the handler that only init
 * creates. Each operation wraps its work in openDatabase and closeDatabase. These two methods
 * share one SQLiteDatabase through a reference count, so the connection opens for the first user
 * and closes when the last user finishes. Records become rows through toContentValues and are
 * rebuilt from rows in queryRecords.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EventDbManager {

  private EventDbHelper dbHelper;

  private SQLiteDatabase database;

  /**
   * Counts the operations that currently hold the database. It is only read and changed inside the
   * synchronized open and close methods.
   */
  private AtomicInteger refCount = new AtomicInteger();

  private HandlerThread handlerThread;

  private Handler handler;

  /**
   * Marked volatile so the double-checked locking in getInstance never hands another thread a
   * partly built instance.
   */
  private static volatile EventDbManager instance;

  public static EventDbManager getInstance() {
    if (instance == null) {
      synchronized (EventDbManager.class) {
        if (instance == null) {
          instance = new EventDbManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns null when init has not run. The callers then fail on the null database inside their
   * try blocks and still call closeDatabase, which also returns early in that case.
   */
  private synchronized SQLiteDatabase openDatabase() {
    if (dbHelper == null) {
      VADLog.w(StringDecoder
          .decode(""), StringDecoder
          .decode(""));
      return null;
    }

    // Only the first of several overlapping users opens the connection. The others get the same
    // object until the count falls back to zero.
    if (refCount.incrementAndGet() == 1) {
      // Opening new database
      database = dbHelper.getWritableDatabase();
    }
    return database;
  }

  private synchronized void closeDatabase() {
    if (dbHelper == null) {
      VADLog.w(StringDecoder
          .decode(""), StringDecoder
          .decode(""));
      return;
    }
    if (database == null) {
      VADLog.w(StringDecoder
          .decode(""), StringDecoder
          .decode(""));
      return;
    }
    // Example: an insert and a query overlap and raise the count to 2. The first to finish lowers
    // it to 1 and the connection stays open. The second lowers it to 0, which closes the
    // connection and clears the field.
    if (refCount.decrementAndGet() == 0) {
      // Closing database
      database.close();
      database = null;
    }
  }

  /**
   * The handler is bound to the new thread's looper, so posted tasks run there one at a time, in
   * the order they were posted.
   */
  public synchronized void init(Context context) {
    dbHelper = new EventDbHelper(context.getApplicationContext());
    handlerThread = new HandlerThread(StringDecoder.decode(""));
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  public void insertRecord(final EventRecord record) {
    // Returns at once and the insert happens later on the handler thread. The record's row id is
    // not yet set when this method returns.
    handler.post(new Runnable() {
      @Override public void run() {
        VADLog.w(
            StringDecoder.decode(""),
            StringDecoder.decode("")
                + System.currentTimeMillis());
        if (record == null) return;
        try {
          VADLog.w(StringDecoder
                  .decode(""),
              StringDecoder.decode("")
                  + record.getIdentifier() + StringDecoder.decode("") + record.getPkgName()
                  + StringDecoder.decode("")
                  + record.getExtraInfo());
          SQLiteDatabase db = openDatabase();
          ContentValues values = toContentValues(record);
          // insert returns the new row id, or -1 if the insert failed. That value is written back
          // into the record, so later update and delete calls select this row.
          long rowId = db.insert(StringDecoder.decode(""), null, values);
          record.setRowId(rowId);
          VADLog.w(
              StringDecoder.decode(""),
              StringDecoder.decode("")
                  + System.currentTimeMillis());
        } catch (Exception e) {
          VADLog.e(StringDecoder
              .decode(""), StringDecoder
              .decode("") + e);
        } finally {
          closeDatabase();
        }
      }
    });
  }

  /**
   * Runs synchronously on the calling thread, not through the handler. A query can therefore run
   * while a posted write is still queued, and it will not see that write.
   */
  public List<EventRecord> queryRecords() {
    Cursor cursor = null;
    List<EventRecord> records = new ArrayList<>();
    try {
      SQLiteDatabase db = openDatabase();
      cursor = queryAll(db);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          int status = cursor.getInt(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          // A negative stored status is replaced by 5 before the shift below.
          if (status < 0) {
            status = 5;
          }
          long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          String identifier = cursor.getString(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          String pkgName = cursor.getString(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          int type = cursor.getInt(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          String attachment = cursor.getString(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          String fallbackUrl = cursor.getString(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          String extraInfo = cursor.getString(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          int sendStatus = cursor.getInt(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          int syncCount = cursor.getInt(cursor.getColumnIndexOrThrow(
              StringDecoder.decode("")));
          // The status is raised by one here. A stored 0 becomes 1, a stored 2 becomes 3, and a
          // negative value, first set to 5, becomes 6.
          EventRecord record = new EventRecord(identifier, pkgName, timestamp, type, (status + 1),
              rowId);
          record.setAttachment(attachment);
          record.setFallbackUrl(fallbackUrl);
          record.setExtraInfo(extraInfo);
          record.setSendStatus(sendStatus);
          record.setSyncCount(syncCount);
          records.add(record);
        }
      } else {
        VADLog.e(
            StringDecoder.decode(""),
            StringDecoder.decode(""));
      }
    } catch (Exception e) {
      VADLog.e(StringDecoder
          .decode(""), StringDecoder.decode(""), e);
    } finally {
      // A failure to close the cursor is caught on its own, so closeDatabase below still runs.
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          VADLog.e(
              StringDecoder.decode(""),
              StringDecoder.decode(""), e);
        }
      }
      // Runs even after an exception, which keeps the reference count matched with the
      // openDatabase call above.
      closeDatabase();
    }
    VADLog.d(StringDecoder
        .decode(""), StringDecoder
        .decode("") + records.size());
    return records;
  }

  /**
   * Posted to the same handler as insertRecord, so it runs after any insert of the same object
   * that was posted earlier. It then sees the row id that insert wrote back. The selection is
   * built by appending that numeric id.
   */
  public void updateRecord(final EventRecord record) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (record == null) return;
        try {
          VADLog.d(
              StringDecoder.decode(""), StringDecoder.decode("")
                  + record.getIdentifier() + StringDecoder.decode("") + record.getPkgName()
                  + StringDecoder.decode("") + record.getRowId()
                  + StringDecoder.decode("") + record.getStatus());
          SQLiteDatabase db = openDatabase();
          ContentValues values = new ContentValues();
          values.put(StringDecoder.decode(""), record.getStatus());
          String whereStatement = StringDecoder.decode("") + record.getRowId();
          // count is the number of rows changed; only whether it is above zero is logged.
          int count = db.update(StringDecoder.decode(""), values, whereStatement, null);
          VADLog.d(StringDecoder.decode(""),
              StringDecoder.decode("") + record.getRowId()
                  + StringDecoder.decode("") + (count > 0));
        } catch (Exception e) {
          VADLog
              .e(StringDecoder.decode(""),
                  StringDecoder.decode("") + e);
        } finally {
          closeDatabase();
        }
      }
    });
  }

  /**
   * Like updateRecord, this runs on the handler thread in posting order and picks the row by the
   * record's row id. A record that was never stored keeps rowId -1.
   */
  public void deleteRecord(final EventRecord record) {
    handler.post(new Runnable() {
      @Override public void run() {
        if (record == null) return;
        try {
          VADLog.d(StringDecoder
                  .decode(""),
              StringDecoder.decode("")
                  + record.getIdentifier() + StringDecoder.decode(""
              ) + record.getPkgName() + StringDecoder.decode(
              "") + record.getRowId()
                  + StringDecoder.decode("") + record.getStatus());
          SQLiteDatabase db = openDatabase();
          ContentValues values = new ContentValues();
          values.put(StringDecoder.decode(""), 2);
          String whereStatement = StringDecoder.decode("") + record.getRowId();
          int count = db.delete(StringDecoder.decode(""), whereStatement, null);
          VADLog.d(StringDecoder.decode(""),
              StringDecoder.decode("") + record.getRowId()
                  + StringDecoder.decode("") + (count > 0));
        } catch (Exception e) {
          VADLog
              .e(StringDecoder.decode(""),
                  StringDecoder.decode("") + e);
        } finally {
          closeDatabase();
        }
      }
    });
  }

  /**
   * A null projection returns every column. No selection arguments are passed, so the whole
   * condition comes from the two concatenated strings.
   */
  private Cursor queryAll(SQLiteDatabase db) {
    String selection =
        StringDecoder.decode(""
        ) + StringDecoder.decode(""
        );
    return db.query(StringDecoder.decode(""),
        null, selection, null, null, null, null);
  }

  /**
   * The row id is not put here, so SQLite assigns a fresh one on insert.
   */
  private ContentValues toContentValues(EventRecord event) {
    ContentValues values = new ContentValues();
    values.put(StringDecoder
        .decode(""), event.getIdentifier());
    values.put(StringDecoder
        .decode(""), event.getType());
    values.put(StringDecoder
        .decode(""), event.getTimestamp());
    values.put(StringDecoder
        .decode(""), event.getStatus());
    values.put(StringDecoder
        .decode(""), event.getPkgName());
    values.put(StringDecoder
        .decode(""), event.getAttachment());
    values.put(StringDecoder
        .decode(""), event.getFallbackUrl());
    values.put(StringDecoder
        .decode(""), event.getSendStatus());
    values.put(StringDecoder
        .decode(""), event.getSyncCount());
    // A null or empty extra info is not written at all, so that column gets whatever the table
    // gives it by default.
    if (!TextUtils.isEmpty(event.getExtraInfo())) {
      values.put(StringDecoder
          .decode(""), event.getExtraInfo());
    }
    return values;
  }
}
