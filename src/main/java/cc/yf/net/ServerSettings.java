package cc.yf.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting for server addresses. Each address the code names is used as written unless the
 * system property "yf.url.&lt;origin&gt;" (for example "yf.url.https://api.report.example") names
 * another origin for it; "yf.url.base" is the backend base address that the native library hands
 * out. Runs and tests point them at the stand-ins on this machine.
 */
public class ServerSettings implements Interceptor {

    public static final String BASE_URL = "yf.url.base";

    /** The url with its origin replaced by the one its setting names, or the url as given. */
    public static String resolve(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        String origin = parsed.scheme() + "://" + parsed.host()
                + (parsed.port() == HttpUrl.defaultPort(parsed.scheme()) ? "" : ":" + parsed.port());
        String target = System.getProperty("yf.url." + origin);
        if (target == null || !url.startsWith(origin)) {
            return url;
        }
        return target + url.substring(origin.length());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String resolved = resolve(url);
        if (!resolved.equals(url)) {
            request = request.newBuilder().url(resolved).build();
        }
        return chain.proceed(request);
    }
}
