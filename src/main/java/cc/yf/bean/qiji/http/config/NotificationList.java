/*
 * Plain holder for one notification entry's text, styling, link, image and timing values, all
 * nullable and stored exactly as given, with getters and setters that do nothing else.
 */
package cc.yf.bean.qiji.http.config;

public class NotificationList {

    private String content;
    private String font_style;
    private Integer id;
    private String image;
    /**
     * interval_time is a boxed Long with no unit attached; it is null until set, so reading it
     * into a long primitive without a null check throws NullPointerException.
     */
    private Long interval_time;
    /**
     * is_single_line is kept as a String rather than a boolean, so any yes or no meaning depends
     * on how callers compare its text; no parsing happens here.
     */
    private String is_single_line;
    private String link_url;
    private String scroll_direction;
    private String text_color;
    private String text_decoration;

    public String getContent() {
        return content;
    }

    public String getFont_style() {
        return font_style;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Long getInterval_time() {
        return interval_time;
    }

    public String getIs_single_line() {
        return is_single_line;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getScroll_direction() {
        return scroll_direction;
    }

    public String getText_color() {
        return text_color;
    }

    public String getText_decoration() {
        return text_decoration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFont_style(String font_style) {
        this.font_style = font_style;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInterval_time(Long interval_time) {
        this.interval_time = interval_time;
    }

    public void setIs_single_line(String is_single_line) {
        this.is_single_line = is_single_line;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setScroll_direction(String scroll_direction) {
        this.scroll_direction = scroll_direction;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setText_decoration(String text_decoration) {
        this.text_decoration = text_decoration;
    }
}
