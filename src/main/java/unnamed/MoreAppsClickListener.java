/*
 * A single no-argument callback, onMoreAppsClick, for an implementer to act on.
 */
package unnamed;

public interface MoreAppsClickListener {
    void onMoreAppsClick();
}
