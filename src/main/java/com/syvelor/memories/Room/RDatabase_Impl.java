/*
 * Room implementation of RDatabase. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, opens and validates the ImageItem, Address and SysParameter tables at schema version 3,
 * then hands it to the configured SQLite open-helper factory. The invalidation tracker watches
 * those same three tables, and clearAllTables empties them in one transaction. The three DAO
 * getters each build their implementation lazily and cache it in a volatile field that all callers
 * share.
 */
package com.syvelor.memories.Room;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RDatabase_Impl extends RDatabase {
    /**
     * Each DAO field starts null and is set once, under the lock in its getter; volatile makes the
     * stored object visible to threads that read it without taking the lock.
     */
    private volatile AddressDao addressDao;

    private volatile PhotoDao photoDao;

    private volatile SysParameterDao sysParameterDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Delegate(3) is the schema version. The first string after the delegate is the identity
        // hash, the same one createAllTables writes into room_master_table, and the second is the
        // legacy hash; RoomOpenHelper compares the stored hash with these when it opens an
        // existing file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must agree with the expected column maps
                // built in validateMigration, or the check there throws.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (`imageID` INTEGER NOT NULL, `imagePath` TEXT, `imageName` TEXT, `date` INTEGER, `imageWidth` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, `imageSize` INTEGER NOT NULL, `imageLatitude` REAL, `imageLongitude` REAL, `addressID` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `scanned` INTEGER NOT NULL, `labels` TEXT, `labelsLastUpdate` INTEGER, `faces` TEXT, `facesLastUpdate` INTEGER, PRIMARY KEY(`imageID`))");
                // AUTOINCREMENT makes SQLite never reuse the key of a deleted Address row; the
                // ImageItem and SysParameter keys lack that guarantee.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`addressID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL, `address` TEXT, `countryName` TEXT, `countryCode` TEXT, `district` TEXT, `city` TEXT, `locality` TEXT, `thoroughfare` TEXT, `postalCode` TEXT, `lastUpdate` INTEGER)");
                // Keyed by the text key, so each key holds at most one value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SysParameter` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // room_master_table keeps one fixed-id row whose identity_hash records the schema;
                // INSERT OR REPLACE keeps it a single row if this runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '188c7de5ff4051d74e9a0ce1a03f77ce')");
            }

            // Drops only the three entity tables; room_master_table stays, and a later
            // createAllTables replaces its row.
            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ImageItem`");
                _db.execSQL("DROP TABLE IF EXISTS `Address`");
                _db.execSQL("DROP TABLE IF EXISTS `SysParameter`");
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mCallbacks may be null; when set, each entry gets onCreate(_db) in list order.
                if (RDatabase_Impl.this.mCallbacks != null) {
                    int _size = RDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mDatabase is assigned first so it is already set while
                // internalInitInvalidationTracker(_db) and the mCallbacks entries run.
                RDatabase_Impl.this.mDatabase = _db;
                RDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (RDatabase_Impl.this.mCallbacks != null) {
                    int _size = RDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Runs before migrations; this schema declares no FTS tables, as the empty
                // shadow-table map in createInvalidationTracker shows.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            // Rebuilds the expected shape of each table and compares it with the table as read
            // from the file, throwing IllegalStateException at the first mismatch, so a migration
            // that leaves a different shape stops the open. Each Column takes a name, a declared
            // type, a NOT NULL flag and a primary-key position, where 0 means not part of the key.
            // For example, had migration1To2 left labels declared NOT NULL, the ImageItem check
            // would fail and print both shapes.
            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Capacity 17 for 17 columns: HashMap rounds it up to 32 slots with a resize
                // threshold of 24, so the puts below never rehash.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsImageItem = new HashMap<String, androidx.room.util.TableInfo.Column>(17);
                // imageID is the only key column, at position 1, and is NOT NULL, as in the DDL.
                _columnsImageItem.put("imageID", new androidx.room.util.TableInfo.Column("imageID", "INTEGER", true, 1));
                _columnsImageItem.put("imagePath", new androidx.room.util.TableInfo.Column("imagePath", "TEXT", false, 0));
                _columnsImageItem.put("imageName", new androidx.room.util.TableInfo.Column("imageName", "TEXT", false, 0));
                _columnsImageItem.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", false, 0));
                // Besides the key, the only NOT NULL ImageItem columns are the three size columns
                // and addressID, favorite, hidden and scanned.
                _columnsImageItem.put("imageWidth", new androidx.room.util.TableInfo.Column("imageWidth", "INTEGER", true, 0));
                _columnsImageItem.put("imageHeight", new androidx.room.util.TableInfo.Column("imageHeight", "INTEGER", true, 0));
                _columnsImageItem.put("imageSize", new androidx.room.util.TableInfo.Column("imageSize", "INTEGER", true, 0));
                _columnsImageItem.put("imageLatitude", new androidx.room.util.TableInfo.Column("imageLatitude", "REAL", false, 0));
                _columnsImageItem.put("imageLongitude", new androidx.room.util.TableInfo.Column("imageLongitude", "REAL", false, 0));
                // addressID is a plain NOT NULL integer; the empty foreign-key set below means the
                // database does not tie it to a row in Address.
                _columnsImageItem.put("addressID", new androidx.room.util.TableInfo.Column("addressID", "INTEGER", true, 0));
                _columnsImageItem.put("favorite", new androidx.room.util.TableInfo.Column("favorite", "INTEGER", true, 0));
                _columnsImageItem.put("hidden", new androidx.room.util.TableInfo.Column("hidden", "INTEGER", true, 0));
                _columnsImageItem.put("scanned", new androidx.room.util.TableInfo.Column("scanned", "INTEGER", true, 0));
                // labels and labelsLastUpdate are nullable, which lets the two migrations write an
                // empty string and null into them.
                _columnsImageItem.put("labels", new androidx.room.util.TableInfo.Column("labels", "TEXT", false, 0));
                _columnsImageItem.put("labelsLastUpdate", new androidx.room.util.TableInfo.Column("labelsLastUpdate", "INTEGER", false, 0));
                _columnsImageItem.put("faces", new androidx.room.util.TableInfo.Column("faces", "TEXT", false, 0));
                _columnsImageItem.put("facesLastUpdate", new androidx.room.util.TableInfo.Column("facesLastUpdate", "INTEGER", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysImageItem = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesImageItem = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoImageItem = new androidx.room.util.TableInfo("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
                // Reads the columns, foreign keys and indices that the file actually has for
                // ImageItem.
                final androidx.room.util.TableInfo _existingImageItem = androidx.room.util.TableInfo.read(_db, "ImageItem");
                // A mismatch throws with both shapes printed, so the differing column can be read
                // from the message.
                if (!_infoImageItem.equals(_existingImageItem)) {
                    throw new IllegalStateException("Migration didn't properly handle ImageItem(com.syvelor.memories.Room.Entities.ImageItem).\n"
                            + " Expected:\n" + _infoImageItem + "\n"
                            + " Found:\n" + _existingImageItem);
                }
                // Capacity 12 for the 12 Address columns; addressID is the key at position 1, and
                // every other column is nullable, as declared in createAllTables.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAddress = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
                _columnsAddress.put("addressID", new androidx.room.util.TableInfo.Column("addressID", "INTEGER", true, 1));
                _columnsAddress.put("latitude", new androidx.room.util.TableInfo.Column("latitude", "REAL", false, 0));
                _columnsAddress.put("longitude", new androidx.room.util.TableInfo.Column("longitude", "REAL", false, 0));
                _columnsAddress.put("address", new androidx.room.util.TableInfo.Column("address", "TEXT", false, 0));
                _columnsAddress.put("countryName", new androidx.room.util.TableInfo.Column("countryName", "TEXT", false, 0));
                _columnsAddress.put("countryCode", new androidx.room.util.TableInfo.Column("countryCode", "TEXT", false, 0));
                _columnsAddress.put("district", new androidx.room.util.TableInfo.Column("district", "TEXT", false, 0));
                _columnsAddress.put("city", new androidx.room.util.TableInfo.Column("city", "TEXT", false, 0));
                _columnsAddress.put("locality", new androidx.room.util.TableInfo.Column("locality", "TEXT", false, 0));
                _columnsAddress.put("thoroughfare", new androidx.room.util.TableInfo.Column("thoroughfare", "TEXT", false, 0));
                _columnsAddress.put("postalCode", new androidx.room.util.TableInfo.Column("postalCode", "TEXT", false, 0));
                _columnsAddress.put("lastUpdate", new androidx.room.util.TableInfo.Column("lastUpdate", "INTEGER", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesAddress = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoAddress = new androidx.room.util.TableInfo("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
                final androidx.room.util.TableInfo _existingAddress = androidx.room.util.TableInfo.read(_db, "Address");
                if (!_infoAddress.equals(_existingAddress)) {
                    throw new IllegalStateException("Migration didn't properly handle Address(com.syvelor.memories.Room.Entities.Address).\n"
                            + " Expected:\n" + _infoAddress + "\n"
                            + " Found:\n" + _existingAddress);
                }
                // Capacity 2 for key and value; key is the NOT NULL primary key at position 1.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSysParameter = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
                _columnsSysParameter.put("key", new androidx.room.util.TableInfo.Column("key", "TEXT", true, 1));
                _columnsSysParameter.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSysParameter = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesSysParameter = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoSysParameter = new androidx.room.util.TableInfo("SysParameter", _columnsSysParameter, _foreignKeysSysParameter, _indicesSysParameter);
                final androidx.room.util.TableInfo _existingSysParameter = androidx.room.util.TableInfo.read(_db, "SysParameter");
                // Checked last; getting past this without a throw means all three tables matched.
                if (!_infoSysParameter.equals(_existingSysParameter)) {
                    throw new IllegalStateException("Migration didn't properly handle SysParameter(com.syvelor.memories.Room.Entities.SysParameter).\n"
                            + " Expected:\n" + _infoSysParameter + "\n"
                            + " Found:\n" + _existingSysParameter);
                }
            }
        }, "188c7de5ff4051d74e9a0ce1a03f77ce", "548fa2adbd712f8333692611e776f172");
        // The returned helper is whatever configuration.sqliteOpenHelperFactory.create builds from
        // configuration.context, configuration.name and the callback above.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the three tables for change tracking; the empty maps mean there are no FTS shadow
     * tables and no views, so a change is reported only under the table's own name.
     */
    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "ImageItem","Address","SysParameter");
    }

    /**
     * assertNotMainThread makes a call on the UI thread fail at once, before any database work.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If a DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so the three tables are emptied together or not at all.
            super.beginTransaction();
            // No foreign keys link the tables, so the delete order does not matter.
            _db.execSQL("DELETE FROM `ImageItem`");
            _db.execSQL("DELETE FROM `Address`");
            _db.execSQL("DELETE FROM `SysParameter`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even after a rollback. The FULL checkpoint moves the write-ahead
            // log into the main file, and VACUUM then rebuilds the file to release freed pages;
            // VACUUM is skipped while an outer transaction is still open, because SQLite rejects
            // it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the unlocked read of the volatile field serves later calls
     * without locking, and the second check inside synchronized(this) stops two threads that both
     * saw null from each building an AddressDaoImpl.
     */
    @Override
    public AddressDao addressDao() {
        if (addressDao != null) {
            return addressDao;
        } else {
            synchronized(this) {
                if(addressDao == null) {
                    addressDao = new AddressDaoImpl(this);
                }
                return addressDao;
            }
        }
    }

    /**
     * Same pattern as addressDao, caching one PhotoDaoImpl.
     */
    @Override
    public PhotoDao photoDao() {
        if (photoDao != null) {
            return photoDao;
        } else {
            synchronized(this) {
                if(photoDao == null) {
                    photoDao = new PhotoDaoImpl(this);
                }
                return photoDao;
            }
        }
    }

    @Override
    public SysParameterDao sysParameterDao() {
        // Same double-checked pattern as addressDao, so at most one SysParameterDaoImpl exists per
        // database object.
        if (sysParameterDao != null) {
            return sysParameterDao;
        } else {
            synchronized(this) {
                if(sysParameterDao == null) {
                    sysParameterDao = new SysParameterDaoImpl(this);
                }
                return sysParameterDao;
            }
        }
    }
}
