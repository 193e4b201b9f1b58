/*
 * Adapts a framework SQLiteDatabase to the SupportSQLiteDatabase interface, and most methods pass
 * straight through to the wrapped database. Compiled statements come back as FrameworkStatement
 * wrappers. Queries bind their arguments inside a cursor factory through FrameworkProgram, so the
 * framework itself binds nothing. Only delete and update build SQL here: each composes a statement
 * string, compiles it, binds the collected arguments in placeholder order and returns the
 * changed-row count. FrameworkOpenHelper creates these wrappers and reuses one for as long as
 * wraps reports the same underlying database.
 */
package app.sqlite;

import android.database.Cursor;
import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class FrameworkDatabase implements SupportSQLiteDatabase {
    /**
     * Passed as the selection arguments in both query overloads, so the framework binds nothing
     * itself; the SupportSQLiteQuery binds its own arguments in the cursor factory.
     */
    private static final String[] EMPTY_ARGS = new String[0];
    // Indexed by SQLiteDatabase.CONFLICT_NONE (0) to CONFLICT_REPLACE (5).
    private static final String[] CONFLICT_VALUES = new String[] {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};
    /**
     * The single wrapped database that every method forwards to or compiles against; it is fixed
     * at construction.
     */
    private final SQLiteDatabase database;

    public FrameworkDatabase(SQLiteDatabase sQLiteDatabase) {
        database = sQLiteDatabase;
    }

    /**
     * Compares by identity, not equals, so FrameworkOpenHelper reuses a wrapper only for the very
     * same framework object.
     */
    boolean wraps(SQLiteDatabase db) {
        return database == db;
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
        // Each call compiles the SQL anew and returns a fresh wrapper around that statement.
        return new FrameworkStatement(this.database.compileStatement(sql));
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query) {
        // The factory runs while the framework builds the cursor. That is the point where the
        // query's arguments get bound onto the prepared SQLiteQuery.
        return this.database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {

            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery sqliteQuery) {
                // Binding has to happen before the SQLiteCursor is built, because the cursor runs
                // the bound query when it first fills its window.
                query.bindTo(new FrameworkProgram(sqliteQuery));
                return new SQLiteCursor(masterQuery, editTable, sqliteQuery);
            }
        }, query.getSql(), EMPTY_ARGS, null);
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        // Same binding path as the overload above, but the cancellation signal is passed on so the
        // framework can stop the query.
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
        // Wraps the raw SQL in a query with no arguments and goes through the factory-based
        // overload.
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
        this.database.close();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return this.database.getAttachedDbs();
    }

    @Override
    public void beginTransactionNonExclusive() {
        this.database.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        this.database.beginTransactionWithListener(transactionListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        this.database.beginTransactionWithListenerNonExclusive(transactionListener);
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return this.database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return this.database.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return this.database.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return this.database.getVersion();
    }

    @Override
    public void setVersion(int version) {
        this.database.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return this.database.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return this.database.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return this.database.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        this.database.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        // Like the single-argument form, but the given values are bound to the placeholders in
        // order.
        return query(new SimpleSQLiteQuery(query, bindArgs));
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) {
        // The null column hack is always null here, and conflictAlgorithm goes to the framework
        // unchanged.
        return this.database.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        // With a null or empty whereClause no WHERE is added, so every row in the table is
        // deleted. For example, table notes with "id=?" gives "DELETE FROM notes WHERE id=?".
        String query = "DELETE FROM " + table + (whereClause == null || whereClause.isEmpty() ? "" : " WHERE " + whereClause);
        SupportSQLiteStatement statement = compileStatement(query);
        // Binds whereArgs to the placeholders in the WHERE clause, by position from 1.
        SimpleSQLiteQuery.bind(statement, whereArgs);
        // Returns the number of rows the DELETE removed.
        return statement.executeUpdateDelete();
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        // The new values, then the where arguments, are bound as parameters in that order.
        List<Object> args = new ArrayList<>();
        // conflictAlgorithm is used as an index into CONFLICT_VALUES, so it must be 0 to 5 or the
        // lookup throws. For example, 4 with table t gives "UPDATE  OR IGNORE t SET ".
        StringBuilder sql = new StringBuilder("UPDATE ").append(CONFLICT_VALUES[conflictAlgorithm]).append(table).append(" SET ");
        for (String column : values.keySet()) {
            // The comma is left out only while args is still empty, which means only before the
            // first column. Values {a:1, b:2} give "a=?,b=?" with args [1, 2].
            sql.append(args.isEmpty() ? "" : ",").append(column).append("=?");
            args.add(values.get(column));
        }
        if (whereArgs != null) {
            // The where arguments are appended after all the column values, so their placeholder
            // numbers follow the SET placeholders. With where "id=?" and whereArgs {7}, args
            // becomes [1, 2, 7].
            args.addAll(Arrays.asList(whereArgs));
        }
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        SupportSQLiteStatement statement = compileStatement(sql.toString());
        // Binds the column values first and then the where arguments, matching the order of the
        // "?" marks in the built SQL.
        SimpleSQLiteQuery.bind(statement, args.toArray());
        return statement.executeUpdateDelete();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        this.database.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return this.database.isReadOnly();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return this.database.needUpgrade(newVersion);
    }

    @Override
    public void setLocale(Locale locale) {
        this.database.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        this.database.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        this.database.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return this.database.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        this.database.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return this.database.isWriteAheadLoggingEnabled();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return this.database.isDatabaseIntegrityOk();
    }
}
