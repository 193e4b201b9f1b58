/*
 * Adapts a framework SQLiteProgram to SupportSQLiteProgram by forwarding each bind, clear and
 * close call unchanged. FrameworkDatabase's cursor factory wraps the SQLiteQuery it receives in
 * this type, so that a SupportSQLiteQuery can bind its arguments onto the framework program before
 * the cursor exists.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class FrameworkProgram implements SupportSQLiteProgram {
    private final SQLiteProgram program;

    FrameworkProgram(SQLiteProgram sQLiteProgram) {
        this.program = sQLiteProgram;
    }

    @Override
    public void bindNull(int index) {
        this.program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        this.program.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        this.program.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    @Override
    public void close() {
        this.program.close();
    }

    @Override
    public void clearBindings() {
        this.program.clearBindings();
    }
}
