// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.comm.pi;

public interface IBidding {
    String EXPECT_COST_PRICE = "expectCostPrice";
}
