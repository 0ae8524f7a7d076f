/*
 * Pull-to-refresh list for the recommend page: one header wrapper holds the carousel and category
 * indicator, and the rows below show the current category's items. Data comes from
 * RecommendRequest, either through asynchronous callbacks or synchronously through ResultWaiter,
 * and loadCache can fill the list from objects stored with StorageUtils2. Package helpers such as
 * CategorySelectListener read and write its package-private fields directly. onShow and onHide
 * toggle attached, which gates page requests, and start or stop the row countdown timers.
 */
package com.cytetor.recommend;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.activity.HomeActivity;
import com.cytetor.bean.http.recommend.RecommendRequest;
import com.cytetor.bean.recommend.RecommendHeaderBean;
import com.cytetor.bean.recommend.category.CategoryBean;
import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.lib.ResultWaiter;
import com.cytetor.lib.ValueCallback;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.lib.view.ShowHideCallback;
import com.cytetor.lib.view.ViewLifecycleUtil;
import com.cytetor.lib.view.pulltorefresh.CytetorPullToRefreshListView;
import com.cytetor.recommend.category.CategoryDetailItemView;
import com.cytetor.util.StorageUtils2;
import com.cytetor.util.TemaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class RecommendPullToRefreshListView extends CytetorPullToRefreshListView<Object, Object> implements
        ShowHideCallback<Object> {

    boolean firstLoad;

    /**
     * Inflated by whichever of addHeader or onShow runs first, so both keep the null check.
     */
    RecommendHeaderLinearLayout headerView2;
    RecommendHeaderBean headerBean;

    /**
     * True between onShow and onHide; requestCategoryPage does nothing while it is false.
     */
    private boolean attached;
    private boolean initialized;
    /**
     * Weak references to the countdown view of each row bound so far. One is added on every bind,
     * including rebinds of a recycled row, and cleared references are skipped when timers start or
     * stop.
     */
    private ArrayList<WeakReference<CountDownTextView>> visibleCountDowns;
    private OnVisibilityChangeListener toTopCallback;

    CategoryBean category;

    public RecommendPullToRefreshListView(Context context) {
        super(context);
    }

    /**
     * Reuses convertView when one is given, casting it to CategoryDetailItemView without a check.
     * The view is bound to the item at position in the current category, and the row's countdown
     * view is recorded for onShow and onHide.
     */
    final View getDetailView(View convertView, int position) {
        View view;
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.category_detail_item_layout, null);
        } else {
            view = convertView;
        }
        CategoryDetailItemView detailItemView = (CategoryDetailItemView) view;
        detailItemView.setData(category.detailItemList.get(position));
        if (visibleCountDowns == null) {
            visibleCountDowns = new ArrayList<WeakReference<CountDownTextView>>();
        }
        WeakReference<CountDownTextView> reference = new WeakReference<CountDownTextView>(
                detailItemView.countDownTextView);
        visibleCountDowns.add(reference);
        detailItemView.setOnClickListener(new ProductClickListener(this, position));
        return view;
    }

    /**
     * 同步等待分类数据的请求结果
     */
    CategoryBean requestCategorySync(int page) {
        // The request is given the same waiter, so its result comes back as runAndWait's return
        // value, cast to CategoryBean.
        ResultWaiter waiter = new ResultWaiter<>();
        return (CategoryBean) waiter.runAndWait(new PageLoadRunnable(this, page, waiter));
    }

    void saveHeader(RecommendHeaderBean bean) {
        if (bean.carouseList != null) {
            for (int i = 0; i < bean.carouseList.size(); i++) {
                bean.carouseList.get(i).savePic = true;
            }
        }
        new HeaderSaveThread(this, bean).start();
    }

    /**
     * saveTimePoint lets applyCache later subtract the time spent on disk from each item's
     * leftTime.
     */
    void saveCategory(CategoryBean bean) {
        if (bean.detailItemList != null) {
            for (int i = 0; i < bean.detailItemList.size(); i++) {
                bean.detailItemList.get(i).savePic = true;
            }
        }
        bean.saveTimePoint = System.currentTimeMillis();
        new CategorySaveThread(this, bean).start();
    }

    /**
     * Requests are dropped while the view is detached. The page, category id, optional callback
     * and refresh flag all travel to CategoryDataCallback.
     */
    final void requestCategoryPage(String categoryId, int page, ValueCallback<CategoryBean> callback, boolean refresh) {
        if (attached) {
            TemaiLog.logInfoWithTag("requestPage", String.valueOf(page));
            RecommendRequest.getInstance().requestCategoryList(categoryId, page,
                    new CategoryDataCallback(this, callback, page, categoryId, refresh));
        }
    }

    /**
     * Requires the host to be a BaseActivity, whose loading state is shown before the asynchronous
     * request.
     */
    private void requestHeader() {
        ((BaseActivity) getContext()).showLoading();
        RecommendRequest.getInstance().requestHeaderData(new HeaderCallback(this));
    }

    final void loadCache() {
        // 缓存数据需要在主线程中设置到界面上
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
            applyCache();
        } else {
            post(new ApplyCacheRunnable(this));
        }
    }

    /**
     * With no stored header, the host is cast to HomeActivity to show the failure view, and
     * needReload is set so the next setData requests the header again. Otherwise a stored
     * category, if present, becomes current, is cached under its id, and clears needReload.
     */
    final void applyCache() {
        ((BaseActivity) getContext()).showBody();
        RecommendHeaderBean cachedHeader = (RecommendHeaderBean) StorageUtils2.readObject(StorageUtils2.recommendHeaderPath);
        if (cachedHeader == null) {
            ((HomeActivity) getContext()).showLoadFail();
            needReload = true;
        } else {
            if (cachedHeader.carouseList != null) {
                for (int i = 0; i < cachedHeader.carouseList.size(); i++) {
                    cachedHeader.carouseList.get(i).useCache = true;
                }
            }
            headerView2.setData(cachedHeader);
            CategoryBean cachedCategory = (CategoryBean) StorageUtils2.readObject(StorageUtils2.recommendListPath);
            if (cachedCategory != null) {
                if (cachedCategory.detailItemList != null) {
                    for (int i = 0; i < cachedCategory.detailItemList.size(); i++) {
                        CategoryDetailItem item = cachedCategory.detailItemList.get(i);
                        item.useCache = true;
                        // In milliseconds: an item saved with 600000 ms left and read back 120000
                        // ms later shows 480000 ms.
                        item.leftTime -= System.currentTimeMillis() - cachedCategory.saveTimePoint;
                    }
                }
                category = cachedCategory;
                if (categoryCache == null) {
                    categoryCache = new HashMap<String, CategoryBean>();
                }
                categoryCache.put(cachedCategory.categoryId, cachedCategory);
                adapter.notifyDataSetChanged();
                needReload = false;
            }
        }
    }

    /**
     * Restarts the timers of rows that are still alive and forwards the show event to child views.
     * It then makes sure the header exists before passing onShow to it.
     */
    @Override
    public void onShow() {
        attached = true;
        if (visibleCountDowns != null) {
            for (int i = 0; i < visibleCountDowns.size(); i++) {
                CountDownTextView countDownView = visibleCountDowns.get(i).get();
                if (countDownView != null) {
                    countDownView.startTimer();
                }
            }
        }
        ViewLifecycleUtil.dispatchShow(this);
        if (headerView2 == null) {
            headerView2 = (RecommendHeaderLinearLayout) View.inflate(getContext(), R.layout.recommend_header_layout,
                    null);
        }
        headerView2.onShow();
    }

    /**
     * Further page requests are refused, live row timers stop, and the header is not touched.
     */
    @Override
    public void onHide() {
        attached = false;
        if (visibleCountDowns != null) {
            for (int i = 0; i < visibleCountDowns.size(); i++) {
                CountDownTextView countDownView = visibleCountDowns.get(i).get();
                if (countDownView != null) {
                    countDownView.stopTimer();
                }
            }
        }
        ViewLifecycleUtil.dispatchHide(this);
    }

    BaseAdapter adapter;

    protected boolean topFlag;

    protected int topPosition;

    /**
     * The view from getHeader and the recommend header share one vertical wrapper, which becomes
     * the single list header that isAtTop measures.
     */
    @Override
    protected void addHeader() {
        headerLayout = new LinearLayout(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(params);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.addView(getHeader());

        if (headerView2 == null) {
            headerView2 = (RecommendHeaderLinearLayout) View.inflate(getContext(), R.layout.recommend_header_layout,
                    null);
        }
        headerView2.setMyOnItemClickListener(new CategorySelectListener(this));
        headerLayout.addView(headerView2);
        addHeaderView(headerLayout);
    }

    private LinearLayout headerLayout;

    /**
     * True only when the wrapper's screen Y equals the list's, for example both at 240 px;
     * scrolling by even 1 px makes them differ.
     */
    @Override
    protected boolean isAtTop() {
        int[] location = new int[2];
        headerLayout.getLocationOnScreen(location);
        int[] selflocation = new int[2];
        this.getLocationOnScreen(selflocation);
        return location[1] == selflocation[1];
    }

    @Override
    protected void onInitialized() {
        adapter = new RecommendListAdapter(this);
        setAdapter(adapter);
        setOnPullRefreshListener(new PullRefreshCallback(this));
    }

    /**
     * The to-top control is asked to show when the first visible position is above 20 and to hide
     * otherwise. The header wrapper counts as position 0, and the call repeats on every scroll
     * change.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (toTopCallback != null) {
            int pos = getFirstVisiblePosition();
            toTopCallback.onVisibilityChanged(pos > 20 ? true : false);
        }

    }

    /**
     * While set, setData requests the header again instead of just showing the body.
     */
    boolean needReload;
    /**
     * Set once the server reports no further page of the current category.
     */
    boolean noMoreData;
    /**
     * Items gathered so far towards a full page of 10 while duplicates keep pages short.
     */
    int pageItemCount;

    int selectedIndex;
    /**
     * 这个缓存使用按钮点击时，可能动态生成的页面
     */
    HashMap<String, CategoryBean> categoryCache;

    /**
     * The lock and the inner check let only one concurrent first call request the header. Later
     * calls reload only when needReload is set; otherwise they show the body. The argument is
     * ignored.
     */
    public void setData(Object data) {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    requestHeader();
                    initialized = true;
                    firstLoad = true;
                }
            }
        } else if (needReload) {
            requestHeader();
        } else {
            ((BaseActivity) getContext()).showBody();
        }
    }

    public void setOnLoadingFinishListener(Action loadingFinishListener) {
        this.loadingFinishListener = loadingFinishListener;
    }

    Action loadingFinishListener;

    @Override
    public void setShowToTopCallBack(OnVisibilityChangeListener callBack) {
        this.toTopCallback = callBack;
    }

    /**
     * HeaderDataCallback sets the waiter to null on empty data, error or no connection, so callers
     * must handle a null header.
     */
    protected RecommendHeaderBean requestHeaderSync() {
        ResultWaiter waiter = new ResultWaiter<>();
        return (RecommendHeaderBean) waiter.runAndWait(new HeaderDataLoader(this, waiter));
    }
}
