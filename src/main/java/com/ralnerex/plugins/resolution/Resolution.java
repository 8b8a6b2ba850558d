package com.ralnerex.plugins.resolution;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间校正
 */
public class Resolution {

    /**
     * Returns a copy of the record with its own times ("when", and "timestamp" in "data") moved by
     * intervalTime ms, the server clock's lead over the local one. A non-numeric intervalTime
     * throws NumberFormatException.
     */
    public static JSONObject resolution(JSONObject json, String intervalTime) throws JSONException {
        long interval = Long.parseLong(intervalTime);
        JSONObject fixed = new JSONObject(json.toString());
        if (fixed.has("when")) {
            fixed.put("when", fixed.getLong("when") + interval);
        }
        JSONObject data = fixed.optJSONObject("data");
        if (data != null && data.has("timestamp")) {
            data.put("timestamp", data.getLong("timestamp") + interval);
        }
        return fixed;
    }
}
