/*
 * Builds a three-row menu of notice kinds, with one list below it whose adapter is swapped by
 * kind. initData asks the server for unread reply counts (userNoticeType), which rebuild the menu
 * rows, and it loads the announcements. A menu click loads the announcements for row 0, or the
 * replies of kind 1 or 2 for the other rows. menu, notices and replies are the lists the three
 * adapters hold, so each one is cleared and refilled in place and its adapter notified.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.HelpNoticeAdapter;
import cc.yf.adapter.cms.NoticeAdapter;
import cc.yf.adapter.cms.NoticeListAdapter;
import cc.yf.app.BaseActivity;
import cc.yf.bean.cms.AppNotice;
import cc.yf.bean.cms.NoticeCount;
import cc.yf.bean.cms.NoticeListBean;
import cc.yf.bean.cms.UserNotice;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知: three kinds of notices (NoticeListAdapter, with a red dot while the kind has unread
 * ones per userNoticeType), and below them the chosen kind: the app's announcements (noticeList,
 * NoticeAdapter) or the replies to the user's feedback and resource requests (userNoticeList,
 * HelpNoticeAdapter), which are read once listed.
 */
public class NoticeListAc extends BaseActivity {
    /**
     * Row order is position 0 for announcements, 1 for feedback replies and 2 for request replies.
     * The same index picks MESSAGES, ICONS and the heading in showList.
     */
    private static final String[] TITLES = {"系统公告", "反馈回复", "求片回复"};
    private static final String[] MESSAGES = {"平台公告与活动", "问题反馈的回复", "寻找资源的回复"};
    private static final int[] ICONS = {android.R.drawable.ic_dialog_info, android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_search};

    /**
     * initMenu refills this list in place. menuAdapter keeps this list object, so it must not be
     * replaced.
     */
    private final List<NoticeListBean> menu = new ArrayList<>();
    private final List<AppNotice.AppNoticeInfo> notices = new ArrayList<>();
    private final List<UserNotice.UserNoticeInfo> replies = new ArrayList<>();
    private NoticeListAdapter menuAdapter;
    private NoticeAdapter noticeAdapter;
    private HelpNoticeAdapter replyAdapter;
    /**
     * One RecyclerView shows either noticeAdapter or replyAdapter, whichever kind was loaded last.
     */
    private RecyclerView rvNotice;
    private TextView tvListName;

    @Override
    protected int intView() {
        return R.layout.ac_notice_list;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("消息通知");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvListName = findViewById(R.id.tv_notice_list_name);
        // Fills the rows before menuAdapter is built, so the menu shows three rows with their
        // default text before any counts arrive.
        initMenu(0, 0);
        menuAdapter = new NoticeListAdapter(menu);
        RecyclerView rvMenu = findViewById(R.id.rv_notice_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        rvMenu.setAdapter(menuAdapter);
        noticeAdapter = new NoticeAdapter(notices);
        replyAdapter = new HelpNoticeAdapter(replies);
        rvNotice = findViewById(R.id.rv_notice);
        rvNotice.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initMenu(int suggestCount, int findCount) {
        // Row 0 has no count, so announcements never get a dot. With suggestCount 3 and findCount
        // 0, row 1 reads "3条新回复" with a dot and row 2 keeps "寻找资源的回复".
        int[] counts = {0, suggestCount, findCount};
        menu.clear();
        for (int i = 0; i < TITLES.length; i++) {
            menu.add(new NoticeListBean(ICONS[i], TITLES[i], counts[i] > 0 ? counts[i] + "条新回复" : MESSAGES[i], counts[i] > 0));
        }
    }

    @Override
    protected void initEvent() {
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                noticeList();
            } else {
                // The row position is passed as the reply type: 1 for feedback, 2 for requests.
                userNoticeList(position);
            }
        });
    }

    @Override
    protected void initData() {
        initImmersionBar();
        // Counts and announcements are requested separately, and either may arrive first.
        userNoticeType();
        noticeList();
    }

    private void showList(int position, RecyclerView.Adapter<?> adapter, boolean empty) {
        tvListName.setText(TITLES[position]);
        // Swapping adapters replaces the rows shown; the heading and the empty label follow the
        // same kind.
        rvNotice.setAdapter(adapter);
        findViewById(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void userNoticeType() {
        QJHttpMethod.userNoticeType(new HashMap<>(), new IHttpCallBack<QJHttpResult<NoticeCount>>() {
            @Override
            public void onSuccess(QJHttpResult<NoticeCount> result) {
                if (result.isSuccessful() && result.getData() != null) {
                    // The menu list is rebuilt from scratch, then the adapter is told that
                    // everything changed.
                    initMenu(result.getData().getSuggest_count(), result.getData().getFind_count());
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }, () -> { }, (code, msg) -> { });
    }

    private void noticeList() {
        QJHttpMethod.noticeList(new HashMap<>(), new IHttpCallBack<QJHttpResult<AppNotice>>() {
            @Override
            public void onSuccess(QJHttpResult<AppNotice> result) {
                if (result.isSuccessful() && result.getData() != null) {
                    notices.clear();
                    // Cleared first so that a reload does not double the list.
                    notices.addAll(result.getData().notice_list);
                    noticeAdapter.notifyDataSetChanged();
                    showList(0, noticeAdapter, notices.isEmpty());
                } else {
                    // A refused request shows the server's message and leaves the current list in
                    // place.
                    toast(result.msg);
                }
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast(msg));
    }

    /** type 1: replies to feedback, 2: to resource requests; afterwards the dots are asked again. */
    private void userNoticeList(int type) {
        Map<String, Object> map = new HashMap<>();
        // The same value is the index into TITLES in showList.
        map.put("type", type);
        QJHttpMethod.userNoticeList(map, new IHttpCallBack<QJHttpResult<UserNotice>>() {
            @Override
            public void onSuccess(QJHttpResult<UserNotice> result) {
                if (result.isSuccessful() && result.getData() != null) {
                    replies.clear();
                    replies.addAll(result.getData().notice_list);
                    replyAdapter.notifyDataSetChanged();
                    showList(type, replyAdapter, replies.isEmpty());
                    userNoticeType();
                } else {
                    toast(result.msg);
                }
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast(msg));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
