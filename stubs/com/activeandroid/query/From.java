// Small replacement for ActiveAndroid (Sonatype snapshots only, not on Maven Central): only the members this app calls.
// The FROM/WHERE part of a Select or Delete. The where clause's "?" are bound to the given arguments.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Queries;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<Object>();

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        for (Object arg : args) {
            mArgs.add(arg);
        }
        return this;
    }

    private String[] argStrings() {
        String[] strings = new String[mArgs.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = mArgs.get(i);
            if (arg instanceof Boolean) {
                strings[i] = (Boolean) arg ? "1" : "0";
            } else {
                strings[i] = arg == null ? null : arg.toString();
            }
        }
        return strings;
    }

    /** Select: the matching rows; Delete: removes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String where = mWhere.length() > 0 ? mWhere.toString() : null;
        if (mDelete) {
            Queries.delete(mType, where, argStrings());
            return new ArrayList<T>();
        }
        return (List<T>) Queries.select(mType, where, argStrings(), null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        String where = mWhere.length() > 0 ? mWhere.toString() : null;
        List<? extends Model> rows = Queries.select(mType, where, argStrings(), "1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }
}
