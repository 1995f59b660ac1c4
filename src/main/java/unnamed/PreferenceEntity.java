package unnamed;

/** A row of the Preference table: a key and its long value. */
public class PreferenceEntity {
  public String key;
  public Long longValue;

  public PreferenceEntity(String key, Long longValue) {
    this.key = key;
    this.longValue = longValue;
  }
}
