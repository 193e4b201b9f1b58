package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Forwards each call straight to one platform SQLiteDatabase.
 */
class FrameworkDatabase implements SupportSQLiteDatabase {
    private static final String[] EMPTY_ARGS = new String[0];
    private final SQLiteDatabase database;

    public FrameworkDatabase(SQLiteDatabase sQLiteDatabase) {
        database = sQLiteDatabase;
    }


    @Override
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        this.database.endTransaction();
    }

    @Override
    public boolean inTransaction() {
        return this.database.inTransaction();
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new FrameworkStatement(this.database.compileStatement(sql));
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query) {
        // No arguments go to rawQuery; bindTo fills the SQLiteQuery as each cursor is created.
        return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {

            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery sqliteQuery) {
                query.bindTo(new FrameworkProgram(sqliteQuery));
                return new SQLiteCursor(masterQuery, editTable, sqliteQuery);
            }
        }, query.getSql(), EMPTY_ARGS, null);
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        // Same binding path, with a signal that can cancel the query.
        return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {

            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery sqliteQuery) {
                query.bindTo(new FrameworkProgram(sqliteQuery));
                return new SQLiteCursor(masterQuery, editTable, sqliteQuery);
            }
        }, query.getSql(), EMPTY_ARGS, null, cancellationSignal);
    }

    @Override
    public Cursor query(String query) {
        // A plain string becomes a query with no bind arguments.
        return query(new SimpleSQLiteQuery(query));
    }

    @Override
    public void execSQL(String sql) {
        this.database.execSQL(sql);
    }

    @Override
    public String getPath() {
        return this.database.getPath();
    }

    @Override
    public boolean isOpen() {
        return this.database.isOpen();
    }

    @Override
    public void close() {
        // This closes the shared SQLiteDatabase for every holder of it.
        this.database.close();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return this.database.getAttachedDbs();
    }
}
