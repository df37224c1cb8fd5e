/*
 * Turns a JSON object into a model subclass by writing it back to text and reading that with one
 * shared Gson, which fills fields by name.
 */
package app.response;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Base of the models that ApiResponse carries in its "data" field.
 */
public class BaseModel {
    private static final Gson GSON = new Gson();

    /** The model of class clazz that json holds, or null when there is no json. */
    public static <T extends BaseModel> T decode(JSONObject json, Class<T> clazz) {
        return json == null ? null : GSON.fromJson(json.toString(), clazz);
    }
}
