/*
 * Implements StatusDao on SQLite through Room, mapping each row of the mystatusall table to a
 * Card: `_id` to count, `tag` to name, `status` to title and `fav` to level. The constructor
 * prepares the insert adapter and the two favorite-flag updates once, and each method reuses them.
 * Reads bind their arguments to a pooled RoomSQLiteQuery, copy the cursor rows into a new list,
 * then close the cursor and release the query. Writes run inside a transaction on the shared
 * database.
 */
package com.ralsano.beststatus.dbhelper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralsano.beststatus.model.Card;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StatusDaoImpl implements StatusDao {
    /**
     * Database that every method here queries and opens its transactions on.
     */
    private final RoomDatabase __db;

    /**
     * Batch insert used by insertAll; it is built once in the constructor and reused for every
     * call.
     */
    private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

    /**
     * Reusable compiled update that sets fav to 1 for one `_id`; each setFavorite call acquires it
     * and releases it afterwards.
     */
    private final SharedSQLiteStatement setFavStatement;

    /**
     * Same pattern as setFavStatement, but it writes 0; removeFavorite uses it.
     */
    private final SharedSQLiteStatement removeFavStatement;

    public StatusDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a count of 0 into NULL, so SQLite assigns a fresh `_id`. Any
                // other count targets that id, and OR REPLACE overwrites an existing row with it.
                // Example: a Card with count 0 adds a new row, and a Card with count 7 replaces
                // row 7 if it exists.
                return "INSERT OR REPLACE INTO `mystatusall` (`_id`,`tag`,`status`,`fav`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Card value) {
                // Positions 1 to 4 follow the column list in the query. The table declares tag and
                // status NOT NULL, so a null name or title bound here makes the insert fail.
                stmt.bindLong(1, value.getCount());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                // level is stored as fav, the column that getFavorites matches against 1.
                stmt.bindLong(4, value.getLevel());
            }
        };
        new EntityInsertionAdapter<Card>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `mystatusall` (`_id`,`tag`,`status`,`fav`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Card value) {
                stmt.bindLong(1, value.getCount());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                stmt.bindLong(4, value.getLevel());
            }
        };
        new EntityDeletionOrUpdateAdapter<Card>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR IGNORE `mystatusall` SET `_id` = ?,`tag` = ?,`status` = ?,`fav` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Card value) {
                stmt.bindLong(1, value.getCount());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                stmt.bindLong(4, value.getLevel());
                stmt.bindLong(5, value.getCount());
            }
        };
        this.setFavStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the `_id` parameter changes between calls, so one compiled statement serves
                // every setFavorite.
                final String query = "UPDATE mystatusall SET fav=1 WHERE _id=?";
                return query;
            }
        };
        this.removeFavStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE mystatusall SET fav=0 WHERE _id=?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(final List<Card> cards) {
        // Success is marked only after every card is written; endTransaction() runs whether or not
        // the batch throws.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and runs the insert once per card, in list order. An empty list runs nothing
            // and commits an empty transaction. A card that fails throws before
            // setTransactionSuccessful, so the cards already written in the batch are rolled back.
            __insertionAdapterOfCard.insert(cards);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Card> getByTag(final String filterText) {
        // An exact match on tag. SQLite's default text comparison here is case-sensitive.
        final String _sql = "SELECT * FROM mystatusall WHERE tag=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null filter binds NULL, and `tag = NULL` is never true in SQL, so the result is an
        // empty list.
        if (filterText == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filterText);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // instead of reading a wrong index.
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
            // The list is sized from the row count, so it does not grow during the loop.
            final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _item.setCount(_tmpCount);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on exceptions alike. The query object goes back to Room's pool
            // and must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void setFavorite(final int count) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = setFavStatement.acquire();
        int _argIndex = 1;
        // count is the row `_id`. If no row has that id, the update changes nothing and no error
        // is raised.
        _stmt.bindLong(_argIndex, count);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally lets the next call reuse the shared statement even when the
            // update throws.
            setFavStatement.release(_stmt);
        }
    }

    @Override
    public void removeFavorite(final int count) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = removeFavStatement.acquire();
        int _argIndex = 1;
        // Mirrors setFavorite but writes 0, which removes the row from the results of
        // getFavorites.
        _stmt.bindLong(_argIndex, count);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            removeFavStatement.release(_stmt);
        }
    }

    @Override
    public List<String> getAllStatuses() {
        // Only one column is selected, so each value is read from cursor index 0. With no ORDER
        // BY, SQLite chooses the row order; StatusLoader only tests the list for membership.
        final String _sql = "Select status from mystatusall";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Card> getFavorites() {
        // Only rows whose fav is exactly 1 match. setFavorite writes 1, removeFavorite writes 0,
        // and insertAll stores whatever level each Card carries.
        final String _sql = "Select * from mystatusall WHERE fav=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Uses the same column-to-Card mapping as getByTag.
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
            final List<Card> _result = new ArrayList<Card>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Card _item;
                _item = new Card();
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _item.setCount(_tmpCount);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
