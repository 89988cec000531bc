/*
 * Sends HTTP requests on a shared pool of four worker threads and hands each parsed reply back on
 * the main thread. request resolves the URL and session on the calling thread. execute then
 * performs the call and returns the raw body, and deliver maps the parsed JSON to onSuccess or
 * onFailure, with the API path as tag. toQuery, hasFile and toMultipart shape the parameters, and
 * readAll drains streams.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alneren.youyou.R;
import com.alneren.youyou.models.Member;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有接口请求的入口。
 * 路径相对于 R.string.base_url；GET/DELETE 的参数拼成 query，POST/PUT 的参数作为 JSON 请求体
 * （含 java.io.File 时改用 multipart/form-data）；auth 为 true 时带上会员的 Session-Id。
 * 服务器返回 {"code":0,"data":{...}}：成功回调 data（没有时为 null），
 * 否则回调 {"code":"...","detail":"..."}；网络错误或无法解析时回调 null。回调都在主线程。
 */
public class ICHttpManager {

    public enum HttpMethod {
        HTTP_METHOD_GET, HTTP_METHOD_POST, HTTP_METHOD_PUT, HTTP_METHOD_DELETE
    }

    /**
     * Both methods receive the apiPath as tag, so one callback can tell several requests apart;
     * deliver calls at most one of them per request.
     */
    public interface HttpServiceRequestCallBack {
        void onSuccess(Object tag, Object payload);

        void onFailure(Object tag, Object error);
    }

    private static ICHttpManager mInstance;

    /**
     * With four threads, at most four requests run at once; further ones wait in the pool's queue
     * in the order they were submitted.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    /**
     * Created on first call; synchronized stops two threads from each making an instance.
     */
    public static synchronized ICHttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new ICHttpManager();
        }
        return mInstance;
    }

    public void request(Context context, final String apiPath, final HttpMethod method, boolean auth,
                        final JSONObject params, final HttpServiceRequestCallBack callBack) {
        // Plain concatenation, adding or removing no slash: a base ending in "/api/" with path
        // "goods" gives ".../api/goods".
        final String url = context.getString(R.string.base_url) + apiPath;
        // The session id is read now, not when the worker runs, so a login or logout after this
        // call does not change a request already queued.
        final String sessionId = auth ? Member.getInstance(context).sessionId : null;
        // A Handler on the main looper makes deliver, and so the callbacks, run on the UI thread
        // whatever thread called request.
        final Handler handler = new Handler(Looper.getMainLooper());

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                // An IOException or JSONException, including a body that is not JSON, leaves
                // response null, which deliver reports as onFailure with a null error.
                try {
                    response = new JSONObject(execute(url, method, sessionId, params));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                final JSONObject result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(apiPath, result, callBack);
                    }
                });
            }
        });
    }

    private void deliver(String tag, JSONObject response, HttpServiceRequestCallBack callBack) {
        if (callBack == null) return;
        if (response == null) {
            callBack.onFailure(tag, null);
        } else if (response.optInt("code", -1) == 0) {
            Object data = response.opt("data");
            // A JSON null data becomes Java null, and a missing data key also gives null, because
            // opt returns null.
            callBack.onSuccess(tag, data == JSONObject.NULL ? null : data);
        } else {
            JSONObject error = new JSONObject();
            try {
                error.put("code", response.optString("code"));
                // detail falls back to msg, then to an empty string: {"code":401,"msg":"denied"}
                // becomes {"code":"401","detail":"denied"}.
                error.put("detail", response.optString("detail", response.optString("msg")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onFailure(tag, error);
        }
    }

    private String execute(String url, HttpMethod method, String sessionId, JSONObject params) throws IOException {
        boolean hasBody = method == HttpMethod.HTTP_METHOD_POST || method == HttpMethod.HTTP_METHOD_PUT;
        // GET and DELETE carry params in the URL: "list?page=1" with {"size":20} becomes
        // "list?page=1&size=20". POST and PUT never add a query.
        if (!hasBody && params != null && params.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + toQuery(params);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // The verb is the enum name minus its prefix, so HTTP_METHOD_PUT sends PUT; renaming an
        // enum constant changes the verb sent.
        connection.setRequestMethod(method.name().substring("HTTP_METHOD_".length()));
        connection.setRequestProperty("Accept", "application/json");
        // The header is left out for a null or empty id, so a request without auth sends no
        // Session-Id.
        if (sessionId != null && !"".equals(sessionId)) {
            connection.setRequestProperty("Session-Id", sessionId);
        }

        try {
            if (hasBody) {
                byte[] body;
                if (hasFile(params)) {
                    // The current time in the boundary makes it unlikely to match any text in the
                    // body.
                    String boundary = "----ICHttpManager" + System.currentTimeMillis();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = toMultipart(params, boundary);
                } else {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    body = (params == null ? "{}" : params.toString()).getBytes("UTF-8");
                }
                connection.setDoOutput(true);
                // The body is fully built in memory before this, so its length is known, and
                // fixed-length mode sends exactly that many bytes.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            // Status 400 and above reads the error stream, so the server's JSON error still
            // reaches deliver; a null stream becomes an IOException.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) throw new IOException("empty response: " + url);
            return new String(readAll(in), "UTF-8");
        } finally {
            // Runs on success and on exceptions alike, releasing the connection.
            connection.disconnect();
        }
    }

    // 嵌套的 JSONObject/JSONArray 以其 JSON 文本传递
    private static String toQuery(JSONObject params) throws IOException {
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.opt(key);
            // Null and JSON null values are dropped along with their key. Keys and values are
            // URL-encoded as UTF-8, so {"q":"a b"} gives q=a+b.
            if (value == null || value == JSONObject.NULL) continue;
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return query.toString();
    }

    private static boolean hasFile(JSONObject params) {
        if (params == null) return false;
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            // Only top-level values are checked, so a File inside a nested object or array does
            // not switch the request to multipart.
            if (params.opt(keys.next()) instanceof File) return true;
        }
        return false;
    }

    private static byte[] toMultipart(JSONObject params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.opt(key);
            if (value == null || value == JSONObject.NULL) continue;
            // Each part is a boundary line, its headers, a blank line, the content and a CRLF; the
            // final boundary after the loop ends with --.
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (value instanceof File) {
                File file = (File) value;
                // The content type is guessed from the file name, with application/octet-stream
                // when nothing matches.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
                // The whole file is read into memory; readAll closes the file stream afterwards.
                out.write(readAll(new FileInputStream(file)));
            } else {
                // Non-file values are written as their toString text.
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB chunks until read returns -1; the finally block closes the stream on both
            // success and failure.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
