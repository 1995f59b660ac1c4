/*
 * Lookup of a long value by key, and insert of a PreferenceEntity row.
 */
package unnamed;

public interface PreferenceDao {
  Long findLongValue(String key);

  void insertPreference(PreferenceEntity preferenceEntity);
}
