/*
 * Exercises two Room DAOs against a real SQLite database. One stores dependencies between work
 * rows and checks prerequisites from them; the other stores key/value preferences that must be
 * queried off the main thread.
 */
package unnamed;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkDaoTest {
  private final RoomDatabaseBase db = new RoomDatabaseBase(RuntimeEnvironment.getApplication());

  @Test public void dependenciesAreStoredAndPrerequisitesChecked() {
    // 'b' and 'c' have state 0 and 'a' has state 2; the checks below show that a prerequisite in
    // state 2 counts as done and one in state 0 does not.
    db.getWritableDatabase().execSQL("INSERT INTO WorkSpec(id, state) VALUES ('a', 2), ('b', 0), ('c', 0)");
    DependencyDaoImpl dao = new DependencyDaoImpl(db);
    dao.__insertionAdapterOfDependencyEntity.insert(new DependencyEntity("c", "a"));
    // Inserting the same pair twice still lists 'c' only once.
    dao.__insertionAdapterOfDependencyEntity.insert(new DependencyEntity("c", "a"));
    assertEquals(List.of("c"), dao.getDependentIds("a"));
    assertTrue(dao.getDependentIds(null).isEmpty());
    assertTrue(dao.hasCompletedPrerequisites("c"));
    dao.__insertionAdapterOfDependencyEntity.insert(new DependencyEntity("c", "b"));
    assertFalse(dao.hasCompletedPrerequisites("c"));
  }

  @Test public void preferencesAreUpsertedOffTheMainThread() throws Exception {
    PreferenceDaoImpl dao = new PreferenceDaoImpl(db);
    // Room rejects this query on the main thread, so the rest runs on a worker, and get() returns
    // its results or rethrows its failure.
    assertThrows(IllegalStateException.class, () -> dao.findLongValue("k"));
    Long[] read = Executors.newSingleThreadExecutor().submit(() -> {
      Long missing = dao.findLongValue("k");
      dao.insertPreference(new PreferenceEntity("k", 5L));
      // The second insert for 'k' replaces 5 with 9; a stored null value and a missing key both
      // read back as null.
      dao.insertPreference(new PreferenceEntity("k", 9L));
      dao.insertPreference(new PreferenceEntity("n", null));
      return new Long[] {missing, dao.findLongValue("k"), dao.findLongValue("n")};
    }).get();
    assertArrayEquals(new Long[] {null, 9L, null}, read);
  }
}
