package unnamed;

/** A row of the Dependency table: a work spec and one work it waits for. */
public class DependencyEntity {
  public String workSpecId;
  public String prerequisiteId;

  public DependencyEntity(String workSpecId, String prerequisiteId) {
    this.workSpecId = workSpecId;
    this.prerequisiteId = prerequisiteId;
  }
}
