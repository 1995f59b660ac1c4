/*
 * Singleton over the purchase_preferences file. init must run before any getter or setter, because
 * preferences and editor stay null until then. Getters read straight from preferences, with false
 * or the empty string as defaults. Setters write through the shared editor and commit at once.
 * Price details are JSON strings under fixed keys; this class only reads the lifetime and inactive
 * ones.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's purchase state and cached store prices, kept in shared preferences. */
public class PurchasePreferences {
    private static PurchasePreferences instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Lazy: the first caller creates the single instance.
     */
    public static PurchasePreferences getInstance() {
        if (instance == null) {
            instance = new PurchasePreferences();
        }
        return instance;
    }

    /** Binds the store; the application calls this once at start. */
    public void init(Context context) {
        preferences = context.getSharedPreferences("purchase_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** Starts a fresh editing session on the store. */
    public void initSession() {
        // Replaces the shared editor; anything put on the old one and not committed is not carried
        // over.
        editor = preferences.edit();
    }

    public boolean isPurchased() {
        return preferences.getBoolean("is_purchased", false);
    }

    public void setPurchased(boolean purchased) {
        // commit writes synchronously and also saves any earlier uncommitted change made on this
        // same editor.
        editor.putBoolean("is_purchased", purchased).commit();
    }

    public String getPurchasedDetail() {
        return preferences.getString("purchased_detail", "");
    }

    public void setPurchasedDetail(String json) {
        editor.putString("purchased_detail", json).commit();
    }

    public String getLifeTimePriceDetails() {
        return preferences.getString("active_life_time_price_details", "");
    }

    public String getMonthlyPriceDetails() {
        return preferences.getString("monthly_price_details", "");
    }

    public void setMonthlyPriceDetails(String json) {
        editor.putString("monthly_price_details", json).commit();
    }

    public String getSixMonthPriceDetails() {
        return preferences.getString("six_months_price_details", "");
    }

    public void setSixMonthPriceDetails(String json) {
        editor.putString("six_months_price_details", json).commit();
    }

    public String getTwelveMonthPriceDetails() {
        return preferences.getString("twelve_months_price_details", "");
    }

    public void setTwelveMonthPriceDetails(String json) {
        editor.putString("twelve_months_price_details", json).commit();
    }

    public String getInactiveMonthlyPriceDetails() {
        return preferences.getString("inactive_monthly_price_details", "");
    }

    public String getInactiveSixMonthPriceDetails() {
        return preferences.getString("inactive_six_months_price_details", "");
    }

    public String getInactiveTwelveMonthPriceDetails() {
        return preferences.getString("inactive_twelve_months_price_details", "");
    }

    /** The ids of the videos unlocked by watching a rewarded ad. */
    public String[] getPurchasedVideoIds() {
        String ids = preferences.getString("purchased_video_ids", "");
        // With nothing stored this returns an empty array instead of split's single empty element;
        // "a,b" gives two ids.
        return ids.isEmpty() ? new String[0] : ids.split(",");
    }

    public void addPurchasedVideoId(String id) {
        String ids = preferences.getString("purchased_video_ids", "");
        // Appends with a comma and no duplicate check, so adding x to "a" stores "a,x", and adding
        // a again stores "a,x,a".
        editor.putString("purchased_video_ids", ids.isEmpty() ? id : ids + "," + id).commit();
    }

    public void setRecentTemplateTime(String time) {
        editor.putString("recent_template_time", time).commit();
    }
}
