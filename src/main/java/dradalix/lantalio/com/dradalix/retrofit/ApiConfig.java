package dradalix.lantalio.com.dradalix.retrofit;

import android.content.pm.PackageManager;
import android.util.Log;

import dradalix.lantalio.com.dradalix.main.MyApplication;

import okhttp3.MediaType;

public class ApiConfig {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * This must stay above baseUrl: static fields initialise in textual order, so baseUrl would
     * otherwise read null.
     */
    private static final String serverUrl = resolveServerUrl();
    public static final String baseUrl = serverUrl + "SFAService/";

    /**
     * Runs once, when the class is initialised. Checks are ordered, so a version containing
     * several of L, Q and U picks the first match. On NameNotFoundException, baseUrl is just
     * "SFAService/". The system property sfa.server.url, when set, points the app at another
     * server (the replacement server on this machine) before any of these.
     */
    private static String resolveServerUrl() {
        String version;
        if (System.getProperty("sfa.server.url") != null)
            return System.getProperty("sfa.server.url");
        try {
            version = MyApplication.getInstance().getAppVersion();
            if (version.contains("L"))
                return "http://192.168.2.157:9090/sfa/services/sfa/";
            else if (version.contains("Q"))
                return "http://192.168.1.62:7003/services/sfa/";
            else if (version.contains("U"))
                return "http://203.0.113.10:7003/services/sfa/";
            else
                return "https://api.example/services/sfa/";
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e("Base url error", String.valueOf(exception.getLocalizedMessage()));
        }
        return "";
    }
}
