/*
 * Shows one music category that is fetched page by page from a remote API, flags tracks already
 * present in the local audio store, and downloads a chosen track behind a progress dialog.
 * onCreate reads the category id and name from the arguments. onViewCreated then builds the
 * adapter over responseArrayList and requests page 1, and onLoadMore and loadMusicPage append
 * later pages. Null rows and an imgId -11 row act as placeholders, and these are stripped again
 * when a response or error arrives. buildLocalFileName is shared by the downloaded-check,
 * prepareMusic and downloadSelectedFile, so all three agree on the on-disk name. onDestroy cancels
 * the DownloadManager's downloads and clears view references, which is why the view-touching
 * methods check for null first.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.weddingcardmaker.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Set as the adapter's loadMoreListener in onViewCreated, which is how onLoadMore is reached from
 * the list.
 */
public class ObCategoryMusicFragment extends BaseFragment implements LoadMoreCallback {

    private LinearLayout layoutNativeView;
    public Snackbar snackbar;
    /**
     * The download progress dialog built in downloadSelectedFile; it stays null until a download
     * dialog has been shown.
     */
    AlertDialog dialog;
    BottomDialogPlayFragment obBottomDialogPlayDownloadFragment;
    private ProgressBar exportProgressBar;
    private TextView exportProgressText;
    private TextView txtProgressIndicator;
    private AudioPickerDbHelper obaudiopickermusicDatabaseHelper;

    /**
     * Id returned by the most recent Downloader.start; downloadSelectedFile checks its status to
     * avoid starting a second download while one is running or queued.
     */
    int downloadId;
    /**
     * Single reused track object that prepareMusic overwrites on every call, so earlier return
     * values change along with it.
     */
    AudioTrack music;

    private View layoutEmptyView;
    private View layoutErrorView;
    RecyclerView recyclerCategoryView;
    AudioListAdapter obCategoryMusicListAdapter;
    /**
     * Backing rows for the list. A null entry is the load-more footer added by onLoadMore, and an
     * item with imgId -11 is the progress placeholder that removeLoadingItem strips.
     */
    ArrayList<MusicListItem> responseArrayList = new ArrayList<>();

    private int categoryId;
    String categoryName;
    AudioDao audioDAO;

