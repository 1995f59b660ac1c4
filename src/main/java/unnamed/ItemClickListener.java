package unnamed;

/** A tap on a video; menu is true for its menu button. */
public interface ItemClickListener {
    void onItemClick(boolean menu, VideoItem video, int position);
}
