/*
 * Callback that asks for more list data, given requestPageCount and the isFromPage flag.
 */
package unnamed;

public interface LoadMoreCallback {
    void onLoadMore(int requestPageCount, Boolean isFromPage);
}
