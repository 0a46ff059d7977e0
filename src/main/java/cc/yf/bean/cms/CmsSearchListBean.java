package cc.yf.bean.cms;

import java.util.List;

/**
 * One page of search results.
 */
public class CmsSearchListBean {
    private List<VodBean> search_list;

    public List<VodBean> getSearch_list() {
        return search_list;
    }
}
