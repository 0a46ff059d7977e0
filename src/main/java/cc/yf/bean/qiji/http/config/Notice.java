package cc.yf.bean.qiji.http.config;

/**
 * The start-up notice of the home config. status 1 shows it; is_force 1 shows it every time.
 */
public class Notice {
    private String title;
    private String content;
    private int status;
    private int is_force;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_force() {
        return is_force;
    }
}
