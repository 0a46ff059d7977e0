package cc.yf.bean;

/**
 * A stored search keyword; id is null until the row is saved.
 */
public class SearchTag {
    public Long id;
    public String tagName;

    public SearchTag(Long id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }
}
