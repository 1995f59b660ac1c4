package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ui.activity.BaseFragmentActivity;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

/** The in-house list of the maker's other apps: the home carousel and the more-apps screen. */
public class MoreAppManager {
    private static MoreAppManager instance;
    private final ArrayList<AdvertiseItem> advertiseApps = new ArrayList<>();

    public static MoreAppManager getInstance() {
        if (instance == null) {
            instance = new MoreAppManager();
        }
        return instance;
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
