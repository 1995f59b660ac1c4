package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

/** Records, per transport, how many events are dropped for being too old; closes the cursor. */
public final class CountLogger {
  public final SQLiteEventStore eventStore;

  public CountLogger(SQLiteEventStore eventStore) {
    this.eventStore = eventStore;
  }

  /** Reads rows of (count, transport_name). */
  public Object apply(Cursor cursor) {
    try {
      while (cursor.moveToNext()) {
        eventStore.recordLogEventDropped(
            cursor.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
      }
      return null;
    } finally {
      cursor.close();
    }
  }
}
