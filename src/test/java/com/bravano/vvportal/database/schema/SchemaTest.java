package com.bravano.vvportal.database.schema;

import static com.bravano.vvportal.database.schema.SchemaExample.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SchemaTest {
    private static final String COLUMNS = "SELECT name FROM pragma_table_info('channel') ORDER BY name";
    private static final String MIGRATED = "SELECT * FROM series_channel_name ORDER BY page_id";

    /**
     * Leaves out android_metadata, which Android adds by itself, so only the tables and indexes
     * the schema code creates are listed.
     */
    private static List<String> names(SQLiteDatabase db) {
        return rows(db, "SELECT name FROM sqlite_master WHERE name != 'android_metadata' ORDER BY name");
    }

    private static SQLiteDatabase freshChannelTable() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        ChannelSchema.createChannelTable(db);
        return db;
    }

    @Test
    public void freshChannelTableHasAllColumnsAndIndexOnEitherDatabase() {
        SQLiteDatabase db = freshChannelTable();
        assertEquals(31, rows(db, COLUMNS).size());
        assertEquals(Arrays.asList("channel", "tbl_channel_l_o_ci"), names(db));

        // Builds the same table through the overload that takes the net.sqlcipher type on a second
        // in-memory database; both must give identical columns and objects.
        SQLiteDatabase cipher = SQLiteDatabase.create(null);
        ChannelSchema.createChannelTable(new net.sqlcipher.database.SQLiteDatabase(cipher));
        assertEquals(rows(db, COLUMNS), rows(cipher, COLUMNS));
        assertEquals(names(db), names(cipher));
    }

    private static SQLiteDatabase upgradedChannelTable(int newVersion) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Only the nine oldest columns and one row, so the test can check both the added columns
        // and the defaults written into an existing row.
        db.execSQL("CREATE TABLE channel(channel_id, channel_name, channel_show_type, channel_show_in_client,"
                + " channel_type, channel_order, channel_series_id, channel_location, channel_identifier)");
        db.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        ChannelSchema.addCompanyColumns(db, newVersion, "com.bravano.vvportal", "Bravano Group", 7);
        ChannelSchema.addPageAndModelColumns(db, newVersion);
        ChannelSchema.addViewCountColumns(db, newVersion);
        ChannelSchema.addPageLineCountColumn(db, newVersion);
        ChannelSchema.addSplitColumns(db, newVersion);
        return db;
    }

    @Test
    public void upgradeAddsMissingColumnsWithCompanyDefaultsOnlyForPositiveVersion() {
        // At version 1 every upgrade step applies, so the result must match a freshly created
        // table and the existing row gets the company values, 7 and APP_ID.
        SQLiteDatabase db = upgradedChannelTable(1);
        assertEquals(rows(freshChannelTable(), COLUMNS), rows(db, COLUMNS));
        assertEquals(Arrays.asList("7|Bravano Group|1529629169|com.bravano.vvportal"), rows(db, "SELECT channel_company,"
                + " channel_company_identifier, channel_app_id, channel_app_identifier FROM channel"));

        // At version 0 no step adds a column, so the nine original columns remain.
        assertEquals(9, rows(upgradedChannelTable(0), COLUMNS).size());
    }

    @Test
    public void createsSeriesChannelNameTableAndIndex() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SeriesChannelSchema.createSeriesChannelNameTable(db);
        assertEquals(Arrays.asList("series_channel_name", "tbl_series_channel_name_pi_tai"), names(db));
    }

    @Test
    public void migrationCopiesOnlyTheAppsChannelsAboveVersion8() {
        SchemaExample.AppDatabaseHelper helper = SchemaExample.start();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Version 8 is at or below the threshold, so nothing is copied.
        SeriesChannelSchema.runDataMigration(8);
        assertEquals(0, rows(db, MIGRATED).size());

        SeriesChannelSchema.runDataMigration(9);
        // The migration is expected to close the shared database even when it succeeds.
        assertFalse(db.isOpen());
        // Only channels 1 and 2 belong to APP_ID, so channel 3 (app 42) is absent.
        assertEquals(Arrays.asList("1|1529629169|News", "2|1529629169|Sports"),
                rows(helper.getReadableDatabase(), MIGRATED));
    }

    @Test
    public void failedMigrationIsLoggedAndClosesTheDatabase() {
        SQLiteDatabase db = SchemaExample.start().getWritableDatabase();
        // Dropping the target table makes the migration's INSERT fail.
        db.execSQL("DROP TABLE series_channel_name");
        SeriesChannelSchema.runDataMigration(9);
        assertFalse(db.isOpen());
        // The failure must reach ErrorLogger as an error-level log carrying the SQLiteException,
        // and the database must still be closed.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ErrorLogger").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.throwable instanceof SQLiteException);
    }
}
