/*
 * Each request builds its body in newCall, enqueues it on the shared static client, and wraps the
 * caller's callback in a Reply. The reply body is read on an OkHttp thread, and the result or
 * error is posted to the main looper for delivery. The client field is shared state: setTimeout
 * replaces it, and cancel scans the dispatcher of whichever client is current.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.RequestParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Creates request parameters and sends them, as a form POST (multipart when there are files), with the one HTTP client of the app.
 * Replies reach the callbacks on the main thread. Each request is tagged with its activity.
 */
public class RequestParamsFactory {
    /**
     * Write timeout is left at the library default until setTimeout sets all three.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Debuggable builds sign their requests in test mode.
     */
    public static RequestParams create(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the app's flags; any debuggable build gives true.
        return new RequestParams((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Timeout in milliseconds for every later request.
     */
    public static void setTimeout(int timeout) {
        // Only calls made after this use the new values: setTimeout(30000) gives 30 s each for
        // connect, read and write.
        client = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * The tag is the activity passed to request, matched with equals against both queued and
     * running calls; a null tag throws.
     */
    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * position is not used; this behaves exactly like request.
     */
    public static void requestWithPosition(Activity activity, String url, int position, RequestParams params,
                                           StringResponseCallback callback) {
        request(activity, url, params, callback);
    }

    public static void request(Activity activity, String url, RequestParams params, final StringResponseCallback callback) {
        // Runs on the caller's thread before the call is queued, so it comes before any other
        // callback method.
        callback.onStart();
        enqueue(activity, url, params, new Reply<String>() {
            @Override
            public String read(Response response) throws IOException {
                // Reads the whole body as text here, because enqueue closes the response right
                // after read returns.
                return response.body().string();
            }

            @Override
            public void deliver(String data, Call call, Exception error) {
                // onComplete and onFinish follow in that order whether the request succeeded or
                // failed.
                if (error == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(call, error);
                }
                callback.onComplete();
                callback.onFinish();
            }
        });
    }

    public static void request(Activity activity, String url, RequestParams params, final FileResponseCallback callback) {
        enqueue(activity, url, params, new Reply<File>() {
            @Override
            public File read(Response response) throws Exception {
                // Writing the file happens here, on the network thread, with progress posted by
                // the callback itself.
                return callback.parseNetworkResponse(response);
            }

            @Override
            public void deliver(File file, Call call, Exception error) {
                if (error == null) {
                    callback.onResponse(file);
                } else {
                    callback.onError(call, error);
                }
                // onFinish follows onResponse or onError in both cases.
                callback.onFinish();
            }
        });
    }

    /**
     * How a successful reply is read on the network thread, and how its result, or the error,
     * reaches the callback on the main thread.
     */
    private interface Reply<T> {
        T read(Response response) throws Exception;

        void deliver(T result, Call call, Exception error);
    }

    private static <T> void enqueue(Activity activity, String url, RequestParams params, final Reply<T> reply) {
        // OkHttp calls back on its own threads; every result goes through this handler so
        // callbacks run on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        newCall(activity, url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(main, reply, null, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                Exception error = null;
                try {
                    // A non-2xx status leaves the body unread and becomes an error: a 500 reply
                    // reaches the callback as IOException "HTTP 500".
                    if (response.isSuccessful()) {
                        result = reply.read(response);
                    } else {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (Exception e) {
                    // A failure inside read, such as a broken download, replaces the result, which
                    // stays null.
                    error = e;
                } finally {
                    // Closed whether or not read ran, so any Reply must finish consuming the body
                    // inside read.
                    response.close();
                }
                // Exactly one delivery per completed call, success or error.
                post(main, reply, result, call, error);
            }
        });
    }

    private static <T> void post(Handler main, final Reply<T> reply, final T result, final Call call, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                reply.deliver(result, call, error);
            }
        });
    }

    private static Call newCall(Activity activity, String url, RequestParams params) {
        RequestBody body;
        // Without files the body is URL-encoded; a null value is sent as an empty string.
        if (params.getFiles().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        } else {
            // With files, each file becomes a part named by its key, carrying its own file name
            // and typed application/octet-stream.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
                File file = entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = multipart.build();
        }
        // Tagging with the activity is what lets cancel(activity) find this call later.
        Request request = new Request.Builder().url(url).post(body).tag(activity).build();
        return client.newCall(request);
    }
}
