// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.data;

import android.util.Pair;
import android.view.View;

import com.alratec.ad.DispatchCallback;
import com.alratec.ad.internal.AdFormat;
import com.alratec.ad.internal.AssetType;
import com.alratec.ad.model.AdConstants;
import com.alratec.ad.model.TouchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One ad's description. Impressions are reported as done; a click opens nothing. */
public class AdData {
    public int creativeWidth = -1;
    public int creativeHeight = -1;
    public int offsetX;
    public int offsetY;
    public int slotType;
    /** -1: none given. */
    public int skipOffset = -1;
    public int totalDuration;
    public AdConstants.PlacementType placementType;
    public boolean skipAllowed = true;
    public boolean fullScreen;
    public boolean closeButton;
    public int displayDuration;
    public boolean touchEnabled = true;
    public AdFormat mediaType;
    public final List<Pair<AssetType, String>> pages = new ArrayList<>();
    public final HashMap<String, Object> extras = new HashMap<>();

    public void reportImpression(boolean dispatch, DispatchCallback callback) {
        callback.onResult(true);
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
    }

    public void performClick(View anchor, int index, boolean dispatch, TouchEvent touchEvent) {
    }

    public int getCreativeWidth() {
        return creativeWidth;
    }

    public int getCreativeHeight() {
        return creativeHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getSlotType() {
        return slotType;
    }

    public boolean hasSkipOffset() {
        return skipOffset >= 0;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public AdConstants.PlacementType getPlacementType() {
        return placementType;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean hasCloseButton() {
        return closeButton;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public AdFormat getMediaType() {
        return mediaType;
    }

    public List<Pair<AssetType, String>> getPages() {
        return pages;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }
}
