/*
 * Reports how an ad ended: onError with a message on failure, onAdClose when the ad is done.
 */
package cc.yf.advert;

public interface AdCallback {
    void onError(String message);
    void onAdClose();
}
