package unnamed;

/** Asks the list's owner for a page again. */
public class LoadPageRunnable implements Runnable {
    private final VideoListLoadingListener listener;
    private final Integer page;

    public LoadPageRunnable(VideoListLoadingListener listener, Integer page) {
        this.listener = listener;
        this.page = page;
    }

    @Override
    public void run() {
        listener.owner.screen.loadPage(page);
    }
}
