package cc.yf.net;

/**
 * The reply of the webvip/... API: code 200 is success, any other code comes with message.
 */
public class IResponse<T> {

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
