/*
 * Room database kept in the file memories_db. getInstance builds one instance, registering the
 * migrations from version 1 to 2 and from 2 to 3, and returns that same object on later calls; the
 * three abstract getters, implemented in RDatabase_Impl, hand out the DAOs.
 */
package com.syvelor.memories.Room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class RDatabase extends RoomDatabase {

    private static RDatabase instance;

    private static String databaseName = "memories_db";

    /**
     * Synchronized so that concurrent first calls cannot build two databases; a context passed
     * after the first call is ignored.
     */
    public static synchronized RDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        RoomDatabase.Builder<RDatabase> roomDbBuilder = Room.databaseBuilder(context, RDatabase.class, databaseName);

        roomDbBuilder.addMigrations(migration1To2);
        roomDbBuilder.addMigrations(migration2To3);

        instance = roomDbBuilder.build();
        return instance;
    }

    public abstract AddressDao addressDao();
    public abstract PhotoDao photoDao();
    public abstract SysParameterDao sysParameterDao();

    /**
     * Both migrations clear labels and null labelsLastUpdate on every ImageItem row without
     * altering any columns, so a version-1 file runs the same update twice.
     */
    private static final androidx.room.migration.Migration migration1To2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("UPDATE ImageItem SET labelsLastUpdate= null, labels = ''");
        }
    };

    private static final androidx.room.migration.Migration migration2To3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("UPDATE ImageItem SET labelsLastUpdate= null, labels = ''");
        }
    };

}
