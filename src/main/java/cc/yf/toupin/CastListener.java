package cc.yf.toupin;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * What a cast screen hears: each browse result (the whole list), connect and disconnect of a
 * device, and start and stop of the cast play.
 */
public interface CastListener {
    void onStart();

    void onDevicesFound(List<LelinkServiceInfo> lelinkServiceInfos);

    void onDisconnect(LelinkServiceInfo lelinkServiceInfo);

    void onConnect(LelinkServiceInfo lelinkServiceInfo);

    void onStop();
}
