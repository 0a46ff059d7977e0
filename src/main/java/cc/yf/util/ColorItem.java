package cc.yf.util;

/**
 * A colour taken from a banner image, kept per banner page.
 */
public class ColorItem {
}
