// Stand-in for an internal of the Lelink casting SDK (sdk.*): hands the text back unchanged and
// decodes nothing.
package sdk.util;

public class ConfigTextUtil {
    public static String decrypt(String text, String key) {
        return text;
    }
}
