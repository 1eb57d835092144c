/*
 * Stores and reads string key/value settings in an SQLite table through Room. The constructor
 * prepares one insert statement, insert runs it inside its own transaction, and getAll scans the
 * table and rebuilds each entry from its key and value columns. The database and the insert
 * adapter are set once in the constructor and used by both methods. Because the insert uses OR
 * REPLACE, writing a row that collides with an existing one on a uniqueness constraint replaces
 * the stored row instead of failing.
 */
package com.syvelor.memories.Room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.syvelor.memories.Room.entities.SysParameter;

import java.util.ArrayList;
import java.util.List;

public final class SysParameterDaoImpl implements SysParameterDao {
  private final RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter<SysParameter> insertAdapter;

  public SysParameterDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<SysParameter>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row the new one conflicts with before writing it, so inserting an
        // existing key acts as an update and, unlike the address insert, does not throw.
        return "INSERT OR REPLACE INTO `SysParameter`(`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysParameter value) {
        // A null key or value is written as SQL NULL rather than handed to bindString, which does
        // not accept null.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    // Further adapters and statements are created but never used by this DAO.
    new androidx.room.EntityInsertionAdapter<SysParameter>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SysParameter`(`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysParameter value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    new androidx.room.EntityDeletionOrUpdateAdapter<SysParameter>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SysParameter` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysParameter value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM SysParameter";
      }
    };
  }

  @Override
  public void insert(SysParameter parameter) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Inside a transaction so a replace, which may remove an old row before writing the new one,
      // commits or rolls back as a single step.
      insertAdapter.insert(parameter);
      database.setTransactionSuccessful();
    } finally {
      // Runs in finally so a failed insert still closes, and thereby rolls back, the transaction.
      database.endTransaction();
    }
  }

  @Override
  public List<SysParameter> getAll() {
    // Returns every stored entry in no set order; an empty table gives an empty list.
    final String _sql = "SELECT * FROM SysParameter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
    try {
      // Columns are found by name, and a missing one throws before any row is read.
      final int _cursorIndexOfKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<SysParameter> _result = new ArrayList<SysParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysParameter _item;
        final String _tmpKey;
        // getString returns null for a NULL column, so null keys and values come back as null.
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item = new SysParameter(_tmpKey,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are both released even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
