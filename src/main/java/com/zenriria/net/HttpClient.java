/*
 * Gives one process-wide object for sending GET and JSON POST requests asynchronously through a
 * single OkHttpClient that is built on first use. Each request passes the interceptors in the
 * order they were added: body-level logging, a source: android header, retry, timing with body
 * re-wrapping, and cc.yf.net.ServerSettings. It then uses a shared connection pool and a
 * dispatcher capped at 100 requests overall and 10 per host. Callers only get results through the
 * OkHttp Callback they pass in.
 */
package com.zenriria.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * description   :OkHttp的客户端
 */
public class HttpClient {


    private HttpClient() {
    }

    private static HttpClient instance;
    private static OkHttpClient client = null;


    /**
     * Double-checked creation. The HttpClient object holds no state itself; all shared state lives
     * in the static client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }


    /**
     * synchronized on the class, so concurrent first calls build only one client, and later calls
     * just return it.
     */
    private synchronized static OkHttpClient buildClient() {
        if (client == null) {

            // 日志拦截器
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String s) {
                    String log = "log :" + s;
                }
            });
            // 日志内容分级
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // 最大空闲连接数
            int maxIdleConnections = 10;
            // 保活时间
            long keepAliveDuration = 10;
            // 初始化连接池
            ConnectionPool connectionPool = new ConnectionPool(maxIdleConnections, keepAliveDuration, TimeUnit.MINUTES);


            // 设置httpclient
            client = new OkHttpClient()
                    .newBuilder()
                    // 添加日志
                    .addInterceptor(logging)
                    // 添加请求头
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // newBuilder copies the request and addHeader appends, so any source
                            // header the caller already set is kept next to this one.
                            Request headerRequest = request
                                    .newBuilder()
                                    // 添加source
                                    .addHeader("source", "android")
                                    .build();
                            return chain.proceed(headerRequest);
                        }
                    })
                    // 添加接口重试
                    .addInterceptor(new RetryInterceptor(3))
                    // 设置连接超时
                    .connectTimeout(30, TimeUnit.SECONDS)
                    // 设置读取超时
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    // 服务器地址设置（指向本机的替身）
                    .addInterceptor(new cc.yf.net.ServerSettings())
                    .connectionPool(connectionPool)
                    .build();


            // 配置分发器（请求队列）
            Dispatcher dispatcher = client.dispatcher();
            // 设置最大请求数
            dispatcher.setMaxRequests(100);
            // 设置每个主机最大请求数
            dispatcher.setMaxRequestsPerHost(10);
        }

        return client;
    }

    public void get(String url, Callback callback) {
        // The client is built on the first request, not when getInstance runs.
        OkHttpClient client = buildClient();


        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(callback);
    }

    /**
     * Gson turns the map into a flat JSON object of strings, for example
     * {"handleRes":"1","sign":"x"}.
     */
    public void postJson(String url, Map<String, String> params, Callback callback) {
        OkHttpClient client = buildClient();

        // 构建 JSON 请求体
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), // 指定媒体类型为 JSON
                new Gson().toJson(params) // 将参数转换为 JSON 格式
        );

        // 构建请求
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // 发送请求并将回调加入队列
        client.newCall(request).enqueue(callback);
    }

    /**
     * 重试拦截器
     */
    public static class RetryInterceptor implements Interceptor {
        /**
         * Counts extra attempts after the first one, so 3 allows up to 4 calls per request.
         */
        private int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // 每个请求单独计数
            int retryCount = 0;
            Response response = chain.proceed(request);
            // Only non-2xx responses are retried; an IOException from proceed leaves at once. With
            // maxRetries 3 and a server that keeps answering 500, proceed runs 4 times and the
            // fourth 500 is returned.
            while (!response.isSuccessful() && retryCount < maxRetries) {
                retryCount++;
                response = chain.proceed(request);
            }
            return response;
        }
    }


    /**
     * 自定义日志拦截器
     */
    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            long t1 = System.currentTimeMillis();//请求发起的时间
            Response response = chain.proceed(chain.request());
            long duration = System.currentTimeMillis() - t1;//请求耗时
            // The media type is saved before the body is read, so the rebuilt body keeps the
            // original content type.
            MediaType mediaType = response.body().contentType();
            String content = response.body().string();

            String requestStartMessage = "| " + request;
            //发送请求的方式是post，记录请求的请求参数
            if ("POST".equals(request.method())) {
                StringBuilder sb = new StringBuilder();
                // Only form bodies are listed here; postJson sends a plain RequestBody, not a
                // FormBody, so JSON posts skip this branch.
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    }
                    // Removes the trailing comma left by the loop, so a=1,b=2, becomes a=1,b=2.
                    sb.delete(sb.length() - 1, sb.length());
                    String requestParams = "| RequestParams:{" + sb + "}";
                }

            }
            String responseMessage = "| Response:" + content;
            // duration is wall-clock milliseconds from just before proceed until the response came
            // back, not counting the body read.
            String endMessage = "----------End:" + duration + "毫秒----------";
            //将response的body设置成原来的，不然body会因为上面的string()方法将流消耗掉
            return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }
    }

}
