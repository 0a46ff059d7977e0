package cc.yf.ui;

import cc.yf.app.App;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.CategoryLabel;
import cc.yf.bean.qiji.http.config.LabelList;

import java.util.Collections;
import java.util.List;

/**
 * The whole list of one home V4 section ("更多" on its title): the extras title, type_id and
 * label_id name the category and the label in the home config, whose videos are shown in a grid.
 */
public class VodInfoAcV4 extends VodInfoAc {

    /** The videos of the label label_id in the category type_id, or none. */
    @Override
    protected List<VodBean> vods() {
        String typeId = getIntent().getStringExtra("type_id");
        String labelId = getIntent().getStringExtra("label_id");
        if (App.getAppHomeConfig() == null || App.getAppHomeConfig().getCategory_labels() == null) {
            return Collections.emptyList();
        }
        for (CategoryLabel category : App.getAppHomeConfig().getCategory_labels()) {
            if (!String.valueOf(category.getType_id()).equals(typeId) || category.getLabel_list() == null) {
                continue;
            }
            for (LabelList label : category.getLabel_list()) {
                if (String.valueOf(label.getLabel_id()).equals(labelId) && label.getVod_list() != null) {
                    return label.getVod_list();
                }
            }
        }
        return Collections.emptyList();
    }
}
