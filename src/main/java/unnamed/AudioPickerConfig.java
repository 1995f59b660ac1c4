/*
 * One shared instance, created lazily by getInstance, holds the picker's tab visibility, pro
 * locks, ad switches, server details and paths. Screens read its public fields directly; the
 * getters cover only the folder name and the two ad lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The audio picker's settings, filled by the app (BusinessCardApplication) before the picker opens. */
public class AudioPickerConfig {
    /**
     * Created without locking on the first getInstance call, so concurrent first calls could each
     * build an instance; calling it first from one thread avoids that.
     */
    private static AudioPickerConfig instance;
    public boolean isPurchased = false;
    public boolean isAdRemoved = false;
    public boolean isShowInterstitialAd = false;
    public boolean isShowNativeAd = false;
    public boolean isShowMusicTab = true;
    public boolean isShowSoundTab = true;
    public boolean isShowMyDownloadsTab = true;
    public boolean isShowMyMusicTab = true;
    public boolean isShowRecordingTab = true;
    public boolean isShowTextToSpeechTab = true;
    public boolean isMyMusicPro = false;
    public boolean isRecordingPro = false;
    public boolean isTextToSpeechPro = false;
    public boolean isRoundedProgressDialog = false;
    public boolean useOriginalFileName = false;
    /**
     * These strings start null; nothing in this class gives defaults to the URLs, client id,
     * token, download path or folder.
     */
    public String serverUrl;
    public String clientId;
    public String apiUrl;
    public String authToken;
    /**
     * AudioEditorDialog writes its trimmed mp3 files into this folder.
     */
    public String downloadPath;
    public int toolbarTitleResId;
    public int toolbarTitleColor;
    public int backIconResId;
    public Object moreAppsClickListener;
    public String folderName;
    /**
     * The ad lists start empty rather than null, so their getters return a list unless a caller
     * assigns null.
     */
    public List<String> adList = new ArrayList<>();
    public List<String> nativeAdIds = new ArrayList<>();

    public static AudioPickerConfig getInstance() {
        if (instance == null) {
            instance = new AudioPickerConfig();
        }
        return instance;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<String> getAdList() {
        return adList;
    }

    public List<String> getNativeAdIds() {
        return nativeAdIds;
    }
}
