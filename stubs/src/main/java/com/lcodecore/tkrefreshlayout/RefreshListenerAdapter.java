// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served): the refresh and load-more callbacks;
// like the library's adapter, a subclass overrides the ones it needs.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
