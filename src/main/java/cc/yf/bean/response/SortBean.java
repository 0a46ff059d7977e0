package cc.yf.bean.response;

import java.util.List;

/**
 * A group of the TV channel list with its channels.
 */
public class SortBean {
    public int bigSortId;
    public String bigSortName;
    public List<ListBean> list;

    public static class ListBean {
        public int smallSortId;
        public String smallSortName;
        public String url;
    }
}
