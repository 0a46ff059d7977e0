/*
 * Sends ad event reports and fetches the ad list through HttpClient. Each report method fills a
 * fresh map with handleRes ("1" in the success methods, "2" in reportFailure) plus the event
 * fields. postCommonParams then adds device and app fields and posts the map as JSON to saveUrl.
 * reportTxSupplement posts its map unchanged to txUrl. Every post is asynchronous and returns
 * nothing to the caller. fetchAdList is the only instance method and answers through an
 * AdListCallback.
 */
package com.zenriria.net;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsAdSDK;
import com.zenriria.AdDataManager;
import com.zenriria.util.AdCodeUtil;
import com.zenriria.util.RandomUtil;
import com.zenriria.util.SdkInitChecker;
import com.zenriria.network.bean.BaseResponse;
import com.zenriria.network.bean.DataBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * description  :广告事件上报及广告列表请求
 */
public class AdReportApi {

    /**
     * Static and shared by all report methods; only listUrl belongs to each instance.
     */
    private static String saveUrl = "https://api.report.example/api/callback/save";
    private static String txUrl = "https://api.report.example/api/adver/callback/txCallBackSupplement";
    /**
     * appStr is appended to this as is, without encoding, so "abc" gives a query of appStr=abc.
     */
    private String listUrl = "https://api.report.example/api/getCache/listAdvert?appStr=";

