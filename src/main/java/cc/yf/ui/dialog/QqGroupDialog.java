/*
 * Lists join-group entries parsed from the service config returned by AppNameUtils.getServiceQq().
 * Each entry is parsed into a name and key pair. The constructor loads them after BaseDialog has
 * built the dialog, binds them to a QQqunAdapter and wires the close button. Tapping a row fires a
 * view intent carrying that row's key.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.QQqunAdapter;
import cc.yf.bean.cms.StartupBean;
import cc.yf.util.AppNameUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QqGroupDialog extends BaseDialog {
    public QqGroupDialog(@NonNull Context context) {
        super(context);

        loadGroups();

    }

    public class QqGroup {
        public String name;
        public String key;

        public QqGroup(String name, String key) {
            this.name = name;
            this.key = key;
        }
    }

    /**
     * Initialised after super() returns, so it exists when the constructor body calls loadGroups.
     * It is the same list the adapter displays and the click handler indexes.
     */
    List<QqGroup> groups = new ArrayList<>();

    /**
     * description has the form "name,key#name,key". For example, "A,k1#B,k2" gives two groups.
     * Entries without a comma are skipped, and this includes an empty description.
     * Fields after the second are ignored.
     */
    private List<QqGroup> parseGroups(StartupBean.AdsBean.ServiceQqBean bean) {
        List<QqGroup> results = new ArrayList<>();
        String description = bean.getDescription();
        // split drops trailing empty strings, so "A,k1#" yields one piece. "A,k1,x#B" yields group
        // A with key k1, and B is skipped.
        String[] split = description.split("#");
        for (String s : split) {
            String[] split1 = s.split(",");
            if (split1.length < 2) {
                continue;
            }
            String name = split1[0];
            String key = split1[1];
            results.add(new QqGroup(name, key));
        }
        return results;
    }


    private void loadGroups() {
        // Clearing first means another call replaces the list instead of appending duplicates.
        groups.clear();
        StartupBean.AdsBean.ServiceQqBean serviceQqBean = AppNameUtils.getServiceQq();
        // With no config the list stays empty and the dialog shows no rows.
        if (serviceQqBean != null) {
            List<QqGroup> qqGroups = parseGroups(serviceQqBean);
            groups.addAll(qqGroups);
        }
        BaseQuickAdapter<QqGroup, BaseViewHolder> adapter = new QQqunAdapter(groups);
        RecyclerView rv_qun = dialog.findViewById(R.id.rv_qun);
        TextView tv_update = dialog.findViewById(R.id.tv_update);
        rv_qun.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv_qun.setNestedScrollingEnabled(false);
        rv_qun.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // i indexes groups, the same list given to the adapter, so rows and keys stay
                // aligned.
                joinGroup(groups.get(i).key);

            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Returns false when starting the activity throws, for example when no installed app handles
     * the URI. The item click ignores the result.
     */
    public boolean joinGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as it is, after the already-encoded query, with no further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.qun_dialog;
    }
}
