/*
 * Runs the home screen: a pull-to-refresh goods list below a header of topic tiles and a category
 * label. Loading starts in onViewCreated, which redraws data the fragment instance still holds or
 * else calls onRetry. onRetry reads the disk cache when offline; online, it queues a header
 * request and a goods request, whose replies come back through onSuccess, onDataEmpty and onError
 * and are told apart by URL. The fields refreshType, pageIndex, categoryId and noMoreData are
 * shared with helper listeners and tasks in this package, which set them and then call
 * requestGoods or onRetry.
 */
package com.cytetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.activity.LoadStateFragment;
import com.cytetor.adapter.RecommendAdapter;
import com.cytetor.api.ApiClient;
import com.cytetor.api.BeanParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.home.HomeHeaderBean;
import com.cytetor.bean.home.TopicBean;
import com.cytetor.bean.http.domain.DomainRequest;
import com.cytetor.bean.http.recommend.protocol.Cate;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.CateListener;
import com.cytetor.d.PairListener;
import com.cytetor.home.HomeMainView;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.lib.pulltorefreshandload.pullableview.PullableListView;
import com.cytetor.lib.view.CategoryPopWindow;
import com.cytetor.lib.view.OnVisibilityChangeListener;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.StorageUtils2;
import com.cytetor.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home fragment.
 *
 */
public class HomeFragment extends LoadStateFragment implements View.OnClickListener, ResultCallback {

    //==============field defination=========
    // 1000: initial load, 1001: pull-down refresh, 1002: pull-up load more
    int refreshType = 1000;
    /**
     * Shared loader singleton that fillHeaderViews uses for every topic picture.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Sent as the "size" parameter of every goods request.
     */
    private int pageSize = 10;
    /**
     * Goods page to ask for next; 0 makes onSuccess replace goodsList, while higher values append
     * to it. Load-more raises it by one, and refresh and category selection set it back to 0.
     */
    int pageIndex = 0;
    /**
     * Category filter for requestGoods; an empty value or "-1" sends no cid. Only pages fetched
     * while it is empty are written to the disk cache.
     */
    String categoryId = "";
    /**
     * Set once a goods request comes back empty. While it is set, load-more only shows a toast and
     * onDataEmpty does not toast again; refresh and category selection clear it.
     */
    boolean noMoreData = false;
    /**
     * True until the first non-empty goods page arrives. While it is true, goods failures switch
     * the screen to the load-fail state and an offline retry reads the disk cache; onCreateView
     * sets it again for each new view.
     */
    private boolean isFirstLoad = true;
    /**
     * These two flags are never reset in this class. Once both are set, every later response calls
     * showContent, except while the first load has not yet succeeded.
     */
    private boolean headerLoaded = false;
    private boolean listLoaded = false;
    // views
    private View rootView;
    /**
     * Pull-to-refresh container; its refreshFinish and loadMoreFinish calls end the gesture that
     * set refreshType.
     */
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    /**
     * Receives the whole goodsList after each successful page, not just the new items.
     */
    private RecommendAdapter adapter;
    private HomeMainView mainView;
    private View toTopView;
    // to record the top of visible view of activity, that is the bottom of stream bar.
    public static int visibleTop;
    // height of the activity content view
    public static float screenHeight;
    private View bestProductsView;
    private View discountProductsView;
    private View newProductsView;
    private View upcomingSalesView;
    private View bestSellingView;
    private ImageView showCategoryView;
    private TextView currCategoryView;

    // bean object field
    private RequestQueue requestQueue;
    /**
     * Singleton client that builds the Volley requests; onCreate makes this fragment its listener.
     */
    private ApiClient requestManager;
    /**
     * Parsed from the homeUrl reply or read from the cache. It can be null after an empty cache or
     * a failed parse, and fillHeaderViews is skipped in that case.
     */
    HomeHeaderBean headerBean;
    /**
     * Goods shown in the list; a first page replaces it, later pages extend it, and an offline
     * first load reads it from the cache.
     */
    List<GoodsBean> goodsList;

