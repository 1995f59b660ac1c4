package unnamed;

import java.util.List;

/**
 * Declares queries over work dependencies: the ids waiting on a given prerequisite, and a yes/no
 * check on one spec's prerequisites.
 */
public interface DependencyDao {
  List<String> getDependentIds(String prerequisiteId);

  boolean hasCompletedPrerequisites(String workSpecId);
}
