/*
 * Runs a background data migration and creates the series_channel_name table, which holds a name
 * text for each page id and target app id pair.
 */
package com.bravano.vvportal.database.schema;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.data.AppDataMigrator;
import com.bravano.vvportal.database.access.core.DatabaseManager;
import com.bravano.vvportal.database.access.core.DatabaseWrapper;
import com.bravano.vvportal.logs.ErrorLogger;

public class SeriesChannelSchema {
    /**
     * Returns at once: the work is subscribed on the io scheduler and its result is not kept. It
     * does anything only when newVersion is above 8. closeDatabase sits in finally, so it always
     * pairs with openDatabase, even when migrate throws. Exceptions from migrate are logged and
     * not rethrown.
     */
    @SuppressLint("CheckResult")
    public static void runDataMigration(final int newVersion) {
        Completable.create(emitter -> {
            if (newVersion > 8) {
                DatabaseWrapper db = DatabaseManager.getInstance().openDatabase();
                try {
                    AppDataMigrator.migrate(db, 1529629169);
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                } finally {
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {}, ErrorLogger::logError);
    }

    /**
     * Creates the table first and the index second, because the index refers to the table.
     */
    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        String sqlTable = "CREATE TABLE series_channel_name("
                + "page_id INTEGER DEFAULT 0,"
                + "target_app_id INTEGER DEFAULT 0,"
                + "name_text TEXT DEFAULT ''"
                + ")";
        String sqlIndex = "CREATE INDEX tbl_series_channel_name_pi_tai ON "
                + "series_channel_name("
                + "page_id,"
                + "target_app_id)";

        db.execSQL(sqlTable);
        db.execSQL(sqlIndex);
    }
}
