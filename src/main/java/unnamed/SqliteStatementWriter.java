package unnamed;

import android.database.sqlite.SQLiteStatement;

/** Wraps the compiled statement that an insertion adapter binds its values to. */
public class SqliteStatementWriter {
  public final SQLiteStatement delegate;

  public SqliteStatementWriter(SQLiteStatement delegate) {
    this.delegate = delegate;
  }
}
