package unnamed;

/** The music list's refresh-row listener. */
public interface CategoryClickCallback {
}
