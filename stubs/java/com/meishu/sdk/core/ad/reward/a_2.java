// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.reward;

/** The kind of ad a reward loader loads. */
public interface a_2 {
}
