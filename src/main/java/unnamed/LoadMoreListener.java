package unnamed;

/** Asks for the next page of a list. */
public interface LoadMoreListener {
    void onLoadMore(Integer page, Boolean flag);
}
