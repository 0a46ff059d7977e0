package cc.yf.bean.cms;

/**
 * The box config: the extra request header for the search API and the signature field name.
 */
public class BoxBean {
    private ApiHeader api_header;
    private String search_name;
    private String signature_name;

    public ApiHeader getApi_header() {
        return api_header;
    }

    public String getSearch_name() {
        return search_name;
    }

    public String getSignature_name() {
        return signature_name;
    }

    public static class ApiHeader {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
