package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BRVAH 2.x's MultiItemEntity (the library is not served): an item that tells a
 * multi-type adapter which layout it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
