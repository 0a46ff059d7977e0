// Stand-in for RichText (com.zzhoujay.richtext; no registry serves it): the entry point that reads
// an HTML text.
package com.zzhoujay.richtext;

public class RichText {
    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
