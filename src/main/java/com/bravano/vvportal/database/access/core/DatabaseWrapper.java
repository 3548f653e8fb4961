/*
 * Wraps the SQLiteDatabase that DatabaseManager.openDatabase opens, so callers such as
 * AppDataMigrator run SQL with bound arguments through execSQL.
 */
package com.bravano.vvportal.database.access.core;

import android.database.sqlite.SQLiteDatabase;

/** What DatabaseManager.openDatabase hands out: the app's database. */
public class DatabaseWrapper {
    private final SQLiteDatabase db;

    DatabaseWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }
}
