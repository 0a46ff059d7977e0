/*
 * Loads the rooms of one category from a server endpoint into a two-column grid with
 * pull-to-refresh and paging. initData reads the category id and title, then setAdapter builds the
 * adapter, registers the listeners and starts an automatic refresh. Both onRefresh and onLoadMore
 * call getZhanQiGamesType, which posts the id with page_index and adds the response rows to
 * roomData, the adapter's backing list. page_index moves forward only after a successful response,
 * and tapping a row passes it to HomeFragment.getVideoUrlList.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.yf.R;
import cc.yf.adapter.HuyaRoomAdapter;
import cc.yf.app.BaseActivity;
import cc.yf.app.BaseApplication;
import cc.yf.base.HomeFragment;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.response.VideoInfo;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.IResponse;
import cc.yf.util.SpaceDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.ui.loader.LoadingDialog;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IFailure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级页
 */

public class HuYaTypeInfoAc extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.info_list)
    RecyclerView infoList;
    @BindView(R.id.info_smartrefresh)
    SmartRefreshLayout infoSmartrefresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    HuyaRoomAdapter zhanQiRoomAdapter;
    List<VideoInfo> roomData = new ArrayList<>();

    int page_size = 20;
    int load_size = 20;
    /**
     * Next page to request; it goes up only on a successful response, so a failed load-more asks
     * for the same page again.
     */
    int page_index = 1;
    /**
     * Category id sent as "gameId" in every request; it stays empty until initData reads it.
     */
    String id = "";

    @Override
    protected int intView() {

        return R.layout.ac_huya;
    }

    @Override
    protected void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.keyboardEnable(true);
        immersionBar.init();

        // Values read under the keys "id" and "title" set the request's category and the toolbar
        // text.
        id = getStringIntData("id");
        String title = getStringIntData("title");
        toolbar.setTitle(title);

        setAdapter();
    }

    @Override
    protected void initSubViews() {

    }

    @Override
    protected void initEvent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts gameId and page, then on success ends the refresh for page 1, replaces or appends rows
     * and advances page_index; on a failed result or a failed call it shows a toast and ends both
     * spinners as failed.
     */
    private void getZhanQiGamesType(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId",id);
        params.put("page",page_index);

        RestClient.create().url("webvip/v3/app/getHuyaInfoList").params(params).success(new IHttpCallBack<IResponse<List<VideoInfo>>>() {
            @Override
            public void onSuccess(IResponse<List<VideoInfo>> data) {

                hideProgress();
                if (data.isSuccess()){

                    // A page-1 result replaces the list, so a pull-to-refresh never duplicates
                    // rows.
                    if(page_index == 1){
                        infoSmartrefresh.finishRefresh();
                        roomData.clear();

                    }
                    page_index++;
                    roomData.addAll(data.data);
                    zhanQiRoomAdapter.notifyDataSetChanged();
                    // Ends load-more as successful even on page 1, where no load-more may be
                    // running.
                    infoSmartrefresh.finishLoadMore(true);

                }else {
                    BaseApplication.showToast(data.message);
                    // Both spinners are ended because this path does not track whether a refresh
                    // or a load-more started the request.
                    infoSmartrefresh.finishRefresh(false);
                    infoSmartrefresh.finishLoadMore(false);
                }


            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("加载失败");
                hideProgress();
                infoSmartrefresh.finishRefresh(false);
                infoSmartrefresh.finishLoadMore(false);
            }
        }).build().post();
    }

    private void setAdapter(){
        zhanQiRoomAdapter = new HuyaRoomAdapter(roomData);
        infoSmartrefresh.setOnRefreshListener(HuYaTypeInfoAc.this);
        infoSmartrefresh.setOnLoadMoreListener(HuYaTypeInfoAc.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        infoList.addItemDecoration(new SpaceDecoration(2, 10, false));
        infoList.setLayoutManager(gridLayoutManager);
        infoList.setNestedScrollingEnabled(false);
        infoList.setAdapter(zhanQiRoomAdapter);

        // autoRefresh runs the onRefresh listener registered above, which fetches the first page;
        // the listeners must be set before this call.
        infoSmartrefresh.autoRefresh();

        zhanQiRoomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                VideoInfo cmsVodInfo = roomData.get(position);
                // createTime and id are copied into creatTime and VDetailId before the item is
                // handed on.
                cmsVodInfo.setCreatTime(cmsVodInfo.getCreateTime());
                cmsVodInfo.setVDetailId(cmsVodInfo.getId());

                // The loading dialog is shown only for items whose isLive is not 1, which are
                // passed to HomeFragment.getVideoUrlList.
                if(cmsVodInfo.getIsLive() != 1) {
                    LoadingDialog.showLoading(HuYaTypeInfoAc.this, "加载中...");
                    HomeFragment.getVideoUrlList(cmsVodInfo,HuYaTypeInfoAc.this);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page_index to 1 makes the next response replace roomData instead of appending
        // to it.
        page_size = 20;
        load_size = 20;
        page_index = 1;
        getZhanQiGamesType();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the current page_index, which the last successful load already advanced.
        getZhanQiGamesType();
    }

    @Override
    public void getActivityMsgEvent(MessageEvent mEvent) {

    }
}
