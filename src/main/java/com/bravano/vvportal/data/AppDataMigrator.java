package com.bravano.vvportal.data;

import com.bravano.vvportal.database.access.core.DatabaseWrapper;

public class AppDataMigrator {
    /** Copies the names of the given app's channels into series_channel_name. */
    public static void migrate(DatabaseWrapper db, int appId) {
        db.execSQL("INSERT INTO series_channel_name (page_id, target_app_id, name_text)"
                + " SELECT channel_id, ?, channel_name FROM channel WHERE channel_app_id = ?",
                new Object[] {appId, appId});
    }
}
