/*
 * Turns single statistics events into JSON strings for storage and packs stored rows back into one
 * upload body. eventToJson writes the value that packEventLogToJson later parses. The packer
 * records which row ids went into the body and which could not be read, so the caller can treat
 * the two sets differently.
 */
package com.smart.system.statistics.util;

import com.smart.system.statistics.bean.CommonEventLog;
import com.smart.system.statistics.bean.MessageModel;
import com.smart.system.statistics.manager.UploadStatisticsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class StatisticsJsonUtils {
    private static final String TAG = "StatisticsJsonUtils";

    private StatisticsJsonUtils() {
    }

    /** The stored value of one event: its id, time and parameters. */
    public static String eventToJson(String eventId, long time, Map<String, String> params) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", eventId);
            event.put("time", time);
            if (params != null) {
                // Params go in as a nested object; null params leave the key out entirely rather
                // than writing an empty object.
                event.put("params", new JSONObject(params));
            }
            return event.toString();
        } catch (JSONException e) {
            DebugLogUtil.e(TAG, "eventToJson " + eventId, e);
            // A null result tells the caller the event could not be serialized.
            return null;
        }
    }

    /**
     * Packs the rows into one upload: {"appId", "channel", "events": [...]}. Rows whose value is
     * not a JSON object are listed as failed; with no packable row the JSON stays null.
     */
    public static MessageModel packEventLogToJson(List<CommonEventLog> logs) {
        // Returns null rather than an empty model when there are no rows, so callers must check
        // for it.
        if (logs == null || logs.isEmpty()) {
            return null;
        }
        MessageModel model = new MessageModel();
        JSONArray events = new JSONArray();
        for (CommonEventLog log : logs) {
            try {
                // The row id is recorded only after its value has parsed, so a row's id goes into
                // one list or the other, never both.
                events.put(new JSONObject(log.getValue()));
                model.commonDbRowIds.add(log.getDbRowId());
            } catch (JSONException | NullPointerException e) {
                model.commonDbJsonCreateFailRowIds.add(log.getDbRowId());
            }
        }
        // Example: three rows with one unparsable value give two events, two ids in commonDbRowIds
        // and one in the failed list. With all three unparsable, the model comes back with
        // jsonData left unset.
        if (events.length() > 0) {
            try {
                JSONObject json = new JSONObject();
                // App id and channel are read from the upload manager at pack time, so the body
                // carries whatever the manager holds when it is built.
                json.put("appId", UploadStatisticsManager.getInstance().getAppId());
                json.put("channel", UploadStatisticsManager.getInstance().getChannel());
                json.put("events", events);
                model.jsonData = json.toString();
            } catch (JSONException e) {
                // On failure the model is still returned with its row-id lists filled but without
                // JSON.
                DebugLogUtil.e(TAG, "packEventLogToJson", e);
            }
        }
        return model;
    }
}
