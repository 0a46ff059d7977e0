package cc.yf.bean.cms;

/**
 * Answer of the parse API: the parser's own JSON reply as text (it holds code and url).
 */
public class Urlparse {
    public String json;
}
