package com.lordavo.robot.core.net;

import com.lordavo.robot.core.net.callback.IDownload;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;

import java.util.Map;

/**
 * Collects a request for {@link RestClient}. Anything never set reaches the client as null.
 */
public final class RestClientBuilder {

    private String mUrl = null;
    private Map<String, ?> mParams = null;
    private String mDownloadDir = null;
    private String mExtension = null;
    private ISuccess mSuccess = null;
    private IFailure mFailure = null;
    private IError mError = null;
    private IDownload mDownload = null;

    RestClientBuilder() {
    }

    /**
     * A path such as "webvip/v3/..." or "/api.php/..." is taken under the backend base address;
     * an address with a scheme is used as given.
     */
    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    public final RestClientBuilder params(Map<String, ?> params) {
        this.mParams = params;
        return this;
    }

    public final RestClientBuilder dir(String dir) {
        this.mDownloadDir = dir;
        return this;
    }

    public final RestClientBuilder extension(String extension) {
        this.mExtension = extension;
        return this;
    }

    /**
     * Takes the reply body; a cc.yf.net.IHttpCallBack is an ISuccess that parses it first.
     */
    public final RestClientBuilder success(ISuccess success) {
        this.mSuccess = success;
        return this;
    }

    public final RestClientBuilder failure(IFailure failure) {
        this.mFailure = failure;
        return this;
    }

    public final RestClientBuilder error(IError error) {
        this.mError = error;
        return this;
    }

    public final RestClientBuilder download(IDownload download) {
        this.mDownload = download;
        return this;
    }

    public final RestClient build() {
        return new RestClient(mUrl, mParams, mDownloadDir, mExtension, mSuccess, mFailure, mError, mDownload);
    }
}
