// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.recycler;

/** The kind of ad a feed loader loads. */
public interface a_2 {
}
