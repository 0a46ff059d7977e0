/*
 * Resets an account's password with one request. It sends the account name, a proof chosen by type
 * (old password or invite code) and the new password, typed twice. The click handler checks that
 * the two new entries match before apiForget sends them. On an accepted reply the account and new
 * password go out on EventBus as event 3001 and the screen closes.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import cc.yf.R;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.event.RegistEvent;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * A new password for an account without being logged in. The "type" extra is "0" to prove the
 * account with its old password (修改密码) and "1" with its invite code (找回密码). On success the
 * login screen logs in with the new password (event 3001).
 */
public class ForgetAc extends BaseActivity {
    EditText etPhone;
    EditText etCode;
    EditText etPassword;
    EditText etPassword2;
    /**
     * Either "0" or "1", sent to the server as the kind of proof typed into etCode.
     */
    String type;

    @Override
    protected int intView() {
        return R.layout.ac_forget;
    }

    @Override
    protected void initSubViews() {
        Serializable extra = getIntent().getSerializableExtra("type");
        // Only the String "0" selects the old-password mode. An Integer 0 or no extra falls back
        // to "1".
        type = "0".equals(extra) ? "0" : "1";
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(type.equals("0") ? "修改密码" : "找回密码");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password_2);
        // The same field holds the old password in mode "0" and the invite code in mode "1"; only
        // its hint changes.
        etCode.setHint(type.equals("0") ? "原密码" : "邀请码（我的页面可查看）");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Compared untrimmed, so a trailing space in one entry counts as a mismatch.
            if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                toast("两次新密码不一样");
                return;
            }
            // The account is trimmed, but the password is passed as typed, spaces included.
            apiForget(etPhone.getText().toString().trim(), etPassword.getText().toString());
        });
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    public void apiForget(String account, String passWord) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", account);
        map.put("type", type);
        map.put("code", etCode.getText().toString().trim());
        map.put("new_password", passWord);
        progress("加载中...");
        QJHttpMethod.forget(map, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                hideProgress();
                if (result.isSuccessful()) {
                    toast("密码已修改");
                    // Carries the same password that was sent, so the listener can log in without
                    // the user typing it again.
                    EventBus.getDefault().post(new MessageEvent(3001, new RegistEvent(account, passWord)));
                    finish();
                } else {
                    // On refusal the fields keep their text for another try.
                    toast("修改失败:" + result.msg);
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
