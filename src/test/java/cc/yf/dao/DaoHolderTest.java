/*
 * Exercises the DaoHolder accessors against the database the application opens: paging of the play
 * history, replacing a history row when the same video is saved again, and the search-keyword
 * list. Records come from one helper that sets id, name, remark and data time. The assertions
 * compare only the vod ids, in the order the queries return them.
 */
package cc.yf.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cc.yf.bean.SearchTag;
import cc.yf.bean.cms.CmsVodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The database is opened by App.onCreate, as in the running app. */
@RunWith(RobolectricTestRunner.class)
public class DaoHolderTest {

    /**
     * Builds a history row named "v" plus the id; time becomes the data time that the history
     * checks order by.
     */
    private static CmsVodInfo record(long vodId, long time, String remark) {
        CmsVodInfo info = new CmsVodInfo();
        info.setVodId(vodId);
        info.setVodName("v" + vodId);
        info.setRemark(remark);
        info.setDataTime(time);
        return info;
    }

    private static List<Long> ids(List<CmsVodInfo> list) {
        List<Long> ids = new ArrayList<>();
        for (CmsVodInfo info : list) {
            ids.add(info.getVodId());
        }
        return ids;
    }

    @Test
    public void historyPagesNewestFirst() {
        // Data times run from 1001 to 1005, so vod 5 is the newest.
        for (long id = 1; id <= 5; id++) {
            DaoHolder.HistoryDao.insert(record(id, 1000 + id, "e1"));
        }
        // Pages are 1-based: page 1 of size 2 holds the two newest rows, and page 2 the next two.
        assertEquals(List.of(5L, 4L), ids(DaoHolder.HistoryDao.queryPage(1, 2)));
        assertEquals(List.of(3L, 2L), ids(DaoHolder.HistoryDao.queryPage(2, 2)));
        // Page 3 holds only the one row left over; queryList returns the same slice queryPage
        // would.
        assertEquals(List.of(1L), ids(DaoHolder.HistoryDao.queryList(3, 2)));
        // Page 4 would start past the fifth row, so it comes back empty, not null.
        assertEquals(0, DaoHolder.HistoryDao.queryPage(4, 2).size());
    }

    @Test
    public void savingAVideoAgainReplacesItsRecord() {
        DaoHolder.HistoryDao.insert(record(7, 1000, "e1"));
        DaoHolder.HistoryDao.insert(record(8, 2000, "e1"));
        CmsVodInfo again = record(7, 3000, "e2");
        again.setCurrentPosition(42000L);
        again.setUrlPosition(1);
        // This is written through the plain cmsVodInfoDao, yet it replaces the history row for vod
        // 7 instead of adding a second one.
        DaoHolder.cmsVodInfoDao.insert(again);

        List<CmsVodInfo> all = DaoHolder.HistoryDao.queryPage(1, 10);
        // Vod 7 now sorts first because its new data time, 3000, is above vod 8's 2000.
        assertEquals(List.of(7L, 8L), ids(all));
        CmsVodInfo found = DaoHolder.HistoryDao.findById(7L);
        assertEquals("e2", found.getRemark());
        assertEquals(Long.valueOf(42000), found.getCurrentPosition());
        assertEquals(Integer.valueOf(1), found.getUrlPosition());
        // This field was never set on the saved record, so it comes back null.
        assertNull(found.getVodPlayListPosition());

        DaoHolder.HistoryDao.deleteByVodId(7);
        assertNull(DaoHolder.HistoryDao.findById(7L));
        assertEquals(List.of(8L), ids(DaoHolder.HistoryDao.queryPage(1, 10)));
    }

    @Test
    public void searchKeywordsAreKeptOnceInOrder() {
        // A null id lets the database assign one.
        DaoHolder.SearchHistoryDao.insert(new SearchTag(null, "b"));
        DaoHolder.SearchHistoryDao.insert(new SearchTag(null, "a"));
        // This is a duplicate: the earlier "b" keeps its first place and no second row appears.
        DaoHolder.SearchHistoryDao.insert(new SearchTag(null, "b"));
        List<String> names = new ArrayList<>();
        for (SearchTag tag : DaoHolder.SearchHistoryDao.loadAll()) {
            names.add(tag.tagName);
        }
        assertEquals(List.of("b", "a"), names);
        DaoHolder.SearchHistoryDao.deleteAll();
        assertEquals(0, DaoHolder.SearchHistoryDao.loadAll().size());
    }
}
