package unnamed;

/** Loads the given page of the handler's category again. */
public class CategoryRefreshRunnable implements Runnable {
    private final CategoryRefreshHandler handler;
    private final int page;

    public CategoryRefreshRunnable(CategoryRefreshHandler handler, int page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        handler.fragment.loadMusicPage(page, false);
    }
}
