/*
 * Builds a timestamped MD5 signature token from the signature name in App's BoxBean and a
 * caller-supplied access token.
 */
package cc.yf.util;

import cc.yf.app.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;

public class SignUtil {

    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte as two lowercase hex digits, so the result is always 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String reverse2(String input) {
        return new StringBuilder(input).reverse().toString();
    }

    public static String makeSignedToken(String signAccessToken) {
        // Without a BoxBean or a non-empty signature name, no token is built and an empty string
        // is returned.
        if (App.getBoxBean()==null||App.getBoxBean().getSignature_name()==null||App.getBoxBean().getSignature_name().length()==0){
            return "";
        }
        String signName = App.getBoxBean().getSignature_name();


        long ts = (new Date().getTime()/1000);


        // With name "n", ts 100 and token "t", raw is "/n-100-sb-0-t", and the result is
        // "100-sb-0-" followed by the 32-character MD5 of raw.
        String raw = "/" + signName + "-" + ts + "-sb-0-" + signAccessToken;

        String md5 = md5(raw);

        return ts + "-sb-0-" + md5;
    }
}
