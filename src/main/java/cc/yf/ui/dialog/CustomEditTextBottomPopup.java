package cc.yf.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsDanmuInfo;

import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

/**
 * A bottom bar with an edit field and a send button. As the player opens it, it is the danmu
 * input: the text goes to the player as a danmu (event 9002). A subclass takes the text
 * elsewhere through onSubmit (the settings' nickname edit).
 */
public class CustomEditTextBottomPopup extends BottomPopupView {
    protected EditText editText;

    public CustomEditTextBottomPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_edit_text;
    }

    @Override
    protected void onCreate() {
        editText = findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                BaseApplication.showToast("请输入内容");
                return;
            }
            onSubmit(text);
        });
    }

    /** Hands the text to the player as a white danmu and closes. */
    protected void onSubmit(String text) {
        CmsDanmuInfo.CmsDanmuInfoBean danmu = new CmsDanmuInfo.CmsDanmuInfoBean();
        danmu.setText(text);
        danmu.setColor("#FFFFFF");
        EventBus.getDefault().post(new MessageEvent(9002, danmu));
        editText.setText("");
        dismiss();
    }
}
