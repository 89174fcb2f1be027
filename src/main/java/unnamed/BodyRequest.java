/*
 * Chooses one body for a request in a fixed priority: a ready RequestBody first, then a content
 * string, bytes or a file (each only when mediaType is set), and otherwise a form or multipart
 * body built from params. createRequestBuilder records that body's length as a header before
 * copying all headers into a new builder. Custom serialization stores mediaType as text because
 * the field is transient.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends HttpRequest<T, R> implements RequestBodyProvider<R> {

    public static final long serialVersionUID = -6459175248476927501L;

    public String content;
    public byte[] bytes;
    public transient File file;
    public transient MediaType mediaType;
    public RequestBody body;
    public boolean isSpliceUrl = false;
    public boolean isMultipart = false;

    public BodyRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody generateRequestBody() {
        // Runs before any body check, so url is rebuilt from baseUrl and the URL params even when
        // a preset body is returned.
        if (isSpliceUrl) {
            url = RequestUtils.createUrlFromParams(baseUrl, params.urlParamsMap);
        }
        if (body != null) {
            return body;
        }
        if (content != null && mediaType != null) {
            return RequestBody.create(mediaType, content);
        }
        if (bytes != null && mediaType != null) {
            return RequestBody.create(mediaType, bytes);
        }
        if (file != null && mediaType != null) {
            return RequestBody.create(mediaType, file);
        }
        // Reached when no explicit source applies, for example content set but mediaType null;
        // entries added through addFile only take effect on this path.
        return RequestUtils.createRequestBody(this.params, this.isMultipart);
    }

    public Request.Builder createRequestBuilder(RequestBody requestBody) {
        try {
            // If the length cannot be read, the error is logged and the builder is still returned,
            // just without this header.
            this.header("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        Request.Builder builder = new Request.Builder();
        RequestUtils.addHeaders(builder, headers);
        return builder;
    }

    public R addFile(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        String mediaTypeName = (String) objectInputStream.readObject();
        if (!TextUtils.isEmpty(mediaTypeName)) {
            mediaType = MediaType.parse(mediaTypeName);
        }
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        // Must stay in the same position as the read in readObject; an empty string stands for
        // null, and readObject then leaves mediaType unset.
        objectOutputStream.writeObject(null == mediaType ? "" : mediaType.toString());
    }

}
