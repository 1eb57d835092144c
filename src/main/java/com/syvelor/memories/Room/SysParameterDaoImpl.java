package com.syvelor.memories.Room;

import android.database.Cursor;

import a.o.a.f;

import androidx.room.j;
import androidx.room.m;
import androidx.room.n;

import com.syvelor.memories.Room.entities.SysParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores SysParameter key/value pairs. Only the replacing insert and getAll are used.
 */
public final class SysParameterDaoImpl implements SysParameterDao {
  private final j database;

  private final androidx.room.c_2<SysParameter> insertAdapter;

  public SysParameterDaoImpl(j database) {
    this.database = database;
    this.insertAdapter = new androidx.room.c_2<SysParameter>(database) {
      @Override
      public String c() {
        // With OR REPLACE, a row whose key collides with an existing one replaces that row instead
        // of failing. This lets insert double as an update.
        return "INSERT OR REPLACE INTO `SysParameter`(`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void a(f stmt, SysParameter value) {
        // A null key or value binds NULL rather than calling into the statement with null.
        if (value.getKey() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getValue());
        }
      }
    };
    // Further adapters and statements are created but never used by this DAO.
    new androidx.room.c_2<SysParameter>(database) {
      @Override
      public String c() {
        return "INSERT OR ABORT INTO `SysParameter`(`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void a(f stmt, SysParameter value) {
        if (value.getKey() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getValue());
        }
      }
    };
    new androidx.room.b_2<SysParameter>(database) {
      @Override
      public String c() {
        return "DELETE FROM `SysParameter` WHERE `key` = ?";
      }

      @Override
      public void a(f stmt, SysParameter value) {
        if (value.getKey() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getKey());
        }
      }
    };
    new n(database) {
      @Override
      public String c() {
        return "DELETE FROM SysParameter";
      }
    };
  }

  @Override
  public void insert(SysParameter parameter) {
    database.b();
    database.c();
    try {
      insertAdapter.a(parameter);
      database.k();
    } finally {
      database.e();
    }
  }

  @Override
  public List<SysParameter> getAll() {
    final String _sql = "SELECT * FROM SysParameter";
    final m _statement = m.b(_sql, 0);
    database.b();
    final Cursor _cursor = androidx.room.q.b_2.a(database, _statement, false);
    try {
      final int _cursorIndexOfKey = androidx.room.q.a_2.a(_cursor, "key");
      final int _cursorIndexOfValue = androidx.room.q.a_2.a(_cursor, "value");
      // The list is presized to the row count. Key and value are read straight from their named
      // columns.
      final List<SysParameter> _result = new ArrayList<SysParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysParameter _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item = new SysParameter(_tmpKey,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }
}