    //drop-down categories
    ArrayList<Cate> categoryList;
    // background of the current category label, by category index
    int[] categoryIcons = {R.drawable.bg_curr_category_all, R.drawable.bg_curr_category_men,
            R.drawable.bg_curr_category_women, R.drawable.bg_curr_category_department,
            R.drawable.bg_curr_category_numerical, R.drawable.bg_curr_category_makeup,
            R.drawable.bg_curr_category_infant};
    /**
     * Set in onAttach. onCreate, onCreateView and the helper classes all read it, so it must be
     * set before any of them runs.
     */
    Activity activity;
    /**
     * Replaced by a new window each time ShowPopTask runs; needsLoad dismisses it if it is
     * showing.
     */
    CategoryPopWindow categoryPopWindow;
    /**
     * List header wrapper; initHeaderView makes a new one for each view creation and moves
     * headerLayout into it.
     */
    LinearLayout headerContainer;
    /**
     * Inflated once per fragment instance and kept across view recreations, so topics filled
     * earlier stay in its views.
     */
    private LinearLayout headerLayout;

    /**
     * Bound to the looper of the thread that constructs the fragment. The scroll, popup, refresh
     * and cache-read tasks all run on it.
     */
    Handler handler = new Handler();

    //====field defination end here =================


    private void initHeaderView() {
        //1 create headerContainer
        headerContainer = new LinearLayout(activity);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // A view added as a ListView header needs AbsListView.LayoutParams, not the LinearLayout
        // kind used for headerLayout below.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //2 create headerLayout
        if (headerLayout == null) {
            // An existing headerLayout is reused, so the lookups below find the same views again
            // when onCreateView runs a second time.
            headerLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_home_header, null);
        }
        //mainView
        mainView = (HomeMainView) headerLayout.findViewById(R.id.main_layout);
        mainView.setOnMainItemClickListener(new MainItemClickListener(this));
        bestProductsView = headerLayout.findViewById(R.id.best_products);
        bestProductsView.setOnClickListener(this);
        discountProductsView = headerLayout.findViewById(R.id.discount_products);
        discountProductsView.setOnClickListener(this);
        newProductsView = headerLayout.findViewById(R.id.new_products);
        newProductsView.setOnClickListener(this);
        upcomingSalesView = headerLayout.findViewById(R.id.upcomingSalesFixedItemView);
        upcomingSalesView.setOnClickListener(this);
        bestSellingView = headerLayout.findViewById(R.id.bestSellingFixedItemView);
        bestSellingView.setOnClickListener(this);
        showCategoryView = (ImageView) headerLayout.findViewById(R.id.show_category);
        showCategoryView.setOnClickListener(this);
        currCategoryView = (TextView) headerLayout.findViewById(R.id.curr_category);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // After the view is recreated, headerLayout is still inside the previous container, and a
        // view that has a parent cannot be added to another. It is therefore detached from the old
        // container first.
        ViewGroup viewParent = (ViewGroup) headerLayout.getParent();
        if (viewParent != null) {
            viewParent.removeAllViews();
        }
        headerContainer.removeAllViews();
        headerContainer.addView(headerLayout);
    }


    /**
     * request home header
     */
    private void requestHomeHeader() {
        // No params are sent; the reply reaches onSuccess, onDataEmpty or onError with api equal
        // to Constant.homeUrl.
        Request request = requestManager.createRequestWithCallback(Constant.homeUrl, null, this);
        requestQueue.add(request);
        // The queue has to be started again because onPause stops it.
        requestQueue.start();

    }


    /**
     * request goods list
     */
    final void requestGoods() {
        Map<String, String> params = new HashMap<String, String>();
        // For example, categoryId "" with pageIndex 2 sends only page=2 and size=10, which asks
        // for the unfiltered listing.
        if (!CommonUtils.isEmpty(categoryId) && !categoryId.equals("-1")) {
            params.put("cid", categoryId);
        }
        params.put("page", String.valueOf(pageIndex));
        params.put("size", pageSize + "");
        // Replies are routed back to this fragment's callbacks and identified by the
        // screenCategoryUrl api string.
        Request request = requestManager.createRequestWithCallback(Constant.screenCategoryUrl, params, this);
        requestQueue.add(request);
        requestQueue.start();
    }

    /**
     * fill headerLayout header views
     */
    private void fillHeaderViews() {
        //1 main
        if (mainView != null) {
            // The main-topic list set here is the same list that MainItemClickListener indexes by
            // position.
            mainView.setData(headerBean.getMainTopics());
        }
        // layout for four topic
        View view = headerContainer.findViewById(R.id.topic1_layout);
        int dimenPixelSize = (int) (2.0F * activity.getResources().getDimension(R.dimen.detail_horizantal_split_w));
        int screenWidth = CommonUtils.getScreenWidth(activity) - dimenPixelSize;
        // The tile row height is 1.2 times a third of the screen width minus twice the split
        // dimension. For example, a 1080 px screen with 10 px splits gives 1060 / 3 = 353 by
        // integer division, and 353 * 1.2 = 423.6, which the compound assignment truncates to 423.
        int heightPolicy = screenWidth / 3;
        heightPolicy *= 1.2;
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPolicy));

        //2.1 topic1
        TopicBean topicBean = headerBean.getBestTopic();
        // Each topic is filled only when it is present; a missing topic leaves its views showing
        // whatever they showed before.
        if (topicBean != null) {
            TextView recommend = (TextView) headerLayout.findViewById(R.id.best_recommend);
            if (topicBean.isShow()) {
                recommend.setVisibility(View.VISIBLE);
                recommend.setText(topicBean.getRecommend());
            } else {
                recommend.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) headerLayout.findViewById(R.id.best_pic);
            // resolveUrl turns each picture path into a full URL before it is loaded.
            String imagePath = CytetorApplication.resolveUrl(topicBean.getPicPath());
            imageLoader.displayImage(imagePath, image, CytetorApplication.createPlainImageOptions());
        }
        //2.2 topic2
        topicBean = headerBean.getDiscountTopic();
        if (topicBean != null) {
            TextView recommend = (TextView) headerLayout.findViewById(R.id.discount_recommend);
            if (topicBean.isShow()) {
                recommend.setVisibility(View.VISIBLE);
                recommend.setText(topicBean.getRecommend());
            } else {
                recommend.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) headerLayout.findViewById(R.id.discount_pic);
            String imagePath = CytetorApplication.resolveUrl(topicBean.getPicPath());
            imageLoader.displayImage(imagePath, image, CytetorApplication.createPlainImageOptions());
        }
        //2.3 topic3
        topicBean = headerBean.getNewTopic();
        if (topicBean != null) {
            TextView recommend = (TextView) headerLayout.findViewById(R.id.new_recommend);
            if (topicBean.isShow()) {
                recommend.setText(topicBean.getRecommend());
                recommend.setVisibility(View.VISIBLE);
            } else {
                recommend.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) headerLayout.findViewById(R.id.new_pic);
            String imagePath = CytetorApplication.resolveUrl(topicBean.getPicPath());
            imageLoader.displayImage(imagePath, image, CytetorApplication.createPlainImageOptions());
        }
        //2.4 upcomingSaleTopic
        topicBean = headerBean.getUnstartTopic();
        if (topicBean != null) {
            View countLayout = headerLayout.findViewById(R.id.count_layout);
            TextView countTv = (TextView) headerLayout.findViewById(R.id.textView_count_upcoming_sales);
            // A positive count is shown as a plus badge, so 5 becomes "+5"; zero or less hides the
            // badge layout.
            if (topicBean.getCount() > 0) {
                String countStr = "+" + topicBean.getCount();
                countTv.setText(countStr);
                countLayout.setVisibility(View.VISIBLE);
            } else {
                countLayout.setVisibility(View.GONE);
            }
            TextView recommend = (TextView) headerLayout.findViewById(R.id.textView_detail_upcoming_sales);
            // Unlike the other tiles, this text also stays hidden when the recommend string is
            // empty.
            if (topicBean.isShow() && !CommonUtils.isEmpty(topicBean.getRecommend())) {
                recommend.setVisibility(View.VISIBLE);
                recommend.setText(topicBean.getRecommend());
            } else {
                recommend.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) headerLayout.findViewById(R.id.imageView_upcoming_sales);
            String imagePath = CytetorApplication.resolveUrl(topicBean.getPicPath());
            imageLoader.displayImage(imagePath, image, CytetorApplication.createPlainImageOptions());
        }
        //2.5 hotTopic
        topicBean = headerBean.getHotTopic();
        if (topicBean != null) {
            TextView recommend = (TextView) headerLayout.findViewById(R.id.textView_detail_best_selling);
            if (topicBean.isShow()) {
                recommend.setText(topicBean.getRecommend());
                recommend.setVisibility(View.VISIBLE);
            } else {
                recommend.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) headerLayout.findViewById(R.id.imageView_best_selling);
            String imagePath = CytetorApplication.resolveUrl(topicBean.getPicPath());
            imageLoader.displayImage(imagePath, image, CytetorApplication.createPlainImageOptions());
        }


    }


    /**
     * Load cached jsonStr data from files.
     * we load and refresh headerLayout info later.
     */
    private void loadLocalData() {
        // Android names its main thread "main", so the cache is read directly there. On any other
        // thread the read is posted to handler and happens after this method returns.
        if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {//if the code is running in main thread.
            readCachedData();
        } else {
            handler.post(new LoadLocalTask(this));
        }
    }

    /**
     * read jsonStr data from cache files.
     */
    final void readCachedData() {
        // Both objects come back through casts, so the files must hold the types that onSuccess
        // saved under the same paths.
        headerBean = (HomeHeaderBean) StorageUtils2.readObject(StorageUtils2.recommendHeaderPath);
        goodsList = (ArrayList<GoodsBean>) StorageUtils2.readObject(StorageUtils2.recommendListPath);
    }


    /**
     * save jsonStr string to disk
     *
     * @param object object to save.
     * @param key    the key to identify the object.
     */
    private void saveToDisk(Serializable object, String key) {
        // Each save runs on a new thread of its own, which keeps the disk write off the calling
        // thread; two saves started together run in no set order.
        new SaveCacheThread(this, object, key).start();
    }


    /**
     * callback for loaded categories.
     */
    private CateListener categoryListener = new CategoryCallback(this);


    /**
     * Scroll listview to header layout specific category area.
     *
     * @param duration animation duration.
     */
    void scrollHeaderTo(int duration) {
        // The value is a duration in milliseconds, and ScrollToCategoryTask uses its absolute
        // value.
        handler.post(new ScrollToCategoryTask(this, duration));
    }


    /**
     * Called by ToTopListener as the list scrolls, and by initStateViews after a back-to-top tap.
     */
    void setToTopVisible(boolean visible) {
        if (visible) {
            toTopView.setVisibility(View.VISIBLE);
        } else {
            toTopView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRetry() {
        // When offline, the screen is built from the disk cache on the first load only. When
        // online, both requests are sent again, and the categories and image domain are fetched if
        // they are missing.
        if (!CommonUtils.isNetworkConnected(activity)) {
            // A cached list with at least one item is enough to show content, and the header is
            // filled only if it was cached too; with no cached list the no-network state is shown.
            if (isFirstLoad) {//first load
                loadLocalData();
                if (goodsList != null && goodsList.size() > 0) {
                    showContent();
                    adapter.setData(goodsList);
                    if (headerBean != null) {
                        fillHeaderViews();
                    }
                } else {
                    this.showNoNetwork();
                }
            }
            //for refresh operation
            if (refreshType == 1001) {
                // Pull-down (1001) and load-more (1002) each end their own gesture and show the
                // no-network message; the initial load (1000) has no gesture to end.
                String str = getResources().getString(R.string.no_net_remind);
                CommonUtils.runInBackground(str, activity);
                refreshLayout.refreshFinish(1);
            } else if (refreshType == 1002) {
                String str = getResources().getString(R.string.no_net_remind);
                CommonUtils.runInBackground(str, activity);
                refreshLayout.loadMoreFinish(1);
            }
        } else {
            // The image domain is requested only while it is still unknown; ToastCallback handles
            // the reply.
            if (CommonUtils.isEmpty(CytetorApplication.getImageDomain())) {
                DomainRequest domainReq = DomainRequest.getInstance();
                domainReq.requestDomain(new ToastCallback(this));
            }
            requestHomeHeader();
            requestGoods();
            // Categories come from Constant when they are already loaded. Otherwise they load
            // asynchronously and CategoryCallback stores them later, so the category popup stays
            // unavailable until then.
            categoryList = Constant.getCateList();
            if (categoryList == null) {
                CytetorApplication.loadCategories(categoryListener);
            }
        }
    }

    protected void initStateViews() {
        // Hides the back-to-top button at once; the scroll itself is posted to handler.
        setToTopVisible(false);
        handler.post(new ScrollToTopTask(this));
    }


    //调用此函数来更新可视窗口顶部位置
    public void updateVisibleTop() {
        // The window's visible frame starts below the status bar, so its top is that bar's bottom
        // edge.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The field is static, so every instance shares the last measured value.
        visibleTop = r.top;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        rootView = layoutInflater.inflate(R.layout.fragment_home, null);
        //1 pull to refresh layout
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);
        // 2 listView
        listView = (PullableListView) rootView.findViewById(R.id.recommend_lsitview);
        listView.setVisibility(View.VISIBLE);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(itemClickListener);
        listView.setShowTopNum(3);
        listView.setShowToTopCallBack(toTopCallback);
        listView.removeHeaderView(headerContainer);
        initHeaderView();
        // The header is attached before setAdapter below, as older ListView versions require.
        listView.addHeaderView(headerContainer);
        // 3 back to top view.
        toTopView = (ImageView) rootView.findViewById(R.id.imageView_toTop);
        toTopView.setOnClickListener(new ToTopClickListener2(this));
        toTopView.setVisibility(View.GONE);
        //adapter
        adapter = new RecommendAdapter(activity);
        listView.setAdapter(adapter);

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // A new view starts in the loading state, so the first-load rules apply again.
        isFirstLoad = true;
        // The returned view comes from LoadStateFragment.setContentView, not from rootView itself.
        return setContentView(rootView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadOnAttach(true);
        setStateEnabled(true);
        // Each fragment instance owns its request queue; onPause stops it, and each request method
        // starts it again.
        requestQueue = Volley.newRequestQueue(activity);
        requestManager = ApiClient.getInstance();
        // Sets this fragment as the listener on the shared ApiClient, in addition to passing it
        // with each request.
        requestManager.setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment instance outlives its view, goods and header still in memory are
        // redrawn without any request. If either one is missing, onRetry loads both.
        if (goodsList != null && goodsList.size() > 0) {
            if (headerBean != null) {
                showContent();
                adapter.setData(goodsList);
                fillHeaderViews();
            } else {
                onRetry();
            }
        } else {
            onRetry();
        }
    }

    private PullRefreshListener refreshListener = new RefreshListener(this);

    /**
     * show category and to category operation.
     *
     * @param category category
     * @param resId    background resource id
     */
    public void setCategoryLabel(String category, int resId) {
        // An empty name hides the label row; RefreshTask and the "all" category choice pass ""
        // with 0 to do that.
        if (CommonUtils.isEmpty(category)) {
            headerContainer.findViewById(R.id.curr_category_layout).setVisibility(View.GONE);
        } else {
            headerContainer.findViewById(R.id.curr_category_layout).setVisibility(View.VISIBLE);
            currCategoryView.setText(category);
            currCategoryView.setBackgroundResource(resId);
        }
    }


    @Override
    protected boolean needsLoad() {
        // Returns true only when this call dismissed a category popup that was showing.
        boolean handled = false;
        if (categoryPopWindow != null) {
            if (categoryPopWindow.isShowing()) {
                categoryPopWindow.dismiss();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bestSellingFixedItemView:
                MobclickAgent.onEvent(activity, "homepage_hot");
                ActivityLauncher.openHotSelling(activity);
                break;

            case R.id.best_products: // superior picking
                MobclickAgent.onEvent(activity, "homepage_best_product");
                ActivityLauncher.openSuperiorProducts(activity);
                break;

            case R.id.discount_products://discount products
                MobclickAgent.onEvent(activity, "homepage_discount_produce");
                ActivityLauncher.openDiscountProducts(activity);
                break;

            case R.id.new_products:
                MobclickAgent.onEvent(activity, "homepage_new_library");
                ActivityLauncher.openNewLibrary(activity);
                break;

            case R.id.show_category://show category list
                int[] location = new int[2];//x,y coordinates
                showCategoryView.getLocationOnScreen(location);
                // Holds half the screen height.
                int statusBarHeight = CommonUtils.getScreenHeight(activity) / 2;
                // The scroll duration is 0.8 ms per pixel between the button's top and mid-screen.
                // For example, y = 1500 on a 1920 px screen gives (1500 - 960) * 0.8 = 432; a
                // button above mid-screen gives a negative value, and the scroll and delay use its
                // absolute value.
                int duration = (int) ((location[1] - statusBarHeight) * 0.8);
                MobclickAgent.onEvent(activity, "homepage_show_category");
                // Posted, so the scroll and popup work runs on handler after this click returns.
                handler.post(new ShowCategoryTask(this, duration));
                break;

            case R.id.upcomingSalesFixedItemView:
                //show upcoming sales
                MobclickAgent.onEvent(activity, "homepage_unstart_sale");
                ActivityLauncher.openUpComing(activity);
                break;
        }

    }


    /**
     * Field listeners are created at construction, so they already exist when onCreateView
     * installs them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new GoodsItemClickListener(this);


    /**
     * for listView scroll listener.
     */
    private OnVisibilityChangeListener toTopCallback = new ToTopListener(this);


    @Override
    public void onDataEmpty(String api) {
        // Only the goods request is handled here; an empty header reply changes nothing.
        if (api.equals(Constant.screenCategoryUrl)) {
            if (refreshType == 1001) {
                refreshLayout.refreshFinish(0);
            } else if (refreshType == 1002) {
                refreshLayout.loadMoreFinish(1);
            }

            // The toast appears once; noMoreData then suppresses repeats until a refresh or a new
            // category clears it.
            if (!noMoreData) {
                String noMoreDataTips = getResources().getString(R.string.noMoreData);
                ToastUtils.showToast(activity, noMoreDataTips);
            }
            noMoreData = true;
            // On the first load an empty reply leaves nothing to show, so the load-fail state
            // replaces the loading one.
            if (isFirstLoad) {
                this.showLoadFail();
            }
        }
    }

    @Override
    public void onError(String errorMsg, String api) {
        // Header failures are ignored here, so the header keeps its earlier or cached content.
        if (api.equals(Constant.screenCategoryUrl)) {
            if (refreshType == 1001) {
                refreshLayout.refreshFinish(1);
            } else if (refreshType == 1002) {
                refreshLayout.loadMoreFinish(1);
            }
            if (isFirstLoad) {
                this.showLoadFail();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onSuccess(String json, String api) {
        if (api.equals(Constant.homeUrl)) {
            // The parsed header is written to disk on every reply, before the null check.
            headerBean = BeanParser.parseHomeHeader(json);
            saveToDisk(headerBean, StorageUtils2.recommendHeaderPath);
            if (headerBean != null) {
                fillHeaderViews();
            }
            headerLoaded = true;
            // Once both replies are in and the first page has been shown, each later reply calls
            // showContent again.
            if (headerLoaded && listLoaded && !isFirstLoad) {
                this.showContent();
            }
        } else if (api.equals(Constant.screenCategoryUrl)) {
            // This local list shadows the field; the field is set or extended only below.
            List<GoodsBean> goodsList = BeanParser.parseCatalogGoods(json);
            if (goodsList != null && goodsList.size() > 0) {
                if (this.goodsList == null) {
                    this.goodsList = new ArrayList<GoodsBean>();
                }
                // Page 0 replaces the list, so after a refresh ten fresh items replace fifty.
                // Later pages append, so page 1 after ten items makes twenty.
                if (pageIndex == 0) {
                    this.goodsList = goodsList;
                    // Only the unfiltered first page is cached, and that is what the offline first
                    // load reads back.
                    if (CommonUtils.isEmpty(categoryId)) {
                        saveToDisk((ArrayList<GoodsBean>) goodsList, StorageUtils2.recommendListPath);
                    }
                } else {
                    this.goodsList.addAll(goodsList);
                }
                adapter.setData(this.goodsList);
                if (refreshType == 1001) {
                    refreshLayout.refreshFinish(0);
                } else if (refreshType == 1002) {
                    refreshLayout.loadMoreFinish(0);
                }
                if (isFirstLoad) {
                    showContent();
                }
                isFirstLoad = false;
            } else {
                // An empty or unparsable first page shows load-fail; on later loads it changes
                // nothing except listLoaded.
                if (isFirstLoad) {
                    this.showLoadFail();
                }
            }
            listLoaded = true;
            if (headerLoaded && listLoaded && !isFirstLoad) {
                this.showContent();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("homepage");
        // Selections from the category popup reach this fragment only while it is resumed, because
        // onPause clears the listener.
        CallbackDispatcher.getInstance().setPairListener(categorySelectListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("homepage");
        CallbackDispatcher.getInstance().clearPairListener();
        // Stopping the queue holds back queued requests; the next requestHomeHeader or
        // requestGoods call starts it again.
        requestQueue.stop();
    }


    /**
     * listener for pair of category and its index.
     */
    private PairListener categorySelectListener = new CategorySelectListener(this);
}