    /**
     * Returns the incoming items to append. On the first page it returns them all; otherwise it
     * returns only those whose imgId is not already in responseArrayList. In both cases each
     * returned item is marked downloaded when a stored track has the same file name.
     */
    private ArrayList uniqueList(ArrayList<MusicListItem> objectArrayList) {
        ArrayList<MusicListItem> arrUnique = new ArrayList<>();
        // Reads every stored track once per call, because each incoming item is matched against
        // the whole list; audioDAO is created in onCreate only when the activity is valid.
        List<AudioTrack> musics = audioDAO.getAllMusic();

        // An empty list means nothing can be a duplicate yet, so no imgId filtering is done and
        // the items (including any null ones) are appended as they came.
        if (responseArrayList.size() == 0) {
            arrUnique.clear();
            for (MusicListItem packet : objectArrayList) {
                if (packet != null) {
                    for (AudioTrack music : musics) {
                        if (music != null && packet.getAudioFile() != null && packet.getTitle() != null) {
                            // Matches by name rather than by URL. With the folder name set, title
                            // "My Song", category "Love Songs" and a URL ending in tune.mp3, this
                            // gives My_Song_Love_Songs_tune.mp3, and it must equal the name taken
                            // from the stored track's data path.
                            String audioFileName = buildLocalFileName(packet.getAudioFile(), packet.getTitle(), categoryName);
                            String fileName = AudioPickerUtils.getFileName(music.getData());
                            if (audioFileName.equals(fileName)) {
                                packet.setDownloaded(true);
                                Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + audioFileName);
                                Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + fileName);
                                // One matching stored track is enough, so the inner search stops
                                // at the first hit.
                                break;
                            }
                        }

                    }
                }
            }
            arrUnique.addAll(objectArrayList);

        } else {
            if (objectArrayList != null && objectArrayList.size() != 0) {
                for (MusicListItem packet : objectArrayList) {
                    // Set to 1 when any existing row has the same imgId; the loop keeps scanning
                    // after a hit, but the result is the same.
                    int isExist = 0;
                    int packetId = packet.getImgId();
                    for (MusicListItem staticPacket : responseArrayList) {
                        if (staticPacket != null) {
                            if (staticPacket.getImgId() != null) {
                                // getImgId is an Integer and packetId an int, so this compares
                                // values by unboxing rather than comparing object identity.
                                if (staticPacket.getImgId() == packetId) {
                                    isExist = 1;
                                }
                            }
                        }
                    }
                    // Only new ids are checked for a download and returned, so a page that
                    // overlaps rows already shown does not add them twice.
                    if (isExist == 0) {
                        for (AudioTrack music : musics) {
                            if (music != null && packet.getAudioFile() != null && packet.getTitle() != null) {
                                String audioFileName = buildLocalFileName(packet.getAudioFile(), packet.getTitle(), categoryName);
                                String fileName = AudioPickerUtils.getFileName(music.getData());
                                if (audioFileName.equals(fileName)) {
                                    packet.setDownloaded(true);
                                    Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + audioFileName);
                                    Log.i("ObMusicListFragment", "MUSIC DOWNLOAD : " + fileName);
                                    break;
                                }
                            }
                        }
                        arrUnique.add(packet);
                    }
                }
            }
        }
        return arrUnique;
    }

    /**
     * Build local filename.
     * Format: <SanitizedTitle>_<SanitizedCategoryName>_<OriginalFileName>, or just <OriginalFileName>.
     */
    public final String buildLocalFileName(String remoteUrl, String title, String categoryName) {
        // Computed first because both early exits and the combined name need it.
        String originalName = AudioPickerUtils.getFileName(remoteUrl);

        // The config's useOriginalFileName flag wins over everything else, so title and category
        // are ignored when it is on.
        if (AudioPickerConfig.getInstance().useOriginalFileName) {
            return originalName;
        }

        if (AudioPickerConfig.getInstance().getFolderName() != null && !AudioPickerConfig.getInstance().getFolderName().isEmpty()) {
            // Only spaces are replaced; other characters in the title or category pass through
            // unchanged into the file name.
            String cleanTitle = title.replace(" ", "_");
            String cleanCategory = categoryName.replace(" ", "_");
            return cleanTitle + "_" + cleanCategory + "_" + originalName;
        }

        // A null or empty folder name also falls back to the remote file's own name.
        return originalName;
    }

    /** A cancelled download: its dialog closes and the partial file is gone. */
    static void handleCancel(ObCategoryMusicFragment fragment) {
        // Static and given the fragment explicitly, so cancel callbacks can run it without holding
        // an inner-class reference.
        fragment.hideDownloadDialog();
        // Zero also switches the bar back to indeterminate mode in updateDownloadProgress.
        fragment.updateDownloadProgress(0);
    }

    void hideDownloadDialog() {
        // Null when no download dialog has been created yet, so cancelling before any download is
        // harmless.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Fills the shared music object with the details of the given list item.
     */
    AudioTrack prepareMusic(MusicListItem musicItem) {
        // onCreate creates this object only when the activity was valid, so it is created here on
        // demand.
        if (music == null) {
            music = new AudioTrack();
        }
        music.setTitle(musicItem.getTitle());
        music.setAlbum_name(musicItem.getTag());
        // The path is downloadPath plus separator plus the same local name that
        // downloadSelectedFile passes to the downloader, so data points at where the downloaded
        // file is written.
        String data = AudioPickerConfig.getInstance().downloadPath.concat(File.separator)
                .concat(buildLocalFileName(musicItem.getAudioFile(), musicItem.getTitle(), categoryName));
        music.setData(data);
        music.setDuration(musicItem.getDuration());
        music.setUrl(musicItem.getAudioFile());
        return music;
    }

    void updateDownloadProgress(int progress) {
        // Both views belong to the download dialog and are nulled in onDestroy, so progress
        // callbacks arriving before the dialog exists or after teardown do nothing.
        if (exportProgressBar != null && exportProgressText != null) {
            exportProgressBar.setProgress(progress);
            // Zero means no progress has been reported yet (or the download was reset), so an
            // animated indeterminate bar replaces an empty determinate one.
            if (progress == 0) {
                exportProgressBar.setIndeterminate(true);
            } else {
                exportProgressBar.setIndeterminate(false);
            }
            // The value is handed to CollectionUtils.setTextWithSuffix with "%" as the suffix for
            // the text label.
            CollectionUtils.setTextWithSuffix(progress, "%", exportProgressText);
        }
    }

    void openPermissionSettingDialog(int requestCode) {
        // Dialogs need a live activity and an attached fragment; otherwise the request is silently
        // dropped.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            AlertDialogHelper confirmDialog = AlertDialogHelper.newConfirmInstance(getString(R.string.obaudiopicker_need_permission),
                    getString(R.string.obaudiopicker_permission_msg), getString(R.string.obaudiopicker_go_to_setting),
                    getString(R.string.obaudiopicker_cancel));
            // The request code is stored in the listener so the dialog's answer can be tied back
            // to the permission request that caused it.
            confirmDialog.dialogListener = new PermissionDialogListener(this, requestCode);
            Dialog permissionDialog = confirmDialog.createDialog(baseActivity);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }
    }

    void openAppSettings(int requestCode) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            // Opens this app's details screen in system settings, identified by a package: URI
            // built from the activity's package name.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", baseActivity.getPackageName(), null));
            // Started for a result with the caller's code so the fragment can recheck permissions
            // when the user returns.
            startActivityForResult(intent, requestCode);
        }
    }

    void startAudioEditor(String fileUri, String fileTitle, String fileTime, MusicListItem musicItem) {
        AudioPickerConfig.getInstance();
        AudioEditorDialog audioEditorFragment = new AudioEditorDialog();
        try {
            // Showing a DialogFragment on a finishing or detached host can throw, so all host
            // conditions are checked first.
            if (ActivityUtils.isActivityValid(baseActivity) && baseActivity.getSupportFragmentManager() != null && isAdded()
                    && !baseActivity.isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("FILE_URI", fileUri);
                bundle.putString("FILE_TITLE", fileTitle);
                bundle.putString("FILE_TIME", fileTime);
                // Credit notes are passed as a Serializable extra, so getCreditNote's value must
                // be serializable.
                bundle.putSerializable("JSON_MUSIC_CREDIT_INFO_LIST", musicItem.getCreditNote());
                audioEditorFragment.setArguments(bundle);
                audioEditorFragment.show(baseActivity.getSupportFragmentManager(), audioEditorFragment.getTag());
            }
        } catch (Exception e) {
            // Any failure while building or showing the editor is swallowed and the editor simply
            // does not open.
            e.getLocalizedMessage();
        }
    }

    void checkStoragePermission(MusicListItem musicItem) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            // Read access is requested on every API level; the branches below only add to it.
            ArrayList<String> permissions = CollectionUtils.listOf("android.permission.READ_EXTERNAL_STORAGE");
            int sdkInt = Build.VERSION.SDK_INT;
            // API 33 and up adds READ_MEDIA_AUDIO and WRITE_EXTERNAL_STORAGE, API 29 to 32 asks
            // for read access only, and below 29 write access is added.
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add("android.permission.READ_MEDIA_AUDIO");
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (sdkInt < Build.VERSION_CODES.Q) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            // onSameThread makes Dexter deliver results on the calling thread; the listener
            // carries the chosen item so it can continue once access is granted.
            Dexter.withContext(baseActivity).withPermissions(permissions).withListener(new StoragePermissionListener(this, musicItem))
                    .withErrorListener(new PermissionErrorListener(this)).onSameThread().check();
        }
    }

    void downloadSelectedFile(MusicListItem musicItem) {
        String audioFile = musicItem.getAudioFile();
        String fileName = buildLocalFileName(audioFile, musicItem.getTitle(), categoryName);
        String folderPath = AudioPickerConfig.getInstance().downloadPath;
        Double size = musicItem.getSize();
        // Free space on external storage in MB, -1 when it can't be read
        long availableSpace;
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Converts bytes to MB. For example, 4096-byte blocks times 512,000 free blocks is
            // 2,097,152,000 bytes, which divided by 1,048,576 gives 2000 MB.
            availableSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong() / 1048576L;
        } catch (Throwable e) {
            e.printStackTrace();
            availableSpace = -1L;
        }
        // The free space is compared with getSize directly, so the item size must be in MB. When
        // the space can't be read, -1 is below any non-negative size and the low-space toast
        // appears.
        if (availableSpace < size && ActivityUtils.isActivityValid(baseActivity)) {
            Toast.makeText(baseActivity, getString(R.string.obaudiopicker_err_no_enough_space), Toast.LENGTH_LONG).show();
        } else {
            StringUtils.newBuilder("[downloadSelectedFile] getStatus:").append(FontSdk.getStatus(downloadId)).toString();
            // A new download starts only when the last one tracked by downloadId is neither
            // running nor queued, so repeated taps during a download do nothing.
            if (FontSdk.getStatus(downloadId) != DownloadStatus.RUNNING && FontSdk.getStatus(downloadId) != DownloadStatus.QUEUED) {
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    try {
                        // The dialog view is inflated each time, so the progress views are rebound
                        // to fresh instances on every download.
                        View dialogView = getLayoutInflater().inflate(R.layout.obaudiopicker_dialog_download, null);
                        FrameLayout adView = dialogView.findViewById(R.id.adView_F);
                        exportProgressBar = dialogView.findViewById(R.id.progressBar);
                        exportProgressText = dialogView.findViewById(R.id.txtProgress);
                        layoutNativeView = dialogView.findViewById(R.id.layoutNativeView);
                        exportProgressBar.setIndeterminate(true);
                        AlertDialog.Builder builder;
                        // API 21 and up uses the platform Material light alert theme; older
                        // devices fall back to the app's own dialog style.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(baseActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(baseActivity, R.style.AlertDialogStyle);
                        }
                        // The native ad area is shown only when ads are not removed and native ads
                        // are enabled; otherwise it is collapsed.
                        if (!AudioPickerConfig.getInstance().isAdRemoved && AudioPickerConfig.getInstance().isShowNativeAd) {
                            if (layoutNativeView != null) {
                                layoutNativeView.setVisibility(View.VISIBLE);
                                // The last flag passed to loadNativeAd depends on whether the
                                // config's ad list is empty.
                                if (AudioPickerConfig.getInstance().getAdList() != null && AudioPickerConfig.getInstance().getAdList().size() > 0) {
                                    AdManager.getInstance().loadNativeAd(baseActivity, adView, layoutNativeView, 2, false, false);
                                } else {
                                    AdManager.getInstance().loadNativeAd(baseActivity, adView, layoutNativeView, 2, false, true);
                                }
                            }
                        } else {
                            if (layoutNativeView != null) {
                                layoutNativeView.setVisibility(View.GONE);
                            }
                        }
                        // Not cancelable, so back or outside taps don't hide it; only the Cancel
                        // button, handled by DownloadCancelClickListener, closes it while the
                        // download runs.
                        builder.setCancelable(false);
                        builder.setView(dialogView);
                        builder.setNegativeButton(getString(R.string.obaudiopicker_cancel), new DownloadCancelClickListener(this));
                        dialog = builder.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // The download is started even if building the dialog failed or the activity was
                // invalid, because it sits outside that try block.
                DownloadRequestInfo requestInfo = new DownloadRequestInfo(audioFile, folderPath, fileName);
                Downloader downloader = new Downloader(requestInfo);
                downloader.onStartOrResumeListener = new DownloadStartListener(this);
                downloader.onPauseListener = new DownloadPauseListener(this);
                downloader.onCancelListener = new CancelListener(this);
                downloader.onProgressListener = new DownloadProgressListener(this);
                // The completion listener receives the folder, file name and item so it can locate
                // the finished file without rebuilding the name.
                downloadId = downloader.start(new DownloadCompleteListener(this, folderPath, fileName, musicItem));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The music object and database helpers need a live activity context, so they are left
        // null otherwise.
        if (ActivityUtils.isActivityValid(baseActivity)) {
            music = new AudioTrack();
            obaudiopickermusicDatabaseHelper = new AudioPickerDbHelper(baseActivity);
            audioDAO = new AudioDao(baseActivity);

        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Category id goes into each page request, and the name is part of every local file
            // name and is passed to the adapter.
            categoryId = bundle.getInt("CATEGORY_ID_PASS");
            categoryName = bundle.getString("CATEGORY_NAME_PASS");
            hideToolbar();
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.obaudiopicker_layout_download_musiclist_category, container, false);
        layoutEmptyView = rootView.findViewById(R.id.layoutEmptyViewCategory);
        layoutErrorView = rootView.findViewById(R.id.layoutErrorView);
        recyclerCategoryView = rootView.findViewById(R.id.recyclerCategoryMusicList);
        txtProgressIndicator = rootView.findViewById(R.id.txtProgressIndicator);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Every downloader in DownloadManager's request map is cancelled here, not only the one
        // started through downloadId.
        for (Map.Entry<Integer, Downloader> entry : downloadManager.requestMap.entrySet()) {
            downloadManager.cancel(entry.getValue());
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Views are nulled so callbacks arriving after destruction hit the null checks in the
        // other methods instead of touching detached views.
        if (layoutEmptyView != null) {
            layoutEmptyView = null;
        }
        if (layoutErrorView != null) {
            layoutErrorView = null;
        }
        if (layoutNativeView != null) {
            layoutNativeView = null;
        }
        if (exportProgressBar != null) {
            exportProgressBar = null;
        }

        if (exportProgressText != null) {
            exportProgressText = null;
        }
        if (txtProgressIndicator != null) {
            txtProgressIndicator = null;
        }
        // Detaching the adapter from the RecyclerView before dropping both references lets the
        // adapter and views be released.
        if (obCategoryMusicListAdapter != null && recyclerCategoryView != null) {
            recyclerCategoryView.setAdapter(null);
            obCategoryMusicListAdapter = null;
            recyclerCategoryView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rechecked on each resume because ads can be removed while the download dialog's
            // native ad area is still visible.
            if (AudioPickerConfig.getInstance().isAdRemoved) {
                if (layoutNativeView != null) {
                    layoutNativeView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping the error view retries from scratch: it clears all rows, refreshes the adapter
        // and requests page 1 as a reload.
        layoutErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseArrayList.clear();
                if (obCategoryMusicListAdapter != null) {
                    obCategoryMusicListAdapter.notifyDataSetChanged();
                }
                loadMusicPage(1, true);
            }
        });

        if (layoutErrorView != null) {
            layoutErrorView.setVisibility(View.GONE);
        }

        if (recyclerCategoryView != null) {
            // Cleared before the adapter is built so a recreated view starts empty and uniqueList
            // treats page 1 as a first load.
            responseArrayList.clear();
            LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
            recyclerCategoryView.setLayoutManager(layoutManager);

            // The fragment mutates responseArrayList and then sends the matching notify call to
            // the adapter, so these two must stay in step.
            obCategoryMusicListAdapter = new AudioListAdapter(baseActivity, recyclerCategoryView, responseArrayList, categoryName);
            recyclerCategoryView.setAdapter(obCategoryMusicListAdapter);
            obCategoryMusicListAdapter.itemClickListener = new AudioItemClickHandler(this);
            obCategoryMusicListAdapter.categoryClickListener = new CategoryRefreshHandler(this);

            obCategoryMusicListAdapter.loadMoreListener = this;
        }

        loadMusicPage(1, true);
    }

    @Override
    public void onLoadMore(int requestPageCount, Boolean isFromPage) {
        if (null != recyclerCategoryView) {
            // Posted to the view's queue so the footer insert does not happen during a scroll or
            // layout pass.
            recyclerCategoryView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null entry is the loading footer; loadMusicPage removes a trailing
                        // null when its response or error arrives.
                        responseArrayList.add(null);
                        if (obCategoryMusicListAdapter != null) {
                            obCategoryMusicListAdapter.notifyItemInserted(responseArrayList.size() - 1);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            if (isFromPage) {
                loadMusicPage(requestPageCount, false);
            } else {
                // The removal is posted after the insert on the same queue, so the footer is added
                // and then taken away in that order when no page is requested.
                recyclerCategoryView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            responseArrayList.remove(responseArrayList.size() - 1);
                            if (obCategoryMusicListAdapter != null) {
                                obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Method used to call web response to get music data
     */
    public final void loadMusicPage(final Integer pageNumber, final Boolean isReload) {
        if (FontSdk.isOnline()) {
            // Clears any -11 placeholder before a new request so it does not stay above the
            // results.
            removeLoadingItem();
            final String apiKey = AudioPickerConfig.getInstance().authToken;
            final String apiUrl = AudioPickerConfig.getInstance().apiUrl;

            // Without a token no request can be authorized, so the whole host activity is closed.
            if (apiKey == null || apiKey.length() == 0) {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    baseActivity.finish();
                }
                return;
            }

            MusicListRequest musicListRequest = new MusicListRequest();
            musicListRequest.setPage(pageNumber);
            musicListRequest.setCatalogId(categoryId);
            // Every page asks for 25 items of this category, numbered by pageNumber.
            musicListRequest.setItemCount(25);
            String body = new Gson().toJson(musicListRequest, MusicListRequest.class);

            // The full-screen progress text is shown for an explicit reload or a first page that
            // starts empty, not for load-more pages, which use the footer row.
            if (isReload || (pageNumber == 1 && responseArrayList.size() == 0)) {
                if (txtProgressIndicator != null) {
                    txtProgressIndicator.setVisibility(View.VISIBLE);
                }
            }

            if (null != obCategoryMusicListAdapter) {
                // isEnd is cleared before each request and set to true again only when the server
                // reports another page.
                obCategoryMusicListAdapter.isEnd = false;
            }
            HashMap<String, String> headers = new HashMap<>();
            // The token is sent as a Bearer header; a 401 reply can replace it in the error
            // handler below.
            headers.put("Authorization", "Bearer " + apiKey);
            AuthenticatedJsonRequest magicPenParams = new AuthenticatedJsonRequest<>(Request.Method.POST, apiUrl, body, MusicListResponse.class, headers, new Response.Listener<MusicListResponse>() {
                        @Override
                        public void onResponse(final MusicListResponse musicResponse) {
                            if (null != txtProgressIndicator) {
                                txtProgressIndicator.setVisibility(View.GONE);
                            }
                            if (responseArrayList.size() > 0) {
                                // Removes the null footer added by onLoadMore before any new rows
                                // are added, so results appear where the footer was.
                                if (responseArrayList.get(responseArrayList.size() - 1) == null) {
                                    try {
                                        responseArrayList.remove(responseArrayList.size() - 1);
                                        if (obCategoryMusicListAdapter != null) {
                                            obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            removeLoadingItem();
                            if (null != layoutErrorView) {
                                layoutErrorView.setVisibility(View.GONE);
                            }
                            if (null != baseActivity && isAdded()) {
                                // A response without an isNextPage value is ignored completely,
                                // leaving the list, paging flags and empty view as they were.
                                if (musicResponse != null && musicResponse.getResponse() != null && musicResponse.getResponse().getIsNextPage() != null) {
                                    if (musicResponse.getResponse().getMusicArrayList().size() > 0) {
                                        if (null != obCategoryMusicListAdapter) {
                                            obCategoryMusicListAdapter.isLoading = false;
                                        }

                                        // uniqueList drops ids already shown and marks downloaded
                                        // items, so a repeated delivery of the same page adds
                                        // nothing.
                                        ArrayList<MusicListItem> musicArrayList = new ArrayList<>(uniqueList(musicResponse.getResponse().getMusicArrayList()));

                                        if (pageNumber == 1) {
                                            if (musicArrayList.size() > 0) {

                                                responseArrayList.addAll(musicArrayList);
                                                if (null != obCategoryMusicListAdapter) {
                                                    // The range starts at the old size. With 25 existing
                                                    // rows and 20 new ones, the list grows to 45 and
                                                    // rows 25 to 44 are reported as inserted.
                                                    obCategoryMusicListAdapter.notifyItemRangeInserted(responseArrayList.size() - musicArrayList.size(), musicArrayList.size());
                                                }
                                            }

                                        } else {
                                            responseArrayList.addAll(musicArrayList);
                                            if (null != obCategoryMusicListAdapter) {
                                                obCategoryMusicListAdapter.notifyItemRangeInserted(responseArrayList.size() - musicArrayList.size(), musicArrayList.size());
                                            }
                                        }
                                    }

                                    if (musicResponse.getResponse().getIsNextPage()) {
                                        if (null != obCategoryMusicListAdapter) {
                                            // The next page number is stored on the adapter, and
                                            // isEnd true tells it more pages exist.
                                            obCategoryMusicListAdapter.pageNumber = pageNumber + 1;
                                            obCategoryMusicListAdapter.isEnd = true;
                                        }
                                    } else {
                                        if (null != obCategoryMusicListAdapter) {
                                            obCategoryMusicListAdapter.isEnd = false;
                                        }
                                    }

                                    // The empty view appears only when the first successful
                                    // response leaves no rows at all.
                                    if (responseArrayList == null || responseArrayList.size() == 0) {
                                        if (null != layoutEmptyView) {
                                            layoutEmptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (null != txtProgressIndicator) {
                                txtProgressIndicator.setVisibility(View.GONE);
                            }

                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                // ApiException carries the HTTP status code; other Volley errors
                                // use the generic branch below.
                                if (volleyError instanceof ApiException) {
                                    ApiException apiError = (ApiException) volleyError;
                                    boolean isFinish = true;
                                    switch (apiError.getCode()) {
                                        case 400:
                                            // 400 ends the picker with the result code set here,
                                            // so the caller can tell this outcome apart from
                                            // others.
                                            baseActivity.setResult(66666);
                                            baseActivity.finish();
                                            break;
                                        case 401:
                                            // On 401, errCause holds the replacement token; the
                                            // same page is requested again with it. If errCause is
                                            // empty, nothing more happens and no message is shown.
                                            isFinish = false;
                                            String errCause = apiError.getErrCause();
                                            if (null != errCause && !errCause.isEmpty()) {
                                                AudioPickerConfig.getInstance().authToken = errCause;
                                                loadMusicPage(pageNumber, isReload);
                                            }
                                    }
                                    if (isFinish) {
                                        // For other status codes, the null footer is removed and
                                        // the server's message is shown.
                                        if (responseArrayList.size() > 0) {
                                            if (responseArrayList.get(responseArrayList.size() - 1) == null) {
                                                try {
                                                    responseArrayList.remove(responseArrayList.size() - 1);
                                                    if (obCategoryMusicListAdapter != null) {
                                                        obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        String errorMessage = volleyError.getMessage();
                                        showErrorSnackbar(errorMessage);
                                    }
                                } else {
                                    // Non-API failures clear both placeholder kinds, then show a
                                    // message built by ErrorMessages from the Volley error.
                                    removeLoadingItem();
                                    if (responseArrayList.size() > 0) {
                                        if (responseArrayList.get(responseArrayList.size() - 1) == null) {
                                            try {
                                                responseArrayList.remove(responseArrayList.size() - 1);
                                                if (obCategoryMusicListAdapter != null) {
                                                    obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    String errorMessage = ErrorMessages.getErrorMessage(volleyError, baseActivity);
                                    showErrorSnackbar(errorMessage);
                                }
                                // The retry view is shown only when nothing is on screen, so a
                                // failed load-more keeps the existing rows visible.
                                if (responseArrayList == null || responseArrayList.size() == 0) {
                                    if (null != layoutErrorView) {
                                        layoutErrorView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
            );
            // Add the request to the RequestQueue.
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                Map<String, Object> messageHashMap = magicPenParams.requestInfo;
                messageHashMap.put("AUDIO_PICKER", apiUrl);
                messageHashMap.put("REQUEST_JSON", body);
                magicPenParams.setShouldCache(true);
                Cache cache = VolleySingleton.getInstance(baseActivity).getRequestQueue().getCache();
                // With fullExpire false, Volley keeps the cached entry but marks it for refresh,
                // so a cached page may be delivered first and then the network result.
                cache.invalidate(magicPenParams.getCacheKey(), false);
                // The timeout is 60 seconds with one retry; under Volley's default multiplier of 1
                // the retry waits up to 120 seconds.
                magicPenParams.setRetryPolicy(
                        new DefaultRetryPolicy(
                                60000,
                                1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                VolleySingleton.getInstance(baseActivity).getRequestQueue().add(magicPenParams);
            }
        } else {
            // Offline with an empty list shows the retry view; the no-internet snackbar is shown
            // whenever the activity is valid, but only if both views still exist.
            if (null != recyclerCategoryView && layoutErrorView != null) {
                if (responseArrayList == null || responseArrayList.size() == 0) {
                    if (null != layoutErrorView) {
                        layoutErrorView.setVisibility(View.VISIBLE);
                    }
                }
                if (ActivityUtils.isActivityValid(baseActivity)) {
                    showErrorSnackbar(getString(R.string.obaudiopicker_err_no_internet));
                }
            }
        }
    }

    // Removes the progress placeholder item (image id -11) from the end of the list
    public final void removeLoadingItem() {
        try {
            // The -11 placeholder is normally the last row, and is removed there first.
            if ((responseArrayList.size() > 0 && (responseArrayList.get(responseArrayList.size() - 1) != null && responseArrayList.get(responseArrayList.size() - 1).getImgId() != null && responseArrayList.get(responseArrayList.size() - 1).getImgId() == -11))) {
                responseArrayList.remove(responseArrayList.size() - 1);
                if (obCategoryMusicListAdapter != null) {
                    obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size());
                }
                return;

            }
            // If a null footer sits after it, the placeholder is second to last. For [a, b, P,
            // null], P at index 2 is removed and index 2 is reported, which is size minus 1 after
            // removal.
            if ((responseArrayList.size() > 1 && (responseArrayList.get(responseArrayList.size() - 2) != null && responseArrayList.get(responseArrayList.size() - 2).getImgId() != null && responseArrayList.get(responseArrayList.size() - 2).getImgId() == -11))) {
                responseArrayList.remove(responseArrayList.size() - 2);
                if (obCategoryMusicListAdapter != null) {
                    obCategoryMusicListAdapter.notifyItemRemoved(responseArrayList.size() - 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showErrorSnackbar(String error) {
        try {
            // The snackbar is anchored to the list, so it is skipped after onDestroy has cleared
            // it, as well as for a null or empty message.
            if (null != error && !error.isEmpty() && null != recyclerCategoryView && ActivityUtils.isActivityValid(baseActivity)) {
                snackbar = Snackbar.make(recyclerCategoryView, error, Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.obaudiopicker_snackbar_bg_color));

                // The text view is found by the Material library's own snackbar_text id so its
                // color can match the custom background.
                TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(baseActivity, R.color.obaudiopicker_snackbar_text_color));
                snackbar.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
