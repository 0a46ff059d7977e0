/*
 * Lists cast receivers found on the network and lets the user pick one. Construction first builds
 * the list views and then calls initCast. initCast registers the CastListenerManager and
 * CastCallbacks listeners on the object returned by p.j(), passes it the app id and secret from
 * AppNameUtils, and registers a NetworkReceiver for hotspot and connectivity changes. Device
 * results reach castListener.onDevicesFound and are copied into devices on the handler's thread. A
 * connection goes through onConnect, which stores the device in CastManager, broadcasts an
 * EventBus event, unregisters the receiver and closes the dialog. The close button also
 * unregisters the receiver and releases CastManager.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.DeviceDialogAdapter;
import cc.yf.bean.MessageEvent;
import cc.yf.toupin.CastListener;
import cc.yf.toupin.CastManager;
import cc.yf.toupin.NetworkReceiver;
import cc.yf.toupin.listener.CastCallbacks;
import cc.yf.toupin.listener.CastListenerManager;
import cc.yf.util.AppNameUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.p;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DevicesDialog extends BaseDialog {

    DeviceDialogAdapter adapter;
    RecyclerView deviceList;

    /**
     * Bound to the looper of the constructing thread, so the dialog must be created on a thread
     * that has a Looper. Every list update posted here runs on that thread and touches the
     * adapter.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.devices_dialog;
    }

    /**
     * This is the adapter's backing list. It is initialised after super() returns and before the
     * constructor body calls initViews, so it is non-null there.
     */
    private List<LelinkServiceInfo> devices = new ArrayList<>();

    public DevicesDialog(@NonNull Context context) {
        super(context);
        // initViews must run before initCast so that the adapter exists before any device result
        // is posted to it.
        initViews();
        initCast();
    }

    private void initViews() {
        TextView tvDiss = dialog.findViewById(R.id.tv_diss);
        TextView tvDevices = dialog.findViewById(R.id.tv_devices);
        deviceList = dialog.findViewById(R.id.rm_devices);
        dialog.findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays a fixed sample with type 102 and play set to false. It targets
                // selectedService, which stays null until a row has been tapped.
                playVideo("http://cdn.hpplay.com.cn/demo/demo_01_1080.mp4", 102, false);
            }
        });
        tvDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unregisterNetworkReceiver();
                CastManager.getInstance().release();
            }
        });
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceDialogAdapter(devices);
        deviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // The tapped device is remembered here for playVideo and also passed to p.j().i.
                selectedService = devices.get(i);
                p.j().i(devices.get(i));

            }
        });
    }

    private NetworkReceiver receiver;

    private void unregisterNetworkReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Nulling the field makes a second call a no-op. This matters because onConnect and
            // the close button can both reach this method, and unregistering a receiver that is
            // already unregistered throws IllegalArgumentException.
            receiver = null;
        }
    }

    private void initCast() {
        CastListenerManager instance = CastListenerManager.getInstance();
        // Although it is declared further down, castListener is already non-null here, because
        // every field initializer runs before the constructor body calls initCast.
        instance.setCastListener(castListener);
        p sourceManager = p.j();
        sourceManager.l(instance.getBrowseResultListener());
        sourceManager.m(instance.getConnectListener());
        sourceManager.n(instance.getPlayListener());
        sourceManager.o(CastCallbacks.getInstance().getCallback());

        sourceManager.r(context,
                AppNameUtils.getCastKeys().getAppId(),
                AppNameUtils.getCastKeys().getAppSecret()
        );
        sourceManager.g();
        receiver = new NetworkReceiver();
        receiver.setCastListener(castListener);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets the same castListener, so network changes report through the same
        // callbacks as the list updates.
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, intentFilter);
        p.j().t(true, true);
    }

    private final CastListener castListener = new CastListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onDevicesFound(List<LelinkServiceInfo> lelinkServiceInfos) {
            // Each result replaces the whole list, so an empty result clears it. The list change
            // and the redraw are both posted to handler.
            final List<LelinkServiceInfo> found = new ArrayList<>(lelinkServiceInfos);
            Log.e("TGA", lelinkServiceInfos.size() + "-----");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // found is a snapshot taken on the calling thread, so changes the caller later
                    // makes to its own list do not alter what is shown.
                    devices.clear();
                    devices.addAll(found);
                    adapter.notifyDataSetChanged();

                }
            });
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo) {

        }

        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo) {
            CastManager.getInstance().setConnectedDevice(lelinkServiceInfo);
            // Posts a MessageEvent with code 5000 and a null payload to the default EventBus, for
            // any subscriber to react to the connection.
            MessageEvent event = new MessageEvent(5000, null);
            EventBus.getDefault().post(event);
            // Unlike the close button, this path does not release CastManager, so the connected
            // device just stored there is kept.
            unregisterNetworkReceiver();
            dismissDialog();
        }

        @Override
        public void onStop() {

        }
    };
    LelinkServiceInfo selectedService;


    /**
     * When play is true the url goes to I, otherwise to L. Either way the url is passed to L again
     * below. Type 101 adds album, cover image, actor and director to the metadata. Other types,
     * such as the 102 used by btn_play, carry only the name.
     */
    private void playVideo(String url, int type, boolean play) {
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();

        if (play) {
            lelinkPlayerInfo.I(url);
        } else {
            lelinkPlayerInfo.L(url);
        }
        lelinkPlayerInfo.K(type);
        lelinkPlayerInfo.L(url);
        MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName("测试资源");
        if (type == 101) {
            mediaAssetBean.setAlbum("专辑-xxx");
            mediaAssetBean.setAlbumArtURI("https://img2.baidu.com/it/u=2192265457,2884791613&fm=26&fmt=auto");
            mediaAssetBean.setActor("艺术家-xxx");
            mediaAssetBean.setDirector("创造者-xxx");
        }
        lelinkPlayerInfo.J(mediaAssetBean);
        // This may be null if the user has not yet tapped a device row.
        lelinkPlayerInfo.H(selectedService);

        p.j().u(lelinkPlayerInfo);
    }

}
