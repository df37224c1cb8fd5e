/*
 * Parses the push's custom text into a type and a content string, returning null instead of
 * throwing when the text is null or not a JSON object.
 */
package push;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * The "custom" text of a go_custom push: {"type": 1, "content": "https://..."}; type 1 opens
 * content in the app's detail page.
 */
public class PushPayload {
    private int type;
    private String content;

    @Nullable
    public static PushPayload parse(@Nullable String custom) {
        if (custom == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(custom);
            PushPayload payload = new PushPayload();
            // Missing keys do not fail: optInt gives 0 and optString gives "", so "{}" parses to
            // type 0 with empty content.
            payload.type = json.optInt("type");
            payload.content = json.optString("content");
            return payload;
        } catch (Exception e) {
            return null;
        }
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
