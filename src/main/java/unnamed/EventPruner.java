/*
 * Deletes events with a timestamp before a cutoff from the store's events table, after counting
 * them per transport name and handing those counts to a CountLogger.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.Objects;

public final class EventPruner {
  public final SQLiteEventStore eventStore;
  public final long cutoffMs;

  public EventPruner(SQLiteEventStore eventStore, long cutoffMs) {
    this.eventStore = eventStore;
    this.cutoffMs = cutoffMs;
  }

  public final Object apply(Object obj) {
    SQLiteEventStore eventStore = this.eventStore;
    long cutoffMs = this.cutoffMs;
    SQLiteDatabase db = (SQLiteDatabase) obj;
    Objects.requireNonNull(eventStore);
    // The count and the delete share this one argument array, so both use the same cutoff.
    String[] args = {String.valueOf(cutoffMs)};
    new CountLogger(eventStore).apply(
        db.rawQuery(
            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
            args));
    // Returns the number of deleted rows as an Integer.
    return db.delete("events", "timestamp_ms < ?", args);
  }
}
