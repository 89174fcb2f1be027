/*
 * Static helpers that turn parameter maps into OkHttp request pieces: a query string appended to a
 * URL, a form or multipart body built from HttpParams, and headers copied onto a Request.Builder.
 * A key may map to several values, and every value becomes its own pair or part.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestUtils {

    /** 把参数拼到 url 后面，url 已有 ? 时用 & 接上 */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        // With no params the URL is returned unchanged, so no stray ? is added.
        if (params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // A ? found past index 0 means a query already exists, and the join is "&" unless the URL
        // already ends in ? or &; otherwise "?" starts the query. Example: "a?x=1" gets "&", "a?"
        // gets nothing and "a/b" gets "?".
        sb.append(url.indexOf('?') > 0 ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    // Only values are URL-encoded; keys are appended as given. Each pair ends with
                    // an & that the step after the loop removes.
                    sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /** 没有文件且不要求 multipart 时为表单，否则为 multipart */
    public static RequestBody createRequestBody(HttpParams params, boolean isMultipart) {
        // A url-encoded form is used only when there are no files and multipart was not requested;
        // either condition switches to multipart/form-data.
        if (params.fileParamsMap.isEmpty() && !isMultipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                // The content type is guessed from the file name's extension; an unknown extension
                // falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                // Each file becomes its own part under the key, with its own name as the filename,
                // so one key can carry several files.
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }

    public static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Request.Builder.header replaces any earlier value under the same name, so each key
            // ends up with exactly this map's value.
            builder.header(entry.getKey(), entry.getValue());
        }
    }
}
