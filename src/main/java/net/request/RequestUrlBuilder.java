/*
 * Builds a backend GET URL by appending the path to the server URL string resource and then the
 * URL-encoded name=value pairs joined by '&'.
 */
package net.request;

import android.content.Context;

import com.smart.jjadsdk.R;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * jjad backend base URL (setting jjad_server_url) + path + URL-encoded query.
 */
public class RequestUrlBuilder {
    public static String buildRequestUrl(Context context, String path, List<? extends NameValuePair> params) {
        // No separator is added between base, path and query, so any '?' must already end the
        // path; e.g. path "ad?" with pairs (a,"1") and (b,"x y") gives base + "ad?a=1&b=x+y".
        StringBuilder url = new StringBuilder(context.getString(R.string.jjad_server_url)).append(path);
        try {
            // A null or empty list yields just base plus path.
            for (int i = 0; params != null && i < params.size(); i++) {
                NameValuePair p = params.get(i);
                if (i > 0) {
                    url.append('&');
                }
                // A null value is encoded as an empty one, giving "name=".
                url.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this wrap into an unchecked
            // exception only satisfies the checked signature.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