    /**
     * Despite its name, this both completes the map and sends it. The common keys are put after
     * the caller's, so a caller key with the same name would be overwritten by these values.
     */
    private static void postCommonParams(Map<String, String> params) {
        params.put("phoneSerial", KsAdSDK.getDid());
        params.put("system", "2");
        params.put("systemVer", Build.VERSION.RELEASE);
        params.put("phoneModel", SdkInitChecker.getPhoneModel());
        params.put("appStr", AdDataManager.getInstance().getData().getAppStr());
        params.put("appName", AdDataManager.getInstance().getData().getAppName());
        params.put("sdkPackage", "1");
        params.put("sdkVer", SdkInitChecker.getSdkVersion());

        // The call is enqueued, so this returns before the server answers, and neither success nor
        // failure reaches the report method's caller.
        HttpClient.getInstance().postJson(saveUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String log = "onFailure: " + "Key: " + entry.getKey() + ", Value: " + entry.getValue();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = "onResponse: " + response.body().string();
                } else {
                    // A failed response is closed here to free its connection; on success, reading
                    // the body with string() also closes it.
                    response.close();
                }
            }
        });
    }

    /**
     * 上报失败状态
     *
     * @param adType      广告类型
     * @param comportment 行为类型
     * @param footnote    备注
     * @param sign        广告位标识
     * @param source      广告平台
     * @param advertStr   广告唯一标识
     * @param failCode    失败码
     * @param message     失败信息
     */
    public static void reportFailure(int adType, int comportment, String footnote, String sign, String source, String advertStr, int failCode, String message) {
        // A failure report is the same map as reportSuccess, with handleRes "2" and failCode and
        // message added. failCode is sent as text, so 3 becomes "3".
        Map<String, String> params = new HashMap<>();
        params.put("handleRes", "2");
        params.put("sign", sign);
        params.put("adType", String.valueOf(adType));
        params.put("comportment", String.valueOf(comportment));
        params.put("failCode", String.valueOf(failCode));
        params.put("message", message);
        params.put("footnote", footnote);
        params.put("source", source);
        params.put("advertStr", advertStr);
        postCommonParams(params);
    }

    /**
     * 上报成功状态
     *
     * @param adType      广告类型
     * @param comportment 行为类型
     * @param footnote    备注
     * @param sign        广告位标识
     * @param source      广告平台
     * @param advertStr   广告唯一标识
     */
    public static void reportSuccess(int adType, int comportment, String footnote, String sign, String source, String advertStr) {
        // handleRes "1" marks success; there are no failCode or message keys.
        Map<String, String> params = new HashMap<>();
        params.put("handleRes", "1");
        params.put("sign", sign);
        params.put("adType", String.valueOf(adType));
        params.put("comportment", String.valueOf(comportment));
        params.put("footnote", footnote);
        params.put("source", source);
        params.put("advertStr", advertStr);
        postCommonParams(params);
    }

    /**
     * 上报成功状态，附带广告码
     *
     * @param adType      广告类型
     * @param comportment 行为类型
     * @param footnote    备注
     * @param sign        广告位标识
     * @param source      广告平台
     * @param advertStr   广告唯一标识
     * @param adCode      大于0时上报
     */
    public static void reportSuccessWithAdCode(int adType, int comportment, String footnote, String sign, String source, String advertStr, int adCode) {
        Map<String, String> params = new HashMap<>();
        params.put("handleRes", "1");
        params.put("sign", sign);
        params.put("adType", String.valueOf(adType));
        params.put("comportment", String.valueOf(comportment));
        params.put("footnote", footnote);
        params.put("source", source);
        params.put("advertStr", advertStr);
        // A code of zero or less leaves adCode out of the payload, so 0 and negative codes look
        // the same to the server.
        if (adCode > 0) {
            params.put("adCode", AdCodeUtil.toAdCode(adCode));
        }
        postCommonParams(params);
    }

    /**
     * 上报成功状态，附带由eCPM与广告位置组成的广告码
     *
     * @param adType      广告类型
     * @param comportment 行为类型
     * @param footnote    备注
     * @param sign        广告位标识
     * @param source      广告平台
     * @param advertStr   广告唯一标识
     * @param ecpm        大于0时上报广告码
     * @param adPos       广告位置
     */
    public static void reportSuccessWithCodes(int adType, int comportment, String footnote, String sign, String source, String advertStr, int ecpm, int adPos) {
        Map<String, String> params = new HashMap<>();
        params.put("handleRes", "1");
        params.put("sign", sign);
        params.put("adType", String.valueOf(adType));
        params.put("comportment", String.valueOf(comportment));
        params.put("footnote", footnote);
        params.put("source", source);
        params.put("advertStr", advertStr);

        // The check is on ecpm, not adPos. When it passes, ecpm 120 and adPos 2 give toAdCode(120)
        // + "-" + toAdCode(2) + "-" + six random characters, so two reports with the same values
        // still differ.
        if (ecpm > 0) {
            String strAdCode = AdCodeUtil.toAdCode(ecpm);
            String strPosCode = AdCodeUtil.toAdCode(adPos);
            params.put("adCode", strAdCode + "-" + strPosCode + "-" + RandomUtil.randomString(6));
        }
        postCommonParams(params);
    }

    /**
     * 补充上报，参数以JSON提交
     */
    public static void reportTxSupplement(Map<String, String> params) {
        // Unlike the report methods, this adds no common device or app fields; the map is turned
        // into JSON as given.
        HttpClient.getInstance().postJson(txUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String log = "onFailure: " + "Key: " + entry.getKey() + ", Value: " + entry.getValue();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = "onResponse: " + response.body().string();
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * 请求广告列表
     */
    public void fetchAdList(String appStr, AdListCallback callback) {
        String url = listUrl + appStr;
        // OkHttp calls this Callback on a background dispatcher thread, so AdListCallback methods
        // do not run on the main thread.
        HttpClient.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // A response body can be read only once, so the text is kept in resStr for
                    // parsing.
                    String resStr = response.body().string();
                    String res = "onResponse: " + resStr;
                    //解析response
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // BaseResponse<DataBean>, so Gson builds the data field as a DataBean.
                    Type type = new TypeToken<BaseResponse<DataBean>>() {
                    }.getType();
                    // Malformed JSON or an empty body reports onFailed instead of onSuccess.
                    DataBean data;
                    // The catch covers JsonSyntaxException and also the NullPointerException from
                    // calling getData() on the null that Gson returns for empty input.
                    try {
                        BaseResponse<DataBean> result = gson.fromJson(resStr, type);
                        data = result.getData();
                    } catch (RuntimeException e) {
                        callback.onFailed();
                        return;
                    }
                    // onSuccess is called outside the try, so an exception thrown by the callback
                    // does not turn into onFailed. data can still be null when the JSON has no
                    // data field.
                    callback.onSuccess(data);
                } else {
                    response.close();
                    // A non-2xx reply only gets here after RetryInterceptor has used up its
                    // retries.
                    callback.onFailed();
                }
            }
        });
    }
}
