/*
 * Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library.adapter.base).
 * Why: its 2.x line (on the support RecyclerView) is published on JitPack only, which no registry
 * here serves. Written from the app's callers; only the members the app uses.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item whose sub items BaseQuickAdapter.expand(int) shows right after it and collapse(int)
 * hides again.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item in the tree; top-level items are 0. */
    int getLevel();
}
