// Stand-in for the Lelink casting SDK: a type the orphaned player.* fragments name.
package com.hpplay.sdk.source.bean;

public class StopInfo {
}
