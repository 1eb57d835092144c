package com.syvelor.memories.Room;

import android.content.Context;

import androidx.room.i;
import androidx.room.j;

public abstract class RDatabase extends j {

    private static RDatabase instance;

    private static String databaseName = "memories_db";

    /**
     * After the first call the same instance is returned and the context argument goes unused.
     */
    public static RDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        j.a_2<RDatabase> roomDbBuilder = i.a(context, RDatabase.class, databaseName);

        // Registered so a database at version 1 or 2 is brought up to version 3.
        roomDbBuilder.a(migration1To2);
        roomDbBuilder.a(migration2To3);

        instance = roomDbBuilder.a();
        return instance;
    }

    public abstract ImageDao imageDao();
    public abstract ImageDao2 addressDao();
    public abstract SysParameterDao sysParameterDao();

    /**
     * Sets labels to an empty string and labelsLastUpdate to null on every ImageItem row; the
     * 2-to-3 step does the same.
     */
    private static final androidx.room.p.a_2 migration1To2 = new androidx.room.p.a_2(1, 2) {
        @Override
        public void a(a.o.a.b_2 database) {
            database.a("UPDATE ImageItem SET labelsLastUpdate= null, labels = ''");
        }
    };

    private static final androidx.room.p.a_2 migration2To3 = new androidx.room.p.a_2(2, 3) {
        @Override
        public void a(a.o.a.b_2 database) {
            database.a("UPDATE ImageItem SET labelsLastUpdate= null, labels = ''");
        }
    };

}
