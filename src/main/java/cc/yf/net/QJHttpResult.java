package cc.yf.net;

/**
 * The backend's reply to an /api.php/qijiappapi.index/ call: code 1 is success, any other code
 * comes with msg; need_slider asks for the slider check first.
 */
public class QJHttpResult<T> {

    public int code;
    public String msg;
    public T data;
    public boolean need_slider;

    public boolean isSuccessful() {
        return code == 1;
    }

    public T getData() {
        return data;
    }
}
