package unnamed;

public interface LoadMoreCallback2 {
    void onLoadMore(int requestPageCount, Boolean isFromPage);
}
