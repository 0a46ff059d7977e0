/*
 * Login screen that checks the account, password and optional captcha entered by the user, then
 * sends them through QJHttpMethod.appLogin. initData reads the app config once to decide whether a
 * captcha is required. When it is, a random UUID key is used both to request the captcha image and
 * as the key field of the login request, so the image and the submitted code stay paired. On
 * success the user info is stored in App, an event with code 8001 is posted and the screen closes.
 * An incoming event with code 3001 fills in the fields and logs in directly. Other links open the
 * registration screen or the ForgetAc screen in one of two modes.
 */
package cc.yf.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.AppConstants;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.event.RegistEvent;
import cc.yf.net.QJHttpMethod;
import cc.yf.util.GlideImageLoader2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class LoginAc extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_update_pwd)
    TextView tv_update_pwd;
    @BindView(R.id.tv_forget)
    TextView tv_forget;

    @BindView(R.id.et_verify_code)
    EditText et_verify_code;

    @BindView(R.id.iv_get_verify_code)
    ImageView iv_get_verify_code;
    @BindView(R.id.ll_verify_code)
    LinearLayout ll_verify_code;

    @BindView(R.id.iv_toggle_password)
    ImageView ivTogglePassword;

    /**
     * Sent as device_id with every login request.
     */
    String deviceId = "112233";
    /**
     * Set once in initData from the app config; read by the login button's checks and by apiLogin.
     */
    boolean app_login_verify;
    private boolean isPasswordVisible = false;
    /**
     * Stays null while the captcha is off. It is replaced whenever a new captcha image is
     * requested, so the key always matches the image last shown.
     */
    String uuid = null;


    /**
     * Builds the request map and shows progress; each of the three callbacks hides it again. The
     * login button calls this only after its checks, but the 3001 event path calls it with no
     * checks.
     */
    public void apiLogin(String account, String passWord) {
        HashMap loginMap = new HashMap<>();
        loginMap.put("password", passWord);
        loginMap.put("code", et_verify_code.getText().toString().trim());
        loginMap.put("device_id", deviceId);
        loginMap.put("user_name", account);
        loginMap.put("invite_code", "");
        loginMap.put("is_emulator", "0");
        // With the captcha on, the key of the currently shown image is sent so the server can
        // match it with the typed code.
        if (app_login_verify) {
            loginMap.put("code", et_verify_code.getText().toString().trim());
            loginMap.put("key", uuid);
        }
        progress("加载中...");
        QJHttpMethod.appLogin(loginMap, response -> {
            // Success needs both a non-null response and isSuccessful; anything else falls to the
            // toast branch.
            if (response != null && response.isSuccessful()) {
                hideProgress();
                App.setCmsUserInfo(response.data);
                // The 8001 event carries no payload and is posted before finish, so listeners
                // learn of the login while this screen is closing.
                EventBus.getDefault().post(new MessageEvent(8001, null));
                toast("登录成功");
                finish();
            } else {
                // A null response gives a toast with an empty reason.
                toast("登录失败:" + (response != null ? response.msg : ""));
                hideProgress();
            }
        }, () -> {
            // This callback only hides the progress indicator and shows no message.
            hideProgress();
        }, (code, msg) -> {
            // The code and message are ignored here; the only effect is hiding the progress
            // indicator.
            hideProgress();
        });
    }


    @Override
    public void getActivityMsgEvent(MessageEvent event) {
        // Only code 3001 is handled. Its payload must be a RegistEvent, or the cast throws.
        if (event.message == 3001) {
            RegistEvent registEvent = (RegistEvent) event.object;
            etPhone.setText(registEvent.account);
            etPassword.setText(registEvent.passWord);
            apiLogin(registEvent.account, registEvent.passWord);
        }

    }

    @Override
    protected int intView() {
        return R.layout.ac_login;
    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void initData() {
        initImmersionBar();
        // The config decides, once per screen, whether the captcha row is shown and checked.
        app_login_verify = App.getAppHomeConfig().getApp_page_setting().getApp_login_verify();
        if (app_login_verify) {
            ll_verify_code.setVisibility(View.VISIBLE);
            // A fresh key is made each time the screen opens, and the captcha image is requested
            // with that key.
            uuid = UUID.randomUUID().toString();
            GlideImageLoader2.loadImageWithError(this, AppConstants.fallbackUrl + "//api.php/qijiappapi.verify/create?key=" + uuid, iv_get_verify_code);
        } else {
            ll_verify_code.setVisibility(View.GONE);
        }
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null parameter map means RegistAc opens with no extras.
                GoIntentSerializable(LoginAc.this, RegistAc.class, null);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account needs at least 6 characters. The password check rejects lengths up to
                // 5, so "abcde" fails and "abcdef" passes. When the captcha is on, the code must
                // be exactly 4 characters.
                if (etPhone.length() < 6) {
                    toast("请输入6位数以上的账号或者11位的手机号码");
                    return;
                }
                if (etPassword.length() <= 5) {
                    toast("请输入大于6位数的密码");
                    return;
                }
                if (app_login_verify && et_verify_code.length() != 4) {
                    toast("验证码格式不正确");
                    return;
                }
                // The account and password are sent untrimmed, while apiLogin trims the captcha
                // code.
                apiLogin(etPhone.getText().toString(), etPassword.getText().toString());

            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // The type extra selects ForgetAc's mode: "1" here and "0" for the update-password
                // link.
                params.put("type", "1");
                GoIntentSerializable(LoginAc.this, ForgetAc.class, params);
            }
        });
        tv_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("type", "0");
                GoIntentSerializable(LoginAc.this, ForgetAc.class, params);
            }
        });
        iv_get_verify_code.setOnClickListener(view -> {
            // Tapping the image loads a new captcha under a new key, so an old typed code no
            // longer matches.
            uuid = UUID.randomUUID().toString();
            GlideImageLoader2.loadImageWithError(this, AppConstants.fallbackUrl + "//api.php/qijiappapi.verify/create?key=" + uuid, iv_get_verify_code);
        });
        ivTogglePassword.setOnClickListener(v -> {
            // The branch reads the state before the toggle: a visible password is masked again,
            // and a masked one is shown in plain text.
            if (isPasswordVisible) {
                // 隐藏密码
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivTogglePassword.setImageResource(R.drawable.ic_visibility_off);
            } else {
                // 显示密码
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivTogglePassword.setImageResource(R.drawable.ic_visibility); // 使用另一张图标表示密码正在显示
            }
            // Flipped after the swap, so the flag matches what the field now shows.
            isPasswordVisible = !isPasswordVisible;
            // 移动光标到末尾
            etPassword.setSelection(etPassword.getText().length());
        });
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, but the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
