/*
 * Stores and queries rows of the Dependency table, each linking a work spec id to a prerequisite
 * id. Inserts go through an InsertionAdapter whose statement skips rows that break a table
 * constraint. Each of the two reads acquires a pooled SqlQuery, binds one string argument and runs
 * it through QueryUtil. The cursor is closed and the statement released in finally, so both are
 * returned even when reading fails.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the dependency table.
 */
public final class DependencyDaoImpl implements DependencyDao {
  public final RoomDatabaseBase __db;

  public final InsertionAdapter<DependencyEntity> __insertionAdapterOfDependencyEntity;

  public DependencyDaoImpl(final RoomDatabaseBase __db) {
    this.__db = __db;
    // bind fills placeholder 1 with workSpecId and placeholder 2 with prerequisiteId, in the
    // column order the query lists; a null id is bound as SQL NULL.
    this.__insertionAdapterOfDependencyEntity = new InsertionAdapter<DependencyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SqliteStatementWriter stmt, DependencyEntity value) {
        if (value.workSpecId == null) {
          stmt.delegate.bindNull(1);
        } else {
          stmt.delegate.bindString(1, value.workSpecId);
        }
        if (value.prerequisiteId == null) {
          stmt.delegate.bindNull(2);
        } else {
          stmt.delegate.bindString(2, value.prerequisiteId);
        }
      }
    };
  }

  @Override
  public List<String> getDependentIds(final String prerequisiteId) {
    final SqlQuery _statement = SqlQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
    int _argIndex = 1;
    if (prerequisiteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, prerequisiteId);
    }
    // Checked before the query so that a blocking read is not issued from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count; no matching rows gives an empty list, not
      // null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasCompletedPrerequisites(final String workSpecId) {
    // COUNT(*)=0 yields 1 when none of this work spec's prerequisites is a workspec row whose
    // state is other than 2, and 0 otherwise. Prerequisite ids with no workspec row are not
    // counted, and a work spec with no dependency rows gives true.
    final SqlQuery _statement = SqlQuery.acquire("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)", 1);
    int _argIndex = 1;
    if (workSpecId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workSpecId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryUtil.query(__db, _statement, false, null);
    try {
      if(_cursor.moveToFirst()) {
        final boolean _result;
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // SQLite has no boolean type, so the query's 0 or 1 is mapped here; a cursor with no row
        // falls to the false branch.
        _result = _tmp == 0 ? false : true;
        return _result;
      } else {
        return false;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
