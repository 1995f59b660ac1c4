package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ui.activity.BaseFragmentActivity;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

/**
 * The in-house list of the maker's other apps: the home carousel and the more-apps screen. The
 * last list received is kept in the preferences, so a later start shows it at once.
 */
public class MoreAppManager {
    private static MoreAppManager instance;
    private final ArrayList<AdvertiseItem> advertiseApps = new ArrayList<>();
    private SharedPreferences preferences;

    public static MoreAppManager getInstance() {
        if (instance == null) {
            instance = new MoreAppManager();
        }
        return instance;
    }

    /** Called at app start: serves the list saved by an earlier start. */
    public void init(Context context) {
        preferences = context.getSharedPreferences("ob_more_apps", Context.MODE_PRIVATE);
        ArrayList<AdvertiseItem> saved = new Gson().fromJson(preferences.getString("advertise_list_json", "[]"),
                new TypeToken<ArrayList<AdvertiseItem>>() {
                }.getType());
        advertiseApps.clear();
        advertiseApps.addAll(saved);
    }

    public ArrayList<AdvertiseItem> getAdvertiseApps() {
        return advertiseApps;
    }

    /** Asks the ads server for the app list that the carousel and the more-apps screen show. */
    public void loadAdvertiseApps(Context context) {
        CategoryRequestBody body = new CategoryRequestBody();
        body.setCategoryId(Integer.valueOf(context.getString(R.string.category_game_id)));
        body.setPlatform(Integer.valueOf(context.getString(R.string.plateform_id)));
        AuthenticatedJsonRequest<AdvertiseResponse> request = new AuthenticatedJsonRequest<>(Request.Method.POST,
                context.getString(R.string.ads_api_url), new Gson().toJson(body), AdvertiseResponse.class, null,
                response -> {
                    if (response.getData() != null && response.getData().getAdvertiseList() != null) {
                        advertiseApps.clear();
                        advertiseApps.addAll(response.getData().getAdvertiseList());
                        preferences.edit().putString("advertise_list_json", new Gson().toJson(advertiseApps)).commit();
                    }
                },
                error -> Log.i("MoreAppManager", "Advertise list failed: " + error));
        request.setShouldCache(false);
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    /** Opens the more-apps screen. */
    public void showMoreApps(Activity activity) {
        if (ActivityUtils.isActivityValid(activity)) {
            Intent intent = new Intent(activity, BaseFragmentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", BaseFragmentActivity.FRAGMENT_MORE_APPS);
            activity.startActivity(intent);
        }
    }
}
