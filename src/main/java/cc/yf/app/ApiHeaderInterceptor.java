/*
 * OkHttp interceptor that adjusts each outgoing request's headers before passing it down the
 * chain. It first checks connectivity with isNetworkAvailable and, when offline, posts a toast to
 * the main thread and cancels the call. Next, if isApiPath matches the URL and App holds a
 * logged-in user, it adds fixed client headers, the user token and a timestamp encrypted by
 * NativeSecurity. Last, if App's box config has a non-empty header key and value, that pair is
 * added to URLs containing the configured search name, or defaultSearchName when that name is
 * empty.
 */
package cc.yf.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.util.NativeSecurity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP请求头拦截器
 */
public class ApiHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        //////////////////////////////////////////////////////////////////
        // 网络判断
        //////////////////////////////////////////////////////////////////
        if (!isNetworkAvailable(App.getInstance2().getApplicationContext())) {
            // intercept can run on an OkHttp worker thread, so the toast is handed to the main
            // looper instead of being shown here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The toast is posted to the main thread, which already has a running looper.
                    BaseApplication.showToast("检查网络是否连接");
                }
            });
            // Nothing returns after the cancel, so the header steps below still run and
            // chain.proceed is still reached, with the call already marked cancelled.
            chain.call().cancel();
        }


        //////////////////////////////////////////////////////////////////
        // 动态加密请求头
        //////////////////////////////////////////////////////////////////
        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();


        // The match uses only the last path segment of the URL, so host, earlier segments and
        // query string don't affect it.
        boolean apiPath = isApiPath(url);

        Request.Builder requestBuilder = originalRequest.newBuilder();

        // 1 写入公共头
        // 仅对指定接口且已登录时写入，包含加密后的时间戳和token
        if(apiPath){
            if(cc.yf.app.App.getCmsUserInfo()!=null){

                CmsUserInfo.CmsUser user = cc.yf.app.App.getCmsUserInfo().user;
                try {
                    // Milliseconds since the epoch, turned into a decimal string before
                    // encryption.
                    long  timeMills = new Date().getTime();

                    // Encryption runs before any addHeader, so if it throws, the catch shows a
                    // toast and none of the six headers is added.
                    String verify_time = NativeSecurity.encrypt(App.getInstance2().getApplicationContext(), "" + timeMills);
                    // addHeader appends rather than replaces, so a header of the same name already
                    // on the request is kept alongside this one.
                    requestBuilder.addHeader("app-version-code", "100");
                    requestBuilder.addHeader("app-ui-mode", "light");
                    requestBuilder.addHeader("app-user-device-id", "123456");
                    requestBuilder.addHeader("app-user-token", user.getAuth_token());
                    requestBuilder.addHeader("app-api-verify-time", verify_time);
                    requestBuilder.addHeader("app-api-verify-sign", "rsO8bsGpW7vdAjHqoqjZXA==");
                }catch (Exception e){
                    BaseApplication.showToast("请求头->加密失败:"+e.getMessage());
                }


            }
        }

        // 2 写入附加头
        // 配置了附加请求头时，URL包含搜索接口名则写入
        if (cc.yf.app.App.getBoxBean()!=null &&
                cc.yf.app.App.getBoxBean().getApi_header().getKey()!=null && cc.yf.app.App.getBoxBean().getApi_header().getKey().length()!=0 &&
                cc.yf.app.App.getBoxBean().getApi_header().getValue()!=null && cc.yf.app.App.getBoxBean().getApi_header().getValue().length()!=0 ){
            // Example: with an empty search_name, a URL such as ".../api/searchList?wd=x" gets the
            // header, because contains matches the substring anywhere in the full URL, query
            // included.
            String search_name = cc.yf.app.App.getBoxBean().getSearch_name();
            if (url.contains( (search_name == null || search_name.length() == 0) ? defaultSearchName  : search_name) ){
                requestBuilder.addHeader(cc.yf.app.App.getBoxBean().getApi_header().getKey(), cc.yf.app.App.getBoxBean().getApi_header().getValue());
            }
        }

        // The URL is set back to the same string, so only the headers differ from the original
        // request.
        Request request = requestBuilder.url(url).build();

        return chain.proceed(request);
    }

    /**
     * Fallback name for the extra-header check, used when the box config's search name is null or
     * empty.
     */
    private String defaultSearchName = "searchList";

    private boolean isApiPath(String url){
        try {
            URL u = new URL(url);
            String fileName = u.getPath();
            String path = fileName.substring(fileName.lastIndexOf('/') + 1);

            // The list is rebuilt on every call.
            List<String> apiPaths = new ArrayList<>();
            apiPaths.add("init");
            apiPaths.add("initV119");
            apiPaths.add("vodDetail");
            apiPaths.add("vodDetail2");
            apiPaths.add("vodDetail3");


            apiPaths.add("userInfo");
            apiPaths.add("mineInfo");
            apiPaths.add("modifyPassword");
            apiPaths.add("modifyUserNickName");
            apiPaths.add("appAvatarUpload");
            apiPaths.add("userVipCenter");
            apiPaths.add("userBuyVip");
            apiPaths.add("userPointsLogs");
            apiPaths.add("collectList");
            apiPaths.add("deleteCollect");
            apiPaths.add("collect");
            apiPaths.add("sendDanmu");
            apiPaths.add("userNoticeType");
            apiPaths.add("noticeList");
            apiPaths.add("userNoticeList");
            apiPaths.add("suggest");
            apiPaths.add("find");

            apiPaths.add("requestUpdate");

            apiPaths.add("sendComment");

            apiPaths.add("watchRewardAd");
            apiPaths.add("userCardSale");
            apiPaths.add("inviteLogs");
            apiPaths.add("commentTipOff");
            apiPaths.add("rewardAdVip");
            // Exact, case-sensitive match, so "vodDetail4" or "VodDetail" is not treated as an API
            // path.
            if (apiPaths.contains(path)){
                return true;
            }
        } catch (MalformedURLException e) {
            // A URL that can't be parsed counts as not an API path.
            e.printStackTrace();
        }
        return false;

    }

    /**
     * A null context, no active network, or a network that is not both available and connected all
     * give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() &&
                    activeNetworkInfo.isConnected()) {
                    return true;
            }
        }
        return false;
    }
}
