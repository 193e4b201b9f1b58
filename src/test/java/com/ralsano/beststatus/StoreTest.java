/*
 * Tests how StatusRmDatabase opens a database file left in place: a version 1 file with the
 * expected mystatusall schema is upgraded to version 2 with its rows kept, one whose columns
 * differ fails Room's schema check with an IllegalStateException, a version with no migration path
 * is rebuilt empty, and a database closed by hand reopens on the next DAO call.
 */
package com.ralsano.beststatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.ralsano.beststatus.activity.MainActivity;
import com.ralsano.beststatus.dbhelper.StatusDao;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.Card;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StoreTest extends AppTestBase {
    /**
     * The column definitions, with their types and NOT NULL flags, that the schema check accepts;
     * a test alters one to fail it.
     */
    private static final String SCHEMA = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tag` TEXT NOT NULL, "
            + "`status` TEXT NOT NULL, `fav` INTEGER NOT NULL";

    /** Writes the database file as an earlier version of the app left it. */
    private static void existingFile(int version, String columns) {
        // The same file name the app's database opens, so getInstance finds this file.
        File file = app().getDatabasePath("allfavorite.png");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE mystatusall (" + columns + ")");
        // One favourite love row, so a test can see that rows survive the upgrade.
        db.execSQL("INSERT INTO mystatusall (tag, status, fav) VALUES (?, ?, 1)", new Object[]{"love", "Kept from before"});
        db.setVersion(version);
        db.close();
    }

    private static StatusDao dao() {
        return StatusRmDatabase.getInstance(app()).statusDao();
    }

    @Test
    public void aVersionOneFileOpensAtVersionTwoWithItsRows() {
        existingFile(1, SCHEMA);
        MainActivity activity = startMain();
        pick(activity, 5);
        assertEquals(Arrays.asList("Kept from before"), rows(activity));
        assertEquals(1, dao().getFavorites().size());
        assertEquals(2, StatusRmDatabase.getInstance(app()).getOpenHelper().getWritableDatabase().getVersion());
    }

    @Test
    public void aVersionOneTableOfAnotherShapeFailsTheSchemaCheck() {
        // Only fav loses NOT NULL, and that alone fails the check.
        existingFile(1, SCHEMA.replace("`fav` INTEGER NOT NULL", "`fav` INTEGER"));
        try {
            dao().getAllStatuses();
            fail("opened");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(
                    "Migration didn't properly handle: mystatusall(com.ralsano.beststatus.model.StatusMd).\n Expected:\n"));
            assertTrue(e.getMessage(), e.getMessage().contains(" Found:\n"));
        }
    }

    @Test
    public void aFileWithNoMigrationPathIsRecreatedEmpty() {
        // No migration leads from version 5; the file is recreated empty, and rows inserted
        // afterwards read back.
        existingFile(5, SCHEMA);
        assertTrue(dao().getAllStatuses().isEmpty());
        dao().insertAll(Arrays.asList(new Card(0, "cute", "New row", 1)));
        assertEquals("New row", dao().getFavorites().get(0).getTitle());
        assertEquals(1, dao().getFavorites().get(0).getCount());
    }

    @Test
    public void aDatabaseClosedByItsUserOpensAgainOnTheNextCall() throws Exception {
        dao().insertAll(Arrays.asList(new Card(0, "cute", "Stored", 0)));
        // The underlying database is closed by hand; the next DAO call must open it again.
        StatusRmDatabase.getInstance(app()).getOpenHelper().getWritableDatabase().close();
        assertEquals(Arrays.asList("Stored"), dao().getAllStatuses());
    }
}
