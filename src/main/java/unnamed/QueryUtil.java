package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.CancellationSignal;

/** Runs a SqlQuery on a database with its arguments bound. */
public final class QueryUtil {
  private QueryUtil() {
  }

  /** maybeCopy is for windowed copies of large results; cursors here are read in place. */
  public static Cursor query(RoomDatabaseBase db, SqlQuery query, boolean maybeCopy,
      CancellationSignal signal) {
    return db.getReadableDatabase().rawQueryWithFactory((database, driver, editTable, sqliteQuery) -> {
      query.bindTo(sqliteQuery);
      return new SQLiteCursor(driver, editTable, sqliteQuery);
    }, query.sql, null, null, signal);
  }
}
