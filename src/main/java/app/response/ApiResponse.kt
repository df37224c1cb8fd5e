package app.response

import org.json.JSONObject

class ApiResponse<T : BaseModel> {
    var data: T? = null

    companion object Parser {
        fun <T : BaseModel> parse(body: String?, clazz: Class<T>): ApiResponse<T> {
            // A body that is not valid JSON makes this constructor throw JSONException, so parse
            // fails instead of returning a response.
            val json = JSONObject(body)
            val response = ApiResponse<T>()
            json.optInt("code")
            json.optString("message")
            // optJSONObject yields null when "data" is missing or is not a JSON object, and that
            // null goes to decode.
            response.data = BaseModel.decode(json.optJSONObject("data"), clazz)
            return response
        }
    }


}
