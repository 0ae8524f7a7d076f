/*
 * Shows one product's detail page: it takes a product id from a website deep-link URI or from
 * intent extras, then fetches the product details, paged description items and paged comments
 * through a per-activity Volley queue. Every request passes this activity as the ResultCallback,
 * so onSuccess, onError and onDataEmpty choose a branch by comparing the request tag with Constant
 * values. Collecting, sharing, adding to the cart and ordering all start from the views bound in
 * initViews and bindGoodsData. Adding to the cart goes to the server when the user is logged in
 * and to the local cart database otherwise. When the page closes, it either returns the list
 * position and collection state to the caller or opens the home page.
 */
package com.cytetor.activity.buy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.adapter.BannerPagerAdapter;
import com.cytetor.adapter.CommentAdapter;
import com.cytetor.adapter.GoodsDescAdapter;
import com.cytetor.adapter.ParameterAdapter;
import com.cytetor.activity.BaseActivity;
import com.cytetor.api.ApiClient;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.CommentBean;
import com.cytetor.bean.ConfirmDialogBean;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.ShareInfoBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.PairListener;
import com.cytetor.d.RefreshListener;
import com.cytetor.d.ValueListener;
import com.cytetor.fragment.SpecificationSelectPopWindow;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.lib.view.CollectionAnimator;
import com.cytetor.lib.view.ImageIndicator;
import com.cytetor.lib.view.LifecycleCallback;
import com.cytetor.lib.view.LinearLayoutForListview;
import com.cytetor.lib.view.ObserverScrollView;
import com.cytetor.lib.view.OnScrollStateListener;
import com.cytetor.lib.view.ScrollViewContainer;
import com.cytetor.lib.view.ScrollViewListener;
import com.cytetor.lib.view.SharePopWindow;
import com.cytetor.lib.view.StickyScrollView;
import com.cytetor.lib.view.iamgeview.RoundImageView;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CollectionHelper;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DialogFactory;
import com.cytetor.util.StatusListener;
import com.cytetor.util.ToastUtils;
import com.cytetor.util.ViewFlyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity handles the whole page: every clickable view uses it as its OnClickListener, and
 * every API response reaches it through the ResultCallback methods. The mutable fields below hold
 * the state these callbacks share, such as the current load stage, the paging counters for
 * description and comments, and the cart flags. Several fields are package-private, so other
 * classes in this package can read or change them directly.
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallback, RefreshListener {
    /**
     * Holds the top and bottom scroll pages. bindGoodsData passes it the computed content height,
     * and a click on comment_label_1 switches it to page 1.
     */
    private ScrollViewContainer productContainer;
    private ObserverScrollView topScrollView;
    private StickyScrollView bottomScrollView;

    private View suspendTitleBar; // 浮动的悬浮窗
    private View goneTitleBar; // 完全消失的title
    private LinearLayoutForListview descList;
    private WebView buyerDescWebView;
    private View descLayout;
    private LinearLayoutForListview commentList;

    private View commentLayout;

    private ListView parameterList;

    private View promotionLayout;
    /**
     * Shows one dot per gallery image. Its count is set in bindGoodsData from the size of the
     * image list.
     */
    ImageIndicator imageIndicator;
    private AutoScrollViewPager galleryPager;
    private BannerPagerAdapter galleryAdapter;

    private ImageView collectionButton;
    private TextView salePriceView, origPriceView;
    private ImageView cartButton;

    private ImageView suspendCartButton;

    /**
     * Sent as "num" in the BUY_NOW request and passed to order submission. It is not assigned
     * anywhere in this class.
     */
    int quantity;

    /**
     * First set in onCreate from the screen height, and used by initViews as the minimum height of
     * the list area. bindGoodsData recomputes it from the measured content view and hands the new
     * value to productContainer.
     */
    private int contentHeight;
    private ConfirmDialogBean confirmDialogBean;

    private ShopInfoView shopInfoView;

    private GoodDetailBottomBar bottomBar;
    TimedDialogFragment loadingDialog;
    RoundImageView productImageView;
    // 状态
    private View emptyLayout; // 商品为空，或者404
    private View commentEmptyView; // 商品无评论
    private View buyerDescLayout, buyerDescExpandLayout;
    private View buyerDescCollapseButton, buyerDescExpandButton, buyerDescExpandButton1;

    // 适配器
    private GoodsDescAdapter descAdapter; // 商品描述
    private ParameterAdapter parameterAdapter; // 商品参数
    private CommentAdapter commentAdapter; // 商品评价
    GoodsBean goods;
    private List<CommentBean> comments;
    private SharePopWindow sharePopWindow;
    SpecificationSelectPopWindow specPopWindow; // 商品规格选择框
    private RequestQueue requestQueue;
    private ApiClient apiClient;
    private String productId;
    private int listPosition; // 点击商品的位置

    public List<String> descItems; // 商品描述

    /**
     * Starts at 10005. initTitleBar and the non-stock branch of the cart error handler set it to
     * 10006. At 10006, onReload re-requests only the product details and never shows the
     * no-network view. A detail failure shows the load-fail view only while the stage is 10005
     * (onSuccess checks that it is not 10006).
     */
    int loadStage = 10005; // 当前加载阶段
    List<TextView> tabLabels = new ArrayList<>();
    private List<View> tabIndicators = new ArrayList<>();
    /**
     * 0x5A is 90 of 255, so the floating title bar starts as mostly transparent white.
     * setTitleAlpha changes it later.
     */
    static int initialTitleAlpha = 0x5A;
    int defaultTitleAlpha = initialTitleAlpha; // 页面默认显示标题的alpha值
    int currentTab = 0; // 当前选中的tab
    /**
     * Sent unchanged as the "page" parameter by requestDescPage. onError steps it back by one when
     * it is not already 0, so a failed page does not leave the counter advanced.
     */
    public int descPage = 0; // 当前请求描述页码
    public int descPageSize = 50; // 每页描述个数
    public int commentPageSize = 20; // 每页评论个数
    /**
     * Sent as "page" by requestCommentPage. It is reset to 0 when a new comment is posted, and
     * onError decrements it only when it is above 0.
     */
    int commentPage = 0; // 当前评论的页码，默认从0开始
    /**
     * Set to true when a description request starts and back to false on success, error or empty
     * data, so it is true only while a request is pending. The detail tab re-requests only when it
     * is false and no items have arrived.
     */
    boolean descHasMore = true; // 是否还有更多的描述
    /**
     * Guards showCommentTab from sending a second comment request while one is still pending.
     * Every comment response path clears it.
     */
    boolean commentLoading = false; // 是否正在评论加载
    /**
     * Keeps the raw body of the most recent product-detail response, whether or not it parsed.
     */
    String responseBody = "";
    private boolean fromList = false; // 页面是否从列表页跳转
    /**
     * Each page keeps its own goods' state. -1 means unknown until goods arrive; then it holds 1
     * for collected and 0 for not collected. It is returned to the caller as "isCollection".
     */
    public int collectionState = -1; // 收藏状态
    boolean descEnd = false; // 商品描述结尾
    boolean commentEnd = false; // 加载是否结束
    private boolean fromWebsite = false; // 是否由官网跳转而来

    private boolean pushLaunched = false; // 是否由推送启动

    /**
     * Sent as "spec_id" in the BUY_NOW request and passed to order submission.
     */
    String specId = ""; // 生成订单的规格ID

    /**
     * maybeShowCartDialog shows the dialog only when both this flag and cartAddSuccess are true.
     * startAddToCart resets both to false.
     */
    boolean cartDialogReady = false; // 弹出购物车提示框的条件
    private boolean cartAddSuccess = false; // 添加购物车是否成功
    /**
     * Local cart store used when no user is logged in. addToCart writes to it and reads the new
     * item count from it.
     */
    DatabaseManager localCart = DatabaseManager.getInstance();
    private int cartCount = 0; // 购物车所包含的商品个数
    /**
     * Checked after a successful login (request code 1005) to decide between sending the BUY_NOW
     * request and opening order submission directly.
     */
    boolean pendingAddToCart = false; // 是否正在等候添加购物车

    /**
     * Each helper below is built with this activity and installed on a view or a dispatcher in
     * onCreate, initViews, initGallery, onResume or toggleCollection.
     */
    private Handler handler = new GoodDetailHandler(this);
    private ScrollViewListener scrollListener = new ScrollAlphaListener(this);
    private LifecycleCallback borderListener = new PagerLoadListener(this);
    private OnScrollStateListener containerPageListener = new TabSelectListener(this);
    /**
     * Created lazily by maybeShowCartDialog and then reused for every later add to the cart.
     */
    private TimedDialogFragment confirmDialog = null; // 加入购物车后的购物车提示框

    private StatusListener cancelCollectCallback = new DelCollectCallback(this);
    private StatusListener addCollectCallback = new CollectCallback2(this);

    private Animation.AnimationListener cartAnimListener = new FadeOutAnimationListener(this);

    private Runnable dialogCallback = new DeferredActionTask(this);
    private ValueListener cartListener = new BuyConfirmListener(this);
    private PairListener stateListener = new ShareResultListener(this);

    /**
     * Sends a BUY_NOW request with the selected spec, the product id and the quantity. With no
     * network, it only shows a tip. On success, onSuccess dismisses the spec window and opens
     * order submission. On failure, onError handles it together with ADD_CART errors.
     */
    private void requestAddToCart() {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("spec_id", specId);
            params.put("pid", productId);
            params.put("num", quantity + "");
            requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.BUY_NOW, params, this));
            // Volley's RequestQueue.start stops any running dispatchers before it starts new ones.
            // Each request method in this class calls it after queuing.
            requestQueue.start();
        }
    }

    private void ensureConfirmDialog() {
        // Builds the message and middle-button text for the cart dialog once. maybeShowCartDialog
        // calls this before it needs the bean.
        if (confirmDialogBean == null) {
            confirmDialogBean = new ConfirmDialogBean();
            confirmDialogBean.setMessage(getResources().getString(R.string.detail_add_cart_success));
            confirmDialogBean.setMiddleBtnTip(getResources().getString(R.string.tip_to_cart));
        }
    }

    /**
     * Asks the server for a sale reminder. The product id and type are packed as JSON text into a
     * single "jsonarr" parameter. Nothing is sent while goods is still null, and a JSONException
     * is only printed. The outcome arrives under the SALE_REMIND tag: success marks the bottom bar
     * as reminded, while errors and empty data show failure tips.
     */
    final void requestRemindMe() {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.runInBackground(getResources().getString(R.string.tip_no_network), this);
        } else {
            if (goods != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("id", productId);
                    json.put("type", goods.getType() + "");
                    Map<String, String> params = new HashMap<>();
                    params.put("jsonarr", json.toString());
                    requestQueue.add(ApiClient.getInstance().createRequestWithCallback(Constant.SALE_REMIND, params, this));
                    requestQueue.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only one title bar is visible at a time, so the cart icon is taken from the visible one.
     * setCartCount updates the badges of both bars.
     */
    private ImageView getCartButton() {
        return suspendTitleBar.getVisibility() == View.VISIBLE ? suspendCartButton : cartButton;
    }

    /**
     * 商品不存在时的页面展示
     */
    private void showEmptyState() {
        // Used only when the detail request fails with status "1005", and after showBody. It hides
        // the product body, both floating title bars and the bottom bar. It shows the base title
        // container with the cart icon enabled, so the user can still leave or open the cart.
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView emtyIcon = (ImageView) findViewById(R.id.empty_icon);
        emtyIcon.setImageResource(R.drawable.ic_good_null);
        ((TextView) findViewById(R.id.empty_tip)).setText(getString(R.string.tip_good_detail_not_exist));
        ((Button) findViewById(R.id.empty_btn)).setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        setCartIconEnabled(true);
        setTabName(getString(R.string.title_good_detail));
        productContainer.setVisibility(View.GONE);
        suspendTitleBar.setVisibility(View.GONE);
        goneTitleBar.setVisibility(View.GONE);
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);
    }

    /**
     * Fills the page from goods after every successful detail response, including quiet reloads,
     * so it must allow repeated calls. updateCollectionState runs first because the collection
     * icon below reads collectionState. getHeight on the content view is 0 until layout has
     * happened; this method runs from a network callback, after layout.
     */
    private void bindGoodsData() {
        updateCollectionState();
        bottomBar.setGoodsInfo(goods);
        final int bodyHeight = getWindow().findViewById(android.R.id.content).getHeight();
        // Height available to the lower page: measured content height, minus the title bar, 1.5dp,
        // the bottom bar and the tab row, plus the scroll shadow, the status bar and 15dp.
        contentHeight = (int) (bodyHeight - getResources().getDimension(R.dimen.title_bar_height) - getResources()
                .getDimension(R.dimen.dp_1_5) + bottomScrollView.getShadowHeight() - bottomBar.measureHeight()
                - getResources().getDimension(R.dimen.detail_tab_h) + CommonUtils.getStatusBarHeight(this) + getResources()
                .getDimension(R.dimen.dp_15));
        productContainer.setBottomBarHeight(contentHeight);
        // 运营商品没有促销信息
        if (goods.isOperatorGood()) {
            findViewById(R.id.tab_promotion).setVisibility(View.GONE);
            findViewById(R.id.tab_promotion_divider).setVisibility(View.GONE);

        }
        loadTopPic();

        TextView shopNameTv = (TextView) findViewById(R.id.merchant_shop_name);
        shopNameTv.setText(goods.getShop_name());

        // The gallery is set up only when there is at least one image. With no images, the pager
        // keeps no adapter and the indicator count is left as it was.
        if (goods.getImgs() != null && goods.getImgs().size() > 0) {
            imageIndicator.setImageIndicatorCount(goods.getImgs().size());
            galleryAdapter = new BannerPagerAdapter(this, handler, goods.getImgs());
            galleryPager.setAdapter(galleryAdapter);
            int firstPosition = 1073741823;
            // Rounds the start index down to a multiple of the image count. For example, with 4
            // images, 1073741823 % 4 = 3, so the pager starts at 1073741820. With 3 images the
            // remainder is 0, and the index stays 1073741823.
            firstPosition = firstPosition - (firstPosition % goods.getImgs().size());
            galleryPager.setCurrentItem(firstPosition);
        }

        TextView goodsNameView = (TextView) findViewById(R.id.good_name);
        goodsNameView.setText(goods.getShopping_name());
        salePriceView = (TextView) findViewById(R.id.sale_prcie);
        salePriceView.setText(getString(R.string.rmb) + goods.getPrice_range());
        origPriceView = (TextView) findViewById(R.id.orig_prcie);
        // Double.parseDouble throws NumberFormatException on a non-numeric value and
        // NullPointerException on null, and nothing here catches either. A value of 10 or more
        // hides the original price. Below 10, the original price is shown with a strike-through
        // added to the existing paint flags.
        if (Double.parseDouble(goods.getD_price_r()) >= 10) {
            origPriceView.setVisibility(View.GONE);
        } else {
            origPriceView.setVisibility(View.VISIBLE);
            origPriceView.getPaint().setFlags(origPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            origPriceView.setText(getString(R.string.rmb) + goods.getM_price());
        }
        if (!goods.isOperatorGood()) { // 运营商品没有运费
            findViewById(R.id.fee_layout).setVisibility(View.VISIBLE);
            TextView addressTv = (TextView) findViewById(R.id.fee_address_textview);
            TextView feeTv = (TextView) findViewById(R.id.fee_textview);

            // The divider appears only when both the send address and the fee are non-empty. Each
            // of the two texts is shown or hidden on its own.
            if (CommonUtils.isEmpty(goods.getSendAddress()) || CommonUtils.isEmpty(goods.getFee())) {
                findViewById(R.id.fee_divider).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fee_divider).setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isEmpty(goods.getSendAddress())) {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(String.format(getResources().getString(R.string.tip_send_fee_address), goods
                        .getSendAddress()));
            } else {
                addressTv.setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmpty(goods.getFee())) {
                feeTv.setVisibility(View.VISIBLE);
                feeTv.setText(goods.getFee());
            } else {
                feeTv.setVisibility(View.GONE);
            }
            TextView promissTv = (TextView) findViewById(R.id.send_promiss_textview);
            promissTv.setText(goods.getSendPromiss());
        }
        // 更新商店信息
        shopInfoView.bindGoods(goods, fromList);

        TextView descCollapseView = (TextView) findViewById(R.id.desc_collapse_tv);
        // The recommendation text is rendered as HTML. If rewriting or binding its links throws,
        // the raw recommendation HTML is shown without link handling.
        if (CommonUtils.isEmpty(goods.getRecommend())) {
            descCollapseView.setVisibility(View.GONE);
        } else {
            descCollapseView.setVisibility(View.VISIBLE);
            try {
                descCollapseView.setText(Html.fromHtml(CommonUtils.replaceLinkData(goods.getRecommend())));
                CommonUtils.bindUrlSpans(descCollapseView, new RecommendLinkListener(this));
            } catch (Exception e) {
                descCollapseView.setText(Html.fromHtml(goods.getRecommend()));
            }
        }
        // The last tab label (comments) shows the count only when it is positive. The floating
        // comment label below always shows it, including "( 0 )".
        if (goods.getCom_count() > 0) {
            TextView labelView = tabLabels.get(tabLabels.size() - 1);
            labelView.setText(getResources().getString(R.string.detail_tab_comment) + "( " + goods.getCom_count() + " )");
        }
        TextView commentTv = (TextView) findViewById(R.id.comment_label_1);
        commentTv.setText(getResources().getString(R.string.detail_tab_comment) + "( " + goods.getCom_count() + " )");
        commentTv.setOnClickListener(this);

        // updateCollectionState has just set collectionState, so it is always 0 or 1 here.
        if (collectionState == 1) {
            collectionButton.setImageResource(R.drawable.ic_collection_checked);
        } else if (collectionState == 0) {
            collectionButton.setImageResource(R.drawable.ic_collection_normal);
        }
        // Status "2" shows the bottom-bar countdown instead of loading the cart image. For status
        // "4", loadTopImage shows the time_out view.
        if ("2".equals(goods.getStatus())) {
            bottomBar.showCountDown();
        } else {
            loadTopImage();
        }

        // Badges are only made visible here when the count is positive. A count of 0 leaves their
        // existing visibility unchanged.
        if (CytetorApplication.getCartCount() > 0) {
            findViewById(R.id.cart_count).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.cart_count)).setText(CytetorApplication.getCartCount() + "");
            findViewById(R.id.cart_count1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.cart_count1)).setText(CytetorApplication.getCartCount() + "");
        }
        String buyerDesc = goods.getBuyerDetail();
        if (goods.hasBuyerDesc() && !CommonUtils.isEmpty(buyerDesc)) {
            buyerDescLayout.setVisibility(View.VISIBLE);
            String buyerTitle = goods.getBuyerTitle();
            if (CommonUtils.isEmpty(buyerTitle)) {
                buyerTitle = getResources().getString(R.string.label_buyer_desc);
            }
            ((TextView) findViewById(R.id.label_buyer_desc_coll)).setText(buyerTitle);
            ((TextView) findViewById(R.id.label_buyer_desc_expand)).setText(buyerTitle);

            buyerDescWebView = (WebView) findViewById(R.id.buyer_desc_lv);
            // Every "^*^" in the buyer text is replaced with "%" before the HTML is built.
            if (buyerDesc.contains("^*^")) {
                buyerDesc = buyerDesc.replace("^*^", "%");
            }
            String data = "<html><body><head><style type='text/css'>body {width:100%;} img {width:100%}</style></head>"
                    + buyerDesc + "</html></body>";
            // With a null base URL, the WebView loads the HTML as data. The inline style stretches
            // the body and its images to the view width.
            buyerDescWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            buyerDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first gallery image into productImageView, the view that flies to the cart.
     * showImageForEmptyUri supplies a placeholder when the URI is empty. It then toggles the
     * time_out marker for status "4" and lets the bottom bar refresh its buttons.
     */
    private void loadTopImage() {
        if (goods.getImgs() != null && goods.getImgs().size() > 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                    .showImageForEmptyUri(R.drawable.ic_detail_cart).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(CytetorApplication.resolveUrl(goods.getImgs().get(0)), productImageView,
                    options);
        }
        if ("4".equals(goods.getStatus())) {
            findViewById(R.id.time_out).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.time_out).setVisibility(View.GONE);
        }
        bottomBar.updateState();
    }

    /**
     * 显示购物车对话框
     */
    final void maybeShowCartDialog() {
        // The dialog is shown only after the add has succeeded and cartDialogReady is also set.
        // The same dialog instance is reused, with a 5-second auto-dismiss and dialogCallback as
        // its timeout action. Any exception while showing it is ignored.
        if (cartDialogReady && cartAddSuccess) {
            try {
                if (confirmDialogBean == null) {
                    ensureConfirmDialog();
                }
                if (confirmDialog == null) {
                    confirmDialog = DialogFactory.showDialog(10002, confirmDialogBean);
                }
                confirmDialog.setTimeoutAction(dialogCallback);
                confirmDialog.setAutoDismissSeconds(5); // 显示5秒后自动消失
                confirmDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the top picture asynchronously, and the listener receives the bitmap. It also starts a
     * new thread for FavoriteToggleTask every time bindGoodsData runs.
     */
    private void loadTopPic() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageForEmptyUri(R.drawable.ic_detail_cart).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().loadImage(CytetorApplication.resolveUrl(goods.getTopPic()), options, new ImageSaveListener(this));
        new Thread(new FavoriteToggleTask(this)).start();
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through exitPage, so an open popup closes before the page does.
        exitPage();
    }

    /**
     * 退出页面
     * 由分享弹出框返回
     * 由详情页返回
     */
    private void exitPage() {
        // Closes at most one thing per call: first the share window, then the spec window, and
        // only when neither is showing, the page itself.
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
        } else if (specPopWindow != null && specPopWindow.isShowing()) {
            specPopWindow.dismiss();
        } else {
            // Pages opened from the website or from a push go to the home screen and return no
            // result.
            if (fromWebsite || pushLaunched) {
                ActivityLauncher.openHome(this);
                finish();
            } else {
                Intent intent = new Intent();
                // listPosition stays 0 when the intent had no "position" extra. The result is
                // returned as RESULT_OK on every normal exit.
                intent.putExtra("position", listPosition);
                intent.putExtra("isCollection", collectionState);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void updateCollectionState() {
        // Maps the wish flag of the current goods to 1 or 0. Until this runs, collectionState
        // keeps -1.
        collectionState = goods.isWish() ? 1 : 0;
    }

    /**
     * The icon flips immediately, before the server answers. This method never changes
     * collectionState; the request outcome goes to the two StatusListener callbacks. With a state
     * of -1, no request is sent, but the icon still rotates.
     */
    private void toggleCollection() {
        if (collectionState == 1) {
            // 取消收藏
            collectionButton.setImageResource(R.drawable.ic_collection_normal);
            CollectionHelper.deleteCollection(this, goods.getId(), goods.getType(), cancelCollectCallback);
        } else if (collectionState == 0) {
            collectionButton.setImageResource(R.drawable.ic_collection_checked);
            // 添加收藏
            if (goods.isOperatorGood()) {
                MobclickAgent.onEvent(this, "detail_snap_up_collection");
            } else {
                MobclickAgent.onEvent(this, "detail_temai_collection");
            }
            CollectionHelper.addCollectionByType(this, goods.getId(), goods.getType(), System.currentTimeMillis(), addCollectCallback);
            // The brand is also collected for every type except "4", when a brand id exists. That
            // request has no callback.
            if (!goods.getType().equals("4") && !CommonUtils.isEmpty(goods.getBrand_id())) {
                CollectionHelper.addItemCollection(this, goods.getBrand_id(), System.currentTimeMillis(), null);
            }
        }
        CollectionAnimator.rotate(collectionButton, 0.0F, 360.0F);
    }

    /**
     * Does nothing until goods has loaded. The share info carries the first image as both a remote
     * URL and a disk-cache file path, plus every gallery URL. The target link is built by
     * replacing "**" in the share URL with the product id.
     */
    private void shareProduct() {
        if (goods != null) {
            if (goods.isOperatorGood()) {
                MobclickAgent.onEvent(this, "detail_snap_up_share");
            } else {
                MobclickAgent.onEvent(this, "detail_temai_share");
            }
            ShareInfoBean sibb = new ShareInfoBean();
            if (goods.getImgs() != null && goods.getImgs().size() > 0) {
                sibb.setmRemoteImg(CytetorApplication.resolveUrl(goods.getImgs().get(0)));
                sibb.setmLocalImg(ImageLoader.getInstance().getDiscCache().get(CytetorApplication.resolveUrl(goods.getImgs().get(0)))
                        .getPath());
                ArrayList<String> urls = new ArrayList<>();
                for (String imgUrl : goods.getImgs()) {
                    urls.add(CytetorApplication.resolveUrl(imgUrl));
                }
                sibb.setmRemoteImgs(urls);
            }
            sibb.setContent(goods.getShopping_name());
            sibb.setTitle(goods.getShopping_name());
            sibb.setType(0);
            sibb.setTargetUrl(Constant.SHARE_GOODS_URL.replace("**", goods.getId()));
            sibb.setOperator(goods.isOperatorGood());
            sharePopWindow.setShareInfo(sibb);
            sharePopWindow.show();
        }
    }

    /**
     * Index 3 is the last entry in tabLabels, the comments tab. A request is sent only when none
     * is pending and no comments are held. After the first page, switching tabs never fetches
     * more.
     */
    private void showCommentTab() {
        selectTab(3);
        descLayout.setVisibility(View.GONE);
        parameterList.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        promotionLayout.setVisibility(View.GONE);
        // The inner comments != null check is always true once the first test fails, so the
        // condition means: no list, or an empty list.
        if (!commentLoading && (comments == null || (comments != null && comments.size() <= 0))) {
            requestCommentPage();
        }
    }

    /**
     * 显示商品对应评论为空的页面
     */
    private void showCommentEmpty() {
        // Replaces the comment list with the empty-comments view. Only the comment paths of
        // onSuccess, onError and onDataEmpty call this.
        commentList.setVisibility(View.GONE);
        commentEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Logged-in users get an ADD_CART request, and the success path in onSuccess finishes the job.
     * Guests get the same finishing steps right away: the item is written to the local cart, the
     * popup is dismissed, the fly animation runs, the count is refreshed and broadcast, and the
     * dialog check follows.
     */
    private void addToCart(String goodsSpecId, String specTitle, int quantity) {
        cartAddSuccess = false;
        if (LoginSession.isLoggedIn(this)) {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("pid", productId); // 这里是商品id
            parms.put("spec_id", goodsSpecId); // 规格的id
            parms.put("num", quantity + ""); // 商品数量
            requestQueue.add(apiClient.createRequestWithCallback(Constant.ADD_CART, parms, this));
            requestQueue.start();
        } else { // 本地购物车
            localCart.addCart(productId, goodsSpecId, specTitle, quantity, "", goods.getShop_name()); // 添加到本地购物车
            cartAddSuccess = true;
            if (specPopWindow != null) {
                specPopWindow.dismiss();
            }
            ViewFlyAnimator.startFlyAnimation(productImageView, getCartButton(), cartAnimListener);
            // 更新购物车数目
            cartCount = localCart.getCartCount();
            CytetorApplication.setCartCount(cartCount);
            CallbackDispatcher.getInstance().dispatchPosition(cartCount);
            CallbackDispatcher.getInstance().dispatchSimple();
            maybeShowCartDialog(); // 显示确认框
        }
    }

    /**
     * The argument is only the alpha part; the colour is always white. For example, 255 makes the
     * bar opaque and 0 makes it fully transparent.
     */
    void setTitleAlpha(int argb) {
        suspendTitleBar.setBackgroundColor(Color.argb(argb, 255, 255, 255));
        suspendTitleBar.invalidate();
    }

    /**
     * 选择相应的 tab
     */
    private void selectTab(int tabIndex) {
        // The indices follow the order of tabLabels and tabIndicators in initViews: 0 description,
        // 1 parameters, 2 promotion, 3 comments. Picking the current tab again does nothing.
        // Because currentTab starts at 0, the first tab's look until the first switch comes from
        // the layout.
        if (currentTab != tabIndex) {
            currentTab = tabIndex;
            for (int i = 0; i < tabIndicators.size(); i++) {
                if (i == currentTab) {
                    tabIndicators.get(i).setVisibility(View.VISIBLE);
                    tabLabels.get(i).setTextColor(getResources().getColor(R.color.red));
                } else {
                    tabIndicators.get(i).setVisibility(View.GONE);
                    tabLabels.get(i).setTextColor(getResources().getColor(R.color.detail_tab_txt_normal));
                }
            }
        }
    }

    /**
     * Must run after setContentView and after onCreate has set contentHeight, because the list
     * area's minimum height is read from that value. The bottom scroll view is sized to the screen
     * height minus the title bar and the list's bottom padding. For example, 1920 - 144 - 150
     * gives a height of 1626.
     */
    private void initViews() {
        // 空view
        emptyLayout = findViewById(R.id.layout_product_empty);
        productContainer = (ScrollViewContainer) findViewById(R.id.layout_product_body);
        productContainer.setOnScrollContainerPageChangeListener(containerPageListener);
        topScrollView = (ObserverScrollView) findViewById(R.id.top_scroll);
        topScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        topScrollView.setScrollViewListener(scrollListener);

        bottomScrollView = (StickyScrollView) findViewById(R.id.bottom_scroll);
        bottomScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bottomScrollView.setOnBorderListener(borderListener);

        final int bodyHeight = CommonUtils.getScreenHeight(this);
        int scrollContentHeight = (int) (bodyHeight - getResources().getDimension(R.dimen.title_bar_height) - getResources()
                .getDimension(R.dimen.detail_list_padding_bottom));
        RelativeLayout.LayoutParams scrollLP = new RelativeLayout.LayoutParams(CommonUtils.getScreenWidth(this), scrollContentHeight);

        bottomScrollView.setLayoutParams(scrollLP);

        suspendTitleBar = findViewById(R.id.title_suspend);
        suspendTitleBar.setOnClickListener(this);
        suspendTitleBar.setBackgroundColor(Color.argb(initialTitleAlpha, 255, 255, 255));

        goneTitleBar = findViewById(R.id.title_gone);
        goneTitleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        findViewById(R.id.btn_head_back).setOnClickListener(this);
        findViewById(R.id.btn_head_back1).setOnClickListener(this);
        cartButton = (ImageView) findViewById(R.id.cart_btn);
        cartButton.setOnClickListener(this);
        suspendCartButton = (ImageView) findViewById(R.id.cart_btn1);
        suspendCartButton.setOnClickListener(this);
        ImageView shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        collectionButton = (ImageView) findViewById(R.id.btn_collection);
        collectionButton.setOnClickListener(this);
        LinearLayout shopInfoLayout = (LinearLayout) findViewById(R.id.shop_info_layout);
        shopInfoView = new ShopInfoView(this);
        // Inserted at index 0, so the shop info sits above any children already in that layout.
        shopInfoLayout.addView(shopInfoView.getRootView(), 0);
        LinearLayout layout = (LinearLayout) findViewById(R.id.bottombar_layout);
        bottomBar = new GoodDetailBottomBar(this, handler);
        layout.addView(bottomBar.getView());

        descLayout = findViewById(R.id.desc_layout);
        descList = (LinearLayoutForListview) findViewById(R.id.desc_lv);
        descList.setLinearLayoutPageSize(descPageSize);

        buyerDescLayout = findViewById(R.id.buyer_desc_layout);
        buyerDescExpandLayout = findViewById(R.id.buyer_desc_expand_layout);
        buyerDescCollapseButton = findViewById(R.id.buyer_desc_coll_btn);
        buyerDescCollapseButton.setOnClickListener(this);
        buyerDescExpandButton = findViewById(R.id.buyer_desc_expand_btn);
        buyerDescExpandButton.setOnClickListener(this);
        buyerDescExpandButton1 = findViewById(R.id.buyer_desc_expand_btn1);
        buyerDescExpandButton1.setOnClickListener(this);

        parameterList = (ListView) findViewById(R.id.parameter_lv);
        // Colour 0 is fully transparent, so tapping a parameter row shows no highlight.
        parameterList.setSelector(new ColorDrawable(0));// 设置点击背景色为透明
        promotionLayout = findViewById(R.id.refer_promotion_layout);
        findViewById(R.id.buyer_consulting).setOnClickListener(this); // 买家一对一咨询

        commentLayout = findViewById(R.id.comment_layout);
        commentEmptyView = findViewById(R.id.comment_empty);
        commentList = (LinearLayoutForListview) findViewById(R.id.comment_lv);
        commentList.setLinearLayoutPageSize(commentPageSize);
        // 设置数据加载区域的最小高度
        findViewById(R.id.list_layout).setMinimumHeight(contentHeight);

        findViewById(R.id.tab_detail).setOnClickListener(this);
        findViewById(R.id.tab_parameters).setOnClickListener(this);
        findViewById(R.id.tab_promotion).setOnClickListener(this);
        findViewById(R.id.tab_comment).setOnClickListener(this);

        // Index order matters: selectTab, showCommentTab (index 3) and the comment-count updates
        // (last index) depend on this order. Labels and indicators must stay in step.
        tabLabels.add((TextView) findViewById(R.id.label_desc));
        tabLabels.add((TextView) findViewById(R.id.label_parameter));
        tabLabels.add((TextView) findViewById(R.id.label_promotion));
        tabLabels.add((TextView) findViewById(R.id.label_comment));
        tabIndicators.add(findViewById(R.id.tab_detail_indicator));
        tabIndicators.add(findViewById(R.id.tab_parameters_indicator));
        tabIndicators.add(findViewById(R.id.tab_promotion_indicator));
        tabIndicators.add(findViewById(R.id.tab_comment_indicator));
        findViewById(R.id.publisher_layout).setOnClickListener(this);
        productImageView = (RoundImageView) findViewById(R.id.cart_product_image);
        // Stays invisible until startAddToCart shows it for the fly-to-cart animation.
        productImageView.setVisibility(View.INVISIBLE);

        initGallery();
    }

    /**
     * 显示内联的title
     */
    final void showSuspendTitle() {
        // Each visibility is set only when it differs, which avoids extra layout passes while
        // scrolling.
        if (goneTitleBar.getVisibility() != View.GONE) {
            goneTitleBar.setVisibility(View.GONE);
        }
        if (suspendTitleBar.getVisibility() != View.VISIBLE) {
            suspendTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示完全不透明的title
     */
    final void showGoneTitle() {
        // The opaque white background is applied again each time this bar becomes visible.
        if (goneTitleBar.getVisibility() != View.VISIBLE) {
            goneTitleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            goneTitleBar.setVisibility(View.VISIBLE);
        }
        if (suspendTitleBar.getVisibility() != View.GONE) {
            suspendTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The pager scrolls every 2 seconds and is made a square of screen width. onPause stops the
     * auto-scroll and onResume restarts it.
     */
    private void initGallery() {
        imageIndicator = (ImageIndicator) findViewById(R.id.indicator);
        galleryPager = (AutoScrollViewPager) findViewById(R.id.mygallery);
        galleryPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        galleryPager.setInterval(2000L);
        galleryPager.startAutoScroll();

        int screenWidth = CommonUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams scrollLP = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        galleryPager.setLayoutParams(scrollLP);
    }

    /**
     * The result arrives under the GOODS_DETAIL tag. onSuccess replaces goods only when the body
     * parses.
     */
    private void requestGoodsDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", productId);
        requestQueue.add(apiClient.createRequestWithCallback(Constant.GOODS_DETAIL, params, this));
        requestQueue.start();
    }

    /**
     * 请求描述页面
     */
    final void requestDescPage() {
        // Sends the current descPage without changing it. Moving to the next page is left to
        // whoever changes the public descPage before calling.
        descHasMore = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", productId); // 这里是商品id
        params.put("size", descPageSize + "");
        params.put("page", descPage + "");
        requestQueue.add(apiClient.createRequestWithCallback(Constant.GOODS_DESC, params, this));
        requestQueue.start();
    }

    final void requestCommentPage() {
        // Marks the request as pending first, so showCommentTab cannot queue a duplicate. Every
        // comment response path clears the flag.
        commentLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", productId);
        params.put("page", commentPage + "");
        params.put("size", commentPageSize + "");
        requestQueue.add(apiClient.createRequestWithCallback(Constant.GOODS_COMMENT, params, this));
        requestQueue.start();
    }

    /**
     * On success, a "result" of 0 opens order submission. Any other value shows the purchase-limit
     * tip formatted with 1. Errors under this tag are not handled.
     */
    private void requestPurchaseLimit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", productId);
        requestQueue.add(apiClient.createRequestWithCallback(Constant.PURCHASE_LIMIT, params, this));
        requestQueue.start();
    }

    @Override
    public void setCartCount(int count) {
        // A count of zero or less hides the badges instead of showing "0".
        for (int countViewId : new int[]{R.id.cart_count, R.id.cart_count1}) {
            TextView countView = (TextView) findViewById(countViewId);
            if (count <= 0) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(count + "");
            }
        }
    }

    /**
     * Both dialog flags are reset, so a dialog from an earlier add cannot appear for this one.
     */
    public void startAddToCart(String goodsSpecId, String specTitle, int cartQuantity) {
        cartDialogReady = false;
        cartAddSuccess = false;
        productImageView.setVisibility(View.VISIBLE);
        addToCart(goodsSpecId, specTitle, cartQuantity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (loadStage == 10006) {
            if (CommonUtils.isNetworkConnected(this)) {
                requestGoodsDetail();
            }
        } else {
            if (!CommonUtils.isNetworkConnected(this)) {
                showNoNetwork();
            } else {
                requestGoodsDetail();
                requestDescPage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 1005 and 1006 are the request codes this class
        // passes to openLoginForResult.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        // 评论成功，评论加一
                        goods.setCom_count(goods.getCom_count() + 1);
                        TextView labelView = tabLabels.get(tabLabels.size() - 1);
                        labelView.setText(getResources().getString(R.string.detail_tab_comment) + "( " + goods.getCom_count() + " )");
                        TextView commentLabel = (TextView) findViewById(R.id.comment_label_1);
                        commentLabel.setText(getResources().getString(R.string.detail_tab_comment) + "( " + goods.getCom_count() + " )");
                        // 更新评论列表
                        if (currentTab == tabLabels.size() - 1) {
                            commentPage = 0;
                            if (comments != null) {
                                comments.clear();
                            }
                            commentList.removeAllViews();
                            commentAdapter = null;
                            requestCommentPage();
                        }
                        break;
                    case 1006:
                        ActivityLauncher.openPublisherComment(this, goods.getId());
                        break;
                    case 1005:
                        // Continues the purchase that initStatusViews started before login, with
                        // one more branch: when pendingAddToCart is false and there is no limit,
                        // it opens order submission directly.
                        if (goods.isLimit()) {
                            requestPurchaseLimit();
                        } else if (pendingAddToCart) {
                            requestAddToCart();
                        } else {
                            ActivityLauncher.openSubmitOrder(this, specId, goods.getId(), quantity, goods.isLimit());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tab clicks swap which of the four content areas is visible, and keep selectTab's
        // index in step.
        switch (v.getId()) {
            case R.id.tab_detail:// 商品描述
                selectTab(0);
                descLayout.setVisibility(View.VISIBLE);
                parameterList.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
                // Re-requests the first description page only when no request is pending and no
                // items have arrived, for example after an earlier failure.
                if (!descHasMore && (descItems == null || descItems.size() <= 0)) {
                    requestDescPage();
                }
                break;
            case R.id.tab_parameters: // 商品参数
                selectTab(1);
                descLayout.setVisibility(View.GONE);
                parameterList.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
                if (parameterAdapter == null) {
                    parameterAdapter = new ParameterAdapter(this);
                    parameterList.setAdapter(parameterAdapter);
                }
                // Parameters are read from goods again on every tab click. The adapter is created
                // only once.
                parameterAdapter.setParameters(goods.getParameters());
                parameterAdapter.notifyDataSetChanged();
                break;
            case R.id.tab_comment: // 商品评论
                showCommentTab();
                break;
            case R.id.publisher_layout:// 发表评论
                if (LoginSession.isLoggedIn(this)) {
                    ActivityLauncher.openPublisherComment(this, goods.getId());
                } else {
                    ActivityLauncher.openLoginForResult(this, 1006);
                }
                break;
            case R.id.btn_share:// 分享按钮
                shareProduct();
                break;
            case R.id.btn_collection:// 收藏和反收藏
                toggleCollection();
                break;
            case R.id.comment_label_1: // 浮层显示商品评论
                // Moves the container to its lower page first, so the comments tab opens where the
                // user can see it.
                productContainer.setCurrentPage(1);
                // 商品评论
                showCommentTab();
                break;
            case R.id.tab_promotion: // 促销
                selectTab(2);
                descLayout.setVisibility(View.GONE);
                parameterList.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.buyer_desc_coll_btn:// 买手描述
                // The collapsed button opens the expanded layout and hides itself. Either expand
                // button reverses this.
                buyerDescExpandLayout.setVisibility(View.VISIBLE);
                buyerDescCollapseButton.setVisibility(View.GONE);
                break;
            case R.id.buyer_desc_expand_btn:
            case R.id.buyer_desc_expand_btn1:// 买手描述
                buyerDescExpandLayout.setVisibility(View.GONE);
                buyerDescCollapseButton.setVisibility(View.VISIBLE);
                break;
            case R.id.buyer_consulting: // 买手一对一私聊
                ActivityLauncher.openCustomService(this);
                break;
            case R.id.btn_head_back: // 返回
            case R.id.btn_head_back1: // 返回
                exitPage();
                break;
            case R.id.cart_btn:
            case R.id.cart_btn1:
                MobclickAgent.onEvent(this, "detail_temai_to_cart");
                ActivityLauncher.openCart(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView before any view lookup, contentHeight before
        // initViews, and the queue and popups before initViews and onReload.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail_1);
        titleContainer.setVisibility(View.GONE);

        contentHeight = (int) (CommonUtils.getScreenHeight(this) - getResources().getDimension(R.dimen.title_bar_height)
                - getResources().getDimension(R.dimen.detail_list_padding_bottom) - getResources().getDimension(
                R.dimen.detail_tab_h));

        // 官网跳转
        Uri uri = getIntent().getData();
        // A website link carries the product id in its "data" query parameter. Any other launch
        // reads the id, list flag, position and push flag from intent extras. Each field is set
        // only when its extra is present.
        if (uri != null && getResources().getString(R.string.website_scheme).equals(uri.getScheme())) {
            // 由官网跳转而来
            fromWebsite = true;
            productId = uri.getQueryParameter("data");
        } else {
            fromWebsite = false;
            if (getIntent().hasExtra("data")) {
                productId = getIntent().getStringExtra("data");
            }
            if (getIntent().hasExtra("from")) {
                fromList = getIntent().getBooleanExtra("from", false);
            }
            if (getIntent().hasExtra("position")) {
                listPosition = getIntent().getIntExtra("position", -1);
            }
            if (getIntent().hasExtra("fromPush")) {
                pushLaunched = getIntent().getBooleanExtra("fromPush", false);
            }
        }

        // 分享进度框
        loadingDialog = DialogFactory.showDialog(10001, "\u5206\u4eab\u4e2d...");
        descPage = 0;
        descEnd = false;
        commentEnd = false;

        showLoading();
        // The pair listener is installed once, here. The value listener is installed in onResume
        // and cleared in onPause.
        CallbackDispatcher.getInstance().setPairListener(stateListener);
        // A queue of its own for this activity. onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        apiClient = ApiClient.getInstance();
        // 分享弹出框
        sharePopWindow = new SharePopWindow(this);
        sharePopWindow.setVisibility(View.GONE);
        sharePopWindow.setTag("share");
        // Both popups are added hidden, as full-size overlays on top of the content, and they
        // share one params object.
        RelativeLayout.LayoutParams shareLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        addContentView(sharePopWindow, shareLayoutParams);
        // 交易弹出框
        specPopWindow = new SpecificationSelectPopWindow(this, requestQueue);
        specPopWindow.setVisibility(View.GONE);
        addContentView(specPopWindow, shareLayoutParams);

        // Views are bound before the first requests are queued, so every callback finds its views
        // already in place.
        initViews();
        onReload();
    }

    @Override
    public void onDataEmpty(String tag) {
        // Empty data for the details shows the load-fail view only at stage 10005. For the
        // description, it marks the end and clears the pending flag. For comments, it ends paging
        // and shows the empty view only when nothing has loaded on page 0.
        if (Constant.GOODS_DETAIL.equals(tag)) {
            if (loadStage == 10005) {
                showLoadFail();
            }
        } else if (Constant.GOODS_DESC.equals(tag)) {
            descEnd = true;
            descHasMore = false;
        } else if (Constant.GOODS_COMMENT.equals(tag)) {
            commentEnd = true;
            commentLoading = false;
            if (commentPage == 0 && (comments == null || (comments != null && comments.size() <= 0))) {
                showCommentEmpty();
            }
        } else if (Constant.SALE_REMIND.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.remindMsgFailureNoNet), this);
        }
    }

    @Override
    protected void onDestroy() {
        // All releases run inside one try block. An exception in any step skips the steps after
        // it, but super.onDestroy still runs.
        try {
            // 释放请求队列引用的资源
            if (requestQueue != null) {
                requestQueue.stop();
            }
            bottomBar.stopCountDown();
            if (sharePopWindow != null) {
                sharePopWindow.removeFromParent();
            }
            // 释放列表的引用
            if (descList != null) {
                descList.clearViews();
            }
            if (commentList != null) {
                commentList.clearViews();
            }
            if (galleryAdapter != null) {
                galleryAdapter.recycle();
            }
            if (productImageView != null) {
                productImageView.setImageDrawable(null);
            }
            // Dropping goods and the lists here means any callback arriving after this point sees
            // null.
            goods = null;
            if (descItems != null) {
                descItems.clear();
            }
            descItems = null;
            if (comments != null) {
                comments.clear();
            }
            comments = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onError(String body, String tag) {
        // A detail error body with status "1005" shows the empty-product page. Any other status,
        // an unparsable body or a missing status shows the load-fail view. All of this happens
        // only at stage 10005.
        if (Constant.GOODS_DETAIL.equals(tag)) {
            if (loadStage == 10005) {
                try {
                    JSONObject errorJson = new JSONObject(body);
                    if (errorJson.has("status")) {
                        String statusCode = errorJson.optString("status");
                        if (statusCode.equals("1005")) {
                            showBody();
                            showEmptyState();
                            return;
                        }
                    }
                } catch (Exception e) {
                    showLoadFail();
                }
                showLoadFail();
            }
        } else if (Constant.GOODS_DESC.equals(tag)) {
            // Clears the pending flag and steps the page back. For example, a failed page 2 leaves
            // descPage at 1.
            descHasMore = false;
            if (descPage != 0) {
                descPage--;
            }
        } else if (Constant.GOODS_COMMENT.equals(tag)) {
            commentLoading = false;
            // A failure on the first page shows the empty view when nothing is held. A later page
            // steps commentPage back by one.
            if (commentPage == 0) {
                if (comments == null || (comments != null && comments.size() <= 0)) {
                    showCommentEmpty();
                }
            } else {
                commentPage--;
            }
        } else if (Constant.ADD_CART.equals(tag) || Constant.BUY_NOW.equals(tag)) {// 添加购物车失败
            // For BUY_NOW the tip starts empty, and for ADD_CART it starts with a failure text.
            // Status "1018" replaces the tip with a stock message and copies message.result into
            // the goods stock, refreshing the spec window when it is open. Any other status uses
            // the server message and quietly reloads the details at stage 10006. A toast follows
            // in every case, even when the tip is empty.
            String errorTip = "";
            if (Constant.ADD_CART.equals(tag)) {
                errorTip = "添加购物车失败";
            }
            try {
                JSONObject errorJson = new JSONObject(body);
                if (errorJson != null) {
                    if (errorJson.has("status")) {
                        String status = errorJson.optString("status");
                        if ("1018".equals(status)) {
                            errorTip = "库存不足哦~";
                            if (errorJson.has("message")) {
                                JSONObject messageJson = errorJson.optJSONObject("message");
                                if (messageJson != null && messageJson.has("result")) {
                                    int tempStock = messageJson.optInt("result");
                                    goods.setStock(tempStock);
                                    if (specPopWindow != null && specPopWindow.isShowing()) {
                                        specPopWindow.setGoodsInfo(goods);
                                    }
                                }
                            }

                        } else {
                            errorTip = errorJson.optString("message");
                            loadStage = 10006;
                            onReload();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ToastUtils.showToastSafely(this, errorTip);
        } else if (Constant.SALE_REMIND.equals(tag)) {
            CommonUtils.runInBackground(getResources().getString(R.string.remindMsgFailure), this);
        }
    }

    @Override
    protected void onPause() {
        try {
            // Clears the cart value listener while the page is not in front. If the share progress
            // dialog is still showing, a task is posted to run 300 ms later. Exceptions here are
            // ignored so that super.onPause always runs.
            CallbackDispatcher.getInstance().clearValueListener();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                handler.postDelayed(new ShowShareDialogTask(this), 300L);
            }
            if (galleryPager != null) {
                galleryPager.stopAutoScroll();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Installs the cart value listener again, mirroring onPause.
        CallbackDispatcher.getInstance().setValueListener(cartListener);
        if (galleryPager != null) {
            galleryPager.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onSuccess(String body, String tag) {
        // Keeps the previous goods when the new body does not parse. Every successful parse calls
        // bindGoodsData again, so a quiet reload rebinds the whole page, rebuilds the gallery
        // adapter and starts another loadTopPic thread.
        if (Constant.GOODS_DETAIL.equals(tag)) {
            responseBody = body;
            GoodsBean parsedGoods = CollectionParser.parseGoods(body);
            if (parsedGoods != null) {
                goods = parsedGoods;
                if (loadStage == 10005) {
                    showBody();
                }
                bindGoodsData();
            } else {
                if (loadStage != 10006) {
                    showLoadFail();
                }
            }
        } else if (Constant.GOODS_DESC.equals(tag)) {
            // Description pages accumulate in descItems. The adapter is created with the first
            // non-empty page and then extended with later pages. An empty page changes nothing
            // except the pending flag.
            descHasMore = false;
            List<String> items = CollectionParser.parseDescList(body);
            if (descItems == null) {
                descItems = new ArrayList<String>();
            }
            if (items != null && items.size() > 0) {
                descItems.addAll(items);
                descList.setLinearLayoutCurrentPage(descPage);
                if (descAdapter == null) {
                    descAdapter = new GoodsDescAdapter(this, items, descList);
                    descList.setAdapter(descAdapter);
                } else {
                    descAdapter.addItems(items);
                }
            }
        } else if (Constant.GOODS_COMMENT.equals(tag)) {
            commentLoading = false;
            List<CommentBean> items = CollectionParser.parseComments(body);
            if (items != null && items.size() > 0) {
                // A short page marks the end of the comments. For example, with a page size of 20,
                // a reply of 12 comments sets commentEnd.
                if (items.size() < commentPageSize) {
                    commentEnd = true;
                }
                if (comments == null) {
                    comments = new ArrayList<CommentBean>();
                }
                comments.addAll(items);
                commentList.setLinearLayoutCurrentPage(commentPage);
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(this, items, commentList, new int[]{R.id.label_layout, R.id.user_photo,
                            R.id.label_comment, R.id.nickname, R.id.anonymity, R.id.publisher_time, R.id.content});
                    commentList.setAdapter(commentAdapter);
                } else {
                    commentAdapter.addComments(items);
                }
            }
            // && binds tighter than ||, so the empty view appears for page 0 with no list, or for
            // any existing list that is empty. Otherwise the list is shown and the empty view is
            // hidden.
            if (commentPage == 0 && comments == null
                    || comments != null && comments.size() <= 0) {
                showCommentEmpty();
            } else {
                commentList.setVisibility(View.VISIBLE);
                commentEmptyView.setVisibility(View.GONE);
            }
        } else if (Constant.ADD_CART.equals(tag)) { // 添加购物车
            // The new cart count is taken from "result" only when that field is present and
            // non-empty. The simple notification is dispatched either way. Then the same animation
            // and dialog steps as the guest path in addToCart follow.
            cartAddSuccess = true;
            if (specPopWindow != null) {
                specPopWindow.dismiss();
            }
            try {
                JSONObject resultJson = new JSONObject(body);
                if (resultJson != null) {
                    if (resultJson.has("result")
                            && !CommonUtils.isEmpty(resultJson.optString("result"))) {
                        cartCount = resultJson.optInt("result");
                        CytetorApplication.setCartCount(cartCount);
                        CallbackDispatcher.getInstance().dispatchPosition(cartCount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallbackDispatcher.getInstance().dispatchSimple(); // 派发一个通知
            if (specPopWindow != null) {
                specPopWindow.dismiss();
            }
            // 飞向购物车的动画
            ViewFlyAnimator.startFlyAnimation(productImageView, getCartButton(), cartAnimListener);
            maybeShowCartDialog(); // 显示确认框
        } else if (tag.equals(Constant.PURCHASE_LIMIT)) {
            try {
                JSONObject resultJson = new JSONObject(body);
                if (resultJson != null) {
                    if (resultJson.has("result")
                            && !CommonUtils.isEmpty(resultJson.optString("result"))) {
                        // A "result" of 0 continues to order submission. Any other value shows the
                        // limit tip formatted with 1. A missing or empty "result" does nothing.
                        if (resultJson.optInt("result") == 0) {
                            if (specPopWindow != null) {
                                specPopWindow.dismiss();
                            }
                            ActivityLauncher.openSubmitOrder(this, specId, goods.getId(), quantity, goods.isLimit());
                        } else {
                            // 受限不可购买
                            CommonUtils.runInBackground(
                                    String.format(getResources().getString(R.string.tip_cannot_buy_limit), 1), this);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Constant.BUY_NOW.equals(tag)) {// 生成订单
            // A successful BUY_NOW always opens order submission with the current spec, quantity
            // and limit flag.
            if (specPopWindow != null) {
                specPopWindow.dismiss();
            }
            ActivityLauncher.openSubmitOrder(this, specId, goods.getId(), quantity, goods.isLimit());
        } else if (Constant.SALE_REMIND.equals(tag)) {
            // Marks the reminder as set on the bottom bar before showing the confirmation tip.
            bottomBar.setRemindState(true);
            CommonUtils.runInBackground(getResources().getString(R.string.remindMsg), this);
        }
    }

    /**
     * Starts a purchase. Logged-in users with a purchase limit get the limit check, and others get
     * the BUY_NOW request. Guests are sent to login with code 1005, and onActivityResult resumes
     * from there.
     */
    public void initStatusViews() {
        if (LoginSession.isLoggedIn(this)) {
            if (goods.isLimit()) {
                requestPurchaseLimit();
            } else {
                requestAddToCart();
            }
        } else {
            ActivityLauncher.openLoginForResult(this, 1005);
        }
    }

    @Override
    public void initTitleBar() {
        // Switches to stage 10006 before reloading, so onReload requests only the details and
        // failures do not replace the page.
        loadStage = 10006;
        onReload();
    }
}
