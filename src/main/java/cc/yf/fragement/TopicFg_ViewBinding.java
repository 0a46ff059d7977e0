/*
 * Finds the four views TopicFg uses by id in the inflated layout and stores them in its fields,
 * throwing if any one is missing or of the wrong class. unbind clears those fields once and throws
 * if it is called again. No listeners are attached here, so unbind has none to remove.
 */
package cc.yf.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.yf.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TopicFg_ViewBinding implements Unbinder {
  private TopicFg target;

  @UiThread
  public TopicFg_ViewBinding(TopicFg target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.im_seach = Utils.findRequiredViewAsType(source, R.id.im_seach, "field 'im_seach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFg target = this.target;
    // A null target means unbind has already run. Setting it to null before clearing the fields
    // makes any repeat call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_no_data = null;
    target.im_seach = null;
  }
}
