/*
 * Exchanges a card key for points: the exchange button sends the trimmed text of the card field to
 * userCardSale. A success with data replaces the stored user, posts MessageEvent 8001, calls the
 * optional callback with the new user and closes the popup. A refusal, network failure or error
 * code only shows a toast and leaves the popup open for another try.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Points for a card key (userCardSale). On success the stored user is the server's new one and
 * the callback gets it.
 */
public class PointsShareBottomPopup extends BottomPopupView {

    public interface PointsSuccessCallback {
        void onPointsSuccess(CmsUserInfo.CmsUser cmsUser);
    }

    /**
     * Null until setPointsSuccessful is called; a success without a callback still updates the
     * stored user and closes the popup.
     */
    private PointsSuccessCallback pointsSuccessCallback;

    public PointsShareBottomPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Must be set before a successful answer arrives for the caller to be told of it.
     */
    public void setPointsSuccessful(PointsSuccessCallback callback) {
        this.pointsSuccessCallback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_points_share;
    }

    @Override
    protected void onCreate() {
        EditText etCard = findViewById(R.id.et_card);
        findViewById(R.id.tv_exchange).setOnClickListener(v -> exchange(etCard.getText().toString().trim()));
    }

    private void exchange(String card) {
        Map<String, Object> map = new HashMap<>();
        map.put("card", card);
        QJHttpMethod.userCardSale(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                // Data is required as well as success, because the callback below reads its user
                // field.
                if (result.isSuccessful() && result.getData() != null) {
                    App.setCmsUserInfo(result.getData());
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                    BaseApplication.showToast("兑换成功");
                    if (pointsSuccessCallback != null) {
                        pointsSuccessCallback.onPointsSuccess(result.getData().user);
                    }
                    dismiss();
                } else {
                    BaseApplication.showToast("兑换失败:" + result.msg);
                }
            }
        }, () -> BaseApplication.showToast("网络连接失败"), (code, msg) -> BaseApplication.showToast(msg));
    }
}
