/*
 * Turns an HTTP response body into a JSONObject for callbacks that work with parsed JSON.
 */
package cn.belrerio.zslc.callback;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;

public abstract class JSONObjectCallback extends HttpCallback<JSONObject> {
    @Override
    public JSONObject convertResponse(Response response) throws IOException, JSONException {
        ResponseBody body = response.body();
        // A response with no body yields null rather than an exception, while text that is not a
        // JSON object throws JSONException.
        if (body == null) return null;
        JSONObject jsonObject = new JSONObject(body.string());
        return jsonObject;
    }
}
