/*
 * Creates an account with one register request built from the form. When the home config asks for
 * it, an image code keyed by a random uuid is shown. Its key and the typed code go with the
 * request, and a failed attempt fetches a new image. The click handler only checks that the two
 * password entries match before apiRegist sends. On success the account and password go out on
 * EventBus as event 3001 and the screen closes.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.AppConstants;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.event.RegistEvent;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.GlideImageLoader2;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration: account, password twice, an optional invite code, and the image code when the
 * config asks for one. The server checks the fields; on success the login screen logs in with
 * the new account (event 3001) and this screen closes.
 */
public class RegistAc extends BaseActivity {
    EditText etPhone;
    EditText etPassword;
    EditText etPassword2;
    EditText etInviteCode;
    EditText etVerifyCode;
    /**
     * Tapping it loads a new code under a new key.
     */
    ImageView ivVerifyCode;
    /** The key of the image code shown, when the config asks for one. */
    String uuid;

    @Override
    protected int intView() {
        return R.layout.ac_regist;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("注册");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password_2);
        etInviteCode = findViewById(R.id.et_invite_code);
        etVerifyCode = findViewById(R.id.et_verify_code);
        ivVerifyCode = findViewById(R.id.iv_get_verify_code);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btn_regist).setOnClickListener(v -> {
            if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                // Compared untrimmed, so differing spaces count as a mismatch.
                toast("两次密码不一样");
                return;
            }
            apiRegist(etPhone.getText().toString().trim(), etPassword.getText().toString());
        });
        ivVerifyCode.setOnClickListener(v -> loadVerifyCode());
    }

    @Override
    protected void initData() {
        initImmersionBar();
        // Without this setting the code row is left as the layout has it and uuid stays null, so
        // no code is sent.
        if (App.getAppHomeConfig().getApp_page_setting().getApp_register_verify()) {
            findViewById(R.id.ll_verify_code).setVisibility(View.VISIBLE);
            loadVerifyCode();
        }
    }

    private void loadVerifyCode() {
        // Makes a new key on each call. The image URL carries this key, and apiRegist sends the
        // same key with the typed code.
        uuid = UUID.randomUUID().toString();
        GlideImageLoader2.loadImageWithError(this, AppConstants.fallbackUrl + "//api.php/qijiappapi.verify/create?key=" + uuid, ivVerifyCode);
    }

    public void apiRegist(String account, String passWord) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", account);
        map.put("password", passWord);
        // Sent trimmed even when empty, since the invite code is optional.
        map.put("invite_code", etInviteCode.getText().toString().trim());
        // uuid is set only in image-code mode, so it tells whether the code fields belong in the
        // request.
        if (uuid != null) {
            map.put("code", etVerifyCode.getText().toString().trim());
            map.put("key", uuid);
        }
        progress("加载中...");
        QJHttpMethod.register(map, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                hideProgress();
                if (result.isSuccessful()) {
                    toast("注册成功");
                    EventBus.getDefault().post(new MessageEvent(3001, new RegistEvent(account, passWord)));
                    finish();
                } else {
                    toast("注册失败:" + result.msg);
                    // A fresh image and key replace the ones just used, so the next attempt is
                    // checked against the new image.
                    if (uuid != null) {
                        loadVerifyCode();
                    }
                }
            }
        }, this::hideProgress, (code, msg) -> hideProgress());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
