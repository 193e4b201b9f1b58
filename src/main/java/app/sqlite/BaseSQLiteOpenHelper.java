package app.sqlite;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Platform SQLiteOpenHelper with one extra constructor argument; unused is ignored (callers pass
 * null).
 */
abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    BaseSQLiteOpenHelper(Context context, String name, Object unused, CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }
}
