/*
 * Opens work.db at version 1 with foreign keys on, and creates three tables: WorkSpec keyed by id,
 * Dependency linking a work spec to a prerequisite, and Preference holding keyed long values. Each
 * transaction method fetches the writable database and forwards to it. Callers pair
 * beginTransaction, setTransactionSuccessful and endTransaction as they would on SQLiteDatabase.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

/** The work database: work specs, their dependencies and the preference table. */
public class RoomDatabaseBase extends SQLiteOpenHelper {
  public static final String DB_NAME = "work.db";

  public RoomDatabaseBase(Context context) {
    super(context, DB_NAME, null, 1);
  }

  @Override
  public void onConfigure(SQLiteDatabase db) {
    // SQLite turns foreign keys off for each connection by default. onConfigure runs on every open
    // before onCreate, so the cascades in Dependency take effect.
    db.setForeignKeyConstraintsEnabled(true);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    // Deleting a WorkSpec row deletes its Dependency rows, whether it is the dependent or the
    // prerequisite. Changing its id rewrites them in both roles.
    db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE, FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE)");
    db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /** This database runs no suspending (coroutine) transactions, so every blocking call may go on. */
  public void assertNotSuspendingTransaction() {
  }

  public void assertNotMainThread() {
    // Throws on the main thread, so callers make this check before any blocking database work.
    if (Looper.getMainLooper().isCurrentThread()) {
      throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
    }
  }

  public void beginTransaction() {
    getWritableDatabase().beginTransaction();
  }

  public void setTransactionSuccessful() {
    getWritableDatabase().setTransactionSuccessful();
  }

  public void endTransaction() {
    getWritableDatabase().endTransaction();
  }
}
