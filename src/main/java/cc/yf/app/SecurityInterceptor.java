/*
 * OkHttp interceptor that runs device and app checks around each call and reacts to logged-out
 * responses. If a proxy or a tun0/ppp0 interface is found, it shows a toast, schedules process
 * exit after 3 s and returns the response of a fixed replacement request instead of the original.
 * Otherwise, for every URL except the notice endpoint, it compares the installed package name and
 * certificate SHA-1 with stored constants and posts MessageEvent 7000 on a mismatch, while the
 * request still proceeds. The response body is then buffered and read as JSON, and code 0 with a
 * "请先登录" message clears the stored user, finishes non-main activities, posts event 8001 and opens
 * LoginAc.
 */
package cc.yf.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cc.yf.MainActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.ui.LoginAc;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 安全校验拦截器：代理/VPN检测、包名与签名校验、登录失效处理
 */
public class SecurityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The proxy check runs first; because of short-circuit evaluation, interfaces are scanned
        // only when no proxy is found.
        if(isProxyEnabled() || isVpnConnected()){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(cc.yf.app.App.getInstance2().getApplicationContext(), "请关闭代理...3s后自动关闭App", Toast.LENGTH_SHORT).show();
                }
            });
            Log.e("HeadInterceptor", "intercept: " );
            // Both this exit and the toast above go through mainHandler, so they run on the looper
            // of the thread that created this interceptor.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 3000);
            // The replacement request still goes through chain.proceed, so the caller receives
            // that response in place of the one it asked for.
            Request request=new Request.Builder().url("https://www.baidu.com/").header("User-Agent","OkHttp Example").build();
            Response response = chain.proceed(request);
            // newBuilder().build() gives a copy with the same status, headers and body.
            Response build = response.newBuilder().build();
            return build;
        }



        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();
        // Setting the same URL leaves the request equal to the original.
        Request.Builder requestBuilder = originalRequest.newBuilder().url(url);

        Request request = requestBuilder.build();

        //////////////////////////////////////////////////////////////////
        // 安全验证，app包名，签名
        //////////////////////////////////////////////////////////////////

        if (!url.contains("/webvip/v1/app/getNotice")){
            //1.1 验证App包名是否是正常的
            if (getAppPackageName().equals(expectedPackageName))
            {
                //1.2 App包名验证通过 判断签名SHA1是否与发布证书一致
                if(!getSignatureSha1().equals(expectedSignature)){
                    // Only this event reports the failed signature check; the request below is
                    // sent either way.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(7000, null));
                }
            }else {
                // A wrong package name posts the same code 7000 as a wrong signature, so
                // subscribers can't tell the two checks apart.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(7000, null));
            }

        }

        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Loads the whole body into the source's buffer so it can be inspected without consuming
        // the stream.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        // Reading from a clone leaves the buffered bytes in place, so the response returned below
        // still has a readable body. The device default charset is used, not any charset from the
        // response headers.
        String json = buffer.clone().readString(Charset.defaultCharset());
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            // If "code" is absent, getInteger yields null and the comparison below throws while
            // unboxing; the catch then treats the response as not logged out.
            Integer code = jsonObject.getInteger("code");
            String msg = jsonObject.getString("msg");
            if (code ==0 && msg!=null &&  msg.contains("请先登录") ){
                // MainActivity is kept open and every other tracked activity is finished before
                // the login screen is started.
                for (Activity activity : cc.yf.app.App.getInstance2().getActivities()) {
                    if(activity instanceof MainActivity){
                        continue;
                    }else{
                        activity.finish();
                    }
                }
                // The user is cleared before event 8001 is posted, so subscribers reading
                // App.getCmsUserInfo see null.
                cc.yf.app.App.setCmsUserInfo(null);
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(8001, null));

                BaseApplication.showToast("token失效,请重新登录");
                Intent intent_login = new Intent(App.getInstance2().getApplicationContext(), LoginAc.class);
                intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在非 Activity 环境中启动需要此标志
                App.getInstance2().getApplicationContext().startActivity(intent_login);
            }
        }catch (Exception e){
            // 响应不是预期的JSON时忽略
            e.getMessage();
        }

        // The original response is returned whether or not the logged-out handling ran.
        return response;
    }

    // 期望的应用包名
    private static String expectedPackageName = "com.vyspbife.soh";

    // 用于检测包名和签名是否被修改过
    // 签名证书的SHA1
    // 作用1：检测app是不是发布者发布的
    // 作用2：检查app是不是被二次打包过
    private static String expectedSignature = "60:78:3A:03:19:22:98:94:1F:D9:F6:2E:F7:53:93:E0:46:66:05:57";

    /**
     * Bound to the looper of the thread that constructs the interceptor, which is not necessarily
     * the main thread.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());


    /**
     * Skips interfaces that are down or have no addresses, and returns true on the first up
     * interface named tun0 or ppp0. A null interface list or any Throwable gives false.
     */
    public static boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if(niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d("-----", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())){
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Example: on API 14 or later, proxy host properties set to a host with port "8888" give true;
     * a host with no port property gives port -1 and false, as does an empty host.
     */
    private boolean isProxyEnabled(){
        String proxyHost;
        int proxyPort;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        }else{
            proxyHost = Proxy.getHost(App.getInstance2().getApplicationContext());
            proxyPort = Proxy.getPort(App.getInstance2().getApplicationContext());
        }
        return (!TextUtils.isEmpty(proxyHost) && (proxyPort != -1));
    }
    /**
     * 方法一，验证签名
     * */
    public static String getSignatureSha1() {
        try {
            Context context = App.getInstance2().getApplicationContext();
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed.
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0–255, so byte -1 gives "FF" and
                // byte 10 gives "a", upper-cased to "A" and padded to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the colon after the last pair, leaving 20 colon-separated hex pairs, the
            // same form as expectedSignature.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup or the SHA1 digest fails.
        return null;
    }

    /***
     * 方法二，验证包名
     */
    public String getAppPackageName() {
        // Returned unchanged if looking up this app's own package fails.
        String pkg = "com.dm.live com.kuai.gou";
        PackageManager packageManager = App.getInstance2().getPackageManager();
        try {

            PackageInfo packageInfo = packageManager.getPackageInfo(App.getInstance2().getPackageName(), 0);
            pkg = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkg;
    }
}
