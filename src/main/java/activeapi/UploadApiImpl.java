/*
 * Implements UploadApi by sending one JSON POST per activation kind to the activation server; the
 * three kinds differ only in the path appended to the server URL. Every upload goes through post.
 * It builds the body from the unique id, the app's channel, the package name and the version code,
 * then turns the reply into an UploadResult.
 */
package activeapi;

import com.smart.app.jijia.timelyInfo.MyApplication;
import com.smart.app.jijia.timelyInfo.analysis.UniqueId;
import com.smart.app.jijia.timelyInfo.network.HttpUtils;
import com.smart.app.jijia.timelyInfo.utils.AppUsageUtils;
import com.smart.app.jijia.xin.beautifulDance.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts activations to the activation server (app_settings: active_server_url) as JSON
 * {imei, oaid, channel, pkg, vc}; it answers {"code": 0} when it took the activation.
 */
public class UploadApiImpl implements UploadApi {
    /** Users who first started an older version (or whose first version is unknown) don't upload. */
    static final long MIN_NEW_USER_VERSION_CODE = 10301013L;

    @Override
    public boolean isVersionEligible(long newUserVersionCode) {
        // Eligible only from the threshold up; an unknown first version, -1, is below it and so
        // gives false.
        return newUserVersionCode >= MIN_NEW_USER_VERSION_CODE;
    }

    @Override
    public UploadResult uploadCustomActive(UniqueId uniqueId) {
        return post("active/custom", uniqueId);
    }

    @Override
    public UploadResult uploadCustomActiveNextDay(UniqueId uniqueId) {
        return post("active/custom_next_day", uniqueId);
    }

    @Override
    public UploadResult uploadSystemActive(UniqueId uniqueId) {
        return post("active/system", uniqueId);
    }

    private static UploadResult post(String path, UniqueId uniqueId) {
        UploadResult result = new UploadResult();
        try {
            MyApplication app = MyApplication.getInstance();
            JSONObject req = new JSONObject()
                    .put("imei", uniqueId.getImei())
                    .put("oaid", uniqueId.getOaid())
                    .put("channel", MyApplication.getChannel())
                    .put("pkg", app.getPackageName())
                    .put("vc", AppUsageUtils.VERSION_CODE);
            // No separator is added between the configured base URL and the path, so the two are
            // joined exactly as they stand.
            String body = HttpUtils.request(app.getString(R.string.active_server_url) + path, req.toString());
            // With no body the result keeps its defaults: success false, retCode -1, errorCode -1.
            if (body != null) {
                result.retCode = new JSONObject(body).getInt("code");
                result.errorCode = 0;
                result.success = result.retCode == 0;
            }
        } catch (JSONException e) {
            // This catches a failure to build the request JSON and also a reply that isn't JSON or
            // has no integer code. The throw comes before errorCode is set to 0, so it stays -1.
            result.errorCode = -1;
        }
        return result;
    }
}
