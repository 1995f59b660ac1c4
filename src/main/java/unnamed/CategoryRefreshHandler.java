package unnamed;

/** Refreshes a category's music list from its refresh row. */
public class CategoryRefreshHandler implements CategoryClickCallback {
    public final ObCategoryMusicFragment fragment;

    public CategoryRefreshHandler(ObCategoryMusicFragment fragment) {
        this.fragment = fragment;
    }
}
