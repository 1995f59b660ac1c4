/*
 * Base for single-row inserts whose subclass supplies the SQL and binds the entity through a
 * SqliteStatementWriter.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/** Inserts one entity with the statement its subclass writes and binds. */
public abstract class InsertionAdapter<T> {
  private final RoomDatabaseBase database;

  public InsertionAdapter(RoomDatabaseBase database) {
    this.database = database;
  }

  public abstract String createQuery();

  public abstract void bind(SqliteStatementWriter stmt, T value);

  public void insert(T entity) {
    // The statement is compiled anew on every insert.
    SQLiteStatement statement = database.getWritableDatabase().compileStatement(createQuery());
    try {
      bind(new SqliteStatementWriter(statement), entity);
      statement.executeInsert();
    } finally {
      statement.close();
    }
  }
}
