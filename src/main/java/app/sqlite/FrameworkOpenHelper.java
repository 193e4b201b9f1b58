/*
 * Adapts the framework SQLiteOpenHelper to SupportSQLiteOpenHelper. An anonymous
 * DelegatingOpenHelper forwards every lifecycle hook to the supplied Callback. Each hook and each
 * database getter wraps the framework database in a FrameworkDatabase. The wrapper is cached in
 * the delegate's frameworkDatabase field and shared by all of these paths until a different
 * database object appears or close clears it, so create, upgrade, open and later getters normally
 * see the same wrapper instance.
 */
package app.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

class FrameworkOpenHelper implements SupportSQLiteOpenHelper {
    private final DelegatingOpenHelper delegate;

    static abstract class DelegatingOpenHelper extends SQLiteOpenHelper {
        /**
         * Shared cache written by onCreate, by getFrameworkDatabase and by close; it is null
         * before the first use and after close.
         */
        FrameworkDatabase frameworkDatabase;

        DelegatingOpenHelper(Context context, String name, CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        /**
         * The wrapper is created lazily and then reused while it wraps the same db.
         */
        FrameworkDatabase getFrameworkDatabase(SQLiteDatabase db) {
            // A new wrapper is built only when nothing is cached or the cached one wraps a
            // different SQLiteDatabase object. Otherwise the existing instance is handed back.
            if (this.frameworkDatabase == null || !this.frameworkDatabase.wraps(db)) {
                this.frameworkDatabase = new FrameworkDatabase(db);
            }
            return this.frameworkDatabase;
        }

        SupportSQLiteDatabase getSupportDatabase() {
            // Opens the database for writing, which can run onConfigure, onCreate or onUpgrade and
            // onOpen first, and then returns the cached wrapper for it.
            return getFrameworkDatabase(super.getWritableDatabase());
        }

        @Override
        public synchronized void close() {
            super.close();
            // Clearing the cache after the framework close means the next open builds a fresh
            // wrapper for the new database object.
            this.frameworkDatabase = null;
        }
    }

    FrameworkOpenHelper(Context context, String name, CursorFactory dbFactory, int version, DatabaseErrorHandler errorHandler, SupportSQLiteOpenHelper.Callback callback) {
        this.delegate = createDelegate(context, name, dbFactory, version, errorHandler, callback);
    }

    private DelegatingOpenHelper createDelegate(Context context, String name, CursorFactory dbFactory, int version, DatabaseErrorHandler errorHandler, final SupportSQLiteOpenHelper.Callback callback) {
        return new DelegatingOpenHelper(context, name, dbFactory, version, errorHandler) {

            @Override
            public final void onCreate(SQLiteDatabase db) {
                // onCreate always replaces the cache with a new wrapper instead of reusing one.
                // Later hooks and getters for the same db then get this instance through
                // getFrameworkDatabase.
                this.frameworkDatabase = new FrameworkDatabase(db);
                callback.onCreate(this.frameworkDatabase);
            }

            @Override
            public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The version numbers go to the callback unchanged; only the database is swapped
                // for its wrapper.
                callback.onUpgrade(getFrameworkDatabase(db), oldVersion, newVersion);
            }

            @Override
            public final void onConfigure(SQLiteDatabase db) {
                callback.onConfigure(getFrameworkDatabase(db));
            }

            @Override
            public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onDowngrade(getFrameworkDatabase(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // onOpen runs last in the framework's open sequence, so the callback gets the same
                // cached wrapper the earlier hooks used.
                callback.onOpen(getFrameworkDatabase(db));
            }
        };
    }

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return this.delegate.getSupportDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        // The readable path also goes through the cache, so it returns the same wrapper as
        // getWritableDatabase whenever the framework hands back the same database object.
        return this.delegate.getFrameworkDatabase(this.delegate.getReadableDatabase());
    }

    @Override
    public void close() {
        this.delegate.close();
    }
}
