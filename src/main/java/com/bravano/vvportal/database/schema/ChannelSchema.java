/*
 * Defines and upgrades the "channel" table. Two private builders return the full CREATE TABLE and
 * a composite index, and createChannelTable runs both, with one overload for the Android
 * SQLiteDatabase and one for the SQLCipher database. Each add*Columns method appends a group of
 * columns with ALTER TABLE and runs only when newVersion is positive. Every column they add
 * already appears in the full CREATE statement, so they are meant for tables built from an older
 * layout; SQLite rejects a duplicate column, so running one on a freshly created table throws.
 */
package com.bravano.vvportal.database.schema;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ChannelSchema {
    /**
     * Every column has a default of 0 or an empty string, so an insert that leaves a column out
     * stores that default instead of NULL.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel"
                + "(channel_id INTEGER DEFAULT 0,"
                + "channel_company INTEGER DEFAULT 0,"
                + "channel_app_id INTEGER DEFAULT 0,"
                + "channel_app_identifier TEXT DEFAULT ''"

                + ",channel_company_identifier TEXT DEFAULT ''"

                + ",channel_name TEXT DEFAULT ''"
                + ",channel_show_type INTEGER DEFAULT 0"
                + ",channel_show_in_client INTEGER DEFAULT 0"
                + ",channel_type INTEGER DEFAULT 0"

                + ",channel_order INTEGER DEFAULT 0"
                + ",channel_series_id TEXT DEFAULT ''"
                + ",channel_location INTEGER DEFAULT 0"
                + ",channel_identifier TEXT DEFAULT ''"
                + ",channel_page_line_count INTEGER DEFAULT 0"

                + ",channel_second_name TEXT DEFAULT ''"
                + ",channel_inside_split INTEGER DEFAULT 0"
                + ",channel_top_split_phone INTEGER DEFAULT 0"
                + ",channel_top_split_pad INTEGER DEFAULT 0"
                + ",channel_top_split_pad_land INTEGER DEFAULT 0"

                + ",channel_inside_split_phone INTEGER DEFAULT 0"
                + ",channel_inside_split_pad INTEGER DEFAULT 0"
                + ",channel_inside_split_pad_land INTEGER DEFAULT 0"

                + ",view_count INTEGER DEFAULT 0"
                + ",view_count_status INTEGER DEFAULT 0"
                + ",channel_show_style INTEGER DEFAULT 0"

                + ",in_page INTEGER DEFAULT 0"
                + ",top_split INTEGER DEFAULT 0"
                + ",model_pc INTEGER DEFAULT 0"
                + ",model_phone INTEGER DEFAULT 0"
                + ",color_phone INTEGER DEFAULT 0"
                + ",logo_phone TEXT DEFAULT ''"

                + ")";
    }

    /**
     * The key runs channel_location, then channel_order, then channel_id, so it can serve lookups
     * by location that return rows sorted by order, with the id breaking ties.
     */
    private static String channelIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON "
                + "channel("
                + "channel_location,"
                + "channel_order,"
                + "channel_id)";
    }

    /**
     * The table statement must run before the index statement because the index names the channel
     * table.
     */
    public static void createChannelTable(SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Existing rows take the DEFAULT values given here, so the company and app fields are filled
     * without a separate UPDATE. The two identifier strings go through sqlEscapeString, which
     * wraps them in single quotes and doubles any inner quote, so "ab'c" becomes 'ab''c' and stays
     * one literal. companyId is an int, so it is concatenated directly.
     */
    public static void addCompanyColumns(SQLiteDatabase db, int newVersion, String appIdentifier, String companyIdentifier, int companyId) {
        if (newVersion > 0) {
            db.execSQL("ALTER TABLE channel ADD channel_company INTEGER " + " DEFAULT " + companyId);
            db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT " + " DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));
            // The app id default is a fixed literal, not a parameter, and it matches the value
            // SeriesChannelSchema passes to AppDataMigrator.migrate.
            db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER " + " DEFAULT " + 1529629169);
            db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT " + " DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
        }
    }

    /**
     * Adds the page and model flags plus the phone color and logo columns. Existing rows read 0 or
     * an empty string.
     */
    public static void addPageAndModelColumns(SQLiteDatabase db, int newVersion) {
        if (newVersion > 0) {
            db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
        }
    }

    /**
     * Groups the per-device inside-split settings with the view-count and show-style columns in
     * one upgrade step.
     */
    public static void addViewCountColumns(SQLiteDatabase db, int newVersion) {
        if (newVersion > 0) {
            db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");

            db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");

            db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
        }
    }

    /**
     * Adds a single column, guarded by the same newVersion > 0 check as the other upgrade steps.
     */
    public static void addPageLineCountColumn(SQLiteDatabase db, int newVersion) {
        if (newVersion > 0) {
            db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
        }
    }

    /**
     * Runs the same SQL as the Android overload, so tables created in a plain database and in a
     * SQLCipher database end up with the same layout.
     */
    public static void createChannelTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelIndexSql());
    }

    /**
     * Adds the second name and the top and inside split flags, one top-split flag for each of
     * phone, pad and pad landscape.
     */
    public static void addSplitColumns(SQLiteDatabase db, int newVersion) {
        if (newVersion > 0) {
            db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");

            db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
        }
    }
}
