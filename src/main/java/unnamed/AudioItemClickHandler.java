/*
 * Receives clicks from a category's music list on behalf of ObCategoryMusicFragment. A row click
 * packs the song's details into a bundle and opens BottomDialogPlayFragment, with this handler as
 * its download listener and the sheet stored on the fragment. The sheet's Download button comes
 * back to onItemClick(position, item), which closes that stored sheet and starts the
 * storage-permission check. The row's own button opens the editor for a downloaded song and
 * otherwise starts the same permission check.
 */
package unnamed;

import android.os.Bundle;

/** A category list's clicks: a row opens the play sheet, Download fetches the song, Use opens the editor. */
public class AudioItemClickHandler implements ItemClickCallback {
    public final ObCategoryMusicFragment fragment;

    public AudioItemClickHandler(ObCategoryMusicFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(int position, String pathOrUrl, String title, boolean isDownloaded, String duration,
            CreditNote creditNote, MusicListItem item) {
        // Clicks that arrive when the fragment is no longer added or its activity is invalid are
        // ignored, because the sheet needs both to be shown.
        if (!ActivityUtils.isActivityValid(fragment.baseActivity) || !fragment.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("FILE_URI", pathOrUrl);
        bundle.putString("FILE_TITLE", title);
        bundle.putBoolean("FILE_IS_DOWNLOAD", isDownloaded);
        bundle.putString("FILE_TIME", duration);
        bundle.putBoolean("TRIMMER_ENABLE", true);
        bundle.putSerializable("JSON_MUSIC_CREDIT_INFO_LIST", creditNote);
        bundle.putSerializable("JSON_MUSIC_LIST", item);
        bundle.putString("CATEGORY_NAME_PASS", fragment.categoryName);
        BottomDialogPlayFragment sheet = new BottomDialogPlayFragment();
        sheet.setArguments(bundle);
        sheet.downloadListener = this;
        // Kept on the fragment so that the download callback can dismiss this exact sheet.
        fragment.obBottomDialogPlayDownloadFragment = sheet;
        sheet.show(fragment.baseActivity.getSupportFragmentManager(), BottomDialogPlayFragment.class.getName());
    }

    public void onItemButtonClick(int position, MusicListItem item) {
        if (item.isDownloaded()) {
            fragment.startAudioEditor(fragment.prepareMusic(item).getData(), item.getTitle(), item.getDuration(), item);
        } else {
            fragment.checkStoragePermission(item);
        }
    }

    /** The play sheet's Download button. */
    @Override
    public void onItemClick(int position, MusicListItem item) {
        if (fragment.obBottomDialogPlayDownloadFragment != null) {
            // The null check covers a Download callback when no sheet was stored;
            // dismissAllowingStateLoss still works if the activity has already saved its state.
            fragment.obBottomDialogPlayDownloadFragment.dismissAllowingStateLoss();
        }
        fragment.checkStoragePermission(item);
    }
}
