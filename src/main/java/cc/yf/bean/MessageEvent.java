package cc.yf.bean;

/**
 * The EventBus event every screen posts and receives: a message code and an optional payload.
 */
public class MessageEvent {
    public int message;
    public Object object;

    public MessageEvent(int message, Object object) {
        this.message = message;
        this.object = object;
    }
}
