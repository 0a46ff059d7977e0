/*
 * Fluent builder that collects the URL, parameters, a raw JSON body and an upload file, then
 * passes them to a new RxRestClient. Each setter returns the builder, and fields that were never
 * set reach the client as null. The constructor is package-private.
 */
package com.lordavo.robot.core.net.rx;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RxRestClientBuilder {

    private String mUrl = null;
    private HashMap<String, Object> mParams = null;

    private RequestBody mBody = null;
    private File mFile = null;

    RxRestClientBuilder() {
    }

    public final RxRestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    public final RxRestClientBuilder params(HashMap<String, Object> params) {
        this.mParams = params;
        return this;
    }


    public final RxRestClientBuilder raw(String raw){
        // Wraps the string as a JSON request body with UTF-8 charset; calling raw again replaces
        // the earlier body.
        this.mBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),raw);
        return this;
    }

    public final RxRestClientBuilder file(File file){
        this.mFile=file;
        return this;
    }

    /**
     * Convenience overload that turns a path string into a File; a later call to either file
     * overload wins.
     */
    public final RxRestClientBuilder file(String file){
        this.mFile = new File(file);
        return this;
    }

    public final RxRestClient build() {
        return new RxRestClient(mParams, mUrl, mBody,mFile);
    }
}
