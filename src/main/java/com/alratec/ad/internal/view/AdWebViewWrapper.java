/*
 * Pairs an AdContent with a timeout and a repeat flag for the AdWebViewSource interface, and looks
 * up the AdWebView through the content each time it is asked.
 */
package com.alratec.ad.internal.view;

public class AdWebViewWrapper implements AdWebViewSource {

    private final long timeout;
    private final boolean repeatable;

    private final AdContent content;

    AdWebViewWrapper(final AdContent content, final Long timeout, final boolean repeatable) {
        // The Long is unboxed here, so a null timeout throws a NullPointerException.
        this.timeout = timeout;
        this.content = content;
        this.repeatable = repeatable;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public boolean isRepeatable() {
        return repeatable;
    }

    @Override
    public AdWebView getAdWebView() {
        // Without content there is no AdWebView, so null is returned.
        if(content == null) {
            return null;
        }
        return content.getAdWebView();
    }

}
