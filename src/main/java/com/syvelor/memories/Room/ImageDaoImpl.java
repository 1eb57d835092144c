package com.syvelor.memories.Room;

import android.database.Cursor;

import a.o.a.f;

import androidx.room.j;
import androidx.room.m;
import androidx.room.n;

import com.syvelor.memories.Room.entities.Photo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Maps Photo objects to ImageItem rows. The Java field names differ from the column names, for
 * example path maps to imagePath and id maps to imageID.
 */
public final class ImageDaoImpl implements ImageDao2 {
  private final j database;

  private final androidx.room.c_2<Photo> insertAdapter;

  private final androidx.room.b_2<Photo> deleteAdapter;

  private final androidx.room.b_2<Photo> updateAdapter;

  private final n deleteByIdStatement;

  public ImageDaoImpl(j database) {
    this.database = database;
    this.insertAdapter = new androidx.room.c_2<Photo>(database) {
      @Override
      public String c() {
        // Unlike the Address insert, imageID has no nullif, so an id of 0 is inserted as 0. A key
        // conflict aborts the statement.
        return "INSERT OR ABORT INTO `ImageItem`(`imageID`,`imagePath`,`imageName`,`date`,`imageWidth`,`imageHeight`,`imageSize`,`imageLatitude`,`imageLongitude`,`addressID`,`favorite`,`hidden`,`scanned`,`labels`,`labelsLastUpdate`,`faces`,`facesLastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, Photo value) {
        stmt.a(1, value.id);
        if (value.path == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.path);
        }
        if (value.fileName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.fileName);
        }
        final Long _tmp;
        _tmp = TypeConverters.calendarToTimestamp(value.date);
        if (_tmp == null) {
          stmt.a(4);
        } else {
          stmt.a(4, _tmp);
        }
        stmt.a(5, value.width);
        stmt.a(6, value.height);
        stmt.a(7, value.size);
        if (value.latitude == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.latitude);
        }
        if (value.longitude == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.longitude);
        }
        stmt.a(10, value.addressId);
        final int _tmp_1;
        // Booleans are stored as 1 for true and 0 for false.
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.a(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.hidden ? 1 : 0;
        stmt.a(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.scanned ? 1 : 0;
        stmt.a(13, _tmp_3);
        final String _tmp_4;
        // labels and faces are stored as Gson JSON text, and both dates are stored as epoch
        // milliseconds.
        _tmp_4 = TypeConverters.labelsToJson(value.labels);
        if (_tmp_4 == null) {
          stmt.a(14);
        } else {
          stmt.a(14, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = TypeConverters.calendarToTimestamp(value.labelsLastUpdate);
        if (_tmp_5 == null) {
          stmt.a(15);
        } else {
          stmt.a(15, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = TypeConverters.facesToJson(value.faces);
        if (_tmp_6 == null) {
          stmt.a(16);
        } else {
          stmt.a(16, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = TypeConverters.calendarToTimestamp(value.facesLastUpdate);
        if (_tmp_7 == null) {
          stmt.a(17);
        } else {
          stmt.a(17, _tmp_7);
        }
      }
    };
    this.deleteAdapter = new androidx.room.b_2<Photo>(database) {
      @Override
      public String c() {
        return "DELETE FROM `ImageItem` WHERE `imageID` = ?";
      }

      @Override
      public void a(f stmt, Photo value) {
        stmt.a(1, value.id);
      }
    };
    this.updateAdapter = new androidx.room.b_2<Photo>(database) {
      @Override
      public String c() {
        // Parameter 18 is the WHERE key. Parameters 1 and 18 both come from id, so the row keeps
        // its key.
        return "UPDATE OR ABORT `ImageItem` SET `imageID` = ?,`imagePath` = ?,`imageName` = ?,`date` = ?,`imageWidth` = ?,`imageHeight` = ?,`imageSize` = ?,`imageLatitude` = ?,`imageLongitude` = ?,`addressID` = ?,`favorite` = ?,`hidden` = ?,`scanned` = ?,`labels` = ?,`labelsLastUpdate` = ?,`faces` = ?,`facesLastUpdate` = ? WHERE `imageID` = ?";
      }

      @Override
      public void a(f stmt, Photo value) {
        stmt.a(1, value.id);
        if (value.path == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.path);
        }
        if (value.fileName == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.fileName);
        }
        final Long _tmp;
        _tmp = TypeConverters.calendarToTimestamp(value.date);
        if (_tmp == null) {
          stmt.a(4);
        } else {
          stmt.a(4, _tmp);
        }
        stmt.a(5, value.width);
        stmt.a(6, value.height);
        stmt.a(7, value.size);
        if (value.latitude == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.latitude);
        }
        if (value.longitude == null) {
          stmt.a(9);
        } else {
          stmt.a(9, value.longitude);
        }
        stmt.a(10, value.addressId);
        final int _tmp_1;
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.a(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.hidden ? 1 : 0;
        stmt.a(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.scanned ? 1 : 0;
        stmt.a(13, _tmp_3);
        final String _tmp_4;
        _tmp_4 = TypeConverters.labelsToJson(value.labels);
        if (_tmp_4 == null) {
          stmt.a(14);
        } else {
          stmt.a(14, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = TypeConverters.calendarToTimestamp(value.labelsLastUpdate);
        if (_tmp_5 == null) {
          stmt.a(15);
        } else {
          stmt.a(15, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = TypeConverters.facesToJson(value.faces);
        if (_tmp_6 == null) {
          stmt.a(16);
        } else {
          stmt.a(16, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = TypeConverters.calendarToTimestamp(value.facesLastUpdate);
        if (_tmp_7 == null) {
          stmt.a(17);
        } else {
          stmt.a(17, _tmp_7);
        }
        stmt.a(18, value.id);
      }
    };
    // The DELETE by id lives in one statement object that deleteById takes and hands back on each
    // call.
    this.deleteByIdStatement = new n(database) {
      @Override
      public String c() {
        final String _query = "DELETE FROM ImageItem WHERE imageID = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Photo> getAll() {
    final String _sql = "SELECT * FROM ImageItem";
    final m _statement = m.b(_sql, 0);
    database.b();
    final Cursor _cursor = androidx.room.q.b_2.a(database, _statement, false);
    try {
      final int _cursorIndexOfId = androidx.room.q.a_2.a(_cursor, "imageID");
      final int _cursorIndexOfPath = androidx.room.q.a_2.a(_cursor, "imagePath");
      final int _cursorIndexOfFileName = androidx.room.q.a_2.a(_cursor, "imageName");
      final int _cursorIndexOfDate = androidx.room.q.a_2.a(_cursor, "date");
      final int _cursorIndexOfWidth = androidx.room.q.a_2.a(_cursor, "imageWidth");
      final int _cursorIndexOfHeight = androidx.room.q.a_2.a(_cursor, "imageHeight");
      final int _cursorIndexOfSize = androidx.room.q.a_2.a(_cursor, "imageSize");
      final int _cursorIndexOfLatitude = androidx.room.q.a_2.a(_cursor, "imageLatitude");
      final int _cursorIndexOfLongitude = androidx.room.q.a_2.a(_cursor, "imageLongitude");
      final int _cursorIndexOfAddressId = androidx.room.q.a_2.a(_cursor, "addressID");
      final int _cursorIndexOfFavorite = androidx.room.q.a_2.a(_cursor, "favorite");
      final int _cursorIndexOfHidden = androidx.room.q.a_2.a(_cursor, "hidden");
      final int _cursorIndexOfScanned = androidx.room.q.a_2.a(_cursor, "scanned");
      final int _cursorIndexOfLabels = androidx.room.q.a_2.a(_cursor, "labels");
      final int _cursorIndexOfLabelsLastUpdate = androidx.room.q.a_2.a(_cursor, "labelsLastUpdate");
      final int _cursorIndexOfFaces = androidx.room.q.a_2.a(_cursor, "faces");
      final int _cursorIndexOfFacesLastUpdate = androidx.room.q.a_2.a(_cursor, "facesLastUpdate");
      final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Photo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final Calendar _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = TypeConverters.timestampToCalendar(_tmp);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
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
        // The constructor covers only the first eight fields. fileName, addressId, the flags,
        // labels, faces and both update times are assigned after it.
        _item = new Photo(_tmpId,_tmpPath,_tmpDate,_tmpWidth,_tmpHeight,_tmpSize,_tmpLatitude,_tmpLongitude);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.fileName = _tmpFileName;
        final int _tmpAddressId;
        _tmpAddressId = _cursor.getInt(_cursorIndexOfAddressId);
        _item.addressId = _tmpAddressId;
        final boolean _tmpFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        // Any nonzero stored value reads back as true, not only 1.
        _tmpFavorite = _tmp_1 != 0;
        _item.favorite = _tmpFavorite;
        final boolean _tmpHidden;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidden);
        _tmpHidden = _tmp_2 != 0;
        _item.hidden = _tmpHidden;
        final boolean _tmpScanned;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfScanned);
        _tmpScanned = _tmp_3 != 0;
        _item.scanned = _tmpScanned;
        final List<com.google.firebase.ml.vision.h.b_2> _tmpLabels;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLabels);
        // The labels column is parsed from the JSON written by labelsToJson.
        _tmpLabels = TypeConverters.labelsFromJson(_tmp_4);
        _item.labels = _tmpLabels;
        final Calendar _tmpLabelsLastUpdate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfLabelsLastUpdate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfLabelsLastUpdate);
        }
        _tmpLabelsLastUpdate = TypeConverters.timestampToCalendar(_tmp_5);
        _item.labelsLastUpdate = _tmpLabelsLastUpdate;
        final List<Object> _tmpFaces;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfFaces);
        _tmpFaces = TypeConverters.facesFromJson(_tmp_6);
        _item.faces = _tmpFaces;
        final Calendar _tmpFacesLastUpdate;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfFacesLastUpdate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfFacesLastUpdate);
        }
        _tmpFacesLastUpdate = TypeConverters.timestampToCalendar(_tmp_7);
        _item.facesLastUpdate = _tmpFacesLastUpdate;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void insert(Photo imageItem) {
    database.b();
    database.c();
    try {
      insertAdapter.a(imageItem);
      database.k();
    } finally {
      database.e();
    }
  }

  @Override
  public void deleteById(Integer id) {
    database.b();
    // The statement is bound before c() and outside the try, so a failure while binding never
    // reaches the finally block.
    final f _stmt = deleteByIdStatement.a();
    if (id == null) {
      _stmt.a(1);
    } else {
      _stmt.a(1, id);
    }
    database.c();
    try {
      _stmt.g();
      database.k();
    } finally {
      database.e();
      // The statement is handed back after e() on every path, including when g() throws.
      deleteByIdStatement.a(_stmt);
    }
  }

  @Override
  public void update(Photo imageItem) {
    database.b();
    database.c();
    try {
      updateAdapter.a(imageItem);
      database.k();
    } finally {
      database.e();
    }
  }

  @Override
  public void delete(Photo imageItem) {
    database.b();
    database.c();
    try {
      deleteAdapter.a(imageItem);
      database.k();
    } finally {
      database.e();
    }
  }
}
