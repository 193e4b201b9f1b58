/*
 * Provides the concrete database behind StatusRmDatabase. It tells Room how to create, drop, open
 * and validate the mystatusall table at schema version 2, registers that table with the
 * invalidation tracker, empties it on request, and lazily creates the single StatusDaoImpl. Room
 * calls createOpenHelper and createInvalidationTracker while the database is built. When the file
 * is opened, the open-helper delegate then runs table creation or validation.
 */
package com.ralsano.beststatus.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class StatusRmDatabase_Impl extends StatusRmDatabase {
    /**
     * Volatile so that the unlocked read in statusDao() sees a fully built DAO.
     */
    private volatile StatusDao _statusDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash equals the value written into room_master_table at creation.
        // RoomOpenHelper compares the stored value with it on open to tell whether the file
        // matches this schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A NULL `_id` from the nullif(?, 0) insert gets the next id here, and
                // AUTOINCREMENT keeps the ids of deleted rows from being handed out again. Every
                // column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mystatusall` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT NOT NULL, `status` TEXT NOT NULL, `fav` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one identity row, however often
                // this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de1ce8057fdaa120d0ca74257508943d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the only entity table, then passes the same database to each callback in
                // mCallbacks.
                _db.execSQL("DROP TABLE IF EXISTS `mystatusall`");
                // mCallbacks is null when no callback was registered on the builder, hence the
                // guard before each callback loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker is set up on it before the
                // user onOpen callbacks run, so those callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers left after a migration; this schema declares no
                // FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The Column arguments are name, type, NOT NULL flag, primary-key position,
                // default and origin. `_id` is key position 1, the other columns are 0, and none
                // has a default.
                final HashMap<String, TableInfo.Column> _columnsMystatusall = new HashMap<String, TableInfo.Column>(4);
                _columnsMystatusall.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMystatusall.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMystatusall.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMystatusall.put("fav", new TableInfo.Column("fav", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMystatusall = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMystatusall = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMystatusall = new TableInfo("mystatusall", _columnsMystatusall, _foreignKeysMystatusall, _indicesMystatusall);
                // Reads the table as it exists in the file. Any difference in columns, foreign
                // keys or indices yields a failed result holding both descriptions, which Room
                // raises as an error instead of opening the database.
                final TableInfo _existingMystatusall = TableInfo.read(_db, "mystatusall");
                if (!_infoMystatusall.equals(_existingMystatusall)) {
                    return new RoomOpenHelper.ValidationResult(false, "mystatusall(com.ralsano.beststatus.model.StatusMd).\n"
                            + " Expected:\n" + _infoMystatusall + "\n"
                            + " Found:\n" + _existingMystatusall);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "de1ce8057fdaa120d0ca74257508943d", "abf7e0491827d46efbf2d36099781431");
        // The file name comes from the builder configuration, and the helper comes from its
        // factory, here the FrameworkOpenHelperFactory set in StatusRmDatabase.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only mystatusall is observed; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mystatusall");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `mystatusall`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint runs. VACUUM follows only when no
            // outer transaction is still open, because SQLite refuses to VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public StatusDao statusDao() {
        // Fast path without locking. The synchronized block checks again, so two racing threads
        // still create only one StatusDaoImpl.
        if (_statusDao != null) {
            return _statusDao;
        } else {
            synchronized(this) {
                if(_statusDao == null) {
                    _statusDao = new StatusDaoImpl(this);
                }
                return _statusDao;
            }
        }
    }
}
