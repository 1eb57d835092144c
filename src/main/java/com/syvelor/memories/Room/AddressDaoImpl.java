/*
 * Persists and reads street-address records in an SQLite table through Room. The constructor
 * prepares an insert statement whose bind step flattens an Address2 into twelve positional values,
 * insert runs that statement inside its own transaction, and getItem and getAll query the table
 * and rebuild Address2 objects column by column. The database and the insert adapter are set once
 * in the constructor and used by the later calls. lastUpdate crosses the boundary as epoch
 * milliseconds through TypeConverters in both directions, and nullable numbers and timestamps
 * become SQL NULL on write and null on read.
 */
package com.syvelor.memories.Room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvelor.memories.Room.entities.Address2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes Address rows for the AddressDao contract. Every column maps to the Address2 field
 * with the same name, and lookups are by addressID.
 */
public final class AddressDaoImpl implements AddressDao {
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every insert, so its statement is prepared once
   * rather than per call.
   */
  private final androidx.room.EntityInsertionAdapter<Address2> insertAdapter;

  /**
   * The adapters built here hold this database, so it must be the same one the queries later run
   * against.
   */
  public AddressDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<Address2>(database) {
      @Override
      public String createQuery() {
        // Columns and placeholders are positional: placeholder n receives whatever bind puts at
        // index n, so adding or reordering a column means changing this list and bind together.
        // nullif(?, 0) turns a bound addressID of 0 into NULL, so an object whose ID is still 0 is
        // inserted without an explicit key, while any other ID is written as given. OR ABORT makes
        // a conflicting key fail the statement and throw instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `Address`(`addressID`,`latitude`,`longitude`,`address`,`countryName`,`countryCode`,`district`,`city`,`locality`,`thoroughfare`,`postalCode`,`lastUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address2 value) {
        // The ID is bound without a null check; it is the one value the SQL itself rewrites,
        // through nullif.
        stmt.bindLong(1, value.getAddressID());
        // Each nullable field follows the same pattern: a null reference goes through bindNull
        // because bindDouble and bindString need a real value, so latitude and longitude are
        // unboxed only after the null check.
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude().doubleValue());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude().doubleValue());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryName());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDistrict());
        }
        if (value.getCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThoroughfare());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPostalCode());
        }
        final Long _tmp;
        // lastUpdate is stored as the Calendar's epoch milliseconds; a Calendar set 1,500 ms after
        // the epoch binds 1500, and a null Calendar yields a null Long and so a NULL column.
        _tmp = TypeConverters.calendarToTimestamp(value.getLastUpdate());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
      }
    };
    // Delete and update adapters are created but never used by this DAO.
    new androidx.room.EntityDeletionOrUpdateAdapter<Address2>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Address` WHERE `addressID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address2 value) {
        stmt.bindLong(1, value.getAddressID());
      }
    };
    new androidx.room.EntityDeletionOrUpdateAdapter<Address2>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Address` SET `addressID` = ?,`latitude` = ?,`longitude` = ?,`address` = ?,`countryName` = ?,`countryCode` = ?,`district` = ?,`city` = ?,`locality` = ?,`thoroughfare` = ?,`postalCode` = ?,`lastUpdate` = ? WHERE `addressID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Address2 value) {
        stmt.bindLong(1, value.getAddressID());
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude().doubleValue());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude().doubleValue());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryName());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDistrict());
        }
        if (value.getCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThoroughfare());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPostalCode());
        }
        final Long _tmp;
        _tmp = TypeConverters.calendarToTimestamp(value.getLastUpdate());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        stmt.bindLong(13, value.getAddressID());
      }
    };
  }

  @Override
  public void insert(Address2 address) {
    // Room rejects a blocking call made while a suspending transaction is in progress; this check
    // throws before any statement runs.
    database.assertNotSuspendingTransaction();
    // The insert runs in its own transaction so the statement either commits as a whole or is
    // rolled back.
    database.beginTransaction();
    try {
      insertAdapter.insert(address);
      // Reached only when the insert did not throw; if OR ABORT rejects the row, this is skipped,
      // endTransaction rolls back, and the exception still reaches the caller.
      database.setTransactionSuccessful();
    } finally {
      // In the finally block so the transaction is closed on success and on failure alike.
      database.endTransaction();
    }
  }

  @Override
  public Address2 getItem(int addressId) {
    // Only the first matching row is read, so at most one Address2 comes back per ID.
    final String _sql = "SELECT * FROM Address WHERE addressID = ?";
    // Takes a pooled query object sized for one bound argument; it is released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, addressId);
    database.assertNotSuspendingTransaction();
    // Runs the query at once and returns an open cursor, which the finally block closes.
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
    try {
      // Column positions are resolved by name before any row is read, so the mapping does not
      // depend on the table's column order; a missing column throws here rather than yielding a
      // half-filled object.
      final int _cursorIndexOfAddressID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addressID");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCountryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfCountryCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfDistrict = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfCity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfLocality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfPostalCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfLastUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final Address2 _result;
      // moveToFirst returns false on an empty result, which is how an unknown ID becomes a null
      // return instead of an exception.
      if(_cursor.moveToFirst()) {
        final Double _tmpLatitude;
        // isNull is tested first because getDouble reports a NULL column as 0.0, which would turn
        // an unknown coordinate into a real position on the equator or prime meridian.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        // Text columns need no explicit check, since getString already returns null for a NULL
        // column.
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpDistrict;
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        final Calendar _tmpLastUpdate;
        final Long _tmp;
        // Read as a nullable Long for the same reason as the coordinates: getLong would report a
        // NULL timestamp as 0, the epoch itself.
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        // Turns stored milliseconds back into a Calendar, or null for a NULL column; a stored 1500
        // gives a Calendar 1.5 seconds after the epoch.
        _tmpLastUpdate = TypeConverters.timestampToCalendar(_tmp);
        // The constructor takes every field except the ID, in exactly this order; swapping two
        // same-typed arguments such as city and district would still compile but mix the fields.
        _result = new Address2(_tmpLatitude,_tmpLongitude,_tmpAddress,_tmpCountryName,_tmpCountryCode,_tmpDistrict,_tmpCity,_tmpLocality,_tmpThoroughfare,_tmpPostalCode,_tmpLastUpdate);
        // Set separately because the constructor has no ID parameter; without this call the
        // returned object would not carry the row's key.
        _result.setAddressID(_cursor.getInt(_cursorIndexOfAddressID));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor close and query release both run even when reading throws, so neither is left held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Address2> getAll() {
    // No ORDER BY clause, so the list follows whatever order SQLite returns rows in.
    final String _sql = "SELECT * FROM Address";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
    try {
      final int _cursorIndexOfAddressID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addressID");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCountryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfCountryCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfDistrict = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfCity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfLocality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
      final int _cursorIndexOfPostalCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfLastUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Address2> _result = new ArrayList<Address2>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, first
      // included; each pass repeats getItem's null handling and two-step construction.
      while(_cursor.moveToNext()) {
        final Address2 _item;
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpCountryName;
        _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpDistrict;
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final String _tmpThoroughfare;
        _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        final Calendar _tmpLastUpdate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _tmpLastUpdate = TypeConverters.timestampToCalendar(_tmp);
        _item = new Address2(_tmpLatitude,_tmpLongitude,_tmpAddress,_tmpCountryName,_tmpCountryCode,_tmpDistrict,_tmpCity,_tmpLocality,_tmpThoroughfare,_tmpPostalCode,_tmpLastUpdate);
        _item.setAddressID(_cursor.getInt(_cursorIndexOfAddressID));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
