/*
 * Shows the user's collected videos as a paged list and keeps it in sync with the server. The list
 * lives in homeModelBeans, which is handed to CmsCollectAdapter and then changed in place, with an
 * adapter notify after every change. Pull-to-refresh resets page_index to 1, and load-more reuses
 * it; apiCollectionList fetches that page, replaces or extends the list, then advances the
 * counter. A tap opens a player and a long press asks to remove one favourite. The edit toggle
 * switches to a selection mode, where the bottom bar offers select all, invert and batch delete.
 * Selection is stored in each item's isSelected flag and counted again by scanning the adapter
 * data.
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
import cc.yf.adapter.cms.CmsCollectAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsCollectList;
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.bean.cms.VodBean;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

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

//我的收藏
public class MyCollectionAc2 extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.info_smartrefresh)
    SmartRefreshLayout infoSmartrefresh;
    @BindView(R.id.ll_edit)
    FrameLayout ll_edit;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.cv_view_diss)
    TextView cv_view_diss;
    @BindView(R.id.cv_view_del)
    TextView cv_view_del;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;
    @BindView(R.id.tv_invert_select)
    TextView tv_invert_select;
    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and only a successful
     * response advances it, so a failed request leaves it on the same page for the retry.
     */
    int page_index = 1;
    /**
     * Changed only by the ll_edit click handler, which keeps it in step with the adapter's edit
     * mode.
     */
    private int buttonState = 0; // 0表示普通模式, 1表示编辑模式
    private CmsCollectAdapter videoAdapter;

    /**
     * Backing list passed to the adapter in initAdapter: refresh clears it, paging appends to it
     * and deletions remove from it.
     */
    private List<CmsCollectList.CmsCollectListInfo> homeModelBeans = new ArrayList<>();

    @Override
    protected int intView() {
        return R.layout.ac_collect;
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    protected void initSubViews() {
        initImmersionBar();
    }

    @Override
    protected void initEvent() {
        // The toolbar becomes the action bar first, so the home button configured next is the one
        // handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 给左上角图标的左边加上一个返回的图标
        getSupportActionBar().setHomeButtonEnabled(true); // 使左上角图标是否可点击
        toolbar.setTitle("我的收藏");
    }

    /**
     * Requests page page_index and merges the reply. Page 1 clears the list and ends the refresh
     * spinner; later pages end the load-more spinner. An empty page 1 shows the empty view, while
     * an empty later page only shows a toast. A failure or error ends both spinners and leaves
     * page_index unchanged.
     */
    public void apiCollectionList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page_index);
        QJHttpMethod.collectionList(map
          , new IHttpCallBack<QJHttpResult<CmsCollectList>>() {
              @Override
              public void onSuccess(QJHttpResult<CmsCollectList> result) {
                  if (result.isSuccessful()) {
                      // Size before the merge, used with size2 to tell the adapter exactly which
                      // rows were appended. Example: with 10 rows held and a page of 5 arriving,
                      // size1 is 10 and size2 is 15, so rows 10 to 14 are inserted.
                      int size1 = homeModelBeans.size();
                      if (page_index == 1) {
                          homeModelBeans.clear();
                          //关闭下拉刷新
                          infoSmartrefresh.finishRefresh();
                      } else {
                          //关闭上拉加载
                          infoSmartrefresh.finishLoadMore();
                      }
                      if (result.data.collect_list == null || result.data.collect_list.size() == 0) {
                          if (page_index == 1) {
                              ll_empty.setVisibility(View.VISIBLE);
                          } else {
                              BaseApplication.showToast("数据已全部加载完成");
                          }
                      } else {
                          //隐藏无数据页面
                          ll_empty.setVisibility(View.GONE);
                          homeModelBeans.addAll(result.data.collect_list);
                      }

                      int size2 = homeModelBeans.size();
                      // After a clear, the old row positions no longer hold, so page 1 needs a
                      // full refresh rather than a range insert.
                      if (page_index == 1) {
                          videoAdapter.notifyDataSetChanged();
                      } else {
                          videoAdapter.notifyItemRangeInserted(size1, size2 - size1);
                      }
                      // Advances even when the page came back empty, so the next load-more asks
                      // for the following page number.
                      page_index++;
                  } else {
                      //关闭下拉刷新
                      infoSmartrefresh.finishRefresh();
                      //关闭上拉加载
                      infoSmartrefresh.finishLoadMore();
                      // Either spinner may be running here, so both are ended before the server
                      // message is shown.
                      BaseApplication.showToast(result.msg);
                  }
              }
          }, new IFailure() {
              @Override
              public void onFailure() {
                  //关闭下拉刷新
                  infoSmartrefresh.finishRefresh();
                  //关闭上拉加载
                  infoSmartrefresh.finishLoadMore();
              }
          }, new IError() {
              @Override
              public void onError(int errorCode, String errorMsg) {
                  //关闭下拉刷新
                  infoSmartrefresh.finishRefresh();
                  //关闭上拉加载
                  infoSmartrefresh.finishLoadMore();
              }
          });
    }

    /**
     * Wires the list, the refresh layout and every edit-mode control. The autoRefresh call at the
     * end triggers onRefresh and the first page request, so the adapter must already be set by
     * then.
     */
    private void initAdapter() {
        videoAdapter = new CmsCollectAdapter(homeModelBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyCollectionAc2.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap flips the item's selection instead of opening it, then
                // redraws the row and updates the select-all and delete labels.
                if (videoAdapter.isEditMode()) {
                    homeModelBeans.get(position).isSelected = !homeModelBeans.get(position).isSelected;
                    videoAdapter.notifyItemChanged(position);
                    updateSelectAllButtonText();
                } else {
                    try {
                        CmsCollectList.CmsCollectListInfo messageEntityInfo = homeModelBeans.get(position);
                        VodBean vod_id = messageEntityInfo.getVod();
                        // Items whose video type equals the configured system_type_id open in
                        // TikTokActivity. A null or -1 id never matches, so those items go to
                        // PlayerActivityJava.
                        Integer system_type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();
                        if (system_type_id != null && system_type_id != -1 && system_type_id.intValue() == vod_id.getType_id()) {
                            TikTokActivity.start(MyCollectionAc2.this, vod_id.getVod_id() + "", 0);
                        } else {
                            PlayerActivityJava.start(MyCollectionAc2.this, vod_id.getVod_id(), vod_id.getVodName(), false);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the entry or starting the screen, such as a
                        // null vod, is reported as a deleted video.
                        BaseApplication.showToast("视频已经被删除");
                    }
                }
            }
        });
        //刷新监听
        infoSmartrefresh.setOnRefreshListener(this);
        infoSmartrefresh.setOnLoadMoreListener(this);
        infoSmartrefresh.autoRefresh();

        // Toggles edit mode and clears every isSelected flag, so both entering and leaving start
        // from an empty selection. Other controls leave edit mode by calling this listener, which
        // assumes buttonState is 1 at that moment.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换状态
                buttonState = (buttonState == 0) ? 1 : 0;

                // 设置 videoAdapter 的编辑模式
                videoAdapter.setEditMode(buttonState == 1);
                for (CmsCollectList.CmsCollectListInfo item : videoAdapter.getData()) {
                    item.isSelected = false;
                }
                if (buttonState == 1) {
                    // 显示底部操作栏
                    showBottomBar();
                    updateSelectAllButtonText();
                } else {
                    // 隐藏底部操作栏
                    hideBottomBar();
                }
            }
        });
        cv_view_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch delete needs at least one selected item; the dialog builds its count text
                // from the same selection.
                int selectedCount = getSelectedCount();
                if (selectedCount == 0) {
                    BaseApplication.showToast("请先选择要删除的收藏");
                    return;
                }
                // In batch mode the id and name arguments are ignored.
                setDelDialog(null, "", true);

            }
        });
        cv_view_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reuses the edit toggle, so mode, selections and the bottom bar are reset
                // in one place.
                ll_edit.callOnClick();
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelectAll();

            }
        });
        tv_invert_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invertSelect();
            }
        });
        videoAdapter.setOnCheckboxClickListener(new CmsCollectAdapter.CheckboxClickListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                updateSelectAllButtonText();

            }
        });
        // A long press offers to remove a single favourite, even in edit mode; a null vod gives an
        // empty name in the prompt. Returning true consumes the event.
        videoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CmsCollectList.CmsCollectListInfo messageEntityInfo = homeModelBeans.get(position);
                setDelDialog(messageEntityInfo.getVod_id(), messageEntityInfo.vod == null ? "" : messageEntityInfo.vod.getVod_name(), false);
                return true;
            }
        });
    }

    /**
     * Flips every item's selection; for example, with 2 of 5 selected, the other 3 become
     * selected. Any row may change, so it needs a full notify.
     */
    private void invertSelect() {
        for (CmsCollectList.CmsCollectListInfo item : videoAdapter.getData()) {
            item.isSelected = !item.isSelected;
        }
        videoAdapter.notifyDataSetChanged();
        // 更新按钮文本
        updateSelectAllButtonText();

    }

    /**
     * 取消收藏
     */
    private void setDelDialog(Long vod_id, String msg, boolean batch) {
        // Single mode names the video. Batch mode replaces the text with the selected count, read
        // when the dialog is built. The confirm button then calls deleteSelectedItems or
        // apiDeleteCollect.
        String text = "是否取消【" + msg + "】收藏";
        if (batch) {
            int selectedCount = getSelectedCount();
            text = "是否删除选中的 " + selectedCount + " 条收藏？";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (batch){
                    deleteSelectedItems();
                } else {
                    apiDeleteCollect(vod_id);
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); // 关闭对话框
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Sends one delete request per selected item without waiting for replies and removes those
     * items from the list at once. It then leaves edit mode through the toggle listener and shows
     * the success toast before any reply arrives.
     */
    private void deleteSelectedItems() {
        // 创建一个临时列表来存储要删除的项
        List<CmsCollectList.CmsCollectListInfo> itemsToDelete = new ArrayList<>();
        // 遍历 Adapter 中的数据
        for (CmsCollectList.CmsCollectListInfo item : videoAdapter.getData()) {
            if (item.isSelected) {
                itemsToDelete.add(item);
            }
        }
        // Items are gathered first and removed afterwards, so the list is not changed while the
        // loop walks the adapter data.
        for (CmsCollectList.CmsCollectListInfo item : itemsToDelete) {
            apiDeleteCollectSilent(item.getVod_id());
        }

        // 从列表中删除这些项
        homeModelBeans.removeAll(itemsToDelete);
        // 通知 Adapter 数据发生了变化
        videoAdapter.notifyDataSetChanged();
        if (homeModelBeans.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
        }
        ll_edit.callOnClick();
        BaseApplication.showToast("删除成功");
    }


    /**
     * Removes one favourite on the server. On success it drops the first row with that id and
     * animates its removal; an unsuccessful result shows the server message and leaves the list
     * unchanged.
     */
    public void apiDeleteCollect(Long vod_id) {
        // 创建一个HashMap来存储API请求所需的数据
        HashMap<String, Object> map = new HashMap<>();
        // 将视频 ID 放入 map 中
        map.put("vod_id", vod_id);

        // 调用 deleteCollect 方法，并传入视频 ID
        QJHttpMethod.deleteCollect(map, new IHttpCallBack<QJHttpResult<CmsUserPointsLog>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserPointsLog> result) {
                // 当 API 调用成功时执行
                if (result.isSuccessful()) {
                    // 如果取消成功，提示用户取消成功
                    toast("取消成功");

                    // 直接遍历 RecyclerView 的适配器数据
                    for (int i = 0; i < homeModelBeans.size(); i++) {
                        // Compares as primitive longs, so vod_id must not be null here.
                        if (homeModelBeans.get(i).getVod_id() == vod_id.longValue()) {  // 使用相应的方法获取项目ID
                            homeModelBeans.remove(i);  // 从数据集合中删除项目

                            // 通知适配器数据集已更改，更新 RecyclerView UI
                            videoAdapter.notifyItemRemoved(i);

                            // Only the first row with this id is removed.
                            break;  // 找到并删除后即可退出循环
                        }
                    }
                    if (homeModelBeans.isEmpty()) {
                        ll_empty.setVisibility(View.VISIBLE);
                    }

                } else {
                    toast("取消失败: " + result.msg);
                }
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                // 当 API 调用失败时执行
                hideProgress();
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                // 当 API 调用出现错误时执行
                hideProgress();
            }
        });
    }

    /**
     * Sends the same request as apiDeleteCollect but ignores every outcome; the batch caller
     * updates the list itself.
     */
    public void apiDeleteCollectSilent(Long vod_id) {
        // 创建一个HashMap来存储API请求所需的数据
        HashMap<String, Object> map = new HashMap<>();
        // 将视频 ID 放入 map 中
        map.put("vod_id", vod_id);

        // 调用 deleteCollect 方法，并传入视频 ID，不处理结果
        QJHttpMethod.deleteCollect(map, new IHttpCallBack<QJHttpResult<CmsUserPointsLog>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserPointsLog> result) {
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * The early return keeps the slide-up from replaying when the bar is already showing.
     */
    private void showBottomBar() {
        if (ll_bottom.getVisibility() == View.VISIBLE) {
            return; // 如果已经显示了，无需再次显示
        }

        ll_bottom.setVisibility(View.VISIBLE);

        // 加载向上滑动的动画
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        // 应用动画
        ll_bottom.startAnimation(slideUp);
    }

    // 隐藏底部操作栏的方法
    private void hideBottomBar() {
        if (ll_bottom.getVisibility() == View.GONE) {
            return; // 如果已经隐藏了，无需再次隐藏
        }

        // 加载向下滑动的动画
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // 设置动画侦听器以在动画结束后隐藏视图
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 应用动画
        ll_bottom.startAnimation(slideDown);
    }


    /**
     * Selects everything unless everything is already selected, in which case it clears all.
     * Example: with 3 of 5 selected, all five become selected; with 5 of 5, all are cleared; an
     * empty list gives 0 == 0 and so clears nothing.
     */
    private void toggleSelectAll() {
        int selectedCount = getSelectedCount();
        int totalCount = videoAdapter.getData().size();
        boolean selectAll = selectedCount != totalCount;

        for (CmsCollectList.CmsCollectListInfo item : videoAdapter.getData()) {
            item.isSelected = selectAll;
        }

        videoAdapter.notifyDataSetChanged();

        updateSelectAllButtonText();
    }

    /**
     * Sets both bottom-bar labels from a fresh count. "取消全选" appears only when every item is
     * selected and the list is not empty, and the delete label carries the count, e.g. "删除(3)".
     */
    private void updateSelectAllButtonText() {
        int selectedCount = getSelectedCount();
        int totalCount = videoAdapter.getData().size();

        if (selectedCount == totalCount && totalCount > 0) {
            tv_select_all.setText("取消全选");
        } else {
            tv_select_all.setText("全选");
        }
        if (selectedCount > 0) {
            cv_view_del.setText("删除(" + selectedCount + ")");
        } else {
            cv_view_del.setText("删除");
        }
    }

    /**
     * Scans every item on each call, since no running count is kept.
     */
    private int getSelectedCount() {
        int count = 0;
        for (CmsCollectList.CmsCollectListInfo item : videoAdapter.getData()) {
            if (item.isSelected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes apiCollectionList clear the list and replace it with the
        // first page.
        page_index = 1;
        apiCollectionList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the page_index left by the last successful load.
        apiCollectionList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
