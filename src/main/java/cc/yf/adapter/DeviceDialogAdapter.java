/*
 * Lists LelinkServiceInfo entries in a dialog, one row each, reusing the
 * item_video_resouce_dialog_type layout.
 */
package cc.yf.adapter;

import androidx.annotation.Nullable;

import cc.yf.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class DeviceDialogAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {
    public DeviceDialogAdapter(@Nullable List<LelinkServiceInfo> data) {
        super(R.layout.item_video_resouce_dialog_type, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
        // The row text joins the values from f() and l() with the literal " uid:" between them.
        helper.setText(R.id.tv_num, item.f() + " uid:" + item.l());
    }
}
