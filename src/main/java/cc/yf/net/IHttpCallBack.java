package cc.yf.net;

import com.lordavo.robot.core.net.callback.ISuccess;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a reply parsed into T. Given to RestClient's success(...), it parses the body into the
 * type argument that an anonymous subclass names, e.g. new IHttpCallBack&lt;QJHttpResult&lt;X&gt;&gt;().
 */
public interface IHttpCallBack<T> extends ISuccess {

    void onSuccess(T result);

    @Override
    @SuppressWarnings("unchecked")
    default void onSuccess(String response) {
        Type type = resultType(this);
        onSuccess((T) QJHttpMethod.GSON.fromJson(response, type != null ? type : Object.class));
    }

    /** T as the callback's class declares it, or null (a lambda declares none). */
    static Type resultType(IHttpCallBack<?> callBack) {
        for (Type type : callBack.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == IHttpCallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }
}
