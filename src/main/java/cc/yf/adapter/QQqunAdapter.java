/*
 * Shows each group of the group dialog as one item_qun row holding its name.
 */
package cc.yf.adapter;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.ui.dialog.QqGroupDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** The QQ groups of the group dialog, one name a row. */
public class QQqunAdapter extends BaseQuickAdapter<QqGroupDialog.QqGroup, BaseViewHolder> {

    public QQqunAdapter(@Nullable List<QqGroupDialog.QqGroup> data) {
        super(R.layout.item_qun, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QqGroupDialog.QqGroup group) {
        // Only the name is shown; the row does not bind any other field of the group.
        helper.setText(R.id.tv_qun_name, group.name);
    }
}
