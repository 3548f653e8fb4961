/*
 * Stand-in for SQLCipher's SQLiteDatabase, whose Android native libraries do not load under
 * Robolectric. No encryption: each statement goes to the plain Android database it is given.
 */
package net.sqlcipher.database;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
