package unnamed;

import android.database.sqlite.SQLiteProgram;

/** A query and its bound arguments, NULL included, bound when the query runs. */
public class SqlQuery {
  public final String sql;
  private final Object[] args;

  private SqlQuery(String sql, int argCount) {
    this.sql = sql;
    this.args = new Object[argCount];
  }

  public static SqlQuery acquire(String sql, int argCount) {
    return new SqlQuery(sql, argCount);
  }

  public void bindNull(int index) {
    args[index - 1] = null;
  }

  public void bindString(int index, String value) {
    args[index - 1] = value;
  }

  /** Binds the arguments onto the compiled program. */
  public void bindTo(SQLiteProgram program) {
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        program.bindNull(i + 1);
      } else {
        program.bindString(i + 1, (String) args[i]);
      }
    }
  }

  public void release() {
  }
}
