/*
 * Stores and reads Photo objects in the ImageItem table through Room. The constructor builds four
 * reusable statements once: an insert and an update that bind all 17 columns, a delete that binds
 * only the key, and a shared DELETE by id. insert, update, delete and deleteById each run their
 * statement inside a transaction that commits only when the statement returns. getAll reads the
 * whole table without a transaction and rebuilds each Photo from its constructor plus field
 * assignments. Calendar, labels and faces pass through TypeConverters both ways, so the bind
 * methods and getAll must stay in step with those converters.
 */
package com.syvelor.memories.Room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.syvelor.memories.Room.entities.Photo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Maps Photo objects to ImageItem rows. The Java field names differ from the column names, for
 * example path maps to imagePath and id maps to imageID.
 */
public final class PhotoDaoImpl implements PhotoDao {
  /**
   * The one database that every adapter and statement below is created against, and that each
   * method uses for its transaction or query.
   */
  private final RoomDatabase database;

  /**
   * Runs the INSERT from createQuery once bind has filled its 17 parameters; insert calls it once
   * per Photo.
   */
  private final androidx.room.EntityInsertionAdapter<Photo> insertAdapter;

  /**
   * Used only by delete; handle runs its DELETE for the one Photo passed in.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Photo> deleteAdapter;

  /**
   * Used only by update; handle runs the UPDATE built below for the one Photo passed in.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Photo> updateAdapter;

  private final SharedSQLiteStatement deleteByIdStatement;

  public PhotoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<Photo>(database) {
      @Override
      public String createQuery() {
        // Unlike the Address insert, imageID has no nullif, so an id of 0 is inserted as 0. A key
        // conflict aborts the statement.
        return "INSERT OR ABORT INTO `ImageItem`(`imageID`,`imagePath`,`imageName`,`date`,`imageWidth`,`imageHeight`,`imageSize`,`imageLatitude`,`imageLongitude`,`addressID`,`favorite`,`hidden`,`scanned`,`labels`,`labelsLastUpdate`,`faces`,`facesLastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions follow the column list of the INSERT: 1 imageID, 2 imagePath, 3
      // imageName, 4 date, and so on up to 17 facesLastUpdate. Nullable fields bind NULL when
      // null, and primitives bind directly. For example, a Photo with latitude null and favorite
      // true binds NULL at 8 and 1 at 11.
      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.id);
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        if (value.fileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileName);
        }
        // date goes through calendarToTimestamp, and a null result is stored as NULL rather than
        // as 0.
        final Long _tmp;
        _tmp = TypeConverters.calendarToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // width, height and fileSize are primitives and so can never be null; they bind without a
        // check, and the ints widen to long.
        stmt.bindLong(5, value.width);
        stmt.bindLong(6, value.height);
        stmt.bindLong(7, value.fileSize);
        if (value.latitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.longitude);
        }
        // addressId is a primitive int, so a photo with no address set still binds a number here,
        // never NULL.
        stmt.bindLong(10, value.addressId);
        final int _tmp_1;
        // Booleans are stored as 1 for true and 0 for false.
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.hidden ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.scanned ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final String _tmp_4;
        // labels and faces are stored as Gson JSON text, and both dates are stored as epoch
        // milliseconds.
        _tmp_4 = TypeConverters.labelsToJson(value.labels);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = TypeConverters.calendarToTimestamp(value.labelsLastUpdate);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = TypeConverters.facesToJson(value.faces);
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = TypeConverters.calendarToTimestamp(value.facesLastUpdate);
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
      }
    };
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Photo>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ImageItem` WHERE `imageID` = ?";
      }

      // Only the key is bound, so the other fields of the Photo passed to delete play no part; a
      // Photo carrying the right id is enough.
      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Photo>(database) {
      @Override
      public String createQuery() {
        // Parameter 18 is the WHERE key. Parameters 1 and 18 both come from id, so the row keeps
        // its key.
        return "UPDATE OR ABORT `ImageItem` SET `imageID` = ?,`imagePath` = ?,`imageName` = ?,`date` = ?,`imageWidth` = ?,`imageHeight` = ?,`imageSize` = ?,`imageLatitude` = ?,`imageLongitude` = ?,`addressID` = ?,`favorite` = ?,`hidden` = ?,`scanned` = ?,`labels` = ?,`labelsLastUpdate` = ?,`faces` = ?,`facesLastUpdate` = ? WHERE `imageID` = ?";
      }

      // Binds the same 17 values in the same order as the insert, then the key at 18. Every column
      // is rewritten from the object, so a null path, latitude or longitude in the Photo
      // overwrites the stored value with NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.id);
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        if (value.fileName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileName);
        }
        final Long _tmp;
        _tmp = TypeConverters.calendarToTimestamp(value.date);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.width);
        stmt.bindLong(6, value.height);
        stmt.bindLong(7, value.fileSize);
        if (value.latitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.longitude);
        }
        stmt.bindLong(10, value.addressId);
        final int _tmp_1;
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.hidden ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.scanned ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final String _tmp_4;
        _tmp_4 = TypeConverters.labelsToJson(value.labels);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = TypeConverters.calendarToTimestamp(value.labelsLastUpdate);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = TypeConverters.facesToJson(value.faces);
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = TypeConverters.calendarToTimestamp(value.facesLastUpdate);
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        // If no row has this id, the UPDATE matches nothing and raises no error.
        stmt.bindLong(18, value.id);
      }
    };
    // The DELETE by id lives in one statement object that deleteById takes and hands back on each
    // call.
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ImageItem WHERE imageID = ?";
        return _query;
      }
    };
  }

  /**
   * Reads every row and maps it to a Photo. The query has no ORDER BY, so the list comes back in
   * whatever order SQLite returns. An empty table gives an empty list. The cursor and the pooled
   * query are given back in the finally block, even when a column lookup or a converter throws.
   */
  @Override
  public List<Photo> getAll() {
    final String _sql = "SELECT * FROM ImageItem";
    // acquire with 0 arguments takes a query object from Room's pool; the release in the finally
    // block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor, so rows are read straight from it while it stays
    // open.
    final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
    try {
      // Column positions are looked up once by name, before the loop; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageID");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
      final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
      final int _cursorIndexOfSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageSize");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageLatitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageLongitude");
      final int _cursorIndexOfAddressId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addressID");
      final int _cursorIndexOfFavorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfHidden = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfScanned = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "scanned");
      final int _cursorIndexOfLabels = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfLabelsLastUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "labelsLastUpdate");
      final int _cursorIndexOfFaces = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "faces");
      final int _cursorIndexOfFacesLastUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "facesLastUpdate");
      // getCount sizes the list to the row count up front.
      final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Photo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final Calendar _tmpDate;
        final Long _tmp;
        // Nullable columns are checked with isNull first, so a stored NULL is passed on as null,
        // here to timestampToCalendar, instead of being read as a number.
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
        final List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> _tmpLabels;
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
      _statement.release();
    }
  }

  /**
   * Runs the insert in its own transaction. With INSERT OR ABORT a duplicate imageID throws,
   * setTransactionSuccessful is then skipped, and endTransaction rolls the transaction back.
   */
  @Override
  public void insert(Photo imageItem) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(imageItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Example: deleteById(7) binds 7 and removes the row whose imageID is 7, if one exists.
   * deleteById(null) binds NULL, and because imageID = NULL is never true in SQL, no row is
   * removed.
   */
  @Override
  public void deleteById(Integer id) {
    database.assertNotSuspendingTransaction();
    // The statement is bound before beginTransaction() and outside the try, so a failure while
    // binding never reaches the finally block.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is handed back after endTransaction() on every path, including when
      // executeUpdateDelete() throws.
      deleteByIdStatement.release(_stmt);
    }
  }

  /**
   * Commits only if handle returns. An imageID that matches no row changes nothing, and the
   * transaction still commits.
   */
  @Override
  public void update(Photo imageItem) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(imageItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes by the Photo's id alone; an id with no row deletes nothing.
   */
  @Override
  public void delete(Photo imageItem) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(imageItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
