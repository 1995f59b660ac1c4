package unnamed;

/** The shape list's paging: it shows its loading sign and loads another page. */
public interface ShapeListCallback {
    void showLoading(boolean isLoading);

    void loadMore(int currentPage);
}
