/*
 * Previews a picked background image or video before passing it back to an editor screen, and
 * locks paid items behind a purchase dialog or a rewarded ad. onCreate reads the launch extras. An
 * image is shown through Glide. For a video, the thumbnail is shown while downloadVideo saves the
 * mp4 into the app's video folder and hands its file URI to loadVideo, which starts the shared
 * player. Tapping select either opens the purchase dialog or reads the video size, reduces both
 * that size and the requested size to ratios, and offers a crop when they differ before
 * returnToEditor builds the result. The loading bar and the error view work as shared state: while
 * either one is visible, select and returnToEditor do nothing.
 */
package com.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ui.BusinessCardApplication;
import com.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.ui.fragment.sticker.new_ui.StickerActivityLandscape;
import com.ui.fragment.sticker.new_ui.StickerActivityPortrait;
import com.ui.videcrop.VideoCropActivity;
import com.ui.view.MyCardViewNew;
import com.weddingcardmaker.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.PlayerErrorReport;
import unnamed.DateRowChecker;
import unnamed.GlideImageLoader;
import unnamed.FrameJson;
import unnamed.VideoSize;
import unnamed.ImageLoader;
import unnamed.DownloadError;
import unnamed.CardJson;
import unnamed.CancelCallback;
import unnamed.OnDownloadListener;
import unnamed.Downloader;
import unnamed.OnPauseListener;
import unnamed.OnProgressListener;
import unnamed.OnStartOrResumeListener;
import unnamed.AdManager;
import unnamed.AlertDialogHelper;
import unnamed.DialogClickListener;
import unnamed.DownloadRequestInfo;
import unnamed.RewardedAdHelper;
import unnamed.StringUtils;
import unnamed.BaseActivity;
import unnamed.MediaContextProvider;
import unnamed.AppConstants;
import unnamed.DownloadProgress;
import unnamed.BackgroundJson;
import unnamed.ProjectStore;
import unnamed.PurchasePreferences;
import unnamed.MediaInfoExtractor;
import unnamed.FontFileManager;
import unnamed.MediaFile;
import unnamed.PurchaseDialogCloseListener;
import unnamed.VideoFormat;
import unnamed.FileUtils;
import unnamed.PurchaseButtonListener;
import unnamed.CollectionUtils;
import unnamed.ActivityUtils;
import unnamed.WatchVideoButtonListener;
import unnamed.VideoPlayerManager;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, RewardedAdHelper.Listener, VideoPlayerManager.PlayerListener {

    /**
     * Holds the path or URL from the launch intent. After a download it is replaced by the local
     * file URI, and that value is what the crop screen and returnToEditor receive.
     */
    public String imagePath;
    public FrameLayout videoLayout;
    public int orientation;
    /**
     * When this is 0, the result goes back to the background screen. Any other value, including
     * the default of 1, goes to the create-your-own or sticker route.
     */
    public int fromSticker;
    /**
     * mediaWidth and mediaHeight hold the video's pixel size as read by loadVideoMetadata. Both
     * stay 0 until that runs successfully, and 0 makes calculateMediaRatio fall back to 16:9.
     */
    public int mediaWidth;
    public int mediaHeight;
    public ProjectStore projectSaver;
    public LinearLayout selectButton;
    public ImageView closeButton;
    public RelativeLayout errorView;
    public ProgressBar loadingBar;
    public ImageLoader imageLoader;
    /**
     * When true, the requested size comes from the sample extras, and returnToEditor builds and
     * saves a new project instead of returning a result to the caller.
     */
    public boolean createOwnMode = false;
    public ImageView previewImage;
    public String thumbnailPath;
    public float intentSampleHeight = 0.0F;
    public float intentSampleWidth = 0.0F;
    public float intentVideoWidth = 0.0F;
    public float intentVideoHeight = 0.0F;
    /**
     * imageRatioWidth and imageRatioHeight hold the target size for the crop check and the crop
     * screen. If both are still 0 when metadata is read, they take the video's own size.
     */
    public float imageRatioWidth = 0.0F;
    public float imageRatioHeight = 0.0F;
    public PlayerView playerView;
    /**
     * Built once in onCreate with a unique name, passed to the crop screen as its output, then
     * overwritten with the URI that the crop screen reports back.
     */
    public String cropOutputPath = "";
    public String cropFileName = "";
    public ProgressBar rewardProgress;
    public FontFileManager fileHelper;
    public boolean isFree = false;
    public String videoPath;
    public String videoId = "";
    /**
     * Set by onUserEarnedReward and consumed by onRewardedAdClosed, so the item unlocks only after
     * the ad has been both earned and closed.
     */
    public boolean rewardEarned = false;
    public MyCardViewNew frontCardView;
    public TextView proLabel;
    public DateRowChecker templateStore;
    /**
     * Kept so onClick does not stack a second purchase dialog and onResume does not restart the
     * player behind an open one.
     */
    public AlertDialog purchaseDialog;
    public VideoFormat mediaMetadata = null;
    /**
     * Filled by loadVideoMetadata through its three fallbacks. It stays 0 when every source fails.
     */
    public long videoDurationMillis = 0L;
    public String mediaRatio = "16:9";
    public String sampleRatio = "16:9";
    /**
     * The reduced ratio parts for the video and for the requested size. A crop is offered when
     * either part differs.
     */
    public int mediaRatioWidth = 0;
    public int mediaRatioHeight = 0;
    public int sampleRatioWidth = 0;
    public int sampleRatioHeight = 0;
    public CardJson editorTemplate;
    /**
     * Counts consecutive player rebuilds made by onPlayerError. It is reset to 0 after the give-up
     * branch runs.
     */
    public int errorRetryCount = 0;
    public int categoryId = 0;
    /**
     * Lets onResume skip the player rebuild on the first resume, because onCreate already starts
     * loading.
     */
    public boolean isFirstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        this.templateStore = new DateRowChecker(this);
        this.projectSaver = new ProjectStore(this);
        this.fileHelper = new FontFileManager(getApplicationContext());
        this.imageLoader = new GlideImageLoader(getApplicationContext());
        System.gc();

        // The rewarded ad is preloaded only for users without a full purchase, so it is ready when
        // the dialog's watch video button is used. The other isPurchased calls discard their
        // result.
        if (!PurchasePreferences.getInstance().isPurchased()) {
            PurchasePreferences.getInstance().isPurchased();
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().loadRewardedAd(this);
            }
        } else {
            PurchasePreferences.getInstance().isPurchased();
        }

        // A fresh unique name is made for each activity instance, so two crops never write to the
        // same mp4.
        cropFileName = FileUtils.createUniqueName("crop_video");
        cropOutputPath = StringUtils.concat(
            new StringBuilder()
                .append(FileUtils.getFolderPath(BusinessCardApplication.cropFolderName, this))
                .append(File.separator),
            cropFileName,
            ".mp4"
        );

        previewImage = (ImageView) findViewById(R.id.imageViewTest);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        playerView = (PlayerView) findViewById(R.id.firstSurface);
        selectButton = (LinearLayout) findViewById(R.id.btnSelect);
        videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
        proLabel = (TextView) findViewById(R.id.proLabel);
        frontCardView = (MyCardViewNew) findViewById(R.id.layoutFHostFront);
        errorView = (RelativeLayout) findViewById(R.id.errorView);
        ((TextView) findViewById(R.id.labelError)).setText(getString(R.string.err_download_video));

        selectButton.setOnClickListener(this);
        playerView.setRepeatToggleModes(2);
        playerView.setResizeMode(0);

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("img_path");
            thumbnailPath = intent.getStringExtra("img_path_thumbnail");
            // If no orientation extra is given, portrait is used. If is_from_sticker is missing,
            // the value defaults to 1, which selects the sticker or create-your-own route.
            orientation = intent.getIntExtra("orientation", AppConstants.ORIENTATION_PORTRAIT);
            fromSticker = intent.getIntExtra("is_from_sticker", 1);
            createOwnMode = intent.getBooleanExtra("selected_create_your_own", false);
            this.intentSampleHeight = intent.getFloatExtra("sample_height", 0.0F);
            this.intentSampleWidth = intent.getFloatExtra("sample_width", 0.0F);
            this.intentVideoHeight = intent.getFloatExtra("video_height", 0.0F);
            this.intentVideoWidth = intent.getFloatExtra("video_width", 0.0F);
            videoId = intent.getStringExtra("video_id");
            categoryId = intent.getIntExtra("cat_id", 0);
            isFree = intent.getBooleanExtra("is_free", false);
            intent.getBooleanExtra("bg_video", false);
            // In create-your-own mode the requested size is the sample size. Otherwise it comes
            // from the image_ratio extras, and both default to 0.
            if (createOwnMode) {
                imageRatioHeight = this.intentSampleHeight;
                imageRatioWidth = this.intentSampleWidth;
            } else {
                imageRatioWidth = intent.getFloatExtra("image_ratio_width", 0.0F);
                imageRatioHeight = intent.getFloatExtra("image_ratio_height", 0.0F);
            }
        }

        try {
            String path = imagePath;
            // With no path, no download starts and the error view is shown straight away. That
            // also blocks the select button.
            if (path != null) {
                String extension = FileUtils.getExtension(path);
                // The comparison is case-sensitive, so only the exact extension mp4 takes the
                // video branch.
                if (!extension.equals("mp4")) {
                    // Anything that is not an mp4 is shown as a still image
                    loadingBar.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    // Both callbacks hide the loading bar, so it never keeps spinning over a
                    // failed image. Returning false lets Glide still update the ImageView itself.
                    RequestListener<Drawable> imageListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            PreviewActivity.this.loadingBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            PreviewActivity.this.loadingBar.setVisibility(View.GONE);
                            return false;
                        }
                    };
                    ((GlideImageLoader) imageLoader).loadImage(previewImage, imagePath, imageListener);
                } else {
                    // Show the thumbnail while the video is downloaded
                    loadingBar.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    RequestListener<Drawable> thumbnailListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    // The thumbnail request runs at immediate priority so it appears before the
                    // video download finishes.
                    imageLoader.loadImageWithPriority(previewImage, thumbnailPath, thumbnailListener, Priority.IMMEDIATE);
                    downloadVideo(imagePath);
                }
            } else {
                loadingBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            loadingBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Closing returns RESULT_OK with no data, so the caller receives no path.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.this.setResult(RESULT_OK);
                PreviewActivity.this.finish();
            }
        });
        // Tapping the error view retries the download. downloadVideo hides the error view again
        // first.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.this.loadingBar.setVisibility(View.VISIBLE);
                downloadVideo(imagePath);
            }
        });

        // The card's aspect ratio is set only when both video extras are nonzero. For example,
        // 1080 by 1920 gives 0.5625.
        MyCardViewNew cardView = frontCardView;
        if (cardView != null) {
            float videoWidth = this.intentVideoWidth;
            if (videoWidth != 0.0F) {
                float videoHeight = this.intentVideoHeight;
                if (videoHeight != 0.0F) {
                    cardView.setAspectRatio(videoWidth / videoHeight, videoWidth, videoHeight);
                }
            }
        }
        updateProLabel();
    }

    // Downloads the video into the app folder, or plays the already downloaded copy
    public final void downloadVideo(String videoUrl) {
        // The error view is hidden before every attempt, because a retry comes in through the
        // error view's own click.
        this.errorView.setVisibility(View.GONE);
        if (this.fileHelper != null) {
            String videoFolder = this.fileHelper.getBasePath() + File.separator + BusinessCardApplication.videoFolderName;
            String fileName = ActivityUtils.getFileName(videoUrl);
            // If the URL gives no file name, a name is built from the current time in seconds with
            // an mp4 extension.
            Long currentTimeMillis = System.currentTimeMillis() / 1000L;
            if (fileName.isEmpty()) {
                fileName = currentTimeMillis + ".mp4";
            }
            this.fileHelper.ensureDirectory(videoFolder);
            // The existence check uses the folder and file name only, so a URL whose file is
            // already saved plays from disk without downloading again.
            if (!this.fileHelper.exists(videoFolder + "/" + fileName)) {
                final String savedFileName = fileName;
                Downloader downloader = new Downloader(new DownloadRequestInfo(videoUrl, videoFolder, fileName));
                // The start, pause, cancel and progress listeners are all empty. Only completion
                // and error change what is shown.
                downloader.onStartOrResumeListener = new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                };
                downloader.onPauseListener = new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                };
                downloader.onCancelListener = new CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                };
                downloader.onProgressListener = new OnProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                    }
                };
                // On completion the thumbnail is cleared, the video layout is shown, imagePath
                // switches to the local file URI, and playback starts. The loading bar is left on
                // until the player reports ready.
                downloader.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        videoLayout.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                        imageLoader.clear(previewImage);
                        String localUri = FileUtils.toFileUri(videoFolder + "/" + savedFileName);
                        fileHelper.exists(videoFolder + "/" + savedFileName);
                        imagePath = localUri;
                        loadVideo(localUri);
                    }

                    @Override
                    public void onError(DownloadError error) {
                        loadingBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                        videoLayout.setVisibility(View.GONE);
                        imageLoader.clear(previewImage);
                    }
                });
                return;
            }
            // The file is already on disk, so playback starts straight from its file URI.
            imagePath = FileUtils.toFileUri(videoFolder + "/" + fileName);
            videoLayout.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            loadVideo(imagePath);
        }
    }

    public final void returnToEditor(String videoPath) {
        // Nothing is returned while loading or showing an error, because no playable file exists
        // yet.
        if (
            this.loadingBar.getVisibility() == View.VISIBLE ||
            this.errorView.getVisibility() == View.VISIBLE
        ) {
            return;
        }
        if (this.imagePath == null || this.imagePath.isEmpty()) {
            return;
        }

        String orientationKey = "orientation";
        // Both orientations build the same result here, naming the portrait background screen.
        // onPause is called first so the shared player stops before the activity finishes.
        if (this.fromSticker == 0) {
            if (this.orientation == AppConstants.ORIENTATION_PORTRAIT) {
                onPause();
                Intent intent = new Intent(this, BackgroundActivityPortrait.class);
                intent.putExtra("img_path", videoPath);
                intent.putExtra(orientationKey, this.orientation);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            onPause();
            Intent intent2 = new Intent(this, BackgroundActivityPortrait.class);
            intent2.putExtra("img_path", videoPath);
            intent2.putExtra(orientationKey, this.orientation);
            setResult(RESULT_OK, intent2);
            finish();
            return;
        }

        // Create-your-own saves a new project made from an empty template that uses the video as
        // its background, then opens an editor directly instead of returning a result.
        if (this.createOwnMode) {
            if (imageRatioWidth > 0.0F && imageRatioHeight > 0.0F && this.createOwnMode) {
                (editorTemplate = new CardJson()).setWidth(imageRatioWidth);
                editorTemplate.setHeight(imageRatioHeight);
                CardJson template = editorTemplate;
                int templateOrientation = 1;
                template.setShowLastEditDialog(true);
                editorTemplate.setIsOffline(1);
                editorTemplate.setIsFree(1);
                BackgroundJson backgroundJson = new BackgroundJson();
                backgroundJson.setBackgroundColor("");
                backgroundJson.setBackgroundImage(videoPath);
                editorTemplate.setBackgroundJson(backgroundJson);
                FrameJson frameJson = new FrameJson();
                editorTemplate.setFrameJson(frameJson);
                editorTemplate.setTextJson(new ArrayList<>());
                editorTemplate.setImageStickerJson(new ArrayList<>());
                editorTemplate.setStickerJson(new ArrayList<>());
                CardJson savedTemplate = editorTemplate;
                if (templateStore != null) {
                    ProjectStore store = this.projectSaver;
                    if (store != null) {
                        // saveProject returns the new id as a string, which is parsed here. When
                        // it is -1, no editor opens.
                        int reEditId = Integer.parseInt(store.saveProject(new Gson().toJson(savedTemplate)));
                        if (reEditId != -1 && savedTemplate != null) {
                            // Landscape when the template is wider than it is high
                            if (!(savedTemplate.getWidth() - savedTemplate.getHeight() <= 0.0F)) {
                                templateOrientation = 0;
                            }
                            if (ActivityUtils.isActivityValid(this) && this.createOwnMode) {
                                // The portrait editor opens only when templateOrientation equals
                                // AppConstants.ORIENTATION_PORTRAIT. Any other value opens the
                                // landscape editor.
                                if (templateOrientation == AppConstants.ORIENTATION_PORTRAIT) {
                                    Intent intent = new Intent(this, EditorActivity.class);
                                    Bundle bundle = CollectionUtils.createBundle(orientationKey, templateOrientation, "re_edit_id", reEditId);
                                    bundle.putBoolean("selected_create_your_own", this.createOwnMode);
                                    bundle.putSerializable("json_obj", savedTemplate);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                    // The caller sees result code 3112 instead of RESULT_OK, which
                                    // tells it an editor was started in this activity's place.
                                    setResult(3112);
                                    finish();
                                } else {
                                    Intent intent = new Intent(this, LandScapEditorActivity.class);
                                    Bundle bundle = CollectionUtils.createBundle(orientationKey, templateOrientation, "re_edit_id", reEditId);
                                    bundle.putBoolean("selected_create_your_own", this.createOwnMode);
                                    bundle.putSerializable("json_obj", savedTemplate);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                    setResult(3112);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
            // This route always returns here. If the size is missing or the save fails, the
            // preview simply stays open.
            return;
        }

        // The sticker route returns the path with the original orientation. The orientation picks
        // the portrait or landscape sticker screen as the intent's target.
        if (this.orientation == AppConstants.ORIENTATION_PORTRAIT) {
            Intent intent = new Intent(this, StickerActivityPortrait.class);
            intent.putExtra("img_path", videoPath);
            intent.putExtra(orientationKey, this.orientation);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        Intent intent2 = new Intent(this, StickerActivityLandscape.class);
        intent2.putExtra("img_path", videoPath);
        intent2.putExtra(orientationKey, this.orientation);
        setResult(RESULT_OK, intent2);
        finish();
    }

    public final boolean isPurchasedVideo(String id) {
        // A null or empty list of purchased ids gives false. Otherwise the result is an exact
        // string match on the id.
        String[] purchasedIds = PurchasePreferences.getInstance().getPurchasedVideoIds();
        if (purchasedIds != null && purchasedIds.length > 0) {
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, purchasedIds);
            if (list.size() > 0) {
                return list.contains(id);
            }
        }
        return false;
    }

    public final void updateProLabel() {
        // The pro label shows only when the item is not free, this video id is not purchased, and
        // there is no full purchase. Any one of these hides it.
        if (!isFree && !isPurchasedVideo(videoId) && !PurchasePreferences.getInstance().isPurchased()) {
            proLabel.setVisibility(View.VISIBLE);
        } else {
            proLabel.setVisibility(View.GONE);
        }
    }

    public void calculateSampleRatio() {
        String ratio;
        // The float sizes are truncated to int before reducing, so 1080.7 counts as 1080. If
        // either size is 0, the ratio defaults to 16:9.
        if (imageRatioWidth != 0.0F && imageRatioHeight != 0.0F) {
            ratio = FileUtils.getAspectRatio((int) imageRatioWidth, (int) imageRatioHeight);
        } else {
            ratio = "16:9";
        }
        sampleRatio = ratio;
        // Spaces are stripped before splitting on the colon, so a string such as "16 : 9" still
        // parses to 16 and 9.
        String[] ratioParts = (sampleRatio = ratio.replace(" ", "")).split(":");
        sampleRatioWidth = Integer.parseInt(ratioParts[0]);
        sampleRatioHeight = Integer.parseInt(ratioParts[1]);
    }

    @Override
    public void onRewardedAdFailedToLoad(LoadAdError error) {
        // A failed load changes no state, and rewardProgress is left as it was.
        if (error != null && error.toString() != null && error.toString().length() > 0) {
            error.toString();
        }
    }

    @Override
    public void onRewardedAdClosed() {
        // Only an earned reward unlocks. Closing the ad early changes nothing, and the dialog
        // stays open.
        if (rewardEarned) {
            rewardEarned = false;
            // The video id is stored as purchased, so updateProLabel and later taps on select
            // treat the item as owned.
            PurchasePreferences.getInstance().addPurchasedVideoId(videoId);
            loadVideoMetadata();
            calculateMediaRatio();
            calculateSampleRatio();
            // The same crop-or-return path as onClick follows. The dialog is dismissed afterwards,
            // even if returnToEditor has already called finish.
            if (mediaRatioWidth != sampleRatioWidth || mediaRatioHeight != sampleRatioHeight) {
                showCropDialog();
            } else {
                returnToEditor(imagePath);
            }
            ProgressBar progressBar = rewardProgress;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            AlertDialog dialog = purchaseDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void calculateMediaRatio() {
        String ratio;
        // The same reduction as calculateSampleRatio is applied to the video's pixel size. An
        // unread size gives 16:9.
        if (mediaWidth != 0 && mediaHeight != 0) {
            ratio = FileUtils.getAspectRatio(mediaWidth, mediaHeight);
        } else {
            ratio = "16:9";
        }
        mediaRatio = ratio;
        String[] ratioParts = (mediaRatio = ratio.replace(" ", "")).split(":");
        mediaRatioWidth = Integer.parseInt(ratioParts[0]);
        mediaRatioHeight = Integer.parseInt(ratioParts[1]);
    }

    // Reads size and duration of the selected video
    public void loadVideoMetadata() {
        // Runs only while the activity is valid and imagePath points to an existing file.
        // Otherwise the size and duration keep their earlier values.
        if (ActivityUtils.isActivityValid(this)) {
            String path = imagePath;
            if (path != null && !path.isEmpty() && FileUtils.isFileExist(imagePath)) {
                MediaFile mediaFile = new MediaFile(imagePath);
                MediaInfoExtractor extractor = new MediaInfoExtractor(new MediaContextProvider(this));
                // Extraction errors are only printed, and whatever the extractor managed to read
                // is still used below.
                try {
                    extractor.extract(mediaFile);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (extractor.getVideoFormat() != null) {
                    VideoFormat format = extractor.getVideoFormat();
                    mediaMetadata = format;
                    if (format != null) {
                        VideoSize size = format.getSize();
                        mediaWidth = size.width();
                        mediaHeight = size.height();
                        // The video's size is copied into the requested size only when no size was
                        // given. Both then reduce to the same ratio, so no crop is offered.
                        if (imageRatioHeight == 0.0F && imageRatioWidth == 0.0F) {
                            imageRatioWidth = size.width();
                            imageRatioHeight = size.height();
                        }
                    }
                }
                // Duration fallbacks run in order: the extractor's microseconds divided by 1000
                // (5,000,000 µs gives 5000 ms), then the file's own duration, then the live
                // player. Each step runs only when the one before gave 0. The division is done in
                // float, so very long durations lose precision.
                if ((videoDurationMillis = (long) (extractor.getDurationMicros() / 1000.0F)) == 0L
                        && (videoDurationMillis = FileUtils.getVideoDuration(this, Uri.parse(FileUtils.toFileUri(imagePath)))) == 0L) {
                    // The live player is the last source. Its duration is used only when the file
                    // probe also returned 0.
                    if (VideoPlayerManager.getInstance().player != null) {
                        videoDurationMillis = VideoPlayerManager.getInstance().player.getDuration();
                    }
                    // When every source returns 0, a report goes to Crashlytics. Nothing is shown
                    // to the user, and the duration stays 0.
                    if (videoDurationMillis == 0L) {
                        String errorLog = ActivityUtils.buildErrorReport("PreviewActivity", "getVideoDuration()",
                                "MediaMetadataRetriever  & M4M & Exoplayer getDuration() returns 0 duration of given video path !! ",
                                StringUtils.newBuilder("VideoPath :- ").append(videoPath).toString(), 21101,
                                getString(R.string.app_name),
                                StringUtils.newBuilder("MediaMetadataRetriever & M4M  & Exoplayer getDuration() both are failed to getVideoDuration!! ||  videoDurationInMillis = ")
                                        .append(videoDurationMillis).toString());
                        if (FirebaseCrashlytics.getInstance() != null) {
                            CollectionUtils.logToCrashlytics(errorLog, FirebaseCrashlytics.getInstance());
                        }
                    }
                }
            }
        }
    }

    public void preparePlayer() {
        // The player reads videoPath, so loadVideo must set that field before calling this.
        VideoPlayerManager.getInstance().initPlayer(playerView, false, 0, videoPath, this, 2, true);
    }

    public final void loadVideo(String path) {
        videoLayout.setVisibility(View.VISIBLE);
        videoPath = path;
        // Only file and http or https URIs start the player. Any other scheme just shows the empty
        // video layout.
        if (path.startsWith("file://")) {
            try {
                preparePlayer();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            try {
                preparePlayer();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public final void showCropDialog() {
        AlertDialogHelper dialogFragment = AlertDialogHelper.newConfirmInstance("Crop Video?", "Do you want to Crop this video?", "Yes", "No");
        dialogFragment.dialogListener = new DialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialogInterface, int which, Object object) {
                // Declining still continues, with the uncropped video.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PreviewActivity activity = PreviewActivity.this;
                    // The crop screen's factory takes the height before the width.
                    activity.startActivityForResult(VideoCropActivity.createIntent(activity, activity.imagePath,
                            activity.cropOutputPath, activity.imageRatioHeight, activity.imageRatioWidth), 200);
                } else if (which == DialogInterface.BUTTON_NEGATIVE && dialogInterface != null) {
                    dialogInterface.dismiss();
                    PreviewActivity activity = PreviewActivity.this;
                    activity.returnToEditor(activity.imagePath);
                }
            }
        };
        // The dialog is shown only if the helper managed to build one for this activity.
        Dialog dialog = dialogFragment.createDialog(this);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with data continues. A cancelled crop leaves the preview open,
        // and the user can tap select again.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            returnToEditor(cropOutputPath = FileUtils.toFileUri(data.getStringExtra("crop_screen")));
        }
    }

    @Override
    public void onClick(View view) {
        // Select does nothing while the video is still loading or the error view is up.
        if (loadingBar.getVisibility() == View.VISIBLE || errorView.getVisibility() == View.VISIBLE) {
            return;
        }
        String id = videoId;
        if (!isFree && !isPurchasedVideo(id) && !PurchasePreferences.getInstance().isPurchased()) {
            try {
                AlertDialog dialog = purchaseDialog;
                // The dialog is not rebuilt while an earlier one is still showing, or once the
                // activity is no longer valid.
                if ((dialog == null || !dialog.isShowing()) && ActivityUtils.isActivityValid(this)) {
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sticker_purchase, null);
                    RelativeLayout watchVideoButton = (RelativeLayout) dialogView.findViewById(R.id.btnWatchVideo);
                    LinearLayout purchaseButton = (LinearLayout) dialogView.findViewById(R.id.btnPurchase);
                    ImageView closeIcon = (ImageView) dialogView.findViewById(R.id.btnClose);
                    TextView titleText = (TextView) dialogView.findViewById(R.id.txtTitle);
                    ProgressBar bannerProgress = (ProgressBar) dialogView.findViewById(R.id.bannerProgressBar);
                    rewardProgress = (ProgressBar) dialogView.findViewById(R.id.progressRewardRetry);
                    ImageView wallpaperImage = (ImageView) dialogView.findViewById(R.id.imgWallpaper);
                    TextView headerTitle = (TextView) dialogView.findViewById(R.id.textViewTitle);
                    TextView termsText = (TextView) dialogView.findViewById(R.id.txtTerms);
                    titleText.setText(getString(R.string.terms_n_title_background));
                    headerTitle.setText(getString(R.string.unlimited_backgrounds));
                    String terms = getString(R.string.terms_n_cond_background);
                    SpannableString spannableTerms = new SpannableString(terms);
                    // The spans are placed at the text positions of "*Note:" and "1 Video". If
                    // either phrase is missing, indexOf gives -1, setSpan throws, and the plain
                    // text is shown instead.
                    if (spannableTerms.length() > 0) {
                        try {
                            spannableTerms.setSpan(new ForegroundColorSpan(-65536), terms.indexOf("*Note:"), terms.indexOf("*Note:") + 6, 0);
                            spannableTerms.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)),
                                    terms.indexOf("1 Video"), terms.indexOf("1 Video") + 7, 0);
                            termsText.setText(spannableTerms);
                        } catch (Exception e) {
                            termsText.setText(terms);
                            e.printStackTrace();
                        }
                    } else {
                        termsText.setText(terms);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(dialogView);
                    (purchaseDialog = builder.create()).show();
                    if (purchaseDialog.getWindow() != null) {
                        purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    }
                    purchaseDialog.setCanceledOnTouchOutside(false);
                    closeIcon.setOnClickListener(new PurchaseDialogCloseListener(this));
                    purchaseButton.setOnClickListener(new PurchaseButtonListener(this));
                    // The listener classes receive this activity, and the watch video listener
                    // also gets the close icon. The rewarded-ad callbacks below then carry the
                    // flow forward.
                    watchVideoButton.setOnClickListener(new WatchVideoButtonListener(this, closeIcon));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Free, owned or purchased items skip the dialog and go straight to the ratio check,
            // then to a crop or a return.
            loadVideoMetadata();
            calculateMediaRatio();
            calculateSampleRatio();
            if (mediaRatioWidth != sampleRatioWidth || mediaRatioHeight != sampleRatioHeight) {
                showCropDialog();
            } else {
                returnToEditor(imagePath);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player. returnToEditor also calls this directly before finishing.
        VideoPlayerManager.getInstance().pausePlayer();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // These are the ExoPlayer states ready and buffering. Idle and ended leave the loading bar
        // as it is.
        if (state == 3) {
            loadingBar.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        ProgressBar progressBar = loadingBar;
        // Both views are checked for null because player callbacks can arrive at any point in the
        // lifecycle.
        if (progressBar != null && errorView != null) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        // The error view is shown on every player error, even one that is retried. The player is
        // rebuilt while the counter is 0 to 10, which is eleven retries. The twelfth error shows
        // the message, reports to Crashlytics and resets the counter so a later error starts a new
        // round.
        if (errorRetryCount > 10) {
            try {
                PlayerView view = playerView;
                if (view != null) {
                    Snackbar.make(view, "We encountered a problem while processing the video. Please try again.", Snackbar.LENGTH_LONG)
                            .show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            CollectionUtils.logToCrashlytics(PlayerErrorReport.build("PreviewActivity", error, -10, videoPath), FirebaseCrashlytics.getInstance());
            errorRetryCount = 0;
        } else {
            // The player is rebuilt with the same arguments that preparePlayer uses.
            VideoPlayerManager.getInstance().initPlayer(playerView, false, 0, videoPath, this, 2, true);
            errorRetryCount++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            String path = videoPath;
            // The player is rebuilt on every resume after the first, when a video path exists,
            // unless the purchase dialog is showing. This pass uses the argument 3 instead of 0.
            if (path != null && !path.isEmpty() && FileUtils.isFileExist(videoPath) && !isFirstResume) {
                AlertDialog dialog = purchaseDialog;
                if (dialog == null || !dialog.isShowing()) {
                    VideoPlayerManager.getInstance().initPlayer(playerView, false, 3, videoPath, this, 2, true);
                }
            }
            isFirstResume = false;
            // The pro label is refreshed because a purchase may have been made while this activity
            // was in the background.
            updateProLabel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestRewardedAd() {
        // The retry spinner is hidden, and the ad is shown with this activity receiving its
        // callbacks.
        ProgressBar progressBar = this.rewardProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this)) {
            AdManager.getInstance().showRewardedAd(this, this);
        }
    }

    @Override
    public void onAdErrorMessage(String message) {
        // The spinner is hidden, and a non-empty message is shown as a short toast.
        ProgressBar progressBar = rewardProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this) && message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedAdFailedToShow(AdError error, String message) {
        // The spinner is hidden, and a non-empty message is shown as a long toast.
        error.toString();
        ProgressBar progressBar = rewardProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (ActivityUtils.isActivityValid(this) && message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        item.getType();
        item.getAmount();
        // Only the flag is set here. The unlock waits for onRewardedAdClosed.
        rewardEarned = true;
    }

    @Override
    public void onRewardedAdLoaded() {
        // Makes the dialog's rewardProgress visible. requestRewardedAd, the error callbacks and a
        // rewarded close hide it again.
        ProgressBar progressBar = rewardProgress;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewardedAdShown() {
    }
}
