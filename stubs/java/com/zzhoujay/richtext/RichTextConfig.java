// Stand-in for RichText's RichTextConfig (com.zzhoujay.richtext; no registry serves it): its
// builder puts the HTML, parsed by Html.fromHtml, into a TextView with clickable links.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichTextConfig {
    public static class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Fits images to the view's width; this stand-in loads no images, so nothing is to fit. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            return this;
        }

        public void into(TextView textView) {
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
