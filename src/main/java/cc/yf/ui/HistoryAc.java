/*
 * Shows the locally stored watch history as a paged list and lets the user open an entry, delete
 * one, or batch-delete several. initAdapter reads the first page from DaoHolder.HistoryDao into
 * videoDeailBeans, which backs CmsHistoryVideoAdapterNew, and wires every click handler. Later
 * pages arrive through getVideoListType from the pull-to-refresh and load-more callbacks, with
 * page_index always holding the next page to read. The llDel button flips buttonState between
 * normal and edit mode, and each way out of edit mode goes back through llDel's click handler.
 * Every delete passes through a confirmation dialog that removes rows from the DAO and from the
 * list together.
 */
package cc.yf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsHistoryVideoAdapterNew;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.dao.DaoHolder;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 历史
 */

public class HistoryAc extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.info_smartrefresh)
    SmartRefreshLayout infoSmartrefresh;
    @BindView(R.id.ll_del)
    FrameLayout llDel;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom; // 底部操作栏容器

    @BindView(R.id.cv_view_del)
    TextView cv_view_del;
    @BindView(R.id.cv_view_diss)
    TextView cv_view_diss;

    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    @BindView(R.id.tv_invert_select)
    TextView tv_invert_select;

    CmsHistoryVideoAdapterNew videoAdapter;
    /**
     * Rows read per DAO page; onRefresh sets it back to 10 before reloading.
     */
    int page_size = 10;
    /**
     * Next page to read, starting at 1; initAdapter and getVideoListType both advance it after
     * every read, so the first load-more after opening asks for page 2.
     */
    int page_index = 1;


    private int buttonState = 0; // 0:原始状态, 1:编辑状态
    /**
     * Backing list handed to videoAdapter; the click listeners index into it by adapter position,
     * so it has to stay in step with the rows on screen.
     */
    List<CmsVodInfo> videoDeailBeans = new ArrayList<>();

    @Override
    protected int intView() {
        return R.layout.ac_history;
    }

    @Override
    protected void initEvent() {
        // Making the toolbar the action bar is what lets the home/up arrow reach
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }

    @Override
    protected void initSubViews() {
        initImmersionBar(); // 使用合适的沉浸式状态栏设置
    }

    @Override
    protected void initData() {

        initAdapter();
    }

    /**
     * Loads page 1 straight from the DAO, builds the adapter on it and registers the item, delete,
     * long-press, checkbox, edit-mode and bottom-bar handlers; it runs once from initData.
     */
    private void initAdapter() {

        // Cleared first so the list holds only page 1, even if it was filled before.
        videoDeailBeans.clear();

        videoDeailBeans.addAll(DaoHolder.HistoryDao.queryPage(page_index, page_size));

        videoAdapter = new CmsHistoryVideoAdapterNew(videoDeailBeans);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(videoAdapter);






        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into videoDeailBeans, which
                // relies on the two holding the same rows.
                CmsVodInfo dataBean = videoDeailBeans.get(position);

                Integer system_type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();
                // When the configured system type id is set, is not -1 and matches the item's
                // type, the item opens in TikTokActivity with its vod id as a string and index 0.
                // Every other item opens in PlayerActivityJava.
                if(system_type_id != null && system_type_id != -1 && system_type_id == dataBean.getTypeId()){
                    TikTokActivity.start(HistoryAc.this,dataBean.getVodId()+"",  0);
                }else {
                    PlayerActivityJava.start(HistoryAc.this, dataBean.getVodId(), dataBean.getVodName(), false);
                }
            }
        });


        videoAdapter.setOnDelClickListener(new CmsHistoryVideoAdapterNew.DelClickListener() {
            @Override
            public void onDelete(BaseQuickAdapter adapter, View view, int position) {
                // The delete icon and the long press below open the same single-item dialog, with
                // isBatch false and the row's position for removal.
                CmsVodInfo dataBean = videoDeailBeans.get(position);
                setDelDialog(dataBean.getVodId(), dataBean.getVodName(), false,position);
            }
        });

        videoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CmsVodInfo dataBean = videoDeailBeans.get(position);
                setDelDialog(dataBean.getVodId(), dataBean.getVodName(), false,position);
                return true;
            }
        });

        infoSmartrefresh.setOnLoadMoreListener(this);
        infoSmartrefresh.setOnRefreshListener(this);

        // 直接在这里设置 llDel 的点击事件
        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换状态
                buttonState = (buttonState == 0) ? 1 : 0;
                videoAdapter.setEditMode(buttonState == 1); // 设置编辑模式
                // 重置所有选择状态
                for (CmsVodInfo item : videoAdapter.getData()) {
                    item.isSelected = false;
                }

                if (buttonState == 1) {
                    showBottomBar();
                    // Sets the labels for zero selected rows as the bar comes up.
                    updateSelectAllButtonText();
                } else {
                    hideBottomBar();
                }
            }
        });

        // 删除按钮点击事件
        cv_view_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedCount() == 0) {
                    BaseApplication.showToast("请先选择要删除的记录");
                    return;
                }
                // The batch path reads its rows from the isSelected flags, so the id, name and
                // position passed here are unused placeholders.
                setDelDialog(0, "", true,0);
            }
        });

        // 取消按钮点击事件
        cv_view_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDel.callOnClick(); // 模拟点击编辑按钮关闭底部栏
            }
        });

        // 全选/取消全选
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        // 反选
        tv_invert_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invertSelect();
            }
        });


        videoAdapter.setOnCheckboxClickListener(new CmsHistoryVideoAdapterNew.CheckboxClickListener() {
            @Override
            public void onCheckboxChanged(int position, boolean isChecked) {
                // 当复选框状态改变时，更新全选按钮的文本
                updateSelectAllButtonText();
            }
        });

        // Page 1 has just been read, so the next load-more asks for page 2.
        page_index += 1;
    }

    /**
     * Marks every loaded row selected, redraws the list and refreshes the button labels.
     */
    private void selectAll() {
        for (CmsVodInfo item : videoAdapter.getData()) {
            item.isSelected = true;
        }
        videoAdapter.notifyDataSetChanged();
        updateSelectAllButtonText();
    }

    /**
     * Flips each row's flag, so with 2 of 5 selected the result is the other 3 selected.
     */
    private void invertSelect() {
        for (CmsVodInfo item : videoAdapter.getData()) {
            item.isSelected = !item.isSelected;
        }
        videoAdapter.notifyDataSetChanged();
        updateSelectAllButtonText();
    }

    private void toggleSelectAll() {
        // 检查是否全部已选
        boolean allSelected = getSelectedCount() == videoAdapter.getData().size();

        // 如果全部已选，则取消全选；否则全选
        for (CmsVodInfo item : videoAdapter.getData()) {
            item.isSelected = !allSelected;
        }
        videoAdapter.notifyDataSetChanged();
        updateSelectAllButtonText();
    }

    /**
     * The select-all label reads "取消全选" only when every loaded row is selected; an empty list
     * gives 0 == 0, so it shows that label too.
     */
    private void updateSelectAllButtonText() {
        int selectedCount = getSelectedCount();
        if (selectedCount == videoAdapter.getData().size()) {
            tv_select_all.setText("取消全选");
        } else {
            tv_select_all.setText("全选");
        }

        // 更新删除按钮文本显示选中数量
        if (selectedCount > 0) {
            cv_view_del.setText("删除(" + selectedCount + ")");
        } else {
            cv_view_del.setText("删除");
        }
    }

    /**
     * Deletes each selected row from the DAO by vod id and gathers it in itemsToRemove;
     * videoDeailBeans is trimmed only after the loop ends.
     */
    private void deleteSelectedItems() {
        List<CmsVodInfo> itemsToRemove = new ArrayList<>();
        for (CmsVodInfo item : videoAdapter.getData()) {
            if (item.isSelected) {
                // 从数据库中删除
                DaoHolder.HistoryDao.deleteByVodId(item.getVodId());
                itemsToRemove.add(item);
            }
        }

        // 从列表中移除
        videoDeailBeans.removeAll(itemsToRemove);
        videoAdapter.notifyDataSetChanged();

        // 处理空状态
        if (videoDeailBeans.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts selected rows by scanning all loaded rows, so it costs one pass over the list on
     * every call.
     */
    private int getSelectedCount() {
        int count = 0;
        for (CmsVodInfo item : videoAdapter.getData()) {
            if (item.isSelected) {
                count++;
            }
        }
        return count;
    }

    private void showBottomBar() {
        // Returning early keeps a second call from replaying the slide-up on a bar that is already
        // showing.
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            return; // 已经显示，不需要动画
        }

        ll_bottom.setVisibility(View.VISIBLE);

        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        ll_bottom.startAnimation(slideUp);
    }

    private void hideBottomBar() {
        if (ll_bottom.getVisibility() == View.GONE) {
            return; // 已经隐藏，不需要动画
        }

        // Visibility becomes GONE only when the slide-down ends, so the bar stays visible while it
        // animates out.
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        ll_bottom.startAnimation(slideDown);
    }

    /**
     * Builds the confirmation dialog for both modes: isBatch true deletes all selected rows,
     * otherwise only vodId is deleted and the adapter row at position is removed.
     */
    private void setDelDialog(long vodId, String vodName,boolean isBatch,int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if(isBatch){
            // The count is taken when the dialog is built, not when "是" is tapped.
            builder.setMessage("是否删除选中的 " + getSelectedCount() + " 条记录？");
        }else {
            builder.setMessage("是否删【" + vodName + "】");
        }

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isBatch){
                    deleteSelectedItems();
                }else {
                    DaoHolder.HistoryDao.deleteByVodId(vodId);
                    // Removes the row at the position captured when the item was clicked.
                    videoAdapter.remove(position);
                }

                // After any confirmed delete in edit mode, simulating a tap on llDel clears
                // selections, ends edit mode and hides the bottom bar.
                if (buttonState == 1) {
                    llDel.callOnClick(); // 模拟点击编辑按钮关闭底部栏
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Reads page page_index from the DAO and appends it, or replaces the list when page_index is
     * 1, then redraws and advances page_index.
     */
    public void getVideoListType(){
        // Size before any clear; for page 1 it goes unused because the whole list is redrawn.
        int adapterSize = videoDeailBeans.size();
        if (page_index == 1){
            videoDeailBeans.clear();
            // The refresh or load-more spinner is stopped before the read, matching which of the
            // two is running.
            infoSmartrefresh.finishRefresh();
        }else{
            infoSmartrefresh.finishLoadMore();
        }

        List<CmsVodInfo> ss = DaoHolder.HistoryDao.queryPage(page_index, page_size);

        // A null or empty page shows the empty view on page 1 and a "all loaded" toast on later
        // pages.
        if(ss != null && ss.size() > 0){
            ll_empty.setVisibility(View.GONE);
            videoDeailBeans.addAll(ss);
        }else{
            if (page_index == 1){
                ll_empty.setVisibility(View.VISIBLE);
            }else{
                BaseApplication.showToast("数据全部加载完成");
            }
        }
        int adapterSize1 = videoDeailBeans.size();
        if (page_index==1){
            videoAdapter.notifyDataSetChanged();
        }else{
            // With 20 rows already loaded and 10 new ones, this notifies 10 insertions starting at
            // index 20; an empty page notifies 0.
            videoAdapter.notifyItemRangeInserted(adapterSize, adapterSize1 - adapterSize);
        }
        // Advances even when the page came back empty, so the next load-more asks for the page
        // after it.
        page_index += 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen.
        if (item.getItemId()==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 makes getVideoListType clear the list and reload from the start.
        page_size = 10;
        page_index = 1;

        getVideoListType();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Reads the page after the last one shown, since page_index already points there.
        getVideoListType();
    }

    @Override
    public void getActivityMsgEvent(MessageEvent mEvent) {

    }
}
