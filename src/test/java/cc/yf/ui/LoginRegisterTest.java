/*
 * Drives the login, registration, password-change and password-reset screens against the backend
 * server. Each test checks the user App holds, the latest toast, whether screens are finishing,
 * and the server's stored user records. loginAs opens a fresh login screen, fills account and
 * password and taps login, so every call leaves a new screen behind. One test turns on the
 * image-code requirement in the server's config and reloads the config before logging in.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.AppConstants;
import cc.yf.bean.qiji.http.config.AppHomeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Login, registration and the passwords, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest extends AccountTestBase {

    /**
     * Returns the screen so the caller can check whether it closed and read its captcha key.
     */
    private LoginAc loginAs(String name, String password) {
        LoginAc login = start(LoginAc.class, null);
        type(login, R.id.et_phone, name);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndCloses() {
        LoginAc login = loginAs("member01", "123456");
        // Login completes asynchronously. The user appears in App once the answer is handled, and
        // by then the screen must be finishing.
        await(() -> App.getCmsUserInfo() != null);
        assertEquals("积分会员", App.getCmsUserInfo().user.getUser_nick_name());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordGetsTheServersMessageAndAnEmptyFieldIsNotSent() {
        // A wrong password shows the server's message after the login-failed prefix. The user
        // stays null and the screen stays open.
        LoginAc login = loginAs("member01", "654321");
        awaitToast("登录失败:账号或密码错误");
        assertNull(App.getCmsUserInfo());
        assertFalse(login.isFinishing());

        // Resetting the toasts means the next assertion can only see the empty-account message.
        // That message is checked without waiting, so it comes from the screen itself and no
        // request is involved.
        ShadowToast.reset();
        loginAs("", "123456");
        assertEquals("请输入6位数以上的账号或者11位的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImageCodeIsAskedWhenTheConfigSaysSo() throws Exception {
        // A change to the server's config takes effect in the app only after loadConfig fetches it
        // again.
        server.data().getAsJsonObject("app_config").getAsJsonObject("app_page_setting").addProperty("app_login_verify", true);
        loadConfig();
        LoginAc login = loginAs("member01", "123456");
        // No code was typed, so the screen rejects the code format at once and shows the code row.
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify_code).getVisibility());

        // the image the screen shows for its key (/api.php/... after the base's own slash)
        URL image = new URL(AppConstants.fallbackUrl + "//api.php/qijiappapi.verify/create?key=" + login.uuid);
        // Fetching the image for the screen's uuid leaves a code under that key in
        // server.captchas, which the test reads back.
        HttpURLConnection connection = (HttpURLConnection) image.openConnection();
        assertEquals("image/png", connection.getContentType());
        connection.disconnect();
        String code = server.captchas.get(login.uuid);
        // Types whichever of 0000 and 1111 differs from the real code, so this attempt is always
        // wrong.
        type(login, R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("登录失败:验证码不正确");

        // a code is used up by a try: a new image (key) and its code
        login.findViewById(R.id.iv_get_verify_code).performClick();
        // The new key's code is overwritten with a known value, so the next attempt is right
        // without reading the image.
        server.captchas.put(login.uuid, "4321");
        type(login, R.id.et_verify_code, "4321");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> App.getCmsUserInfo() != null);
    }

    @Test
    public void registerThenTheLoginScreenLogsIn() {
        LoginAc login = start(LoginAc.class, null);
        // This id opens the registration screen, as the started intent shows.
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistAc.class.getName(), next.getComponent().getClassName());

        RegistAc regist = start(RegistAc.class, next);
        type(regist, R.id.et_phone, "newuser01");
        type(regist, R.id.et_password, "abcdef");
        type(regist, R.id.et_password_2, "abcdef");
        // M7E8M9 is member01's invite code, so after this registration member01's invite count is
        // 2.
        type(regist, R.id.et_invite_code, "M7E8M9");
        regist.findViewById(R.id.btn_regist).performClick();
        await(() -> App.getCmsUserInfo() != null);
        assertEquals("newuser01", App.getCmsUserInfo().user.getUser_name());
        // A successful registration logs the new user in and closes both the registration and the
        // login screen.
        assertTrue(regist.isFinishing() && login.isFinishing());
        assertEquals(2, server.find("users", "user_name", "member01").get("invite_count").getAsInt());
    }

    @Test
    public void registrationErrorsAreTheServers() {
        RegistAc regist = start(RegistAc.class, null);
        // With nothing typed, the empty-fields message arrives asynchronously with the
        // registration-failed prefix.
        regist.findViewById(R.id.btn_regist).performClick();
        awaitToast("注册失败:账号和密码不能为空");

        type(regist, R.id.et_phone, "member01");
        type(regist, R.id.et_password, "abcdef");
        type(regist, R.id.et_password_2, "abcdef");
        regist.findViewById(R.id.btn_regist).performClick();
        awaitToast("注册失败:账号已存在");

        // The passwords typed for the previous attempt stay in place; only the account and the
        // invite code change.
        type(regist, R.id.et_phone, "member02");
        type(regist, R.id.et_invite_code, "NOSUCH");
        regist.findViewById(R.id.btn_regist).performClick();
        awaitToast("注册失败:邀请码不存在");
        assertFalse(regist.isFinishing());
    }

    @Test
    public void changePasswordThenLogInAgain() {
        login("member01", "123456");
        UpdataPwdAc update = start(UpdataPwdAc.class, null);
        type(update, R.id.et_old_password, "000000");
        type(update, R.id.et_password, "abcdef");
        type(update, R.id.et_password_2, "abcdef");
        update.findViewById(R.id.btn_updata).performClick();
        // A wrong old password is refused, and the user remains logged in for the retry below.
        awaitToast("密码修改失败:原密码错误");

        type(update, R.id.et_old_password, "123456");
        update.findViewById(R.id.btn_updata).performClick();
        awaitToast("密码修改成功");
        // A successful change logs the user out and starts the login screen. After that the old
        // password fails and the new one logs in.
        assertNull(App.getCmsUserInfo());
        assertEquals(LoginAc.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());

        loginAs("member01", "123456");
        awaitToast("登录失败:账号或密码错误");
        loginAs("member01", "abcdef");
        await(() -> App.getCmsUserInfo() != null);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheInviteCode() {
        LoginAc login = start(LoginAc.class, null);
        login.findViewById(R.id.tv_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetAc forget = start(ForgetAc.class, next);
        type(forget, R.id.et_phone, "member01");
        // The reset is checked against the account's invite code: WRONG1 is refused, and M7E8M9
        // succeeds and logs in. The server then holds the new password exactly as typed.
        type(forget, R.id.et_code, "WRONG1");
        type(forget, R.id.et_password, "newpass");
        type(forget, R.id.et_password_2, "newpass");
        forget.findViewById(R.id.btn_submit).performClick();
        awaitToast("修改失败:邀请码错误");

        type(forget, R.id.et_code, "M7E8M9");
        forget.findViewById(R.id.btn_submit).performClick();
        await(() -> App.getCmsUserInfo() != null);
        assertEquals("newpass", server.find("users", "user_name", "member01").get("password").getAsString());
    }
}
