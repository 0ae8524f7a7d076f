/*
 * Shows a paged list of evaluation articles with pull-to-refresh, load-more and a back-to-top
 * button. loadPage sends a page request through a Volley queue with this fragment as the
 * ResultCallback. onSuccess, onDataEmpty and onError then update articles, page and the adapter,
 * and close the refresh or load-more spinner according to refreshMode. The helper listeners read
 * and write the package-private fields directly: the refresh listener sets page, hasNoMore and
 * refreshMode, the scroll listener toggles toTopButton, and the item listener indexes articles by
 * list position.
 */
package com.cytetor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.adapter.EvaluateAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.EvaluateArticleBean;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateFragment extends LoadStateFragment implements ResultCallback {

    private EvaluateAdapter adapter;
    private View rootView;
    private ApiClient api;
    private RequestQueue requestQueue;

    /**
     * Articles gathered across pages; null means nothing has been kept yet or a first-page request
     * has just reset it. The adapter shows this list, and item clicks index into it.
     */
    ArrayList<EvaluateArticleBean> articles;

    PullToRefreshLayout refreshLayout;
    PullableListView listView;

    private final int firstPage = 1;
    // 刷新模式
    int refreshMode = -1;
    /**
     * Last page merged into articles. onSuccess advances it by one only when a later page's
     * results are appended, so a failed load-more retries the same next page.
     */
    int page = firstPage;
    /**
     * True until the first response has been handled. While it is set, the callbacks skip the
     * spinner handling, and onError goes straight to the load-fail state.
     */
    private boolean firstLoad = true;
    /**
     * Set by any empty response. While it is set, onLoadMore finishes at once instead of sending a
     * request.
     */
    boolean hasNoMore = false;

    ImageView toTopButton;

    private PullRefreshListener refreshListener = new EvaluateRefreshListener(this);

    public EvaluateFragment() {
    }

    /**
     * Called from onCreate, which a retained instance does not repeat, so the queue and API client
     * outlive view recreation. The api also gets this fragment as its listener, besides the
     * per-request callback.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(getActivity());
        api = ApiClient.getInstance();
        api.setListener(this);
    }

    // 设置toTop按钮可见性
    void setToTopVisible(boolean visible) {
        if (toTopButton != null) {
            if (visible) {
                toTopButton.setVisibility(View.VISIBLE);
            } else {
                toTopButton.setVisibility(View.GONE);
            }
        }
    }

    protected void initStateViews() {
        setToTopVisible(false);
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance keeps rootView, so a recreated view reuses the layout already
        // inflated instead of inflating it again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_evaluate, null);
        }
        return setContentView(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("test", "onCreate");
        super.onCreate(savedInstanceState);
        // Keeps the fragment, its articles and its request queue across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        setUserVisibleHint(true);
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on each view creation so that the first response is handled as an initial load,
        // not as a refresh or a load-more.
        refreshMode = -1;
        hasNoMore = false;
        firstLoad = true;

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);

        listView = (PullableListView) rootView.findViewById(R.id.evaluate_listview);
        adapter = new EvaluateAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new EvaluateItemClickListener(this));
        // Loads page 1 while refreshMode is -1, so a successful response shows the content and
        // scrolls to the first row.
        loadPage(firstPage);

        // 列表滚动监听
        listView.setOnScrollListener(new EvaluateScrollListener(this));
        // 回到列表顶部布局
        toTopButton = (ImageView) rootView.findViewById(R.id.imageView_toTop);
        toTopButton.setOnClickListener(new ToTopClickListener(this));
        toTopButton.setVisibility(View.GONE);
    }

    @Override
    protected boolean needsLoad() {
        return false;
    }

    protected void loadPage(int page) {
        // Any page of 1 or less restarts the list: page resets to 1 and articles is dropped, so
        // onSuccess takes its first-load branch. Later pages only send the request, and page
        // itself moves in onSuccess.
        if (page <= 1) {
            this.page = 1;
            articles = null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        // 是否有网络连接
        if (CommonUtils.isNetworkConnected(getActivity())) {
            requestQueue.add(api.createRequestWithCallback(Constant.articleListUrl, map, this));
            requestQueue.start();
        } else {
            showNoNetwork();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks arriving after the view is gone skip the spinner calls, which
        // are guarded by null checks on it.
        refreshLayout = null;
    }

    @Override
    public void onDataEmpty(String tag) {
        // For a pull-down refresh the list is emptied and shown empty. For a load-more the spinner
        // closes with code 1, and a toast appears only if some articles are already shown.
        if (!firstLoad && refreshLayout != null) {
            if (refreshMode == 1) { // 下拉加载数据为空，不改变页码
                if (adapter != null) {
                    if (articles != null) {
                        articles.clear();
                    }
                    adapter.setArticles(articles != null ? articles : new ArrayList<EvaluateArticleBean>());
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.refreshFinish(1);
            } else if (refreshMode == 2) { // 上拉加载加载完毕
                refreshLayout.loadMoreFinish(1);
                if (articles != null && articles.size() > 0) {
                    ToastUtils.showToast(getActivity(), getActivity().getString(R.string.noMoreData));
                }
            }
        }
        // Blocks further load-more until a refresh clears it.
        hasNoMore = true;

        firstLoad = false;
        TemaiLog.logErrorWithTag("HttpRequest", "数据为空");
        showContent();
    }

    @Override
    public void onError(String error, String tag) {
        // On the first load, or once the view is gone, only the load-fail state is shown. A failed
        // load-more just closes its spinner and leaves the current list in place.
        if (!firstLoad && refreshLayout != null) {
            // 下拉刷新失败
            if (refreshMode == 1) {
                refreshLayout.refreshFinish(1);
                showLoadFail();
            } else if (refreshMode == 2) {
                refreshLayout.loadMoreFinish(1);
            }
        } else {
            showLoadFail();
        }
        TemaiLog.logErrorWithTag("HttpRequest", "数据出错");
    }

    @Override
    public void onSuccess(String result, String tag) {
        TemaiLog.logErrorWithTag(tag, result);
        Gson gson = new Gson();
        try {
            @SuppressWarnings("deprecation")
            JSONObject mainObject = new JSONObject(URLDecoder.decode(result));
            if (mainObject.has("result")) {
                String resultStr = mainObject.optString("result");
                ArrayList<EvaluateArticleBean> fromJson = gson.fromJson(resultStr, new EvaluateArticleListType(this).getType());

                if (fromJson != null) {
                    // Worked case: a refresh calls loadPage(1), which nulls articles and sets page
                    // to 1, so a non-empty result replaces the list and an empty array leaves
                    // articles null. A load-more from page 2 requests page 3; the results are
                    // appended and page becomes 3.
                    if (articles == null && page == 1) {
                        if (fromJson.size() > 0) { // 数组不为空, 第一次加载
                            articles = fromJson;
                        }
                    } else if (articles != null) {
                        page++;
                        articles.addAll(fromJson);
                    }
                    firstLoad = false;
                    adapter.setArticles(articles);
                    adapter.notifyDataSetChanged();
                }
            }
            // refreshMode chooses which spinner to close. The value -1, used for the initial load,
            // instead shows the content and jumps to the first row.
            if (refreshMode == 1) { // 下拉刷新加载成功
                if (refreshLayout != null) {
                    refreshLayout.refreshFinish(0);
                }
            } else if (refreshMode == 2) { // 上拉加载成功
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(0);
                }
            } else {
                showContent();
                listView.setSelection(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (refreshMode == 1 && refreshLayout != null) {
                refreshLayout.refreshFinish(1);
            } else if (refreshMode == 2 && refreshLayout != null) {
                refreshLayout.loadMoreFinish(1);
            }
            showContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue created in initData when the fragment is destroyed for good.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
