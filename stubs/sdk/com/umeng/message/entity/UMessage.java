/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage: a push message parsed from its JSON
 * ({"msg_id":..., "body":{"after_open","custom","activity","url"}, "extra":{...}}).
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String after_open;
    public String custom;
    public String activity;
    public String url;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        JSONObject body = json.getJSONObject("body");
        after_open = body.optString("after_open");
        custom = body.optString("custom");
        activity = body.optString("activity");
        url = body.optString("url");
        JSONObject ext = json.optJSONObject("extra");
        if (ext != null) {
            extra = new HashMap<>();
            for (Iterator<String> it = ext.keys(); it.hasNext(); ) {
                String key = it.next();
                extra.put(key, ext.optString(key));
            }
        }
    }
}
