// Small replacement for ActiveAndroid (Sonatype snapshots only, not on Maven Central): only the members this app calls.
// Base class of a stored model: save() inserts the row the first time and updates it afterwards.
// The row id is transient, so Gson neither reads nor writes it.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private transient Long mId;

    public Model() {
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        TableInfo info = TableInfo.of(getClass());
        ContentValues values = info.toValues(this);
        if (mId == null) {
            mId = db.insert(TableInfo.quote(info.tableName), null, values);
        } else {
            db.update(TableInfo.quote(info.tableName), values,
                    TableInfo.quote(TableInfo.ID_COLUMN) + " = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }
}
