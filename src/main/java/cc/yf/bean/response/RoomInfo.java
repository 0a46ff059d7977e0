package cc.yf.bean.response;

/**
 * A live room of the old API.
 */
public class RoomInfo {
}
