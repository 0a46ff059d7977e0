/*
 * Sends one text report, either a problem or a request for a video, made from a title field and a
 * content field. The mode is fixed in initSubViews from the intent. It picks the hints, the
 * toolbar title and which endpoint submit calls. The screen closes only when the server accepts
 * the report.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import cc.yf.R;
import cc.yf.app.BaseActivity;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题反馈 (extra "type" 1, sent with suggest) and 寻找资源 (type 2, sent with find). The player
 * opens it with type 1 and the video's "title", which fills the title field. Replies come back
 * as notices (NoticeListAc).
 */
public class FeedbackAc extends BaseActivity {
    EditText etTitle;
    EditText etContent;
    /**
     * True for resource requests, false for problem reports.
     */
    boolean find;

    @Override
    protected int intView() {
        return R.layout.ac_feedback;
    }

    @Override
    protected void initSubViews() {
        // Only an Integer 2 selects request mode. A missing extra, 1, or a String "2" all give a
        // problem report.
        find = Integer.valueOf(2).equals(getIntent().getSerializableExtra("type"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(find ? "寻找资源" : "问题反馈");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etTitle = findViewById(R.id.et_feedback_title);
        etContent = findViewById(R.id.et_feedback_content);
        etTitle.setHint(find ? "片名" : "标题（选填）");
        etContent.setHint(find ? "年份、主演等，方便我们找到它" : "请描述遇到的问题");
        // Prefills the title, for example with the video name the player passes. Any Serializable
        // is turned into text.
        Object title = getIntent().getSerializableExtra("title");
        if (title != null) {
            etTitle.setText(title.toString());
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    private void submit() {
        Map<String, Object> map = new HashMap<>();
        // Both fields are sent trimmed, and empty values go out as they are, so checking them is
        // left to the server.
        map.put("title", etTitle.getText().toString().trim());
        map.put("content", etContent.getText().toString().trim());
        // Both endpoints share this callback. On a refusal the screen stays open with the typed
        // text so the user can retry.
        IHttpCallBack<QJHttpResult<Object>> callBack = new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                hideProgress();
                if (result.isSuccessful()) {
                    toast("提交成功，回复会出现在消息通知里");
                    finish();
                } else {
                    toast("提交失败:" + result.msg);
                }
            }
        };
        // Shown before the request. Each of the three outcomes (reply, network failure, error
        // code) hides it.
        progress("加载中...");
        if (find) {
            QJHttpMethod.find(map, callBack, this::hideProgress, (code, msg) -> hideProgress());
        } else {
            QJHttpMethod.suggest(map, callBack, this::hideProgress, (code, msg) -> hideProgress());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
