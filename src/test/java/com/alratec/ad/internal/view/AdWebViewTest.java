/*
 * Binds a one-page image ad to an AdWebView inside an interstitial AdContainer and shows it.
 * Dispatcher callbacks and image-load reports all go into one ordered list, so the test can check
 * the order of events. It also checks the view tree, the reported skip offset, and finishing once
 * the ad advances past its last page.
 */
package com.alratec.ad.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.widget.ImageView;

import com.alratec.ad.internal.AdFormat;
import com.alratec.ad.internal.AssetType;
import com.alratec.ad.internal.data.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

    @Test
    public void showsAnImagePageTracksTheImpressionAndFinishesPastTheLastPage() {
        List<String> events = new ArrayList<>();
        AdContainer container = new AdContainer(RuntimeEnvironment.getApplication(), AdFormat.INTERSTITIAL, new AdContainer.AdDispatcher() {
            @Override
            public void onImpression(boolean result) {
                events.add("impression " + result);
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }
        }) {
            // Overridden so that image-load reports land in the same ordered list as the
            // dispatcher's events.
            @Override
            public void setImageLoaded(boolean imageLoaded) {
                events.add("image " + imageLoaded);
            }
        };
        AdWebView ad = new AdWebView(container);
        AdData data = new AdData();
        // The skip offset is set past the total duration, and the assertion below expects the
        // reported offset to be held to 5.
        data.skipOffset = 10;
        data.totalDuration = 5;
        data.pages.add(new Pair<>(AssetType.IMAGE, "https://ads.example/1.png"));
        ad.bindAdData(data);
        ad.onShown();
        // Lets the work that onShown posted run before anything is checked.
        ShadowLooper.idleMainLooper();

        assertSame(ad.layout, container.getChildAt(0));
        assertTrue(ad.layout.getChildAt(0) instanceof ImageView);
        assertEquals(5, ad.getSkipOffset());
        // The impression is expected to be reported before the image load.
        assertEquals(List.of("impression true", "image true"), events);
        assertFalse(ad.isFinished());
        // With a single page, advancing by one goes past the last page: advance returns false, and
        // the ad then counts as finished.
        assertFalse(ad.advance(1));
        assertTrue(ad.isFinished());
    }
}
