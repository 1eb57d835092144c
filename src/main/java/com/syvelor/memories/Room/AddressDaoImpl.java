package com.syvelor.memories.Room;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;

import com.syvelor.memories.Room.entities.Address2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes Address rows for the ImageDao contract. Every column maps to the Address2 field
 * with the same name, and lookups are by addressID.
 */
public final class AddressDaoImpl implements ImageDao {
  private final j database;

  /**
   * This is the only Address adapter kept in a field, and insert is its only user.
   */
  private final androidx.room.c_2<Address2> insertAdapter;

  public AddressDaoImpl(j database) {
    this.database = database;
    this.insertAdapter = new androidx.room.c_2<Address2>(database) {
      @Override
      public String c() {
        // nullif turns an addressID of 0 into NULL, so a zero id is never stored as a literal 0
        // key; any nonzero id is inserted as given. With OR ABORT, a key conflict fails the
        // statement instead of replacing the existing row.
        return "INSERT OR ABORT INTO `Address`(`addressID`,`latitude`,`longitude`,`address`,`countryName`,`countryCode`,`district`,`city`,`locality`,`thoroughfare`,`postalCode`,`lastUpdate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(a.o.a.f stmt, Address2 value) {
        stmt.a(1, value.getAddressID());
        if (value.getLatitude() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getLatitude().doubleValue());
        }
        if (value.getLongitude() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getLongitude().doubleValue());
        }
        if (value.getAddress() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getAddress());
        }
        if (value.getCountryName() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getCountryName());
        }
        if (value.getCountryCode() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getCountryCode());
        }
        if (value.getDistrict() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getDistrict());
        }
        if (value.getCity() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getCity());
        }
        if (value.getLocality() == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.getThoroughfare());
        }
        if (value.getPostalCode() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getPostalCode());
        }
        final Long _tmp;
        // lastUpdate is stored as epoch milliseconds, and a null Calendar becomes NULL.
        _tmp = TypeConverters.calendarToTimestamp(value.getLastUpdate());
        if (_tmp == null) {
          stmt.a(12);
        } else {
          stmt.a(12, _tmp);
        }
      }
    };
    // Delete and update adapters are created but never used by this DAO.
    new androidx.room.b_2<Address2>(database) {
      @Override
      public String c() {
        return "DELETE FROM `Address` WHERE `addressID` = ?";
      }

      @Override
      public void a(a.o.a.f stmt, Address2 value) {
        stmt.a(1, value.getAddressID());
      }
    };
    new androidx.room.b_2<Address2>(database) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `Address` SET `addressID` = ?,`latitude` = ?,`longitude` = ?,`address` = ?,`countryName` = ?,`countryCode` = ?,`district` = ?,`city` = ?,`locality` = ?,`thoroughfare` = ?,`postalCode` = ?,`lastUpdate` = ? WHERE `addressID` = ?";
      }

      @Override
      public void a(a.o.a.f stmt, Address2 value) {
        stmt.a(1, value.getAddressID());
        if (value.getLatitude() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getLatitude().doubleValue());
        }
        if (value.getLongitude() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getLongitude().doubleValue());
        }
        if (value.getAddress() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getAddress());
        }
        if (value.getCountryName() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getCountryName());
        }
        if (value.getCountryCode() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, value.getCountryCode());
        }
        if (value.getDistrict() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, value.getDistrict());
        }
        if (value.getCity() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getCity());
        }
        if (value.getLocality() == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.getLocality());
        }
        if (value.getThoroughfare() == null) {
          stmt.a(10);
        } else {
          stmt.a(10, value.getThoroughfare());
        }
        if (value.getPostalCode() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getPostalCode());
        }
        final Long _tmp;
        _tmp = TypeConverters.calendarToTimestamp(value.getLastUpdate());
        if (_tmp == null) {
          stmt.a(12);
        } else {
          stmt.a(12, _tmp);
        }
        // Parameter 13 feeds the WHERE clause. Binding both 1 and 13 from getAddressID keeps the
        // key unchanged while every other column is rewritten.
        stmt.a(13, value.getAddressID());
      }
    };
  }

  @Override
  public void insert(Address2 address) {
    database.b();
    database.c();
    try {
      insertAdapter.a(address);
      database.k();
    } finally {
      database.e();
    }
  }

  @Override
  public Address2 getImage(int addressId) {
    final String _sql = "SELECT * FROM Address WHERE addressID = ?";
    final m _statement = m.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, addressId);
    database.b();
    final Cursor _cursor = androidx.room.q.b_2.a(database, _statement, false);
    try {
      // Columns are located by name, so this mapping does not depend on the order of columns in
      // the table.
      final int _cursorIndexOfAddressID = androidx.room.q.a_2.a(_cursor, "addressID");
      final int _cursorIndexOfLatitude = androidx.room.q.a_2.a(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.q.a_2.a(_cursor, "longitude");
      final int _cursorIndexOfAddress = androidx.room.q.a_2.a(_cursor, "address");
      final int _cursorIndexOfCountryName = androidx.room.q.a_2.a(_cursor, "countryName");
      final int _cursorIndexOfCountryCode = androidx.room.q.a_2.a(_cursor, "countryCode");
      final int _cursorIndexOfDistrict = androidx.room.q.a_2.a(_cursor, "district");
      final int _cursorIndexOfCity = androidx.room.q.a_2.a(_cursor, "city");
      final int _cursorIndexOfLocality = androidx.room.q.a_2.a(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = androidx.room.q.a_2.a(_cursor, "thoroughfare");
      final int _cursorIndexOfPostalCode = androidx.room.q.a_2.a(_cursor, "postalCode");
      final int _cursorIndexOfLastUpdate = androidx.room.q.a_2.a(_cursor, "lastUpdate");
      final Address2 _result;
      if(_cursor.moveToFirst()) {
        final Double _tmpLatitude;
        // getDouble returns a primitive, so this check is what lets a NULL latitude come back as
        // null.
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
        // A NULL lastUpdate gives a null Calendar. Otherwise the stored milliseconds are rebuilt
        // in the default time zone.
        _tmpLastUpdate = TypeConverters.timestampToCalendar(_tmp);
        _result = new Address2(_tmpLatitude,_tmpLongitude,_tmpAddress,_tmpCountryName,_tmpCountryCode,_tmpDistrict,_tmpCity,_tmpLocality,_tmpThoroughfare,_tmpPostalCode,_tmpLastUpdate);
        // The constructor has no id parameter, so the key is set afterwards from the same row.
        _result.setAddressID(_cursor.getInt(_cursorIndexOfAddressID));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanup calls are in finally, so they run on return and when mapping throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public List<Address2> getAllImages() {
    final String _sql = "SELECT * FROM Address";
    final m _statement = m.b(_sql, 0);
    database.b();
    final Cursor _cursor = androidx.room.q.b_2.a(database, _statement, false);
    try {
      final int _cursorIndexOfAddressID = androidx.room.q.a_2.a(_cursor, "addressID");
      final int _cursorIndexOfLatitude = androidx.room.q.a_2.a(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.q.a_2.a(_cursor, "longitude");
      final int _cursorIndexOfAddress = androidx.room.q.a_2.a(_cursor, "address");
      final int _cursorIndexOfCountryName = androidx.room.q.a_2.a(_cursor, "countryName");
      final int _cursorIndexOfCountryCode = androidx.room.q.a_2.a(_cursor, "countryCode");
      final int _cursorIndexOfDistrict = androidx.room.q.a_2.a(_cursor, "district");
      final int _cursorIndexOfCity = androidx.room.q.a_2.a(_cursor, "city");
      final int _cursorIndexOfLocality = androidx.room.q.a_2.a(_cursor, "locality");
      final int _cursorIndexOfThoroughfare = androidx.room.q.a_2.a(_cursor, "thoroughfare");
      final int _cursorIndexOfPostalCode = androidx.room.q.a_2.a(_cursor, "postalCode");
      final int _cursorIndexOfLastUpdate = androidx.room.q.a_2.a(_cursor, "lastUpdate");
      // The list is presized to the row count, so adding the rows does not trigger a resize.
      final List<Address2> _result = new ArrayList<Address2>(_cursor.getCount());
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
      _statement.b();
    }
  }
}
