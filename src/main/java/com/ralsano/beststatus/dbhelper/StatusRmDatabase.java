/*
 * Declares the Room database that holds the status table, and hands out one shared instance per
 * process together with its DAO. getInstance builds the database lazily, using double-checked
 * locking on the volatile field. statusDao() supplies the data access object.
 */
package com.ralsano.beststatus.dbhelper;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.sqlite.FrameworkOpenHelperFactory;

public abstract class StatusRmDatabase extends RoomDatabase {

    private static volatile StatusRmDatabase instance;
    /**
     * An empty migration, so a version 1 file moves to version 2 with its rows kept. Any other
     * missing path falls back to dropping and recreating the tables.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Nothing to migrate.
        }
    };

    // Singleton prevents multiple instances of database opening at the same time.
    public static StatusRmDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatusRmDatabase.class) {
                if (instance == null) {
                    // Uses the application context so the instance does not hold on to an
                    // activity.
                    RoomDatabase.Builder<StatusRmDatabase> builder =
                            Room.databaseBuilder(context.getApplicationContext(), StatusRmDatabase.class, "allfavorite.png")
                                    .openHelperFactory(new FrameworkOpenHelperFactory())
                                    .allowMainThreadQueries()
                                    .addMigrations(MIGRATION_1_2)
                                    .fallbackToDestructiveMigration();

                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract StatusDao statusDao();
}
