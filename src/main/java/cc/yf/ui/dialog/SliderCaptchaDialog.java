/*
 * Shows an image captcha with an input field, a confirm button and a cancel button. Each image is
 * requested with a fresh random UUID key, held in captchaKey. Tapping the image fetches a new key
 * and image. Confirm requires a four-character code, stores the code and key in SpUtils, and
 * passes them to VerifyListener without dismissing. Cancel notifies CancelListener and dismisses.
 * Listeners may be set before or after show().
 */
package cc.yf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.yf.R;
import cc.yf.app.AppConstants;
import cc.yf.app.BaseApplication;
import cc.yf.util.GlideImageLoader2;
import cc.yf.util.SpUtils;

import java.util.UUID;

public class SliderCaptchaDialog extends Dialog {
    /**
     * When this is null, cancel still dismisses but notifies no one.
     */
    private CancelListener cancelListener;


    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public SliderCaptchaDialog(Context context) {
        super(context, R.style.loadDialog);
        Log.i("SliderCaptchaDialog", "SliderCaptchaDialog");

    }

    private TextView confirmButton;
    private TextView cancelButton;
    private EditText codeInput;

    /**
     * 验证回调接口
     */
    private VerifyListener verifyListener;

    ImageView captchaImage;

    String TAG = "SliderCaptchaDialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_slider_captcha);
        cancelButton = (TextView) findViewById(R.id.tv_update);
        codeInput = (EditText) findViewById(R.id.et_verify_code);
        confirmButton = (TextView) findViewById(R.id.tv_update_ok);
        captchaImage = (ImageView) findViewById(R.id.iv_get_verify_code);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaKey = UUID.randomUUID().toString();
                // A new key is created for every reload, so captchaKey always names the image
                // currently shown. A code typed for an earlier image is paired with this newer
                // key.
                GlideImageLoader2.loadImageWithError(getContext(), AppConstants.fallbackUrl + "//api.php/qijiappapi.verify/create?key=" + captchaKey, captchaImage);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a VerifyListener, confirm does nothing at all, not even the length
                // check.
                if (verifyListener != null) {
                    // Counts characters: "1234" passes, while "123" and "12345" show the toast and
                    // leave the dialog open.
                    if (codeInput.getText().length() != 4) {
                        BaseApplication.showToast("验证码不正确");
                        return;
                    }
                    // The code and key are saved under these keys before the callback, so whatever
                    // runs in onVerify can already read them from SpUtils.
                    SpUtils.putString("et_verify_code", codeInput.getText().toString());
                    SpUtils.putString("uuid", captchaKey);

                    verifyListener.onVerify(codeInput.getText().toString(), captchaKey);
                }
            }
        });

        setCanceledOnTouchOutside(false);
        Log.i(TAG, "onCreate");

        // The first image loads at the end of onCreate, once captchaImage is bound. Until then
        // captchaKey is null.
        captchaKey = UUID.randomUUID().toString();
        GlideImageLoader2.loadImageWithError(getContext(), AppConstants.fallbackUrl + "//api.php/qijiappapi.verify/create?key=" + captchaKey, captchaImage);

    }

    // 当前验证码图片对应的key
    private String captchaKey;

    public void setOnUpGredeCLick(View.OnClickListener v) {
        // Replaces the cancel handler above, so cancelListener and dismiss() no longer run unless
        // the new listener does that itself. It must be called after onCreate, or cancelButton is
        // still null.
        cancelButton.setOnClickListener(v);
        Log.i(TAG, "setOnUpGredeCLick");
    }

    // 自定义回调接口
    public interface VerifyListener {
        void onVerify(String code, String uuid);
    }

    public interface CancelListener {
        void onCancel();
    }


}
