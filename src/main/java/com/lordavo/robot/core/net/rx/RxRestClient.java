/*
 * Holds the parameters, address, request body and file that RxRestClientBuilder gathers, fixed at
 * construction.
 */
package com.lordavo.robot.core.net.rx;

import java.io.File;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * The request that RxRestClientBuilder builds.
 */
public final class RxRestClient {

    private final HashMap<String, Object> PARAMS;
    private final String URL;
    private final RequestBody BODY;
    private final File FILE;

    /**
     * Package-private, so only classes in this package, such as the builder, can create it.
     */
    RxRestClient(HashMap<String, Object> params, String url, RequestBody body, File file) {
        this.PARAMS = params;
        this.URL = url;
        this.BODY = body;
        this.FILE = file;
    }
}
