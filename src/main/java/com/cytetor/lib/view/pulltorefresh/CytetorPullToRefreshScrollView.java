/*
 * Pull-to-refresh scroll view that adds nothing to its parent class.
 */
package com.cytetor.lib.view.pulltorefresh;

public class CytetorPullToRefreshScrollView<Refresh, Loading> extends
        PullToRefreshScrollView<Refresh, Loading> {

}
