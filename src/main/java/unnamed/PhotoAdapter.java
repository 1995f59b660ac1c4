/*
 * Binds a list of photos to plain ImageViews and tracks at most one selected photo in
 * selectedPhoto. onBindViewHolder marks a view selected when its photo is that same object and
 * attaches a PhotoClickListener. onPhotoClick, given the adapter, a view and its photo, toggles
 * the selection, updates the view and notifies the listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.obgallarylib.model.Photo;

import java.util.List;

/** The gallery's photo grid: a tap selects a photo, or unselects it, and tells the listener. */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public interface OnPhotoSelected {
        void onPhotoSelected(Photo photo, boolean selected);
    }

    private final List<Photo> photos;
    private final OnPhotoSelected listener;
    public Photo selectedPhoto;

    public PhotoAdapter(List<Photo> photos, OnPhotoSelected listener) {
        this.photos = photos;
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public PhotoViewHolder(ImageView photoView) {
            super(photoView);
            this.photoView = photoView;
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Each cell fills the parent's width and is 200 pixels tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Photo photo = photos.get(position);
        // Identity comparison, so only the exact selected object shows as selected; rebinding a
        // recycled view also resets its state.
        holder.photoView.setSelected(photo == selectedPhoto);
        holder.photoView.setOnClickListener(new PhotoClickListener(this, holder, photo));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static void onPhotoClick(PhotoAdapter adapter, View photoView, Photo photo) {
        // Tapping the selected photo clears the selection and reports false. Tapping another
        // replaces it, but the previously selected view keeps its selected look until it is
        // rebound.
        boolean selected = adapter.selectedPhoto != photo;
        adapter.selectedPhoto = selected ? photo : null;
        photoView.setSelected(selected);
        if (adapter.listener != null) {
            adapter.listener.onPhotoSelected(photo, selected);
        }
    }
}
