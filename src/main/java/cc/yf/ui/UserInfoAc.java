/*
 * Profile screen that shows the cached user's name, VIP expiry, points, invite count and avatar,
 * and lets the user buy VIP with points, share points and change the avatar. initAdapter puts the
 * plans in a three-column grid and fetches them; videoDeailBeans backs the grid, and selectBean
 * plus each plan's isSelect flag mark the single chosen plan that the buy button spends points on.
 * A new avatar comes back through onActivityResult, is written to a cache file and uploaded, after
 * which the user is fetched again. Purchases and avatar changes store the new user in App and post
 * a MessageEvent with code 8001, the code getActivityMsgEvent reacts to by reloading the avatar.
 */
package cc.yf.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.yf.R;
import cc.yf.adapter.cms.CmsPointsAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.dialog.BottomPickerDialog;
import cc.yf.ui.dialog.PointsShareBottomPopup;
import cc.yf.util.DateUtils;
import cc.yf.util.GlideImageLoader2;
import cc.yf.util.PhotoPickerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoAc extends BaseActivity{
    @BindView(R.id.iv_task_back)
    View iv_task_back;
    @BindView(R.id.iv_user_pic)
    ImageView iv_user_pic;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tvInvite)
    TextView tvInvite;

    @BindView(R.id.tvPoints)
    TextView tvPoints;

    @BindView(R.id.tv_user_vip_time)
    TextView tv_user_vip_time;
    /**
     * Created in initAdapter over videoDeailBeans, so later changes to that list show after
     * notifyDataSetChanged.
     */
    CmsPointsAdapter adapter;


    /**
     * Made in initSubViews; the avatar click shows it.
     */
    BottomPickerDialog dialog;


    /**
     * The adapter's data list; apiUserVipCenter refills it in place instead of replacing it, so
     * the adapter keeps seeing the same list.
     */
    private List<CmsUserInfo.CmsVipGroupList> videoDeailBeans = new ArrayList<>();
    /**
     * Plan the buy button uses; null until a plan is loaded or tapped, which the click handler
     * checks before confirming.
     */
    private CmsUserInfo.CmsVipGroupList selectBean = null;

    private void initAdapter() {
        adapter = new CmsPointsAdapter(videoDeailBeans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: every flag is cleared and only the tapped plan is set, then the
                // whole grid redraws to move the highlight.
                selectBean = (CmsUserInfo.CmsVipGroupList) adapter.getData().get(position);
                for (CmsUserInfo.CmsVipGroupList cmsVipGroupList : (List< CmsUserInfo.CmsVipGroupList>)adapter.getData()) {
                    cmsVipGroupList.isSelect = false;
                }
                selectBean.isSelect = true;
                adapter.notifyDataSetChanged();
            }
        });
        // Fetched only after the adapter exists, since the success callback calls
        // adapter.notifyDataSetChanged.
        apiUserVipCenter();
    }

    @OnClick({R.id.iv_task_back,R.id.cv_vip_submit, R.id.tv_vip_exchange,R.id.btn_login,R.id.iv_user_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_pic:
                //拍照或相册选择头像
                dialog.show();
                break;
            case R.id.btn_login:
            // btn_login and cv_vip_submit share the purchase path.
            case R.id.cv_vip_submit:
                //确认后用积分购买会员
                if (selectBean != null) {
                    // E.g. a plan with 100 points named 月卡 gives 确定花费100购买月卡会员吗？; the purchase
                    // only starts from the confirm button.
                    String str = "确定花费" + selectBean.getPoints() + "购买" + selectBean.getName() + "会员吗？";
                    XPopup.Builder builder = new XPopup.Builder(this);
                    builder.isDestroyOnDismiss(true);
                    builder.asConfirm("提示", str, "取消", "确定", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            apiUserBuyVip();
                        }
                    }, null, false).show();
                } else {
                    toast("请选择会员类型");
                }

                break;
            case R.id.iv_task_back:
                finish();
                break;
            case R.id.tv_vip_exchange:
                //分享积分
                PointsShareBottomPopup shareBottom = new PointsShareBottomPopup(this);
                // The popup hands back the updated user, whose points and invite count replace the
                // ones shown.
                shareBottom.setPointsSuccessful(new PointsShareBottomPopup.PointsSuccessCallback() {
                    @Override
                    public void onPointsSuccess(final CmsUserInfo.CmsUser cmsUser) {
                        tvPoints.setText("" + cmsUser.getUser_points());
                        tvInvite.setText("" + cmsUser.getInvite_count());
                    }
                });
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.autoOpenSoftInput(Boolean.TRUE);
                builder.isViewMode(true);
                builder.asCustom(shareBottom);
                shareBottom.show();
                break;
        }
    }

    String userName;

    public void apiUserVipCenter(){
        HashMap hashMap = new HashMap<>();
        QJHttpMethod.userVipCenter(hashMap, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                // On success the list is replaced and the first plan preselected, so buying works
                // without a tap; an empty list leaves selectBean as it was.
                if (result.isSuccessful()){
                    videoDeailBeans.clear();
                    videoDeailBeans.addAll(result.data.vip_group_list);
                    if (videoDeailBeans.size() > 0) {
                        selectBean = videoDeailBeans.get(0);
                        selectBean.isSelect = true;
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    toast("" + result.msg);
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

    /**
     * Requires selectBean to be non-null, which the click handler ensures; the plan's index is the
     * only field sent.
     */
    public void apiUserBuyVip(){
        progress("加载中...");
        HashMap hashMap = new HashMap<>();
        hashMap.put("index",selectBean.getIndex());
        QJHttpMethod.userBuyVip(hashMap, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                hideProgress();
                if (result.isSuccessful()){
                    toast("购买成功");
                    // The returned user becomes the cached one, points and invite count are
                    // refreshed here, and the 8001 event is the code getActivityMsgEvent reacts
                    // to.
                    App.setCmsUserInfo(result.data);
                    CmsUserInfo.CmsUser cmsUser = App.getCmsUserInfo().user;
                    tvPoints.setText(""+cmsUser.getUser_points());
                    tvInvite.setText(""+cmsUser.getInvite_count());
                    App.setCmsUserInfo(result.data);
                    EventBus.getDefault().post(new MessageEvent(8001, null));

                }else {
                    toast("购买失败:" + result.msg);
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

    /** The picture the camera (a thumbnail in "data") or the gallery (a Uri) hands back. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, a missing Intent and request codes other than the camera and gallery
        // ones are ignored.
        if (resultCode != RESULT_OK || data == null
                || (requestCode != PhotoPickerUtils.REQUEST_CAMERA && requestCode != PhotoPickerUtils.REQUEST_GALLERY)) {
            return;
        }
        // Each pick overwrites the same file in the app cache directory.
        File file = new File(getCacheDir(), "avatar.jpg");
        // try-with-resources closes the file before the upload starts, so the upload sees the
        // whole picture.
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == PhotoPickerUtils.REQUEST_CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // The gallery gives a content Uri; its bytes are copied unchanged in 8 KB chunks
                // until read returns -1 at end of stream.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // The catch also takes RuntimeException, so a missing camera extra, a wrong type or a
            // null stream ends here with a toast and no upload.
            toast("图片读取失败");
            return;
        }
        apiAvatarUpload(file);
    }

    /**
     * Sends the File under the key file; on success the user is fetched again through mineInfo,
     * then stored in App and announced with code 8001, but only if that answer is successful and
     * has data.
     */
    public void apiAvatarUpload(File file){
        progress("加载中...");
        HashMap hashMap = new HashMap<>();
        hashMap.put("file", file);
        QJHttpMethod.appAvatarUpload(hashMap, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                hideProgress();
                if (result.isSuccessful()){
                    toast("头像已修改");
                    // the user again, with the new avatar, for this screen and the my tab
                    QJHttpMethod.mineInfo(new HashMap<>(), new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
                        @Override
                        public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                            if (result.isSuccessful() && result.getData() != null) {
                                App.setCmsUserInfo(result.getData());
                                EventBus.getDefault().post(new MessageEvent(8001, null));
                            }
                        }
                    }, null, null);
                }else {
                    toast("上传失败:" + result.msg);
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

    /**
     * Only code 8001 with a cached user is acted on, and only the avatar is reloaded; name, points
     * and expiry text stay as set in initSubViews.
     */
    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        int msgWhat = messageEvent.message;
        if (msgWhat == 8001 && App.getCmsUserInfo() != null) {
            GlideImageLoader2.loadImageRoundedPlaceholder(this, App.getCmsUserInfo().user.getUser_avatar(), iv_user_pic);
        }
    }

    @Override
    protected int intView() {
        return R.layout.ac_user_info;
    }

    @Override
    protected void initEvent() {

    }
    @Override
    protected void initData() {
        initImmersionBar();
        initAdapter();
    }
    @Override
    protected void initSubViews() {
        dialog = new BottomPickerDialog(this);
        // Without a cached user the header keeps the layout's defaults.
        if (App.getCmsUserInfo() != null){
            CmsUserInfo.CmsUser cmsUser = App.getCmsUserInfo().user;
            //登录成功了
            if (cmsUser.isIs_vip()){
                // The name view is selected only for VIP users.
                tv_user_name.setSelected(true);
            }else {
                tv_user_name.setSelected(false);
            }

            // End time is in seconds, compared with the current time in seconds: end 1000 with now
            // 999 counts as active, and 0 always goes to the expired branch.
            if (cmsUser.getUser_end_time() > 0 && Calendar.getInstance().getTimeInMillis()/1000 <= cmsUser.getUser_end_time()) {
                // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, and the
                // value goes to DateUtils.formatDate as a string.
                String vipStr = DateUtils.formatDate(cmsUser.getUser_end_time()*1000L + "");
                tv_user_vip_time.setText("到期时间:" + vipStr + "");
            }else {
                tv_user_vip_time.setText("已过期:" + DateUtils.formatDate(cmsUser.getUser_end_time()*1000L + "") + "");
            }

            // The nickname wins when non-null and non-empty, otherwise the account name is shown.
            if (cmsUser.getUser_nick_name() != null && cmsUser.getUser_nick_name().length() > 0){
                userName = cmsUser.getUser_nick_name();
            }else {
                userName = cmsUser.getUser_name();
            }
            tv_user_name.setText(userName);
            tvPoints.setText(""+cmsUser.getUser_points());
            tvInvite.setText(""+cmsUser.getInvite_count());
            GlideImageLoader2.loadImageRoundedPlaceholder(this, cmsUser.getUser_avatar(),iv_user_pic);
        }
    }
}
