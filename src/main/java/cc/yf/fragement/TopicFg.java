/*
 * Shows a paged, vertically scrolling list of topics loaded from the server, with pull-to-refresh
 * and load-more provided by a SmartRefreshLayout. initData wires the adapter and listeners and
 * starts an automatic refresh. onRefresh resets page_index to 1, onLoadMore keeps its current
 * value, and both call getVideoRecommendedNew, whose callback either replaces or appends to the
 * shared videoDeailBeans list and then advances page_index. Tapping a topic opens TopicListAc with
 * the topic's id, name and blurb as string values, and the search icon opens SearchAc.
 */
package cc.yf.fragement;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsTopicAdapterNew;
import cc.yf.app.BaseApplication;
import cc.yf.base.BaseFragment;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsTopicBean;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.SearchAc;
import cc.yf.ui.TopicListAc;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFg extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.im_seach)
    ImageView im_seach;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    private CmsTopicAdapterNew videoAdapter;
    /**
     * The next page to request, starting at 1. It is incremented only after a successful response,
     * so a failed load-more retries the same page.
     */
    private int page_index = 1;
    /**
     * The same list instance is handed to the adapter, so changes made here are what the adapter
     * shows. Reassigning it would disconnect the two.
     */
    private List<CmsTopicBean.CmsTopicInfo> videoDeailBeans = new ArrayList<>();

    private void initAdapter() {
        videoAdapter = new CmsTopicAdapterNew(videoDeailBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into videoDeailBeans, the list the adapter
                // was built with.
                CmsTopicBean.CmsTopicInfo cmsTopicInfo = videoDeailBeans.get(position);
                Map<String, String> value = new HashMap<>();
                // Concatenating with "" turns each value into a string. A null field becomes the
                // text "null".
                value.put("topic_id", "" + cmsTopicInfo.getTopic_id());
                value.put("topic_name", "" + cmsTopicInfo.getTopic_name());
                value.put("topic_blurb", "" + cmsTopicInfo.getTopic_blurb());
                GoIntentNoFinish((Activity) getContext(), TopicListAc.class, value);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();
    }

    /**
     * Example: at a density of 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which is cast to 28. Adding
     * 0.5 before truncating rounds positive results to the nearest pixel.
     */
    public int dip2px(Context context, float f) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // dp 转换为像素，四舍五入
        return (int) (f * scale + 0.5f);
    }

    /**
     * Requests whatever page_index holds at the time of the call, so the caller must set it first.
     * onRefresh sets it to 1, and onLoadMore leaves it at the next page.
     */
    public void getVideoRecommendedNew() {
        HashMap<String, String> value = new HashMap<>();
        value.put("page", page_index + "");
        QJHttpMethod.getTopicList(value, new IHttpCallBack<QJHttpResult<CmsTopicBean>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsTopicBean> result) {
                if (result.isSuccessful()) {
                    // The size is taken before any clearing and is used only for later pages.
                    // Example: with 10 items shown, page 2 returns 10 more, so itemCount1 is 10,
                    // itemCount2 is 20, and notifyItemRangeInserted(10, 10) is called.
                    int itemCount1 = videoDeailBeans.size();
                    if (page_index == 1) {
                        videoDeailBeans.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    // A null or empty topic list on page 1 shows the no-data text. On a later page
                    // it only shows a toast, and page_index still advances.
                    if (result.getData().getTopic_info() != null && result.data.getTopic_info().size() != 0) {
                        tv_no_data.setVisibility(View.GONE);
                        videoDeailBeans.addAll(result.getData().getTopic_info());
                    } else if (page_index == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    } else {
                        BaseApplication.showToast("数据为全部加载完成");
                    }
                    int itemCount2 = videoDeailBeans.size();
                    // Page 1 replaces the whole list, so only a full change notification fits.
                    // Later pages only append.
                    if (page_index == 1) {
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        videoAdapter.notifyItemRangeInserted(itemCount1, itemCount2 - itemCount1);
                    }
                    page_index++;
                } else {
                    BaseApplication.showToast(result.msg);
                    finishLoading();
                }
            }

        }, new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("网络请求失败");
                finishLoading();
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast(msg);
                finishLoading();
            }
        });
    }

    /**
     * Passing false ends the indicator as unsuccessful. page_index decides which indicator to
     * stop, which is correct because the failure paths never advance it.
     */
    private void finishLoading() {
        if (page_index == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public int initView() {
        return R.layout.fg_topic;
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {

    }

    @Override
    public void initData() {
        // initAdapter has already set the refresh listener and called autoRefresh. Here the
        // load-more listener is attached as well.
        initImmersionBar();
        initAdapter();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
        im_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoIntentSerializable(context, SearchAc.class, null);
            }
        });

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getVideoRecommendedNew();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page_index = 1;
        getVideoRecommendedNew();
    }
}
