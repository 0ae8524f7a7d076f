/*
 * Shows a paged list of featured products with pull-down refresh, pull-up load-more and a
 * back-to-top button. onCreate builds the views and makes the first request through onReload, and
 * the ApiClient reports back through onSuccess, onDataEmpty or onError, each checked against the
 * URL. The package's Superior listeners change pageNumber and noMoreData directly and call
 * onReload again. firstLoad separates the opening load, which uses the full-screen failure view,
 * from later pulls, which end with refreshFinish or loadMoreFinish: 0 on success and 1 otherwise.
 */
package com.cytetor.activity.topic;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.adapter.SuperiorAdapter;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.BeanParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.GoodsBean;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品推荐活动
 */
public class SuperiorProductsActivity extends BaseActivity implements ResultCallback {
    private PullableListView listView;
    private View toTopView; // 回到到顶部
    private SuperiorAdapter adapter;
    private ApiClient dataRequester;
    private RequestQueue requestQueue;
    PullToRefreshLayout refreshLayout; // 上拉下拉刷新布局
    /**
     * The page to request. It starts at 1, is set back to 1 by pull-down, and drops by one when a
     * load-more fails, so the same page is asked for again.
     */
    int pageNumber = 1;
    /**
     * Set by any empty reply, page 1 included; it blocks load-more until a pull-down clears it.
     */
    boolean noMoreData = false;
    /**
     * True until a page with data arrives; while it is true, failures show the failure view
     * instead of closing a pull gesture.
     */
    private boolean firstLoad = true;
    List<GoodsBean> goodsList;
    private OnVisibilityChangeListener toTopListener = new SuperiorToTopListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SuperiorItemClickListener(this);
    private PullRefreshListener refreshListener = new SuperiorRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowLoadingFirst(true); // 页面打开时显示loading
        setContentView(R.layout.activity_superior_products);
        setTabName(getResources().getString(R.string.title_best));
        setCartIconEnabled(true);
        // Creates the views and the adapter that onSuccess fills, so it must run before the first
        // request.
        initTitleBar();
        // onReload queues its request here, so the queue and the requester's listener must exist
        // before it runs.
        requestQueue = Volley.newRequestQueue(this);
        dataRequester = ApiClient.getInstance();
        dataRequester.setListener(this);
        onReload();
    }

    @Override
    public void onDataEmpty(String url) {
        if (url.equals(Constant.superiorProductsUrl)) {
            // A pull-down that finds nothing closes its gesture; on the opening load there is no
            // gesture to close, so only the failure view is shown.
            if (pageNumber == 1 && !firstLoad) {
                refreshLayout.refreshFinish(1);
            } else if (pageNumber != 1) {
                refreshLayout.loadMoreFinish(1);
            }
            if (firstLoad) {
                showLoadFail();
            }
            ToastUtils.showToast(this, getResources().getString(R.string.noMoreData));
            noMoreData = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Both are null-checked before the adapter is released and the request queue is stopped,
        // ahead of the base teardown.
        if (adapter != null) {
            adapter.release();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String error, String url) {
        if (url.equals(Constant.superiorProductsUrl)) {
            if (pageNumber == 1 && !firstLoad) {
                refreshLayout.refreshFinish(1);
            } else if (pageNumber != 1) {
                // A failed load-more rolls the page back: page 3 fails, pageNumber returns to 2,
                // and the next pull-up requests 3 again.
                pageNumber--;
                refreshLayout.loadMoreFinish(1);
            }
            if (firstLoad) {
                showLoadFail();
            }
        }
    }

    @Override
    public void onSuccess(String response, String url) {
        if (Constant.superiorProductsUrl.equals(url)) {
            List<GoodsBean> goodsTemp = BeanParser.parseFeaturedGoods(response, LoginSession.isLoggedIn(this));
            if (goodsTemp != null && goodsTemp.size() > 0) {
                if (goodsList == null) {
                    goodsList = new ArrayList<GoodsBean>();
                }
                // Page 1 replaces the list with the parsed one, while later pages append to it, so
                // 20 rows plus a 20-row page 2 gives 40.
                if (pageNumber == 1) {
                    goodsList = goodsTemp;
                } else {
                    goodsList.addAll(goodsTemp);
                }

                adapter.setData(goodsList);
                // The opening load has no gesture to close, so neither finish call runs while
                // firstLoad is still true.
                if (pageNumber == 1 && !firstLoad) {
                    refreshLayout.refreshFinish(0);
                } else if (pageNumber != 1) {
                    refreshLayout.loadMoreFinish(0);
                }
                showBody();
                firstLoad = false;
            } else {
                if (firstLoad) {
                    showLoadFail();
                } else if (pageNumber == 1) {
                    refreshLayout.refreshFinish(1);
                } else {
                    refreshLayout.loadMoreFinish(1);
                }
            }
            // Once loading has succeeded, even an empty reply keeps the list body on screen with
            // the rows already loaded.
            if (!firstLoad) {
                showBody();
            }
        }
    }

    /**
     * 控制回顶按钮的显示情况
     *
     * @param isVisible
     */
    final void setToTopVisible(boolean isVisible) {
        if (isVisible) {
            toTopView.setVisibility(View.VISIBLE);
        } else {
            toTopView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initTitleBar() {
        // Attaches the listeners held in fields to the refresh layout and the list; the button
        // starts hidden until the list's visibility callback shows it.
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);

        listView = (PullableListView) findViewById(R.id.superior_lsitview);
        // A transparent selector and a zero cache color hint remove the default row highlight and
        // the scroll background tint.
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(itemClickListener);
        listView.setShowToTopCallBack(toTopListener);
        adapter = new SuperiorAdapter(this);
        listView.setAdapter(adapter);

        toTopView = (ImageView) findViewById(R.id.imageView_toTop);
        toTopView.setOnClickListener(new SuperiorToTopClickListener(this));

        toTopView.setVisibility(View.GONE);

    }

    /**
     * 请求当前页的数据，无网络时给出提示
     */
    @Override
    protected void onReload() {
        // Offline on the opening load shows the no-network screen. Offline during a pull shows a
        // notice and ends the gesture with 1, and for a load-more it also undoes the page
        // increment made by the listener.
        if (!CommonUtils.isNetworkConnected(this)) {
            if (firstLoad) {
                showNoNetwork();
            } else {
                CommonUtils.runInBackground(
                        getResources().getString(R.string.no_net_remind), this);
                if (pageNumber == 1) {
                    refreshLayout.refreshFinish(1);
                } else {
                    pageNumber--;
                    refreshLayout.loadMoreFinish(1);
                }
            }
        } else {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("page", String.valueOf(pageNumber));
            requestQueue.add(dataRequester.createRequestWithCallback(Constant.superiorProductsUrl,
                    parameters, this));
            requestQueue.start();
        }
    }

    /**
     * 根据返回的 position 和 isCollection 更新商品的收藏状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1007 with RESULT_OK and a position extra is handled, and the position
        // must be a valid index into goodsList.
        if (requestCode == 1007 && resultCode == RESULT_OK
                && data != null && data.hasExtra("position")) {
            int postion = data.getIntExtra("position", -1);
            if (postion != -1 && goodsList != null && postion < goodsList.size()
                    && adapter != null) {
                // 0 clears the wish flag and 1 sets it; any other value leaves it unchanged,
                // though the list is still redrawn.
                int isCollection = data.getIntExtra("isCollection", -1);
                if (isCollection == 0) {
                    goodsList.get(postion).setWish(false);
                } else if (isCollection == 1) {
                    goodsList.get(postion).setWish(true);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    // 隐藏回顶按钮并滚动到列表顶部
    protected void initStatusViews() {
        setToTopVisible(false);
        listView.smoothScrollToPosition(0);
    }

}
