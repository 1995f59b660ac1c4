/*
 * Keeps one shared font state for the app: it seeds a font catalog stored as JSON in shared
 * preferences, downloads chosen catalog fonts into a local directory, records them in a dedicated
 * downloaded-fonts family, and removes fonts that the server reports as deleted. initialize must
 * run first, since it sets the context, the preference store, the fonts and catalog directories
 * and the seeded catalog that the other methods read. getCatalog parses the stored JSON afresh on
 * each call, and the methods that change the catalog write it back with saveJson. Download
 * progress is counted in shared fields that downloadFonts resets and onFontDownloaded advances;
 * onFontDownloaded tells the callback, cast to EditActivity, when a batch ends. Network calls go
 * through Volley with a 60-second timeout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrono.obfontpicker.ui.activity.ObFontBaseFragmentActivity;
import com.ui.activity.EditActivity;
import com.weddingcardmaker.videomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FontManager {

    /**
     * Single shared instance, created lazily by getInstance; syncDeletedFonts reads its URL and
     * token from this instance, not from the instance it is called on.
     */
    public static FontManager instance;
    
    /**
     * Bearer token for syncDeletedFonts; a null or empty value makes that method return without a
     * request, and a 401 reply that carries an error cause replaces it.
     */
    public String accessToken = "";
    /**
     * Target of the catalog request that is posted after the sync gets a 400 reply.
     */
    public String apiUrl = "";
    public String language = "";
    public String syncUrl = "";
    public String fontPath = "";
    public String fontUrl = "";
    public String deviceId = "";
    public Context context;
    public String cachedJson = "";
    public Gson gson;
    public int statusCode = 0;
    public FontPickerListener pickerListener;
    public FontSelectionListener callback;
    public boolean pending = true;
    public FontFileManager fileManager;
    public ArrayList<String> pendingFonts = new ArrayList<>();

    public Boolean isPremium = false;
    public Boolean hasSubscription = false;
    public Boolean useCache = true;

    public int retryCount = 0, maxRetries = 0, timeout = 0;
    /**
     * Static, so every instance shares it; initialize overwrites it with the file manager's base
     * path plus "/fonts", which replaces any value given earlier to setFontsDir.
     */
    public static String fontsDir = "";
    /**
     * Directory where downloaded font files are written and checked for; initialize sets it below
     * fontsDir, and before that call it is empty.
     */
    public static String catalogDir = "";
    /**
     * Null until getFontItems first runs, and refilled only while it is empty.
     */
    public ArrayList<FontGroup> cachedFonts;
    
    public boolean initialized = false;
    public AssetManager assetManager;
    
    /**
     * Name given to the downloaded-fonts family when saveDownloadedFonts has to create it.
     */
    public String defaultFontName = "Text";

    // Download tracking
    public int downloadedCount = 0;
    /**
     * Batch size, set by downloadFonts; downloadedCount counts successes and completedCount counts
     * every finished item, success or failure, so a batch ends when completedCount reaches this
     * value.
     */
    public int totalCount = 0;
    public int completedCount = 0;
    /**
     * Reset to empty at the start of each batch; passed to onFontDownloadFinished when a batch
     * ends with at least one failure.
     */
    public String lastFontFile = "";
    /**
     * Copy of the items given to downloadFonts; downloadedFonts collects the items whose file is
     * present locally, and saveDownloadedFonts writes that list into the catalog.
     */
    public ArrayList<CatalogFont> fontItems = new ArrayList<>();
    public ArrayList<CatalogFont> downloadedFonts = new ArrayList<>();

    public boolean isPreview = false;
    public boolean isSilent = false;


    /**
     * Contents of the ob_font_hide_json.json asset, loaded again by each initialize call.
     */
    public String hideJson = "";

    public FontManager() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Creates the instance on the first call only; the constructor stays public, so other
     * instances can exist, but the static fields and syncDeletedFonts still go through this one.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public FontManager setSilent(boolean silent) {
        isSilent = silent;
        return this;
    }

    /**
     * Writes the static field, so every instance sees the value.
     */
    public FontManager setFontsDir(String dir) {
        FontManager.fontsDir = dir;
        return this;
    }
    
    public FontManager setAccessToken(String token) {
        this.accessToken = token;
        return this;
    }
    
    public FontManager setPremium(Boolean premium) {
        this.isPremium = premium;
        return this;
    }

    public FontManager setUseCache(Boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public FontManager setPreview(boolean isPreview) {
        this.isPreview = isPreview;
        return this;
    }

    public FontManager setHasSubscription(Boolean hasSubscription) {
        this.hasSubscription = hasSubscription;
        return this;
    }
    
    public FontManager setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public FontManager setFontPath(String fontPath) {
        this.fontPath = fontPath;
        return this;
    }

    public FontManager setLanguage(String language) {
        this.language = language;
        return this;
    }

    public FontManager setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public FontManager setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
        return this;
    }

    public FontManager setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }
    
    public FontManager setStatusCode(int code) {
        this.statusCode = code;
        return this;
    }
    
    public FontManager setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
        return this;
    }
    
    public FontManager setMaxRetries(int retries) {
        this.maxRetries = retries;
        return this;
    }
    
    public FontManager setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /**
     * Posts the last sync time to syncUrl. On reply it stores the server's new sync time, deletes
     * local files of fonts the server lists as deleted, then drops those fonts from the stored
     * catalog. Needs initialize first, since it reads this.context and the preference store; with
     * no token it returns before building anything.
     */
    public final void syncDeletedFonts() {
        final String url = getInstance().syncUrl;
        final String authToken = getInstance().accessToken;

        if (authToken == null || authToken.length() == 0) {
            return;
        }

        FontSyncRequest mSelectedRequest = new FontSyncRequest();
        // "0" is sent when no sync time has been stored yet, as on a first run.
        String old = FontPreferences.getInstance().preferences.getString("ob_deleted_font_sync_time", "0");
        mSelectedRequest.setLastSyncTime(old);
        String body = getGson().toJson(mSelectedRequest, FontSyncRequest.class);

        ErrorMessages.log();

        ErrorMessages.log();

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + authToken);

        AuthenticatedJsonRequest<FontSyncResponse> request = new AuthenticatedJsonRequest<>(
                Request.Method.POST,
                url,
                body,
                FontSyncResponse.class,
                headers,
                new Response.Listener<FontSyncResponse>() {
                    @Override
                    public void onResponse(FontSyncResponse response) {
                        // Replies that arrive after the context stopped being valid are dropped,
                        // so neither the sync time nor the catalog changes.
                        if (!RateUsUtils.isContextValid(context)) return;

                        if (response.getData() != null) {
                            FontPreferences preferences = FontPreferences.getInstance();
                            String lastSyncTime = response.getData().getLastSyncTime();
                            ErrorMessages.log();
                            // The new sync time is stored even when the reply lists no deleted
                            // fonts, so the next request starts from it.
                            preferences.editor.putString("ob_deleted_font_sync_time", lastSyncTime);
                            preferences.editor.commit();
                        }
                        if (response.getData() != null && response.getData().getDeletedFonts() != null && response.getData().getDeletedFonts().size() > 0) {
                            ArrayList<FontFamily> deletedFamilies = response.getData().getDeletedFonts();
                            ErrorMessages.log();
                            ArrayList<CatalogFont> removedFonts = new ArrayList<>();
                            FontCatalog catalog = getCatalog();
                            if (fileManager == null) {
                                fileManager = new FontFileManager(context);
                            }
                            // Runs only when the stored catalog has families; otherwise the listed
                            // fonts are left as they are.
                            if (deletedFamilies != null && deletedFamilies.size() > 0 && catalog != null && catalog.getData() != null
                                    && catalog.getData().getFontFamily() != null && StringUtils.count(catalog) > 0) {
                                ErrorMessages.log();
                                for (int i = 0; i < deletedFamilies.size(); i++) {
                                    FontFamily deletedFamily = deletedFamilies.get(i);
                                    int catalogId = deletedFamily.getCatalogId();
                                    if (deletedFamily.getFontList() != null && deletedFamily.getFontList().size() > 0) {
                                        boolean matched = false;
                                        // index of the family that holds the downloaded fonts
                                        int downloadedIndex = -1;
                                        // Scans every family without stopping early, so
                                        // downloadedIndex is set by the end of the scan wherever
                                        // the downloaded-fonts family sits.
                                        for (int j = 0; j < StringUtils.count(catalog); j++) {
                                            FontFamily family = (FontFamily) StringUtils.familyAt(catalog, j);
                                            int familyId = family.getCatalogId();
                                            // Matched by catalog id; saveDownloadedFonts gives the
                                            // same id to the family it creates.
                                            if (familyId == 17122018) {
                                                downloadedIndex = j;
                                            }
                                            // Same-family match: fonts are paired by fontId, and
                                            // only local entries with a non-empty URL can be
                                            // paired, since the URL gives the file path.
                                            if (catalogId == familyId) {
                                                for (int k = 0; k < deletedFamily.getFontList().size(); k++) {
                                                    CatalogFont deleted = deletedFamily.getFontList().get(k);
                                                    if (deleted != null && deleted.getFontId() != null) {
                                                        int fontId = deleted.getFontId();
                                                        for (int m = 0; m < family.getFontList().size(); m++) {
                                                            CatalogFont local = family.getFontList().get(m);
                                                            if (local != null && local.getFontId() != null
                                                                    && local.getFontUrl() != null && !local.getFontUrl().isEmpty()) {
                                                                int localId = local.getFontId();
                                                                String localUrl = local.getFontUrl();
                                                                if (fontId == localId) {
                                                                    ErrorMessages.log();
                                                                    if (fileManager != null
                                                                            && fileManager.exists(localUrl.replace("file://", ""))) {
                                                                        fileManager.delete(localUrl.replace("file://", ""));
                                                                        ErrorMessages.log();
                                                                        removedFonts.add(deleted);
                                                                        // Stops at the first local entry with this id,
                                                                        // whether or not a file was deleted.
                                                                        break;
                                                                    }
                                                                    ErrorMessages.log();
                                                                    break;
                                                                }
                                                            } else {
                                                                ErrorMessages.log();
                                                            }
                                                        }
                                                    } else {
                                                        ErrorMessages.log();
                                                    }
                                                }
                                                matched = true;
                                            }
                                        }
                                        // Family not in the catalog: look the fonts up among the downloaded ones by file name
                                        if (!matched) {
                                            ErrorMessages.log();
                                            ErrorMessages.log();
                                            // These fonts are looked for only in the
                                            // downloaded-fonts family, and they are paired by file
                                            // name instead of by id.
                                            for (int k = 0; k < deletedFamily.getFontList().size(); k++) {
                                                CatalogFont deleted = deletedFamily.getFontList().get(k);
                                                if (deleted != null && deleted.getFontId() != null) {
                                                    String fontFile = deleted.getFontFile();
                                                    // If the catalog has no downloaded-fonts family,
                                                    // these fonts are only logged.
                                                    if (downloadedIndex != -1) {
                                                        FontFamily downloadedFamily = (FontFamily) StringUtils.familyAt(catalog, downloadedIndex);
                                                        for (int m = 0; m < downloadedFamily.getFontList().size(); m++) {
                                                            CatalogFont local = downloadedFamily.getFontList().get(m);
                                                            if (local != null && local.getFontFile() != null
                                                                    && !local.getFontFile().isEmpty()
                                                                    && local.getFontUrl() != null
                                                                    && !local.getFontUrl().isEmpty()) {
                                                                String localFile = local.getFontFile();
                                                                String localUrl = local.getFontUrl();
                                                                if (localFile.equals(fontFile)) {
                                                                    ErrorMessages.log();
                                                                    if (fileManager != null
                                                                            && fileManager.exists(localUrl.replace("file://", ""))) {
                                                                        fileManager.delete(localUrl.replace("file://", ""));
                                                                        ErrorMessages.log();
                                                                        removedFonts.add(deleted);
                                                                        break;
                                                                    }
                                                                    ErrorMessages.log();
                                                                    break;
                                                                }
                                                            } else {
                                                                ErrorMessages.log();
                                                            }
                                                        }
                                                    } else {
                                                        ErrorMessages.log();
                                                    }
                                                } else {
                                                    ErrorMessages.log();
                                                }
                                            }
                                        }
                                    } else {
                                        ErrorMessages.log();
                                    }
                                }
                                // Removal runs after all matching is done, so the scans above see
                                // the catalog unchanged.
                                if (removedFonts.size() > 0) {
                                    for (CatalogFont removed : removedFonts) {
                                        if (removed != null) {
                                            // Each removed font is taken out of every family, not
                                            // only the one it matched in, by id or by file name.
                                            Iterator<FontFamily> familyIterator = catalog.getData().getFontFamily().iterator();
                                            while (familyIterator.hasNext()) {
                                                FontFamily family = familyIterator.next();
                                                Iterator<CatalogFont> fontIterator = family.getFontList().iterator();
                                                while (fontIterator.hasNext()) {
                                                    CatalogFont font = fontIterator.next();
                                                    if (font != null && font.getFontId() != null && removed.getFontId() != null
                                                            && removed.getFontId().equals(font.getFontId())) {
                                                        ErrorMessages.log();
                                                        fontIterator.remove();
                                                        // Each family that lost a font is flagged with
                                                        // setCorruptedCatalog(TRUE).
                                                        family.setCorruptedCatalog(Boolean.TRUE);
                                                        // Skips the file-name test for an element that was
                                                        // just removed; calling remove twice on the iterator
                                                        // for one element would throw IllegalStateException.
                                                        continue;
                                                    }
                                                    if (font != null && font.getFontFile() != null
                                                            && removed.getFontFile() != null
                                                            && removed.getFontFile().equals(font.getFontFile())) {
                                                        ErrorMessages.log();
                                                        fontIterator.remove();
                                                        family.setCorruptedCatalog(Boolean.TRUE);
                                                    }
                                                }
                                                // A family left with no fonts is removed from the
                                                // catalog.
                                                if (family.getFontList().size() == 0) {
                                                    ErrorMessages.log();
                                                    familyIterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    // The catalog is written back only when at least one font was
                                    // removed.
                                    FontPreferences.getInstance().saveJson(getGson().toJson(catalog));
                                }
                            } else {
                                ErrorMessages.log();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        ErrorMessages.log();
                        boolean b = false;

                        // Errors that arrive after the context stopped being valid are only
                        // logged.
                        if (!RateUsUtils.isContextValid(context)) return;

                        // Server errors with a code are handled per code; all other Volley errors
                        // go to ErrorMessages.handle.
                        if (error instanceof ApiException) {
                            ApiException serverError = (ApiException) error;

                            StringUtils.newBuilder("Status Code: ")
                                    .append(serverError.getCode())
                                    .toString();
                            ErrorMessages.log();
                            switch (serverError.getCode()) {
                                case 401:
                                    // The error cause carries a new token; retry with it
                                    if (serverError.getErrCause() != null && !serverError.getErrCause().isEmpty()) {
                                        // Written to the singleton, so later calls also use the
                                        // new token.
                                        getInstance().accessToken = serverError.getErrCause();
                                        // Restarts the whole sync with the new token; each further
                                        // 401 that carries a cause starts another sync.
                                        syncDeletedFonts();
                                    }
                                    break;
                                case 400:

                                    // On 400, a catalog request with an empty JSON object body and
                                    // no headers is posted to apiUrl; its reply and errors go to
                                    // RetryFontResponse and RetryFontError, both given this
                                    // manager.
                                    String requestBody = "{}";


                                    String apiUrl = getInstance().apiUrl;

                                    ErrorMessages.log();

                                    Response.Listener<FontCatalogResponse> fontResponse = new RetryFontResponse(FontManager.this);

                                    Response.ErrorListener fontError = new RetryFontError(FontManager.this);

                                    AuthenticatedJsonRequest<FontCatalogResponse> request = new AuthenticatedJsonRequest<>(
                                            Request.Method.POST,
                                            getInstance().apiUrl,
                                            requestBody,
                                            FontCatalogResponse.class,
                                            null,
                                            fontResponse,
                                            fontError
                                    );

                                    if (RateUsUtils.isContextValid(context)) {
                                        request.setShouldCache(false);
                                        // 60 000 ms per attempt, with Volley's default retry count
                                        // and backoff multiplier.
                                        int timeoutMs = 60000;
                                        request.setRetryPolicy(new DefaultRetryPolicy(
                                                timeoutMs,
                                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                                        ));

                                        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
                                        requestQueue.add(request);

                                    }
                                    b = true;
                                    break;
                                default:
                                    b = true;
                                    break;
                            }

                            if (b) {
                                serverError.getMessage();
                                ErrorMessages.log();
                            }
                        } else {
                            ErrorMessages.handle(error, context);
                            ErrorMessages.log();
                        }
                    }
                }
        );

        // Without a valid context the request is built but never queued, so nothing is sent.
        if (RateUsUtils.isContextValid(context)) {
            // Caching is off, so each sync reaches the server.
            request.setShouldCache(false);
            int timeoutMs = 60000;
            request.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            // The queue is fetched with the application context.
            RequestQueue requestQueue = VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue();
            requestQueue.add(request);
        }
    }



    /**
     * Same as calling syncDeletedFonts directly.
     */
    public void refreshDeletedFonts() {
        syncDeletedFonts();
    }


    /**
     * Called once per item of a batch, with true when the font file is available. Example with
     * totalCount 3: three successes make downloadedCount 3 on the third call, so the catalog is
     * saved and onFontsDownloaded runs, and the completion check below then finds the counts equal
     * and does nothing more. With two successes and one failure, the third completion saves the
     * catalog and passes lastFontFile to onFontDownloadFinished. The callback must be an
     * EditActivity, since it is cast to one.
     */
    public final void onFontDownloaded(boolean isSuccess) {

        if (isSuccess) {
            downloadedCount++;
            
            if (totalCount == downloadedCount) {
                ErrorMessages.log();

                // Save all downloaded fonts into the catalog
                saveDownloadedFonts();

                if (callback != null) {
                    EditActivity activity = (EditActivity) callback;
                    // onFontsDownloaded runs only while the activity is still valid.
                    if (ActivityUtils.isActivityValid(activity)) {
                        activity.onFontsDownloaded();
                    }
                }
            }
        }

        completedCount++;
        if (completedCount == totalCount) {
            if (totalCount != downloadedCount) {
                if (callback != null) {

                    ErrorMessages.log();

                    saveDownloadedFonts();
                    ((EditActivity) callback).onFontDownloadFinished(lastFontFile);
                }
            }
        }
    }


    /**
     * Merges downloadedFonts into the downloaded-fonts family of the stored catalog, creating that
     * family if it is absent, and saves the catalog JSON. Returns without saving when the stored
     * catalog is missing or has no families.
     */
    public final void saveDownloadedFonts() {
        String catalogJson = FontPreferences.getInstance().getJson();
        FontCatalog catalog = getGson().fromJson(catalogJson, FontCatalog.class);


        if (catalog == null || catalog.getData() == null || catalog.getData().getFontFamily() == null ||
                StringUtils.count(catalog) <= 0) return;



        ArrayList<CatalogFont> itemsToSave = new ArrayList<>();


        if (downloadedFonts != null && downloadedFonts.size() > 0) {
            for (CatalogFont item : downloadedFonts) {

                // Items without a URL are skipped; the others get their URL rewritten to the local
                // file, which changes the same objects held in downloadedFonts.
                if (item.getFontUrl() != null && !item.getFontUrl().equals("")) {
                    String fileName = item.getFontFile();
                    // For example, file name "a.ttf" becomes catalogDir + "/a.ttf" before
                    // conversion with toFileUri.
                    String actualPath = catalogDir + "/" + fileName;
                    item.setFontUrl(FileUtils.toFileUri(actualPath));
                    itemsToSave.add(item);
                }
            }
        }



        boolean defaultExists = false;

        for (FontFamily family : catalog.getData().getFontFamily()) {
            // catalog id of the family that holds the downloaded fonts
            if (family.getCatalogId() == 17122018) {
                defaultExists = true;

                for (CatalogFont itemToSave : itemsToSave) {
                    boolean exists = false;

                    for (CatalogFont existing : family.getFontList()) {
                        // Duplicates are found by file name, so an item already in the family is
                        // not added again.
                        if (itemToSave.getFontFile().equals(existing.getFontFile())) {
                            exists = true;
                            break;
                        }
                    }

                    // Add if missing
                    if (!exists) {

                        // New items go to the front of the list: saving a.ttf and then b.ttf into
                        // a family holding [c.ttf] gives [b.ttf, a.ttf, c.ttf].
                        family.getFontList().add(0, itemToSave);
                        // Saves after each addition; the save after the loop writes the same
                        // catalog again.
                        FontPreferences.getInstance().saveJson(getGson().toJson(catalog));
                    }
                }
                // Only the first family with that id receives the new items.
                break;
            }
        }




        if (!defaultExists) {

            // Created only when no such family exists; it takes itemsToSave as its font list,
            // which may be empty, with isFree set to 1 and isOffline set to 0.
            FontFamily offlineFamily = new FontFamily();
            offlineFamily.setCatalogId(17122018);
            offlineFamily.setName(FontManager.getInstance().defaultFontName);
            offlineFamily.setIsFree(1);
            offlineFamily.setIsOffline(0);
            offlineFamily.setFontList(itemsToSave);

            catalog.getData().getFontFamily().add(offlineFamily);
        }

        FontPreferences.getInstance().saveJson(getGson().toJson(catalog));

    }



    /**
     * Starts a batch: replaces fontItems with items, resets the counters, and for each item either
     * records an existing local file at once or starts a download. The counters must be set before
     * the loop, because an item already on disk calls onFontDownloaded synchronously, and a batch
     * made only of such items ends inside this call.
     */
    public void downloadFonts(ArrayList<CatalogFont> items, final FontSelectionListener callback) {
        if (this.fileManager == null) {
            this.fileManager = new FontFileManager(context);
        }

        // Cleared so that a new batch saves only its own fonts; all batches share these fields.
        downloadedFonts.clear();

        fontItems.clear();
        fontItems.addAll(items);

        // Kept for onFontDownloaded, which casts it to EditActivity.
        this.callback = callback;

        // Ensures the download directory exists before any file check or download.
        fileManager.ensureDirectory(catalogDir);
        ErrorMessages.log();

        // An empty list finishes at once with an empty file name and leaves the counters of the
        // previous batch unchanged.
        if (fontItems == null || fontItems.size() <= 0) {
            if (this.callback != null) {

                ErrorMessages.log();

                ((EditActivity) this.callback).onFontDownloadFinished("");
            }
            return;
        }

        downloadedCount = 0;
        completedCount = 0;
        totalCount = fontItems.size();
        lastFontFile = "";

        for (CatalogFont item : fontItems) {
            String url = item.getFontUrl();

            url = AppUtils.normalizeUrl(url);

            String fileName = item.getFontFile();

            // A file name that is null, empty, or resolves outside catalogDir counts as a failed
            // item, so completedCount can still reach totalCount.
            if (!isInsideDir(catalogDir, fileName)) {
                ErrorMessages.log();
                onFontDownloaded(false);
                continue;
            }

            String destPath = catalogDir + "/" + fileName;

            boolean fontExists = fileManager.exists(destPath);

            ErrorMessages.log();
            ErrorMessages.log();
            ErrorMessages.log();

            // A file already present is added with its local URL.
            if (!fontExists) {
                // The download is handed to Downloader, with an error listener and a completion
                // listener built from this manager, the file name, the item and the URL.
                DownloadRequestInfo request = new DownloadRequestInfo(url, catalogDir, fileName);

                Downloader task = new Downloader(request);

                task.errorListener = new DownloadErrorListener(FontManager.this);

                task.start(new FontDownloadCompleteListener(FontManager.this, fileName, item, url));
            } else {
                String actualPath = catalogDir + "/" + fileName;

                // The item gets the file URI of the existing file, the same form that
                // saveDownloadedFonts sets.
                item.setFontUrl(FileUtils.toFileUri(actualPath));
                ErrorMessages.log();

                downloadedFonts.add(item);

                onFontDownloaded(true);
            }

        }


    }


    /**
     * Resolves both paths canonically, which removes ".." parts and follows links, then requires
     * the target to lie strictly below the base. With base /d/fonts/x, "a.ttf" gives
     * /d/fonts/x/a.ttf and passes, while "../a.ttf" gives /d/fonts/a.ttf and fails. The added
     * separator stops a sibling such as /d/fonts/xy from passing the prefix test and makes the
     * base itself fail. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Builds the list once from the stored catalog's families. If nothing parses, the list stays
     * empty and parsing is tried again on the next call. The cached list itself is returned.
     */
    public ArrayList<FontGroup> getFontItems() {

        // Refilled only while the list is null or empty, so after the first successful parse,
        // later catalog changes do not show here.
        if (cachedFonts == null || cachedFonts.size() <= 0) {
            FontCatalog catalog = getCatalog();
            // The catalog data becomes a FontGroup by writing it as JSON and reading it back, so
            // only fields that both types declare with @Expose carry over; a missing catalog gives
            // an empty string and nothing is added.
            String cs = catalog != null && catalog.getData() != null ? getGson().toJson(catalog.getData()) : "";
            if (cachedFonts == null)
                cachedFonts = new ArrayList<>();

            if (cs != null && !cs.isEmpty()) {
                FontGroup cachedGroup = getGson().fromJson(cs, FontGroup.class);
                if (cachedGroup != null) {
                    ErrorMessages.log();
                    cachedFonts.add(cachedGroup);

                }
            }
        }
        return cachedFonts;
    }

    /**
     * Parses the stored catalog JSON on every call, so each caller gets its own object, and
     * changes to it last only once they are passed to saveJson. Callers check the result and its
     * data for null before use.
     */
    public FontCatalog getCatalog() {
        String json = FontPreferences.getInstance().getJson();

        FontCatalog cat = getGson().fromJson(json,FontCatalog.class);
        return cat;
    }

    /**
     * Keeps the asset manager of the first context given and returns it for later contexts too.
     */
    public AssetManager getAssetManager(Context context) {
        if (assetManager == null) {
            assetManager = context.getAssets();
        }
        return assetManager;
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeSpecialFloatingPointValues()
                    .create();
        }
        return gson;
    }


    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Must run before the other methods: it sets the context, opens the preference store named by
     * the ob_font_content_provider string resource in private mode (0), and sets fontsDir and
     * catalogDir from the file manager's base path. It seeds the stored catalog from the bundled
     * asset only when none is stored, so a saved catalog survives later calls, and it reloads
     * hideJson on every call.
     */
    public void initialize(Context context) {

        ErrorMessages.log();
        
        this.context = context;
        
        getGson();
        FontPreferences preferences = FontPreferences.getInstance();
        preferences.context = context;
        // FontPreferences keeps this editor, and syncDeletedFonts uses it to store the sync time.
        preferences.editor = (preferences.preferences = context.getSharedPreferences(
                context.getString(R.string.ob_font_content_provider), 0)).edit();

        DownloadStatusHelper.init(context);

        fileManager = new FontFileManager(context);
        fontsDir = fileManager.getBasePath() + "/fonts";
        // catalogDir is built from fontsDir, "/" and the catalog id of the downloaded-fonts
        // family, so downloaded files sit in a folder named after that family.
        catalogDir = StringUtils.concat(new StringBuilder(), fontsDir, "/", 17122018);
        VolleySingleton.getInstance(context);

        DownloadStatusHelper.context = context;

        String json;
        // Seed the stored catalog from the bundled asset
        if (FontPreferences.getInstance().getJson().isEmpty()) {

            ErrorMessages.log();

            json = AppUtils.readAsset(this.context, "ob_font_json.json");

            FontPreferences.getInstance().saveJson(json);
        }

        if (this.assetManager == null) {
            this.assetManager = context.getAssets();
        }

        ErrorMessages.log();
        json = AppUtils.readAsset(this.context, "ob_font_hide_json.json");
        ErrorMessages.log();
        // Stored on the singleton, even when this method runs on another instance.
        FontManager.getInstance().hideJson = json;
    }

    /**
     * Starts the picker activity with EXTRA_FRAGMENT_SIGNUP set to 2; does nothing if the activity
     * is no longer valid.
     */
    public void openFontPicker(Activity activity) {
        if (!RateUsUtils.isContextValid(activity)) return;

        Intent intent = new Intent(activity, ObFontBaseFragmentActivity.class);
        int value=2;
        intent.putExtra("EXTRA_FRAGMENT_SIGNUP", value);
        activity.startActivity(intent);

    }
    
}
