/*
 * Runs the settings screen: a switch that stores whether images load, entries for the nickname and
 * password, the app version, and a logout button. Nickname and password both send a user who isn't
 * logged in (App.getCmsUserInfo() is null) to LoginAc instead. A nickname edit opens a bottom
 * popup whose submit goes to the server through modifyUserNickName. On success, as on logout, the
 * stored user is replaced and MessageEvent 8001 is posted.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.dialog.CustomEditTextBottomPopup;
import cc.yf.util.DrawableUtils;
import cc.yf.util.SpUtils;
import cc.yf.util.VersionUtil;

import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: the image-loading switch (DrawableUtils.isImageLoadEnabled), the nickname
 * (modifyUserNickName) and password (UpdataPwdAc) of the logged-in user, the version, and
 * logout.
 */
public class SettingAc extends BaseActivity {
    SwitchCompat swImageLoad;
    View btnLogout;

    @Override
    protected int intView() {
        return R.layout.ac_setting;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swImageLoad = findViewById(R.id.sw_image_load);
        btnLogout = findViewById(R.id.btn_logout);
        ((TextView) findViewById(R.id.tv_setting_version)).setText("当前版本：" + VersionUtil.getVersionName(this));
    }

    @Override
    protected void initEvent() {
        // The switch is on when images load, so the stored IMAGE_LOAD_OFF flag is its inverse:
        // checked stores false, unchecked stores true.
        swImageLoad.setOnCheckedChangeListener((view, checked) -> SpUtils.putBoolean(DrawableUtils.IMAGE_LOAD_OFF, !checked));
        findViewById(R.id.tv_setting_nickname).setOnClickListener(v -> editNickName());
        findViewById(R.id.tv_setting_password).setOnClickListener(v ->
                GoIntent(this, App.getCmsUserInfo() == null ? LoginAc.class : UpdataPwdAc.class, null));
        // Logout clears the stored user, posts the same event 8001 that follows a nickname change,
        // then closes the screen.
        btnLogout.setOnClickListener(v -> {
            App.setCmsUserInfo(null);
            EventBus.getDefault().post(new MessageEvent(8001, null));
            toast("已退出登录");
            finish();
        });
    }

    @Override
    protected void initData() {
        initImmersionBar();
        swImageLoad.setChecked(DrawableUtils.isImageLoadEnabled(this));
        // The logout button is hidden when no user is stored.
        btnLogout.setVisibility(App.getCmsUserInfo() == null ? View.GONE : View.VISIBLE);
    }

    private void editNickName() {
        if (App.getCmsUserInfo() == null) {
            GoIntent(this, LoginAc.class, null);
            return;
        }
        // Subclasses the danmu input popup. Its onSubmit replaces the danmu post, so the text goes
        // to the server as a nickname instead of to the player.
        CustomEditTextBottomPopup popup = new CustomEditTextBottomPopup(this) {
            @Override
            protected void onCreate() {
                // super.onCreate finds editText and wires the send button, which rejects blank
                // text; editText is null until it runs.
                super.onCreate();
                editText.setHint("新昵称");
                editText.setText(App.getCmsUserInfo().user.getUser_nick_name());
            }

            @Override
            protected void onSubmit(String text) {
                modifyUserNickName(text, this);
            }
        };
        new XPopup.Builder(this).autoOpenSoftInput(true).asCustom(popup).show();
    }

    /**
     * The progress dialog opened here is hidden on each of the three outcomes: answer, network
     * failure and error code. The popup stays open unless the server accepts the name, so the user
     * can try again.
     */
    private void modifyUserNickName(String name, CustomEditTextBottomPopup popup) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_nick_name", name);
        progress("加载中...");
        QJHttpMethod.modifyUserNickName(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                hideProgress();
                if (result.isSuccessful()) {
                    // The server's answer becomes the stored user, so the new nickname shows
                    // wherever that user is read.
                    App.setCmsUserInfo(result.getData());
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                    toast("昵称已修改");
                    popup.dismiss();
                } else {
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
