package com.syvelor.memories.Room;

import androidx.room.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the schema for ImageItem, Address and SysParameter at version 3 and creates each DAO
 * lazily on first request.
 */
public final class RDatabase_Impl extends RDatabase {
    /**
     * volatile so a DAO published by one thread is seen fully built by others without taking the
     * lock.
     */
    private volatile ImageDao imageDao;

    private volatile ImageDao2 addressDao;

    private volatile SysParameterDao sysParameterDao;

    @Override
    protected a.o.a.c_2 a(androidx.room.a_2 configuration) {
        // Version 3 must match the last migration target in RDatabase; the hash stored in
        // room_master_table equals the first hash string passed after this object.
        final l _openCallback = new l(configuration, new l.a_2(3) {
            @Override
            public void a(a.o.a.b_2 _db) {
                // Column types and NOT NULL flags here must agree with the expected column maps
                // built in g, or the check there throws.
                _db.a("CREATE TABLE IF NOT EXISTS `ImageItem` (`imageID` INTEGER NOT NULL, `imagePath` TEXT, `imageName` TEXT, `date` INTEGER, `imageWidth` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, `imageSize` INTEGER NOT NULL, `imageLatitude` REAL, `imageLongitude` REAL, `addressID` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `scanned` INTEGER NOT NULL, `labels` TEXT, `labelsLastUpdate` INTEGER, `faces` TEXT, `facesLastUpdate` INTEGER, PRIMARY KEY(`imageID`))");
                _db.a("CREATE TABLE IF NOT EXISTS `Address` (`addressID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL, `address` TEXT, `countryName` TEXT, `countryCode` TEXT, `district` TEXT, `city` TEXT, `locality` TEXT, `thoroughfare` TEXT, `postalCode` TEXT, `lastUpdate` INTEGER)");
                _db.a("CREATE TABLE IF NOT EXISTS `SysParameter` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so running this again
                // overwrites it instead of adding another.
                _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '188c7de5ff4051d74e9a0ce1a03f77ce')");
            }

            @Override
            public void b(a.o.a.b_2 _db) {
                // Drops the three entity tables only; room_master_table is left in place.
                _db.a("DROP TABLE IF EXISTS `ImageItem`");
                _db.a("DROP TABLE IF EXISTS `Address`");
                _db.a("DROP TABLE IF EXISTS `SysParameter`");
            }

            @Override
            protected void c(a.o.a.b_2 _db) {
                // g may be null; when set, each entry gets a(_db) in list order.
                if (RDatabase_Impl.this.g != null) {
                    int _size = RDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(a.o.a.b_2 _db) {
                // a_5 is assigned first so it is already set while a(_db) and the g entries run.
                RDatabase_Impl.this.a_5 = _db;
                RDatabase_Impl.this.a(_db);
                if (RDatabase_Impl.this.g != null) {
                    int _size = RDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RDatabase_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void f(a.o.a.b_2 _db) {
                androidx.room.q.b_2.a(_db);
            }

            @Override
            public void e(a.o.a.b_2 _db) {
            }

            // Rebuilds the expected shape of each table and compares it with what _db actually
            // holds, checking ImageItem, then Address, then SysParameter.
            @Override
            protected void g(a.o.a.b_2 _db) {
                // Capacity 17 is the column count; a column added to the create statement needs an
                // entry here too.
                final HashMap<String, androidx.room.q.c_2.a_2> _columnsImageItem = new HashMap<String, androidx.room.q.c_2.a_2>(17);
                // The boolean mirrors NOT NULL and the last argument is 1 only for the primary key
                // column, 0 elsewhere.
                _columnsImageItem.put("imageID", new androidx.room.q.c_2.a_2("imageID", "INTEGER", true, 1));
                _columnsImageItem.put("imagePath", new androidx.room.q.c_2.a_2("imagePath", "TEXT", false, 0));
                _columnsImageItem.put("imageName", new androidx.room.q.c_2.a_2("imageName", "TEXT", false, 0));
                _columnsImageItem.put("date", new androidx.room.q.c_2.a_2("date", "INTEGER", false, 0));
                _columnsImageItem.put("imageWidth", new androidx.room.q.c_2.a_2("imageWidth", "INTEGER", true, 0));
                _columnsImageItem.put("imageHeight", new androidx.room.q.c_2.a_2("imageHeight", "INTEGER", true, 0));
                _columnsImageItem.put("imageSize", new androidx.room.q.c_2.a_2("imageSize", "INTEGER", true, 0));
                _columnsImageItem.put("imageLatitude", new androidx.room.q.c_2.a_2("imageLatitude", "REAL", false, 0));
                _columnsImageItem.put("imageLongitude", new androidx.room.q.c_2.a_2("imageLongitude", "REAL", false, 0));
                _columnsImageItem.put("addressID", new androidx.room.q.c_2.a_2("addressID", "INTEGER", true, 0));
                _columnsImageItem.put("favorite", new androidx.room.q.c_2.a_2("favorite", "INTEGER", true, 0));
                _columnsImageItem.put("hidden", new androidx.room.q.c_2.a_2("hidden", "INTEGER", true, 0));
                _columnsImageItem.put("scanned", new androidx.room.q.c_2.a_2("scanned", "INTEGER", true, 0));
                _columnsImageItem.put("labels", new androidx.room.q.c_2.a_2("labels", "TEXT", false, 0));
                _columnsImageItem.put("labelsLastUpdate", new androidx.room.q.c_2.a_2("labelsLastUpdate", "INTEGER", false, 0));
                _columnsImageItem.put("faces", new androidx.room.q.c_2.a_2("faces", "TEXT", false, 0));
                _columnsImageItem.put("facesLastUpdate", new androidx.room.q.c_2.a_2("facesLastUpdate", "INTEGER", false, 0));
                // Empty foreign-key and index sets, so the existing table must have none of either
                // to pass.
                final HashSet<androidx.room.q.c_2.b_2> _foreignKeysImageItem = new HashSet<androidx.room.q.c_2.b_2>(0);
                final HashSet<androidx.room.q.c_2.d_2> _indicesImageItem = new HashSet<androidx.room.q.c_2.d_2>(0);
                final androidx.room.q.c_2 _infoImageItem = new androidx.room.q.c_2("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
                final androidx.room.q.c_2 _existingImageItem = androidx.room.q.c_2.a(_db, "ImageItem");
                // Stops at the first differing table, naming it and printing both expected and
                // found shapes.
                if (!_infoImageItem.equals(_existingImageItem)) {
                    throw new IllegalStateException("Migration didn't properly handle ImageItem(com.syvelor.memories.Room.Entities.ImageItem).\n"
                            + " Expected:\n" + _infoImageItem + "\n"
                            + " Found:\n" + _existingImageItem);
                }
                final HashMap<String, androidx.room.q.c_2.a_2> _columnsAddress = new HashMap<String, androidx.room.q.c_2.a_2>(12);
                // addressID is AUTOINCREMENT in the create statement, but only its type, NOT NULL
                // and key position are listed here.
                _columnsAddress.put("addressID", new androidx.room.q.c_2.a_2("addressID", "INTEGER", true, 1));
                _columnsAddress.put("latitude", new androidx.room.q.c_2.a_2("latitude", "REAL", false, 0));
                _columnsAddress.put("longitude", new androidx.room.q.c_2.a_2("longitude", "REAL", false, 0));
                _columnsAddress.put("address", new androidx.room.q.c_2.a_2("address", "TEXT", false, 0));
                _columnsAddress.put("countryName", new androidx.room.q.c_2.a_2("countryName", "TEXT", false, 0));
                _columnsAddress.put("countryCode", new androidx.room.q.c_2.a_2("countryCode", "TEXT", false, 0));
                _columnsAddress.put("district", new androidx.room.q.c_2.a_2("district", "TEXT", false, 0));
                _columnsAddress.put("city", new androidx.room.q.c_2.a_2("city", "TEXT", false, 0));
                _columnsAddress.put("locality", new androidx.room.q.c_2.a_2("locality", "TEXT", false, 0));
                _columnsAddress.put("thoroughfare", new androidx.room.q.c_2.a_2("thoroughfare", "TEXT", false, 0));
                _columnsAddress.put("postalCode", new androidx.room.q.c_2.a_2("postalCode", "TEXT", false, 0));
                _columnsAddress.put("lastUpdate", new androidx.room.q.c_2.a_2("lastUpdate", "INTEGER", false, 0));
                final HashSet<androidx.room.q.c_2.b_2> _foreignKeysAddress = new HashSet<androidx.room.q.c_2.b_2>(0);
                final HashSet<androidx.room.q.c_2.d_2> _indicesAddress = new HashSet<androidx.room.q.c_2.d_2>(0);
                final androidx.room.q.c_2 _infoAddress = new androidx.room.q.c_2("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
                final androidx.room.q.c_2 _existingAddress = androidx.room.q.c_2.a(_db, "Address");
                if (!_infoAddress.equals(_existingAddress)) {
                    throw new IllegalStateException("Migration didn't properly handle Address(com.syvelor.memories.Room.Entities.Address).\n"
                            + " Expected:\n" + _infoAddress + "\n"
                            + " Found:\n" + _existingAddress);
                }
                final HashMap<String, androidx.room.q.c_2.a_2> _columnsSysParameter = new HashMap<String, androidx.room.q.c_2.a_2>(2);
                // key is the only primary key column of SysParameter and may not be null.
                _columnsSysParameter.put("key", new androidx.room.q.c_2.a_2("key", "TEXT", true, 1));
                _columnsSysParameter.put("value", new androidx.room.q.c_2.a_2("value", "TEXT", false, 0));
                final HashSet<androidx.room.q.c_2.b_2> _foreignKeysSysParameter = new HashSet<androidx.room.q.c_2.b_2>(0);
                final HashSet<androidx.room.q.c_2.d_2> _indicesSysParameter = new HashSet<androidx.room.q.c_2.d_2>(0);
                final androidx.room.q.c_2 _infoSysParameter = new androidx.room.q.c_2("SysParameter", _columnsSysParameter, _foreignKeysSysParameter, _indicesSysParameter);
                final androidx.room.q.c_2 _existingSysParameter = androidx.room.q.c_2.a(_db, "SysParameter");
                if (!_infoSysParameter.equals(_existingSysParameter)) {
                    throw new IllegalStateException("Migration didn't properly handle SysParameter(com.syvelor.memories.Room.Entities.SysParameter).\n"
                            + " Expected:\n" + _infoSysParameter + "\n"
                            + " Found:\n" + _existingSysParameter);
                }
            }
        }, "188c7de5ff4051d74e9a0ce1a03f77ce", "548fa2adbd712f8333692611e776f172");
        // The returned helper is whatever configuration.a.a builds from configuration.b,
        // configuration.c and the callback above.
        final a.o.a.c_2.b_2.a_2 _sqliteConfigBuilder = a.o.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.a(configuration.c);
        _sqliteConfigBuilder.a(_openCallback);
        final a.o.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
        final a.o.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.g d() {
        // No shadow tables or views; these three names are every table listed for this database.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.g(this, _shadowTablesMap, _viewTables, "ImageItem","Address","SysParameter");
    }

    @Override
    public ImageDao imageDao() {
        // Double-checked creation: once set, the volatile read returns without locking; the second
        // check inside the lock stops two threads from each creating one.
        if (imageDao != null) {
            return imageDao;
        } else {
            synchronized(this) {
                if(imageDao == null) {
                    imageDao = new AddressDaoImpl(this);
                }
                return imageDao;
            }
        }
    }

    @Override
    public ImageDao2 addressDao() {
        if (addressDao != null) {
            return addressDao;
        } else {
            synchronized(this) {
                if(addressDao == null) {
                    addressDao = new ImageDaoImpl(this);
                }
                return addressDao;
            }
        }
    }

    @Override
    public SysParameterDao sysParameterDao() {
        // Same double-checked pattern as imageDao, so at most one SysParameterDaoImpl exists per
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
