/*
 * Stores and reads single long values keyed by a string in the Preference table. The constructor
 * prepares an insert adapter whose INSERT OR REPLACE statement binds key and long_value, so
 * writing an existing key overwrites its value. Both methods assert that they are off the main
 * thread, and the insert runs in its own transaction.
 */
package unnamed;

import android.database.Cursor;

public final class PreferenceDaoImpl implements PreferenceDao {
    public final RoomDatabaseBase database;
    public final InsertionAdapter<PreferenceEntity> insertAdapter;

    public PreferenceDaoImpl(RoomDatabaseBase database) {
        this.database = database;
        this.insertAdapter = new InsertionAdapter<PreferenceEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            }

            @Override
            public void bind(SqliteStatementWriter statement, PreferenceEntity preferenceEntity) {
                // A null field is bound as SQL NULL; positions 1 and 2 follow the column order in
                // the INSERT statement.
                if (preferenceEntity.key == null) {
                    statement.delegate.bindNull(1);
                } else {
                    statement.delegate.bindString(1, preferenceEntity.key);
                }
                if (preferenceEntity.longValue == null) {
                    statement.delegate.bindNull(2);
                } else {
                    statement.delegate.bindLong(2, preferenceEntity.longValue.longValue());
                }
            }
        };
    }

    @Override
    public Long findLongValue(String str) {
        // The second argument, 1, is the number of bind arguments the query takes.
        SqlQuery query = SqlQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        this.database.assertNotMainThread();
        Cursor cursor = QueryUtil.query(this.database, query, false, null);
        try {
            // Returns null both when no row matches and when the stored value is NULL.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            // The cursor is closed and the query released in finally, so both happen even when
            // reading throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertPreference(PreferenceEntity preferenceEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(preferenceEntity);
            // The transaction is marked successful only after insert returns; if insert throws,
            // endTransaction runs without that mark.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
