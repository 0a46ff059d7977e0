/*
 * Shows one ad's pages, one at a time, inside a FrameLayout and keeps the display state taken from
 * AdData. bindAdData copies sizes, offsets, skip and duration values, builds a fresh layout whose
 * touches go to handleClick, and then shows page 0. showPage and advance move through the pages:
 * video pages go to a shared VideoPlayer, and image pages get a new ImageView filled through
 * AdImageLoader and ImageCallback. onShown hands the layout to the AdContainer, starts countdowns
 * and tracks impressions for interstitial, fullscreen and reward formats. bindAdData must run
 * first, because the other methods do nothing while adData or layout is null.
 */
package com.alratec.ad.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alratec.ad.DispatchCallback;
import com.alratec.ad.VideoPlayer;
import com.alratec.ad.model.AdConstants;
import com.alratec.ad.model.TouchEvent;
import com.alratec.ad.internal.AdFormat;
import com.alratec.ad.internal.AssetType;
import com.alratec.ad.internal.ScreenInfo;
import com.alratec.ad.internal.InternalUtils.StringUtils;
import com.alratec.ad.internal.data.AdData;
import com.alratec.ad.internal.util.AdImageLoader;
import com.alratec.ad.internal.util.ViewUtils;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class AdWebView implements AdContent {
    /**
     * Offsets in unscaled units; showPage turns them into pixel margins with the per-axis
     * densities, and when both are 0 the page is centred instead.
     */
    private int offsetX;
    private int offsetY;

    private int creativeWidth;
    private int creativeHeight;

    public FrameLayout layout;


    private int slotType;
    private int displayDuration;
    /**
     * -1 means no skip offset; bindAdData may change it to 0 or clamp it to totalDuration.
     */
    private int skipOffset;
    /**
     * -1 when AdData reports a total duration of 0.
     */
    private int totalDuration;

    private boolean finished = false;

    public AdData adData = null;

    public VideoPlayer videoPlayer = null;

    /**
     * Starts at -1 so that the first showPage(0) is not rejected as a repeat of the current page.
     */
    private int currentIndex = -1;
    private boolean skipAllowed = true;
    private boolean fullScreen = false;

    private boolean hasCloseButton = false;

    /**
     * Page index that the touch handler passes to handleClick; it is read when the click happens,
     * so setClickIndex takes effect on the next click.
     */
    private int clickIndex = 0;
    public AdContainer adContainer;
    final Context context;

    public AdWebView(final AdContainer adContainer) {
        // Every view this class creates (the layout and the image views) is built with this
        // wrapper rather than with the container's context directly.
        this.context = new MutableContextWrapper(adContainer.getContext());
        this.adContainer = adContainer;
        // Registers this object with the container, which keeps it as its back-reference.
        this.adContainer.setAdWebView(this);
    }

    /**
     * With a ResizableAdContainer set to resize the ad to fit, the given params are replaced by
     * centred MATCH_PARENT params; otherwise they are applied unchanged. Does nothing before a
     * layout exists.
     */
    private void applyLayoutParams(FrameLayout.LayoutParams params) {
        if(layout != null) {
            if(adContainer instanceof ResizableAdContainer) {
                if(((ResizableAdContainer) adContainer).getResizeAdToFitContainer()) {
                    //Use 100% width/height for the ad if we should resize the ad to fit the container
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    layout.setLayoutParams(params);
                } else {
                    layout.setLayoutParams(params);
                }
            } else {
                layout.setLayoutParams(params);
            }
        }
    }

    /**
     * True while the current page is a video; getActiveTarget uses it to pick the VideoPlayer.
     */
    private boolean playingVideo = false;

    private void setCreativeWidth(final int creativeWidth) {
        this.creativeWidth = creativeWidth;
    }

    private void setCreativeHeight(final int creativeHeight) {
        this.creativeHeight = creativeHeight;
    }

    public boolean isCloseButtonShown() {
        return hasCloseButton;
    }


    /**
     * Marks this ad content as finished.
     */
    public void markFinished() {
        finished = true;
    }


    /**
     * Return total display duration.
     *
     * @return display duration
     */
    public int getDisplayDuration()
    {
        return displayDuration;
    }

    /**
     * Reports the impression and forwards the result to the dispatcher.
     */
    public void trackImpression()
    {
        // Nothing is reported without bound data and a container; the callback checks the
        // container and dispatcher again when the result arrives, because adContainer is a public
        // field and may have changed in the meantime.
        if ((adData != null) && (adContainer != null)) {
            adData.reportImpression(adContainer.isDispatchEnabled(), new DispatchCallback() {
                @Override
                public void onResult(boolean result) {
                    if ((adContainer != null) && (adContainer.getAdDispatcher() != null)) {
                        adContainer.getAdDispatcher().onImpression(result);
                    }
                }
            });
        }
    }

    public int getSlotType() {
        return slotType;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Requires bound data, a container, a dispatcher and a layout. The dispatcher hears about the
     * click only when dispatch is enabled, but the container is always marked as clicked.
     * performClick gets the splash parent if one exists, otherwise this layout.
     */
    public void handleClick(final int index, final TouchEvent touchEvent) {
        if ((adData == null) || (adContainer == null) || (adContainer.getAdDispatcher() == null) || (layout == null)) {
            return;
        }
        if (adContainer.isDispatchEnabled()) {
            adContainer.getAdDispatcher().onAdClicked();
        }

        adContainer.setIsClicked(true);

        // The native-browser flag is copied before performClick so that the click uses the
        // container's current setting.
        adData.setOpensNativeBrowser(adContainer.getOpensNativeBrowser());

        adData.performClick(adContainer.getSplashParent() == null ? this.layout : adContainer.getSplashParent(), index, adContainer.isDispatchEnabled(), touchEvent);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindAdData(final AdData adData) {

        if (adData == null) {
            return;
        }

        this.adData = adData;

        this.setCreativeHeight(adData.getCreativeHeight());
        this.setCreativeWidth(adData.getCreativeWidth());

        setOffsetX(adData.getOffsetX());
        setOffsetY(adData.getOffsetY());

        setSlotType(adData.getSlotType());

        // A skip offset is kept only if AdData reports one; otherwise it is -1.
        if (adData.hasSkipOffset()) {
            this.skipOffset = adData.getSkipOffset();
        } else {
            this.skipOffset = -1;
        }

        if (adData.getTotalDuration() != 0) {
            this.totalDuration = adData.getTotalDuration();
        } else {
            this.totalDuration = -1;
        }

        // Example: a non-reward ad with neither value gets skipOffset 0 and can be skipped at
        // once, while a reward ad stays at -1. Skip 15 with total 10 becomes 10. If either value
        // is -1, no clamping happens.
        if ((this.skipOffset == -1) && (this.totalDuration == -1) && (adData.getPlacementType() != AdConstants.PlacementType.ADP_REWARD)) {
            this.skipOffset = 0;
        } else if ((this.skipOffset != -1) && (this.totalDuration != -1) && (this.skipOffset > this.totalDuration)) {
            this.skipOffset = this.totalDuration;
        }

        skipAllowed = adData.isSkipAllowed();
        fullScreen = adData.isFullScreen();
        hasCloseButton = adData.hasCloseButton();
        displayDuration = adData.getDisplayDuration();
        // Reset so that showPage(0) below runs again when the view is rebound.
        currentIndex = -1;

        boolean touchEnabled = adData.isTouchEnabled();

        // Each bind creates a new layout; the listener and all page views attach to it.
        this.layout = new FrameLayout(this.context);

        // Touches become clicks only when AdData enables touch; each click is routed to
        // handleClick with the clickIndex current at that moment.
        final TouchHandler touchHandler = new TouchHandler(this.layout,
                touchEnabled,
                new TouchHandler.TouchCallback()
                {
                    @Override
                    public void onClick(View view, TouchEvent touchEvent)
                    {
                        handleClick(clickIndex, touchEvent);
                    }

                });

        this.layout.setOnTouchListener(touchHandler);

        showPage(0);
    }

    /**
     * Relative move: an increment of 0 returns false as a repeat, and stepping past the last page
     * marks the content finished.
     */
    public boolean advance(final int increment) {
        return showPage(currentIndex + increment);
    }

    @Override
    public int getCreativeHeight() {
        return creativeHeight;
    }

    @Override
    public int getCreativeWidth() {
        return creativeWidth;
    }

    @Override
    public View getView() {
        return layout;
    }

    /**
     * Returns null until data is bound.
     */
    public HashMap<String,Object> getExtras() {
        if (adData == null) {
            return null;
        }
        return adData.getExtras();
    }

    /**
     * Returns false and leaves currentIndex unchanged when nothing is bound, when the index is
     * already shown, or when the page is missing or empty. The last two cases also mark the
     * content finished.
     */
    public boolean showPage(final int index) {
        if ((adData == null) || (currentIndex == index)) {
            return false;
        }
        if ((adData.getPages().isEmpty()) || (adData.getPages().size() <= index)) {
            markFinished();
            return false;
        }

        final Pair<AssetType, String> newPage = adData.getPages().get(index);


        if (StringUtils.isEmpty(newPage.second)) {
            markFinished();
            return false;
        }

        // A single VideoPlayer is created lazily and reused for every later video page.
        if (newPage.first == AssetType.VIDEO) {
            if (videoPlayer == null) {
                videoPlayer = new VideoPlayer(this);
            }
            videoPlayer.loadVideo(newPage.second);
            playingVideo = true;
        } else {

            // Width and height use the general density, while the offset margins below use the
            // separate X and Y densities.
            final float density= ScreenInfo.getInstance().getDensityX();

            final float densityY= ScreenInfo.getInstance().getDensityY();

            final float densityG= ScreenInfo.getInstance().getDensity();

            int height = -1, width= -1;

            // Both sizes at -1 stay -1, which FrameLayout reads as MATCH_PARENT. Otherwise they
            // are scaled and rounded, e.g. 320x50 at density 2.0 gives 640x100 px.
            if (!(getCreativeWidth() == -1 && getCreativeHeight() == -1)) {
                height = (int) (getCreativeHeight() * densityG + 0.5f);
                width = (int) (getCreativeWidth() * densityG + 0.5f);
            }

            // Without an offset the creative is centred; splash ads ignore the computed size and
            // always fill their parent.
            if (getOffsetX() == 0 && getOffsetY() == 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
                if(adData.getMediaType() == AdFormat.SPLASH) {
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    if(layout != null) {
                        layout.setLayoutParams(params2);
                    }
                } else {
                    applyLayoutParams(params);
                }
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.START|Gravity.TOP);
                // Margins are rounded half up, e.g. offsetX 10 at densityX 2.75 gives (int)(27.5 +
                // 0.5) = 28 px.
                params.setMargins((int)(getOffsetX() * density + 0.5f), (int)(getOffsetY() * densityY + 0.5f), 0, 0);
                if(adData.getMediaType() == AdFormat.SPLASH) {
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    if(layout != null) {
                        layout.setLayoutParams(params2);
                    }
                } else {
                    applyLayoutParams(params);
                }
            }

            if(adContainer != null) {
                adContainer.hasImageAd = true;
            }

            // A new ImageView is added for each image page, on top of any views already in the
            // layout.
            final ImageView imageView = new ImageView(context);

            // ImageCallback later reports success or failure of this load to the container.
            AdImageLoader.getInstance(context).load(newPage.second, new ImageCallback(this, imageView));

            if(layout != null) {
                layout.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
            }

            playingVideo = false;
        }
        // Updated only after a page has actually been set up.
        currentIndex = index;
        return true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void clearViews() {
        // Runs on the UI thread; splash layouts are left in place, and other formats have their
        // children cleared and are detached from their parent.
        com.alratec.ad.utils.ThreadUtils.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if((layout != null) && (adContainer != null) && (adContainer.getMediaType() != AdFormat.SPLASH)) {
                    layout.removeAllViews();
                    ViewUtils.removeFromParent(layout);
                }
            }
        });
    }


    /**
     * Attaches the layout to the container, starts the countdown for interstitial,
     * fullscreen and reward formats and tracks their impression.
     */
    @Override
    public void onShown() {
        // The container sets up the ad view, overlay and controls on the layout before any
        // countdown starts.
        if(layout != null && adContainer != null) {
            adContainer.setupAdView(layout);

            adContainer.setupOverlay(layout);

            adContainer.setupControls(layout);

            if (adContainer.getMediaType() == AdFormat.INTERSTITIAL || adContainer.getMediaType() == AdFormat.FULLSCREEN) {
                adContainer.showInterstitialCountdown(getSkipOffset(), getTotalDuration(), layout);
            }

            if (adContainer.getMediaType() == AdFormat.REWARD) {
                // The reward countdown receives the total duration twice, together with the skip
                // offset.
                adContainer.showRewardCountdown(getTotalDuration(), getSkipOffset(), getTotalDuration());
            }

            // Impressions are tracked here only for the interstitial, fullscreen and reward
            // formats, and only when a dispatcher exists.
            if (adContainer.getAdDispatcher() != null && (adContainer.getMediaType() == AdFormat.INTERSTITIAL || adContainer.getMediaType() == AdFormat.FULLSCREEN || adContainer.getMediaType() == AdFormat.REWARD)) {
                trackImpression();
            }
        }
    }

    /**
     * Return the active target view.
     *
     * @return an AdContent.
     */
    public AdContent getActiveTarget() {
        // While a video page plays, callers act on the VideoPlayer instead of this object.
        if (playingVideo && videoPlayer != null) {
            return videoPlayer;
        } else {
            return this;
        }
    }

    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    @Override
    public void onReset() {
        clearViews();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Reward ads check the asset type of the current page; other placements count only the first
     * page as video. Needs bound data, and for reward ads a valid currentIndex.
     */
    public boolean isVideoPage() {
        if (adData.getPlacementType() == AdConstants.PlacementType.ADP_REWARD) {
            return adData.getPages().get(currentIndex).first == AssetType.VIDEO;
        } else {
            return currentIndex == 0;
        }
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getSkipOffset() {
        return skipOffset;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public AdWebView getAdWebView() {
        return this;
    }
}
