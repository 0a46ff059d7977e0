package com.lordavo.robot.core.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cc.yf.app.ApiHeaderInterceptor;
import cc.yf.app.App;
import cc.yf.app.SecurityInterceptor;
import cc.yf.net.ServerSettings;
import cc.yf.util.NativeSecurity;

import com.lordavo.robot.core.net.callback.IDownload;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;
import com.lordavo.robot.core.net.download.SaveFileTaskNew;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the backend or to an address given in full. get and post send the params as
 * query or form fields (a File value makes the post multipart); downloadNew saves the reply with
 * SaveFileTaskNew. Every callback comes back on the main thread: success with the body for a 2xx
 * reply, error with the status for any other reply, failure when no reply came or a download
 * could not be saved.
 */
public final class RestClient {

    private static OkHttpClient sClient;

    private final String URL;
    private final Map<String, ?> PARAMS;
    private final String DOWNLOAD_DIR;
    private final String EXTENSION;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IError ERROR;
    private final IDownload DOWNLOAD;

    RestClient(String url, Map<String, ?> params, String downloadDir, String extension,
               ISuccess success, IFailure failure, IError error, IDownload download) {
        this.URL = url;
        this.PARAMS = params;
        this.DOWNLOAD_DIR = downloadDir;
        this.EXTENSION = extension;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.ERROR = error;
        this.DOWNLOAD = download;
    }

    public static RestClientBuilder create() {
        return new RestClientBuilder();
    }

    /**
     * The app's one HTTP client. It is built on first use, which must be on the main thread:
     * SecurityInterceptor posts to the looper of the thread that builds it.
     */
    public static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().addInterceptor(new ApiHeaderInterceptor())
                    .addInterceptor(new SecurityInterceptor()).addInterceptor(new ServerSettings()).build();
        }
        return sClient;
    }

    public void get() {
        HttpUrl url = resolve();
        if (url == null) {
            onMain(FAILURE == null ? null : FAILURE::onFailure);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (PARAMS != null) {
            for (Map.Entry<String, ?> entry : PARAMS.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), false);
    }

    public void post() {
        HttpUrl url = resolve();
        if (url == null) {
            onMain(FAILURE == null ? null : FAILURE::onFailure);
            return;
        }
        enqueue(new Request.Builder().url(url).post(body()).build(), false);
    }

    /**
     * Fetches the address and saves the reply in DOWNLOAD_DIR under the address's file name with
     * EXTENSION; SUCCESS gets the saved path, DOWNLOAD the progress.
     */
    public void downloadNew() {
        HttpUrl url = resolve();
        if (url == null) {
            onMain(FAILURE == null ? null : FAILURE::onFailure);
            return;
        }
        enqueue(new Request.Builder().url(url).build(), true);
    }

    private RequestBody body() {
        boolean multipart = false;
        if (PARAMS != null) {
            for (Object value : PARAMS.values()) {
                multipart |= value instanceof File;
            }
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> entry : PARAMS.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (PARAMS != null) {
            for (Map.Entry<String, ?> entry : PARAMS.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    /** The full address, or null when it is not one. */
    private HttpUrl resolve() {
        if (URL == null) {
            return null;
        }
        String url = URL;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String base = NativeSecurity.getBaseUrl(App.getInstance2().getApplicationContext());
            url = base.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
        }
        return HttpUrl.parse(url);
    }

    private void enqueue(Request request, boolean download) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(FAILURE == null ? null : FAILURE::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    onMain(ERROR == null ? null : () -> ERROR.onError(response.code(), response.message()));
                } else if (download) {
                    String name = request.url().pathSegments().get(request.url().pathSize() - 1);
                    String fileName = name.isEmpty() ? "download" : name;
                    onMain(() -> new SaveFileTaskNew(null, SUCCESS, DOWNLOAD) {
                        @Override
                        protected void onPostExecute(Progress progress) {
                            super.onPostExecute(progress);
                            // a download not saved whole is a failure, not a file to use
                            if (progress.status != Progress.FINISH && FAILURE != null) {
                                FAILURE.onFailure();
                            }
                        }
                    }.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, DOWNLOAD_DIR, EXTENSION, response.body(), fileName));
                } else {
                    String body;
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        onMain(FAILURE == null ? null : FAILURE::onFailure);
                        return;
                    }
                    onMain(SUCCESS == null ? null : () -> SUCCESS.onSuccess(body));
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        if (runnable != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
