/*
 * Click listener that forwards a tap to PhotoAdapter.onPhotoClick. It passes the adapter, the
 * holder's photo view and the photo captured when the listener was created.
 */
package unnamed;

import android.view.View;

import com.ui.obgallarylib.model.Photo;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final PhotoAdapter.PhotoViewHolder viewHolder;
    public final Photo photo;

    public PhotoClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder viewHolder, Photo photo) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        PhotoAdapter.onPhotoClick(adapter, viewHolder.photoView, photo);
    }
}
