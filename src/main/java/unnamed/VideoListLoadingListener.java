package unnamed;

/** Shows the owner's back-to-top button once the list is scrolled far down. */
public class VideoListLoadingListener implements LoadingStateListener {
    public final Owner owner;

    /** The owner as the list's runnables reach it. */
    public static class Owner {
        public final VideoListOwner screen;
        public final android.view.ViewGroup container;

        public Owner(VideoListOwner screen) {
            this.screen = screen;
            this.container = screen.getContainer();
        }
    }

    public VideoListLoadingListener(VideoListOwner screen) {
        this.owner = new Owner(screen);
    }

    @Override
    public void onLoadingStateChanged(boolean scrolledFar) {
        owner.screen.showBackToTop(scrolledFar);
    }
}
