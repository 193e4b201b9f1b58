/*
 * Adapts a compiled framework SQLiteStatement to SupportSQLiteStatement by forwarding every call
 * unchanged. FrameworkDatabase.compileStatement hands these out. Its delete and update methods
 * bind their arguments through this wrapper and then call executeUpdateDelete.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class FrameworkStatement implements SupportSQLiteStatement {
    private final SQLiteStatement statement;

    public FrameworkStatement(SQLiteStatement sQLiteStatement) {
        this.statement = sQLiteStatement;
    }

    @Override
    public int executeUpdateDelete() {
        // Returns the number of rows the statement changed, which delete and update pass straight
        // back to their callers.
        return this.statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return this.statement.executeInsert();
    }

    @Override
    public void bindNull(int index) {
        this.statement.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        this.statement.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        this.statement.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        this.statement.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.statement.bindBlob(index, value);
    }

    @Override
    public void close() {
        this.statement.close();
    }

    @Override
    public void execute() {
        // Runs the statement without returning a count, row ID or value.
        this.statement.execute();
    }

    @Override
    public long simpleQueryForLong() {
        // Runs the statement and reads back a single numeric result as a long.
        return this.statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return this.statement.simpleQueryForString();
    }

    @Override
    public void clearBindings() {
        this.statement.clearBindings();
    }
}
