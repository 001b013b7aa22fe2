// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what its listeners and creators may call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Void here; the library returns the layout for chaining.
     */
    void finishRefresh();

    void finishLoadMore();

    /** Colour resources: the first is the header and footer background. */
    void setPrimaryColorsId(int... colorIds);
}
