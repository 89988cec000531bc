// Small replacement for ActiveAndroid (Sonatype snapshots only, not on Maven Central): only the members this app calls.
// Runs the queries built by com.activeandroid.query on the model's table (arguments bound, never inlined).
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class Queries {

    private Queries() {
    }

    public static <T extends Model> List<T> select(Class<T> type, String where, String[] args, String limit) {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        TableInfo info = TableInfo.of(type);
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.query(TableInfo.quote(info.tableName), null, where, args, null, null,
                TableInfo.quote(TableInfo.ID_COLUMN), limit);
        try {
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                info.load(model, cursor);
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static int delete(Class<? extends Model> type, String where, String[] args) {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        return db.delete(TableInfo.quote(TableInfo.of(type).tableName), where, args);
    }
}
