package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/** Remote settings with the app's defaults: the update version codes and the update switch. */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    public FirebaseRemoteConfig remoteConfig;
    public Integer defaultVersionCode = 35;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /** The application calls this once at start. */
    public void init() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("update_force_version_code", defaultVersionCode);
        defaults.put("update_recommended_version_code", defaultVersionCode);
        defaults.put("is_in_app_update_enable", "1");
        remoteConfig.setDefaults(defaults);
    }
}
