/*
 * Shows a bottom sheet that previews one audio item with ExoPlayer and then, based on its bundle
 * arguments, hands a download request to a listener, opens the item in AudioEditorDialog, or
 * converts a fresh recording to .mp3 with FFmpeg and records it in a database table.
 * onCreateDialog copies the arguments into fields that the click handlers, the back-key listener,
 * prepareMediaItem and onDismiss all read later, so it has to run before any of them. The
 * recording path goes trimAudio, then runFFmpeg, then showExportDialog, while ExportLogCallback
 * pushes progress into updateProgress; on success a row is inserted, the recordings list is
 * reloaded and both the export dialog and the sheet close. The player is built in onCreateDialog,
 * paused in onPause and released in onDismiss.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.weddingcardmaker.videomaker.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.List;

/**
 * Besides the sheet's buttons, the class is its own player listener and its own
 * AudioPickerListener; the AudioPickerListener methods are empty, and of the player callbacks only
 * onPlayerError does anything beyond the interface defaults.
 */
public class BottomDialogPlayFragment extends BaseDialogFragment implements
        View.OnClickListener, AudioPickerListener, Player.EventListener {

    private final static String TAG = "BottomDialogPlayFrg";
    public Button addMusicButton;
    public Button downloadMusicButton;
    public String fileTitle;
    public String fileUri;
    public String fileTime;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Set in onAttach only when the host activity implements AudioPickerListener, otherwise it
     * stays null.
     */
    public AudioPickerListener listener;

    public TextView titleTextView;
    public TextView previewMsgView;
    public LinearLayout nativeAdLayout;

    public SimpleExoPlayer player;
    public PlayerView playerView;

    public String artistName;
    public String instrumentsName;
    public String siteName;
    public String musicPromoted;

    public ImageView infoButton;

    public ClipboardManager clipboardManager;
    public ClipData clipData;

    public TextView artistTextView;
    public TextView instrumentTextView;
    public TextView siteTextView;

    public CreditNote creditInfoList;
    public MusicListItem musicList;

    public RelativeLayout artistLayout;
    public RelativeLayout instrumentsLayout;
    public RelativeLayout siteLayout;
    public RelativeLayout creditInfoLayout;
    /**
     * Length of the recording in milliseconds; zero stops the save prompt from appearing when the
     * sheet is closed.
     */
    public long recordAudioTime;
    /**
     * Read with getBoolean, so a missing key gives false, but if no arguments bundle is set at all
     * this and isDownload stay null and unboxing them later in onCreateDialog throws.
     */
    public Boolean trimmerEnabled;

    public Boolean isComeFromRecord = false;
    public Boolean recordAudioAdd = false;
    /**
     * Filled only from a non-empty FILE_MULTIPICKER_URI argument; it is used only for playback on
     * Android 10 and later when the file path lies in external storage.
     */
    public Uri selectedUri;
    /**
     * Written by the media scanner's onFileScanned and handed to the editor by onScanCompleted; it
     * stays null when the scan reports an error.
     */
    public Uri savedUri = null;
    public String multiPickerUriString;
    public RecordingDao recordingDbHelper;
    public Recording audioInfo;
    public ItemClickCallback downloadListener;
    /**
     * Must be an AudioPickerHostFragment whose recordingCallback is a RecordingFragment, because
     * the FFmpeg success callback casts it to both.
     */
    public FragmentCallbackProvider fragmentListener;
    /**
     * Shared by the credit-info dialog and the export dialog, so it holds whichever was shown
     * last; dismissProgressDialog and the OK button act on that one.
     */
    public AlertDialog progressDialog;

    public Boolean isDownload;


    /**
     * Without an AudioPickerListener host, recordingDbHelper and audioInfo stay null, and a
     * successful conversion then skips the database insert and the list refresh.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (baseActivity != null) {
                if (baseActivity instanceof AudioPickerListener) {
                    listener = (AudioPickerListener) baseActivity;
                    RecordingDbHelper edatabase = new RecordingDbHelper(baseActivity);
                    DateHelper dateInstance;
                    dateInstance = new DateHelper(baseActivity);
                    recordingDbHelper = new RecordingDao(baseActivity);
                    audioInfo = new Recording();
                } else {
                    Log.i(TAG, "onAttach: Must implement ObAudioPickerListener");
                }
            } else {
                Log.e(TAG, "baseActivity is null");
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Builds the sheet, fills it from the arguments, picks which buttons show, and loads the audio
     * into a newly built player. The cast below requires the base class to create a
     * BottomSheetDialog.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.obaudiopicker_layout_play_download_music, null);
        // Taps outside the sheet do not close it, so the back key and the back button are the only
        // ways out and both go through the save-prompt logic.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        // The sheet is made non-hideable so that it cannot be swiped away.
        dialog.getBehavior().setHideable(false);
        // Kept in a field because the copy button of the credit dialog uses it long after this
        // method returns.
        clipboardManager = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        addMusicButton = contentView.findViewById(R.id.btnAddMusic);
        downloadMusicButton = contentView.findViewById(R.id.btnDownloadMusic);
        infoButton = contentView.findViewById(R.id.iv_btn_info);

        AudioTrack audioTrack = new AudioTrack();
        AudioPickerDbHelper helper = new AudioPickerDbHelper(baseActivity);
        audioTrack = new AudioTrack();

        addMusicButton.setOnClickListener(this);
        downloadMusicButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        titleTextView = contentView.findViewById(R.id.textTitle);


        previewMsgView = contentView.findViewById(R.id.txtPreviewMsg);
        playerView = new PlayerView(baseActivity);
        playerView = contentView.findViewById(R.id.player_view);
        // The player is only built while the activity is usable and the fragment is added; if not,
        // player stays null and every later playback call is skipped.
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            // Drops any player kept from an earlier call so that only one instance is tied to the
            // listener and the view.
            if (player != null) {
                player.clearMediaItems();
                player.stop();
                player = null;
            }
            player = new SimpleExoPlayer.Builder(baseActivity).build();
            player.addListener(this);
            // With repeat off, playback stops at the end of the item or at the end of the
            // 15-second preview clip.
            player.setRepeatMode(Player.REPEAT_MODE_OFF);

            if (player != null && playerView != null) {
                playerView.setUseController(true);
                playerView.requestFocus();
                playerView.setPlayer(player);
            }
        }

        artistTextView = contentView.findViewById(R.id.tv_text_artistName);
        instrumentTextView = contentView.findViewById(R.id.tv_text_instrumentName);
        siteTextView = contentView.findViewById(R.id.tv_text_siteName);

        artistLayout = contentView.findViewById(R.id.rel_artist);
        instrumentsLayout = contentView.findViewById(R.id.rel_instruments);
        siteLayout = contentView.findViewById(R.id.rel_site_name);
        creditInfoLayout = contentView.findViewById(R.id.rel_credit_info);
        // The 15 shown in the message matches the 15000 ms clip that prepareMediaItem applies to
        // previews that are not downloaded.
        String postMessage = String.format(getString(R.string.obaudiopicker_server_audio_preview_message), 15);
        previewMsgView.setText(postMessage);

        // These keys have to match the ones put by openAudioEditor and by whatever shows this
        // sheet; a renamed key silently reads as null, false or 0.
        if (getArguments() != null) {
            fileTitle = getArguments().getString("FILE_TITLE");
            fileUri = getArguments().getString("FILE_URI");
            isDownload = getArguments().getBoolean("FILE_IS_DOWNLOAD");
            fileTime = getArguments().getString("FILE_TIME");
            recordAudioTime = getArguments().getLong("RECORD_AUDIO_TIME");
            trimmerEnabled = getArguments().getBoolean("TRIMMER_ENABLE");
            recordAudioAdd = getArguments().getBoolean("RECORD_AUDIO_ADD", false);
            creditInfoList = (CreditNote) getArguments().getSerializable("JSON_MUSIC_CREDIT_INFO_LIST");
            musicList = (MusicListItem) getArguments().getSerializable("JSON_MUSIC_LIST");
            String categoryName = getArguments().getString("CATEGORY_NAME_PASS");
            multiPickerUriString = getArguments().getString("FILE_MULTIPICKER_URI");
            isComeFromRecord = getArguments().getBoolean("IS_COME_FROM_RECORD", false);
            Log.i(TAG, StringUtils.newBuilder("setupDialog()").append(fileUri).toString());
            Log.i(TAG, "[onCreateDialog] " + fileTime);
            Log.i(TAG, "[onCreateDialog] " + recordAudioTime);
            Log.i(TAG, "[isRecordAudioAdd] " + recordAudioAdd);
            Log.i(TAG, "[isComeFromRecord] " + isComeFromRecord);
            // Recordings show a fixed title instead of the file title.
            if (!isComeFromRecord) {
                titleTextView.setText(fileTitle);
            } else {
                titleTextView.setText(getString(R.string.obaudiopicker_recording));
            }
            if (multiPickerUriString != null && multiPickerUriString.length() > 0) {
                selectedUri = Uri.parse(multiPickerUriString);
            } else {
                Log.i(TAG, "onCreateDialog: selectMusicFromOtherAppUriString getting NULL");
            }
        }
        // Each credit row is hidden on its own when its text is null or empty; the whole block
        // goes only when all four are empty. For example, with only musicPromoted set, the artist,
        // instrument and site rows hide, while the block and the info button stay visible.
        if (creditInfoList != null) {
            artistName = creditInfoList.getArtist();
            instrumentsName = creditInfoList.getInstruments();
            siteName = creditInfoList.getSiteName();
            musicPromoted = creditInfoList.getMusicPromoted();

            if (artistName != null && !artistName.isEmpty()) {
                artistTextView.setText(artistName);
            } else {
                artistLayout.setVisibility(View.GONE);
            }
            if (instrumentsName != null && !instrumentsName.isEmpty()) {
                instrumentTextView.setText(instrumentsName);
            } else {
                instrumentsLayout.setVisibility(View.GONE);
            }
            if (siteName != null && !siteName.isEmpty()) {
                siteTextView.setText(siteName);
            } else {
                siteLayout.setVisibility(View.GONE);
            }
            if (musicPromoted != null && !musicPromoted.isEmpty()) {
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.GONE);
            }
            if ((artistName == null || artistName.isEmpty()) && (instrumentsName == null || instrumentsName.isEmpty())
                    && (siteName == null || siteName.isEmpty()) && (musicPromoted == null || musicPromoted.isEmpty())) {
                creditInfoLayout.setVisibility(View.GONE);
            }
        } else {
            creditInfoLayout.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        }
        // Handles back only on ACTION_DOWN and returns true, so the dialog's own cancel never
        // runs. For an unsaved recording with a file and a nonzero time it asks whether to save;
        // in every other case it just closes the sheet.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (recordAudioAdd) {
                        if (fileUri != null && fileUri.length() > 0 && recordAudioTime != 0) {
                            showSaveDialog(fileUri, recordAudioTime);
                        } else {
                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                dismissAllowingStateLoss();
                            }
                        }
                    } else {
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Recording mode: the add button becomes the save button and the recorded file is loaded
        // straight from fileUri. prepareMediaItem runs again at the end of this method and sets a
        // media item once more.
        if (recordAudioAdd && trimmerEnabled) {
            addMusicButton.setText(R.string.obaudiopicker_btn_save_recording);
            addMusicButton.setVisibility(View.VISIBLE);
            downloadMusicButton.setVisibility(View.GONE);
            previewMsgView.setVisibility(View.GONE);
            Uri uri = Uri.parse(fileUri);
            if (player != null) {
                player.clearMediaItems();
                MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
                player.setMediaItem(mediaItem);
                player.prepare();
            }
        } else {
            // Downloaded with trimmer shows only the add button, downloaded without trimmer shows
            // no button, and not downloaded shows the download button with the preview message.
            if (isDownload) {
                if (trimmerEnabled) {
                    addMusicButton.setVisibility(View.VISIBLE);
                    previewMsgView.setVisibility(View.GONE);
                    downloadMusicButton.setVisibility(View.GONE);
                } else {
                    addMusicButton.setVisibility(View.GONE);
                    previewMsgView.setVisibility(View.GONE);
                    downloadMusicButton.setVisibility(View.GONE);
                }

            } else {
                addMusicButton.setVisibility(View.GONE);
                previewMsgView.setVisibility(View.VISIBLE);
                downloadMusicButton.setVisibility(View.VISIBLE);
            }
        }
        ImageView backButton = contentView.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        // On Android 10 and later, a path in shared external storage is played through the content
        // Uri passed in, and nothing is prepared if there is none; every other case plays the path
        // parsed as a Uri.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                && fileUri != null && !fileUri.isEmpty() && fileUri.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            if (selectedUri != null) {
                prepareMediaItem(selectedUri);
            }
            Log.i(TAG, "run: Your Device is Up to Q =29 OS !! ");
        } else {
            Log.i(TAG, "run: Your device is < Q =29 build  || selected path is from Internal storage");
            prepareMediaItem(Uri.parse(fileUri));
        }
        return dialog;
    }

    /**
     * Picks the action from the id of the clicked view; ids that match none of the four branches
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btnAddMusic) {
            // Pauses playback, then converts the recording to a file named from
            // getPathWithoutExtension plus .mp3; a null or empty name skips the conversion.
            if (recordAudioAdd && trimmerEnabled) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                String fileName = AudioPickerUtils.getPathWithoutExtension(fileUri);
                if (fileName != null && fileName.length() > 0) {
                    fileName += ".mp3";
                    trimAudio(new File(fileUri), fileName, recordAudioTime);
                }
            } else if (isDownload) {
                String savedFilePath = AudioPickerUtils.getSavedFilePath(fileUri);
                Log.i(TAG, "[onClick] savedFilePath:" + savedFilePath);
                Log.i(TAG, "[onClick] Time:" + fileTime);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && savedFilePath != null && !savedFilePath.isEmpty() && savedFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    Log.i(TAG, "run: Your Device is > Q = 29 OS !! or Path is from External Storage");
                    if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                        // Both the completion and the error callbacks open the editor and close
                        // the sheet, so the user continues even when scanning fails; only the Uri
                        // differs, being null on error.
                        MediaScannerHelper.scanFiles(baseActivity, new String[]{savedFilePath}, null, new MediaScannerHelper.ScanListener() {
                            @Override
                            public void onScanCompleted() {
                                openAudioEditor(savedFilePath, fileTitle, fileTime, savedUri, creditInfoList);
                                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            }

                            @Override
                            public void onFileScanned(String path, Uri uri) {
                                savedUri = uri;
                            }

                            @Override
                            public void onError(String msg) {
                                CollectionUtils.logConcat("onError: msg: ", msg, TAG);
                                openAudioEditor(savedFilePath, fileTitle, fileTime, null, creditInfoList);
                                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            }
                        });
                    }
                } else {
                    // Older devices and internal paths skip the scan and open the editor with no
                    // Uri.
                    Log.i(TAG, "run: Your device is < Q = 29 build  || selected path is from Internal storage");
                    openAudioEditor(savedFilePath, fileTitle, fileTime, null, creditInfoList);
                    if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        } else if (viewId == R.id.btnDownloadMusic) {
            if (downloadListener != null) {
                // Position 0 is always sent, with the whole musicList object as the item.
                downloadListener.onItemClick(0, musicList);
            }
        } else if (viewId == R.id.back) {
            // Unlike the back key, this button does nothing for a recording that has no file or a
            // zero time, and it leaves the sheet open.
            if (recordAudioAdd && trimmerEnabled) {
                // Handle recording case
                if (fileUri != null && fileUri.length() > 0 && recordAudioTime != 0) {
                    showSaveDialog(fileUri, recordAudioTime);
                }
            } else {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        } else if (viewId == R.id.iv_btn_info) {
            try {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    // A new credit dialog is built only when progressDialog is not already
                    // showing, so repeated taps cannot stack dialogs.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        LayoutInflater inflater = LayoutInflater.from(baseActivity);
                        View dialogView = inflater.inflate(R.layout.obaudiopicker_dialog_credit_info, null);
                        TextView musicNameTextView = dialogView.findViewById(R.id.tv_text_musicName);
                        TextView artistNameTextView = dialogView.findViewById(R.id.tv_text_artistName);
                        TextView instrumentNameTextView = dialogView.findViewById(R.id.tv_text_instrumentName);
                        TextView siteNameTextView = dialogView.findViewById(R.id.tv_text_siteName);
                        TextView musicPromotedTextView = dialogView.findViewById(R.id.tv_text_musicPromoted);
                        RelativeLayout rellayoutMusicName = dialogView.findViewById(R.id.rel_music_name);
                        RelativeLayout rellayoutArtistName = dialogView.findViewById(R.id.rel_artist);
                        RelativeLayout rellayoutInstrumentName = dialogView.findViewById(R.id.rel_instruments);
                        RelativeLayout rellayoutSiteName = dialogView.findViewById(R.id.rel_site_name);
                        RelativeLayout rellayoutPromotedName = dialogView.findViewById(R.id.rel_music_promoted);
                        Button btnCopy = dialogView.findViewById(R.id.btn_copy);
                        Button btnOk = dialogView.findViewById(R.id.btn_ok);

                        // When no credit info is present, every row keeps its default state from
                        // the layout.
                        if (creditInfoList != null) {
                            if (fileTitle != null && !fileTitle.isEmpty()) {
                                musicNameTextView.setText(fileTitle);
                            } else {
                                rellayoutMusicName.setVisibility(View.GONE);
                            }
                            if (artistName != null && !artistName.isEmpty()) {
                                artistNameTextView.setText(artistName);
                            } else {
                                rellayoutArtistName.setVisibility(View.GONE);
                            }
                            if (instrumentsName != null && !instrumentsName.isEmpty()) {
                                instrumentNameTextView.setText(instrumentsName);
                            } else {
                                rellayoutInstrumentName.setVisibility(View.GONE);
                            }
                            if (siteName != null && !siteName.isEmpty()) {
                                siteNameTextView.setText(siteName);
                            } else {
                                rellayoutSiteName.setVisibility(View.GONE);
                            }
                            if (musicPromoted != null && !musicPromoted.isEmpty()) {
                                musicPromotedTextView.setText(musicPromoted);
                            } else {
                                rellayoutPromotedName.setVisibility(View.GONE);
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        progressDialog = builder.create();
                        progressDialog.show();
                        if (progressDialog.getWindow() != null) {
                            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        progressDialog.setCanceledOnTouchOutside(false);

                        // Each branch below calls setPrimaryClip again, which replaces the title
                        // clip set just before, so the clipboard ends up holding only the
                        // attribution text. The branches are checked in order: a recording gives
                        // the app line, an empty but non-null artist with a promoter gives the
                        // promoted line, a non-empty artist gives the licence line, and anything
                        // else, for example a null artist with a promoter, gives the app line.
                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (creditInfoList != null) {
                                    if (fileTitle != null && !fileTitle.isEmpty()) {
                                        clipData = ClipData.newPlainText("Text", fileTitle);
                                        clipboardManager.setPrimaryClip(clipData);
                                    }
                                    if (isComeFromRecord) {
                                        clipData = ClipData.newPlainText("Text", "APP_NAME (Music uploaded or recorded from APP_NAME)");
                                        clipboardManager.setPrimaryClip(clipData);
                                    } else if (artistName != null && artistName.isEmpty() && musicPromoted != null && !musicPromoted.isEmpty()) {
                                        clipData = ClipData.newPlainText("Text", "Music promoted by " + musicPromoted + " from APP_NAME");
                                        clipboardManager.setPrimaryClip(clipData);
                                    } else if (artistName != null && !artistName.isEmpty()) {
                                        clipData = ClipData.newPlainText("Text", artistName + ", " + siteName + ". Licensed under CC BY-SA 4.0");
                                        clipboardManager.setPrimaryClip(clipData);
                                    } else {
                                        clipData = ClipData.newPlainText("Text", "APP_NAME (Music uploaded or recorded from APP_NAME)");
                                        clipboardManager.setPrimaryClip(clipData);
                                    }
                                    Toast.makeText(baseActivity, getString(R.string.obaudiopicker_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // At this point progressDialog refers to the credit dialog just
                                // built, since nothing else reassigns it while that dialog is
                                // open.
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                // Any failure while building the credit dialog is only logged, and the sheet stays
                // as it was.
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks whether to keep the recording. Save converts it exactly as the add button does, Cancel
     * closes the prompt and the sheet, and any other button result is ignored.
     */
    public final void showSaveDialog(String audioUri, long audioTime) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            AlertDialogHelper saveDialog = AlertDialogHelper.newConfirmInstance(getString(R.string.obaudiopicker_rec_save_dialog), getString(R.string.obaudiopicker_rec_save_file),
                    getString(R.string.obaudiopicker_save), getString(R.string.obaudiopicker_cancel));
            saveDialog.dialogListener = new DialogClickListener() {
                @Override
                public void onDialogClick(DialogInterface dialog, int which, Object data) {
                    switch (which) {
                        case Dialog.BUTTON_POSITIVE:
                            String fileName = AudioPickerUtils.getPathWithoutExtension(audioUri);
                            if (fileName != null && fileName.length() > 0) {
                                fileName += ".mp3";
                                trimAudio(new File(audioUri), fileName, audioTime);
                            }
                            break;
                        case Dialog.BUTTON_NEGATIVE:
                            dialog.cancel();
                            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                                dismissAllowingStateLoss();
                            }
                            break;
                    }
                }
            };
            Dialog dialog1 = saveDialog.createDialog(baseActivity);
            if (dialog1 != null) {
                dialog1.show();
            }
        }
    }

    /**
     * Loads one media item into the player, replacing anything queued, and prepares it without
     * starting playback. The duration comes from fileTime: a preview that works out to 95000 ms
     * plays only 0 to 15000 ms, while one of 12000 ms plays whole. Downloaded items always play
     * whole.
     */
    public final void prepareMediaItem(Uri uri) {
        if (player != null) {
            long audioDuration = AudioPickerUtils.getDurationMillis(fileTime);
            player.clearMediaItems();
            MediaItem mediaItem;
            if (isDownload) {
                mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .build();
                player.setMediaItem(mediaItem);
            } else {
                // online previews are clipped to the first 15 seconds
                if (audioDuration > 15000L) {
                    mediaItem = new MediaItem.Builder()
                            .setUri(uri)
                            .setClipStartPositionMs(0)
                            .setClipEndPositionMs(15000L)
                            .build();
                    player.setMediaItem(mediaItem);

                } else {
                    mediaItem = new MediaItem.Builder()
                            .setUri(uri)
                            .build();
                    player.setMediaItem(mediaItem);
                }
            }
            player.prepare();
        }
    }

    /**
     * The command converts the whole input into fileName, and -y overwrites an existing file
     * there; an input that is already that .mp3 gets a "_1" copy instead. audioTime arrives in milliseconds and is passed on in seconds for progress, so 65400
     * gives 65. A missing file only hides the progress bar, while an unreadable one also shows a
     * toast.
     */
    public final void trimAudio(File file, String fileName, final long audioTime) {
        if (file != null && file.exists()) {
            if (file.canRead()) {
                File timeStampMediaFile = new File(fileName.equals(file.getPath())
                        ? AudioPickerUtils.getPathWithoutExtension(fileName) + "_1.mp3" : fileName);
                long audioTimeSecond = audioTime / 1000;
                // Input and output are simply given to ffmpeg, and the output format follows from
                // the .mp3 extension of the target path.
                String[] complexCommand = {"-y", "-i", file.getPath(), timeStampMediaFile.getPath()};
                runFFmpeg(complexCommand, timeStampMediaFile.getPath(), audioTimeSecond);
            } else {
                if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                    Toast.makeText(baseActivity, getString(R.string.obaudiopicker_msg_cant_read_file), Toast.LENGTH_LONG).show();
                }
                hideProgressBar();
            }
        } else {
            hideProgressBar();
        }
    }

    /**
     * Starts the conversion asynchronously and wires progress reporting to it; the result arrives
     * in the ExecuteCallback below, keyed by the execution id kept in executionId.
     */
    public final void runFFmpeg(String[] command, final String outputFilePath, final long audioTimeSecond) {
        // Stored as a float because ExportLogCallback divides elapsed seconds by it; a value of 0
        // keeps the progress at 0 percent.
        this.durationSeconds = audioTimeSecond;
        try {
            // Log redirection must be on for the log callback to receive ffmpeg's lines, which
            // carry the time= positions used for progress.
            Config.enableRedirection();
            // Reset before the callback is registered, since ExportLogCallback ignores any percent
            // lower than this value and a leftover value from an earlier run would freeze the bar.
            progressPercent = 0;
            Config.enableLogCallback(new ExportLogCallback(this, audioTimeSecond));
            hideProgressBar();
            // The export dialog is shown before ffmpeg starts so the progress views exist when the
            // first log line arrives.
            showExportDialog(outputFilePath);
            startTimeMillis = System.currentTimeMillis();
            executionId = FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                            progressPercent = 0;
                            // Success jumps the bar to 100, which ExportLogCallback never shows
                            // because it caps at 98.
                            updateProgress(BottomDialogPlayFragment.this, 100);
                            hasFailed = false;
                            String filePath = outputFilePath;
                            // The row stores title, path, creation time and a duration rebuilt
                            // from whole seconds, so a 65400 ms recording is stored as
                            // formatDuration(65000).
                            if (audioInfo != null && recordingDbHelper != null) {
                                audioInfo.setData(filePath);
                                String TimeDuration = AudioPickerUtils.formatDuration(audioTimeSecond * 1000);
                                // get audio file duration in "hours", "minutes, seconds" format.
                                String audioFileDuration = AudioPickerUtils.formatDuration(audioTimeSecond * 1000);
                                audioInfo.setDuration(TimeDuration);
                                // get actual audio title
                                String audioTitle = AudioPickerUtils.getFileTitle(outputFilePath);
                                audioInfo.setTitle(audioTitle);
                                // insert record audio in database
                                ContentValues values = new ContentValues();
                                values.put("TITLE", audioInfo.getTitle());
                                values.put("PATH", audioInfo.getData());
                                values.put("CREATE_TIME", DateHelper.getCurrentDateTime());
                                values.put("DURATION", audioInfo.getDuration());
                                recordingDbHelper.dbHelper.getWritableDatabase().insert("Recording_table", null, values);
                                // update recycler for recording
                                if (fragmentListener != null) {
                                    // Both casts fail with ClassCastException if fragmentListener
                                    // or its callback is of another type.
                                    RecordingRefreshCallback com_callback = ((AudioPickerHostFragment) fragmentListener).recordingCallback;
                                    if (com_callback != null) {
                                        RecordingFragment recordingFragment = (RecordingFragment)
                                                com_callback;
                                        if (recordingFragment.mAdapter != null) {
                                            // reload data
                                            recordingFragment.loadRecordings();
                                            recordingFragment.mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                            progressPercent = 0;
                            endTimeMillis = System.currentTimeMillis();
                            // If the activity is already destroyed, the dialogs are left alone and
                            // nothing more is done.
                            if (baseActivity.isDestroyed()) {
                                return;
                            }
                            // Closes the export dialog and, because one is showing, the sheet as
                            // well.
                            dismissProgressDialog();
                            long startToEnd = ((endTimeMillis - startTimeMillis) / 1000);
                        }
                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                        // A cancelled run has its partial output deleted so no half-written .mp3
                        // remains.
                        FFmpeg.cancel(executionId);
                        AudioPickerUtils.deleteFile(outputFilePath);
                    } else {
                        // On failure only the export dialog is closed. The sheet and its source
                        // stay, so the retry that the toast asks for can be made.
                        hasFailed = true;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                            Toast.makeText(baseActivity, getString(R.string.obaudiopicker_please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            hideProgressBar();
        }
    }

    /**
     * Shows the non-cancelable export dialog with an indeterminate bar and, for users who have not
     * purchased, a native ad. Its Cancel button reads executionId at click time, after runFFmpeg
     * has stored the id, stops the run and deletes outputFilePath.
     */
    public final void showExportDialog(final String outputFilePath) {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            try {
                LayoutInflater layoutInflater = getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.obaudiopicker_dialog_download, null);
                FrameLayout admob = view.findViewById(R.id.adView_F);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                txtTitle.setText(getString(R.string.obaudiopicker_exporting_title));
                progressBar = view.findViewById(R.id.progressBar);
                progressText = view.findViewById(R.id.txtProgress);
                progressBar.setIndeterminate(true);
                nativeAdLayout = (LinearLayout) view.findViewById(R.id.layoutNativeView);
                AlertDialog.Builder builder;
                // Android 5.0 and later get the Material light alert theme; older versions use the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(baseActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(baseActivity);
                }
                // The ad area is shown only when the user has not purchased and native ads are
                // turned on; the last argument to loadNativeAd differs depending on whether any
                // native ad ids are configured.
                if (!AudioPickerConfig.getInstance().isPurchased && AudioPickerConfig.getInstance().isShowNativeAd) {
                    if (nativeAdLayout != null) {
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        if (AudioPickerConfig.getInstance().getNativeAdIds() != null
                                && AudioPickerConfig.getInstance().getNativeAdIds().size() > 0) {
                            AdManager.getInstance().loadNativeAd(baseActivity, admob, nativeAdLayout,
                                    2, false, false);
                        } else {
                            AdManager.getInstance().loadNativeAd(baseActivity, admob, nativeAdLayout,
                                    2, false, true);
                        }
                    }
                } else {
                    if (nativeAdLayout != null) {
                        nativeAdLayout.setVisibility(View.GONE);
                    }
                }
                builder.setNegativeButton(getString(R.string.obaudiopicker_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FFmpeg.cancel(executionId);
                        AudioPickerUtils.deleteFile(outputFilePath);
                    }
                });

                builder.setCancelable(false);
                builder.setView(view);

                // Replaces any earlier reference in progressDialog, so later dismiss calls target
                // this export dialog.
                progressDialog = builder.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static final int PLACEHOLDER = 0;
    /**
     * Duration of the audio being converted, in seconds, used as the divisor for progress.
     */
    public float durationSeconds;
    public boolean hasFailed = false;

    /**
     * Highest percent reported so far in the current run; ExportLogCallback stores unclamped
     * values here.
     */
    public int progressPercent = 0;
    public long startTimeMillis = 0;
    public long endTimeMillis = 0;
    /**
     * Id from FFmpeg.executeAsync, used by the Cancel button and the cancel branch to stop the
     * run.
     */
    public long executionId;

    /**
     * Does nothing until showExportDialog has created both views. A percent of 0 turns the bar
     * back to indeterminate, while any other value makes it determinate at that position and
     * updates the text.
     */
    public static void updateProgress(BottomDialogPlayFragment fragment, int percent) {
        if (fragment.progressBar != null && fragment.progressText != null) {
            fragment.progressBar.setProgress(percent);
            if (percent == 0) {
                fragment.progressBar.setIndeterminate(true);
            } else {
                fragment.progressBar.setIndeterminate(false);
            }
            CollectionUtils.setTextWithSuffix(percent, "%", fragment.progressText);
        }
    }

    /**
     * The sheet is dismissed only together with a dialog that is actually showing, so with no
     * dialog open this leaves the sheet in place. An open credit dialog counts as well, since it
     * shares the field.
     */
    public final void dismissProgressDialog() {
        if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * These are the same bundle keys that onCreateDialog reads, so the key strings must stay in
     * step. The Uri key is put only when a Uri is present. Nothing is shown when the activity is
     * finishing, and an exception shows a toast asking the user to try again.
     */
    public final void openAudioEditor(String filePath, String title, String time, Uri multiPickerUri, CreditNote musicDetails) {
        Log.i(TAG, CollectionUtils.buildString("startAudioEditor()", filePath, " TITLE>", title, " time").append(time).toString());
        AudioEditorDialog audioEditorDialog = new AudioEditorDialog();
        FragmentActivity activity = getActivity();
        try {
            if (ActivityUtils.isActivityValid(activity) &&
                    activity.getSupportFragmentManager() != null && !activity.isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("FILE_URI", filePath);
                bundle.putString("FILE_TITLE", title);
                if (multiPickerUri != null) {
                    bundle.putString("FILE_MULTIPICKER_URI", multiPickerUri.toString());
                }
                bundle.putString("FILE_TIME", time);
                bundle.putSerializable("JSON_MUSIC_CREDIT_INFO_LIST", musicDetails);
                audioEditorDialog.setArguments(bundle);
                // getTag() of a fragment that has not yet been added returns null, so the editor
                // is shown without a tag.
                audioEditorDialog.show(activity.getSupportFragmentManager(), audioEditorDialog.getTag());
            }
        } catch (Exception e) {
            Toast.makeText(activity, R.string.obaudiopicker_please_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only pauses; the player is kept so that playback can resume, and it is released in
     * onDismiss.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Hides the ad area of an open export dialog once a purchase has been made.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AudioPickerConfig.getInstance().isPurchased) {
            if (nativeAdLayout != null) {
                nativeAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes any open export or credit dialog, and with it the sheet, when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every way the sheet closes, including after a successful save, deletes a source file whose
     * extension is exactly "amr". For example rec.amr is removed while song.mp3 stays; the
     * comparison is case-sensitive, so REC.AMR stays too.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (fileUri != null && fileUri.length() > 0) {
            String extension = AudioPickerUtils.getFileExtension(fileUri);
            if (extension != null && !extension.isEmpty() && extension.equals("amr")) {
                AudioPickerUtils.deleteFile(fileUri);
            }
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * The AudioPickerListener callbacks are not used by this sheet and do nothing here.
     */
    @Override
    public void onProgressUpdate(long mSec, long mTSec) {
    }

    @Override
    public void onResultError(String message, int what, String extra) {
    }

    /**
     * The player callbacks from here down only call the interface defaults; onPlayerError is the
     * one exception.
     */
    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.EventListener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onEvents(Player eventPlayer, Player.Events events) {
        Player.EventListener.super.onEvents(eventPlayer, events);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }


    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.EventListener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.EventListener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }


    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Playback errors are acted on only when FontSdk.isOnline() returns false. In
        // that case the sheet closes with a toast, and other errors leave it open.
        if (!FontSdk.isOnline()) {
            // The toast and the dismissal happen only while the activity is usable and the
            // fragment is still added.
            if (ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                Toast.makeText(baseActivity, R.string.obaudiopicker_err_no_internet, Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
            }
        }
    }


    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.EventListener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }



    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }


    /**
     * Timeline changes, such as when the clipped preview item is prepared, are not acted on here.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
        Player.EventListener.super.onStaticMetadataChanged(metadataList);
    }
}
