/*
 * Changes the signed-in user's password. A click on the update button checks the three fields and
 * only then calls apiUpdata, which sends the old and new passwords through
 * QJHttpMethod.modifyPassword. On success the cached user is cleared, a MessageEvent with code
 * 8001 is posted and LoginAc is opened; any other outcome only hides the progress dialog, with a
 * toast when the server answered.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdataPwdAc extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_old_password)
    EditText et_old_password;

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_2)
    EditText etPassword2;
    String deviceId = "112233";
    String uuid = null;

    @OnClick({R.id.btn_updata})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.btn_updata:
                // A length of 5 or less is rejected, so 6 characters is the minimum: 12345 fails,
                // 123456 passes; the same rule then applies to the new password.
                if (et_old_password.length() <= 5) {
                    toast("请输入大于6位数的密码");
                } else if (etPassword.length() <= 5) {
                    toast("请输入大于6位数的新密码");
                } else if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                    toast("两次新密码不一样");
                }
                else {
                    apiUpdata();
                }
                break;
        }
    }

    public void apiUpdata() {
        progress("加载中...");
        // Keys password and new_password carry the old and new values; the repeat field is not
        // sent.
        HashMap hashMap = new HashMap<>();
        hashMap.put("password", et_old_password.getText().toString());
        hashMap.put("new_password", etPassword.getText().toString());
        QJHttpMethod.modifyPassword(hashMap, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                if (result.isSuccessful()){
                    hideProgress();
                    toast("密码修改成功");
                    // Clears the cached user before the jump to LoginAc, so code reading
                    // App.getCmsUserInfo gets null.
                    App.setCmsUserInfo(null);
                    EventBus.getDefault().post(new MessageEvent(8001, null));
                    GoIntent(UpdataPwdAc.this, LoginAc.class, null);
                }else {
                    toast("密码修改失败:" + result.msg);
                    hideProgress();
                }
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                hideProgress();
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                hideProgress();
            }
        });

    }

    @Override
    protected int intView() {
        return R.layout.ac_updata_pwd;
    }

    @Override
    protected void initEvent() {

    }
    @Override
    protected void initData() {
        initImmersionBar();
    }
    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //关闭页面
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
    }
}
