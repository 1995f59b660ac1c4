/*
 * Callback for a tap on a music list entry, with its position and item.
 */
package unnamed;

public interface ItemClickCallback {
    void onItemClick(int position, MusicListItem item);
}
