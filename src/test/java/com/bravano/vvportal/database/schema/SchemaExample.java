/*
 * Sets up the app's database under Robolectric, runs the version 9 data migration and prints the
 * resulting rows. start() makes Rx io work synchronous, registers the helper with DatabaseManager
 * and seeds three channels. It must run before runDataMigration so the migration finds a database
 * holding those tables. rows() turns any query into '|'-joined strings, and SchemaTest reuses it
 * to compare tables.
 */
package com.bravano.vvportal.database.schema;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.access.core.DatabaseManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the app's part: its database helper, start-up and a version 9 migration. */
@RunWith(RobolectricTestRunner.class)
public class SchemaExample {
    static final int APP_ID = 1529629169;

    static class AppDatabaseHelper extends SQLiteOpenHelper {
        AppDatabaseHelper() {
            // Database version 9 means creation goes through onCreate with both tables already at
            // their current layout.
            super(RuntimeEnvironment.getApplication(), "vvportal.db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ChannelSchema.createChannelTable(db);
            SeriesChannelSchema.createSeriesChannelNameTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Starts the app's database with three channels, two of them of app APP_ID. */
    static AppDatabaseHelper start() {
        // Any work scheduled on Schedulers.io() now runs on the calling thread, so it finishes
        // before the next test line runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabaseHelper helper = new AppDatabaseHelper();
        DatabaseManager.initializeInstance(helper);
        String[] names = {"News", "Sports", "Weather"};
        for (int i = 0; i < names.length; i++) {
            ContentValues channel = new ContentValues();
            channel.put("channel_id", i + 1);
            // Channels 1 and 2 get APP_ID and channel 3 gets 42, so only News and Sports should be
            // migrated.
            channel.put("channel_app_id", i < 2 ? APP_ID : 42);
            channel.put("channel_name", names[i]);
            // The first getWritableDatabase call creates the file and runs onCreate, so the tables
            // exist before the insert.
            helper.getWritableDatabase().insert("channel", null, channel);
        }
        return helper;
    }

    /** Each row of the query, its values joined by '|'. */
    static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> values = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // A NULL column comes back as null, and String.join then writes it as "null".
                    values.add(cursor.getString(i));
                }
                rows.add(String.join("|", values));
            }
        }
        return rows;
    }

    @Test
    public void run() {
        AppDatabaseHelper helper = start();
        SeriesChannelSchema.runDataMigration(9);
        // Asks the helper for a new handle because SchemaTest expects the migration to close the
        // database.
        SQLiteDatabase db = helper.getReadableDatabase();
        System.out.println("series_channel_name (page_id|target_app_id|name_text):");
        rows(db, "SELECT * FROM series_channel_name").forEach(System.out::println);
        System.out.println("channel columns: " + rows(db, "SELECT name FROM pragma_table_info('channel')"));
    }
}
