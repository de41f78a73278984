/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library.adapter.base).
 * Why: its 2.x line (on the support RecyclerView) is published on JitPack only, which no registry
 * here serves. Written from the app's callers; only the members the app uses.
 */
package com.chad.library.adapter.base.entity;

/** A list item that tells a {@code BaseMultiItemQuickAdapter} which row layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
