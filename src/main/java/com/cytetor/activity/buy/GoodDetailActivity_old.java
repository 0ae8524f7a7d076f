/*
 * Shows one product's detail page. onCreate reads the product id from a matching URI scheme or
 * from the "data" extra, binds the views and calls onReload. Each Volley request sends its reply
 * to onSuccess, onError or onDataEmpty, which branch on the request URL. A parsed detail reply
 * fills the goods field, and bindGoodsData then draws prices, countdown, gallery and collection
 * state. The description and comment tabs load pages into their lists, keeping descPage and
 * commentPage as cursors. Adding to the cart either posts to the server or writes the local
 * DatabaseManager, and both routes end in showCartDialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.activity.BaseActivity;
import com.cytetor.adapter.CommentAdapter;
import com.cytetor.adapter.GalleryAdapter;
import com.cytetor.adapter.GoodsDescAdapter;
import com.cytetor.adapter.ParameterAdapter;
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
import com.cytetor.f.LoginSession;
import com.cytetor.fragment.SpecificationSelectPopWindow;
import com.cytetor.fragment.TimedDialogFragment;
import com.cytetor.lib.view.ActionCallback;
import com.cytetor.lib.view.CollapsibleTextView;
import com.cytetor.lib.view.CollectionAnimator;
import com.cytetor.lib.view.CountDownTextView;
import com.cytetor.lib.view.FinishCallback;
import com.cytetor.lib.view.ImageIndicator;
import com.cytetor.lib.view.LinearLayoutForListview;
import com.cytetor.lib.view.MyGallery;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header buttons, the tabs and the comment publisher row. Its
 * ResultCallback methods receive every network reply. Its RefreshListener method forces loadState
 * to 10006 before reloading.
 */
public class GoodDetailActivity_old extends BaseActivity implements
		View.OnClickListener, ResultCallback, RefreshListener {

	public static int iconSize = 76;
	/**
	 * Static, so one value is shared by every instance of this page. isCollectedGoods sets it on
	 * each bind, toggleCollection reads it to choose between adding and deleting, and handleBack
	 * returns it to the caller under "isCollection".
	 */
	public static boolean collected = false;

	/**
	 * 图片轮播区域的高度
	 */
	public static int galleryWidth;

	int unusedCounter = 0;

	/**
	 * Screen height minus the title bar and tab heights, computed in onCreate. refreshCartCount
	 * applies it as the minimum height of the list container.
	 */
	private int listMinHeight;
	
	/**
	 * getViewOffset stops climbing at this view's first child, so offsets are measured inside that
	 * child.
	 */
	StickyScrollView scrollView;
	private View tabDetail;
	private View tabParameters;
	private View tabComment;
	private TextView commentLabel;
	private TextView descLabel;
	private LinearLayoutForListview descList;
	private ListView parameterList;
	private LinearLayoutForListview commentList;
	private TextView parameterLabel;
	private View tabDetailIndicator;
	private View tabParametersIndicator;
	private View tabCommentIndicator;
	private View publisherLayout;
	private View emptyLayout;
	MyGallery gallery;

	private GoodsDescAdapter descAdapter;
	private ParameterAdapter parameterAdapter;
	private CommentAdapter commentAdapter;

	/**
	 * Stays null until the first detail reply parses. The tab, collection and cart handlers
	 * dereference it without a check, so they rely on a bound product.
	 */
	GoodsBean goods;
	
	/**
	 * Holds every comment page loaded so far. The comment tab requests a page only while this list
	 * is null or empty.
	 */
	private List<CommentBean> comments;
	/**
	 * Holds every description line loaded so far. The detail tab requests a page only while this
	 * list is null or empty.
	 */
	public List<String> descriptions;


	SpecificationSelectPopWindow specPopWindow;

	private SharePopWindow sharePopWindow;
	private RequestQueue requestQueue;
	private ApiClient requestManager;
	/**
	 * Built lazily by initConfirmDialog and handed to DialogFactory when the cart dialog is first
	 * created.
	 */
	private ConfirmDialogBean confirmDialog;

	/**
	 * Stays null if neither the scheme query nor the "data" extra supplies a value. It is sent as
	 * the "pid" parameter of every request.
	 */
	private String goodsId;
	/**
	 * Set to -1 when the intent carries no "position" extra. handleBack echoes it back in the
	 * result intent.
	 */
	private int position;

	// flag to refresh the comment after a comment is finished
	private boolean commentRefresh = false;
	
	/**
	 * Offset, inside the scroll content, of a view whose tag text contains "scroll". Only
	 * findScrollOffset writes it, and only a value above 0 triggers a scroll.
	 */
	int scrollOffset = 0;
	
	/**
	 * 滑动lazyload机制判断标志
	 */
	private boolean descLoading = true;
	/**
	 * Set true by requestCommentPage and cleared by any comment reply, whether success, error or
	 * empty.
	 */
	private boolean commentLoading = false;
	private boolean descEmpty = false;
	private boolean commentEmpty = false;
	
	/**
	 * Zero-based page index sent as "page". A new comment resets it to 0, and onError steps it
	 * back by one only while it is above 0.
	 */
	private int commentPage = 0;
	
	/**
	 * Starts at 10005, and onRefresh or a non-1018 cart error sets it to 10006. At 10005 a detail
	 * failure shows the load-fail view and a success calls showBody. At 10006 onReload requests
	 * only the detail, and a null parse leaves the screen unchanged.
	 */
	int loadState = 10005;

	/**
	 * Raw body of the most recent detail reply, kept before parsing.
	 */
	String lastResponse = "";

	/**
	 * tells whether the detail page was opened with the "from" flag
	 */
	private boolean fromFlag = false;

	/**
	 * the count of good-desc items displayed at the same time
	 */
	public int descPageSize = 50;

	/**
	 * the count of comment-good items displayed at the same time
	 */
	public int commentPageSize = 20;

	/**
	 * a tag that tell us the product detail is opened from a URI scheme.
	 */
	private boolean fromScheme = false;

	/**
	 * Sent as "spec_id" by requestAddCart and passed on to openSubmitOrder. It starts empty.
	 */
	String specId = "";

	/**
	 * showCartDialog returns without showing anything unless this flag and addCartDone are both
	 * true. onSpecSelected clears both before each add.
	 */
	boolean addCartPending = false;
	/**
	 * Becomes true when a local add finishes or the server accepts an add. Each addToCart call
	 * clears it first.
	 */
	private boolean addCartDone = false;

	/**
	 * Local cart store, used by addToCart when the user is not logged in.
	 */
	DatabaseManager cartManager = DatabaseManager.getInstance();
	private int cartCount = 0;

	/**
	 * Starts at TAB_DESC, so the first tap on the detail tab changes nothing. The tab handlers
	 * switch only when this value differs from the tapped tab.
	 */
	private int currentTab = 10002;
	private static final int TAB_DESC = 10002;
	private static final int TAB_PARA = 10003;
	private static final int TAB_COMM = 10004;

	/**
	 * After login, onActivityResult calls requestAddCart when this is set and the product is not
	 * limited; otherwise it opens the order screen directly.
	 */
	boolean needSpec = false;

	/**
	 * DetailHandler bound to this activity. It is also given to the bottom bar and used to post
	 * scroll and dialog tasks.
	 */
	Handler handler = new DetailHandler(this);

	/**
	 * Created on the first showCartDialog call and reused afterwards, with its timeout and
	 * auto-dismiss reset on each show.
	 */
	private TimedDialogFragment dialog = null;
	TimedDialogFragment loadingDialog;

	CountDownTextView countDown;

	ImageIndicator imageIndicator;

	TextView salePrice;
	TextView origPriceView;
	TextView discountText;

	RoundImageView goodsImage;

	int buyCount;

	private ShopInfoView shopRecommendView;
	
	GoodDetailBottomBar bottomBar; 
	
	private View suspendTitle;
	private View goneTitle;
	
	private ActionCallback countOverListener = new OldRefreshListener(this);
	
	private FinishCallback textFinishListener = new SalePriceLayoutListener(this);
	
	/**
	 * initGallery schedules this task every 3000 ms after a first delay of 3000 ms, and onDestroy
	 * cancels it.
	 */
	private TimerTask scheduleTask = new PhotoTickTask(this);
	
	private StatusListener collectionCancelCallback = new CollectCancelCallback(this);
	private StatusListener collectionAddCallback = new CollectCallback(this);

	private Animation.AnimationListener rotateListener = new HideAnimationListener(this);
	

	
	/**
	 * Set as the cart dialog's timeout action, which runs after the dialog's five-second
	 * auto-dismiss.
	 */
	private Runnable showDialogTask = new LoadRunnable(this);

	/**
	 * Registered with CallbackDispatcher in onResume and cleared in onPause, so it is active only
	 * while the page is in the foreground.
	 */
	private ValueListener loginStateListener = new SkuSelectedListener(this);
	/**
	 * Registered as the dispatcher's pair listener once, in onCreate.
	 */
	private PairListener cartChangeListener = new OldShareResultListener(this);

	/**
	 * 从服务器获取相关商品的数据
	 */
	private void requestGoodsDetail() {
		// The reply is routed by Constant.shopInformationUrl in onSuccess, onError and
		// onDataEmpty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", goodsId);
		requestQueue.add(requestManager.createRequestWithCallback(
				Constant.shopInformationUrl, params, this));
		// Each request method starts the queue after adding to it. onDestroy stops the queue.
		requestQueue.start();
	}

	/**
	 * Zero-based description page sent as "page". onError steps it back by one only while it is
	 * above 0.
	 */
	public int descPage = 0;
	
	/**
	 * Stays 0 until the header collection icon is tapped. While it is 0, getCollectionIcon returns
	 * null, so the rotate animation targets the icon only after a real tap.
	 */
	private int collectionClicked = 0;
	

	
	/**
	 * Fills every detail section from goods. It must run after refreshCartCount has bound the
	 * views, since each step writes to those fields.
	 */
	private void bindGoodsData() {
		collected = isCollectedGoods();
		
		bottomBar.setGoodsInfo(goods);
		// top image
		loadTopImage();

		// Sets up the gallery only when there are images. The starting selection equals the image
		// count: with 4 images, index 4 is selected.
		if (goods.getImgs() != null && goods.getImgs().size() > 0) {
			imageIndicator.setImageIndicatorCount(goods.getImgs().size());
			GalleryAdapter galleryAdapter = new GalleryAdapter(this, goods
					.getImgs());
			gallery.setAdapter(galleryAdapter);
			gallery.setSelection(goods.getImgs().size());
		}

		// sales
		((TextView) findViewById(com.cytetor.R.id.month_sales)).setText(goods
				.getSell_num());
		// collections
		((TextView) findViewById(com.cytetor.R.id.coll_count)).setText(goods
				.getCollect_num());
		// good name info--shop info
		((TextView) findViewById(com.cytetor.R.id.good_name)).setText(goods
				.getShopping_name());
		salePrice = (TextView) findViewById(com.cytetor.R.id.sale_prcie);
		salePrice.setText(getString(com.cytetor.R.string.rmb) + goods.getPrice_range());

		discountText = (TextView) findViewById(com.cytetor.R.id.discount);
		// origin price
		origPriceView = (TextView) findViewById(com.cytetor.R.id.orig_prcie);

		origPriceView = (TextView) findViewById(com.cytetor.R.id.orig_prcie);
		discountText = (TextView) findViewById(com.cytetor.R.id.discount);
		// Double.parseDouble throws on a null or non-numeric value. The three branches read the
		// number as a discount. For example, "0" hides the discount and shows the market price
		// struck through. "10" or more hides both views. "8.5" shows "8.5" plus the discount
		// suffix next to the struck market price.
		String d_price_r = goods.getD_price_r();

		// the case of zero discount
		if (Double.parseDouble(d_price_r) == 0) {
			discountText.setVisibility(View.GONE);
			origPriceView.setVisibility(View.VISIBLE);
			// Strike-through is added to the existing flags rather than replacing them.
			origPriceView.getPaint().setFlags(origPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// orig price
			origPriceView.setText(getString(com.cytetor.R.string.rmb)
					+ goods.getM_price());
		}
		// the case of discount >= 10
		else if (Double.parseDouble(d_price_r) >= 10) {
			discountText.setVisibility(View.GONE);
			origPriceView.setVisibility(View.GONE);
		}
		// the case of discount in 0~10
		else {
			discountText.setVisibility(View.VISIBLE);
			discountText.setText(goods.getD_price_r()
					+ getResources().getString(com.cytetor.R.string.discount));
			origPriceView.setVisibility(View.VISIBLE);
			origPriceView.getPaint().setFlags(origPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// orig price
			origPriceView.setText(getString(com.cytetor.R.string.rmb)
					+ goods.getM_price());
		}

		// The fee and shipping-promise row is made visible only for non-operator goods. Otherwise
		// its visibility is left as the layout defines it.
		if (!goods.isOperatorGood()) {
			findViewById(com.cytetor.R.id.fee_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(com.cytetor.R.id.fee_textview))
					.setText(goods.getSendAddress() + "   " + goods.getFee());
			((TextView) findViewById(com.cytetor.R.id.send_promiss_textview))
					.setText(goods.getSendPromiss());
		}
		
		shopRecommendView.bindGoods(goods, fromFlag);
		
		// desc
		CollapsibleTextView textView = (CollapsibleTextView) findViewById(com.cytetor.R.id.desc_collapse_tv);

		// An empty recommendation hides both its label and the collapsible text.
		if (CommonUtils.isEmpty(goods.getRecommend())) {
			findViewById(com.cytetor.R.id.recommend_label).setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		} else {
			findViewById(com.cytetor.R.id.recommend_label).setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			textView.setCollapsibleText(goods.getRecommend() + "",
					TextView.BufferType.NORMAL);
		}

		// The tab label gains a count only when the count is above 0. For example, 12 gives the
		// label followed by "( 12)".
		if (goods.getCom_count() > 0) {
			commentLabel.setText(getResources().getString(
					com.cytetor.R.string.detail_tab_comment)
					+ "( "
					+ goods.getCom_count() + ")");
		}

		// Status "2" takes the ended path, which hides the countdown and lets the bottom bar show
		// its own countdown.
		if ("2".equals(goods.getStatus())) {
			bindEndedStatus();

		} else {
			bindCountdownAndImage();
		}
	}

	private void bindCountdownAndImage() {
		// The countdown is hidden for status "3" or "4", or when over_time is 0 or less. Otherwise
		// over_time is taken as seconds: 90 becomes 90000 ms.
		if (("3".equals(goods.getStatus()) || "4".equals(goods.getStatus()))
				|| goods.getOver_time() <= 0) {
			// 已结束的商品，没有结束时间描述的预约商品不显示倒计时
			countDown.setVisibility(View.GONE);
		} else {
			countDown.setVisibility(View.VISIBLE);
			countDown.setLimitTime(goods.getOver_time() * 1000L);
			countDown.setCountOverCallBack(countOverListener);
			countDown.setTextFinishCallBack(textFinishListener);

		}

		findViewById(com.cytetor.R.id.btn_head_collection1).setVisibility(View.VISIBLE);
		if (collected) {
			((ImageView) findViewById(com.cytetor.R.id.btn_head_collection1))
					.setImageResource(com.cytetor.R.drawable.ic_collection_checked);
		} else {
			((ImageView) findViewById(com.cytetor.R.id.btn_head_collection1))
					.setImageResource(com.cytetor.R.drawable.ic_collection_normal);
		}

		// Loads the first gallery image into goodsImage. refreshCartCount makes that view
		// INVISIBLE, and onSpecSelected makes it visible.
		if (goods.getImgs() != null && goods.getImgs().size() > 0) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.showStubImage(com.cytetor.R.drawable.ic_detail_cart)
					.showImageForEmptyUri(com.cytetor.R.drawable.ic_detail_cart)
					.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(
					CytetorApplication.resolveUrl(goods.getImgs().get(0)),
					goodsImage, options);
		}
		
		// The bottom bar refreshes through updateState on this path and through showCountDown on
		// the ended path.
		bottomBar.updateState();
	}

	private void bindEndedStatus() {
		countDown.setVisibility(View.GONE);
		findViewById(com.cytetor.R.id.btn_head_collection1).setVisibility(View.VISIBLE);

		if (collected) {
			((ImageView) findViewById(com.cytetor.R.id.btn_head_collection1))
					.setImageResource(com.cytetor.R.drawable.ic_collection_checked);
		} else {
			((ImageView) findViewById(com.cytetor.R.id.btn_head_collection1))
					.setImageResource(com.cytetor.R.drawable.ic_collection_normal);
		}

		bottomBar.showCountDown();
	}

	@Override
	public void setCartCount(int v) {
	}

	/**
	 * 加入购物车完成后弹出前往购物车的提示框
	 */
	final void showCartDialog() {
		// Both flags must be true. Any exception while building or showing the dialog is caught
		// and dropped.
		if (!addCartPending || !addCartDone) {
			return;
		}
		try {
			if (confirmDialog == null) {
				initConfirmDialog();
			}

			// The dialog instance is built once; each later call only resets its timeout task and
			// its five-second auto-dismiss before showing it again.
			if (dialog == null) {
				dialog = DialogFactory.showDialog(10002,
						confirmDialog);
			}
			dialog.setTimeoutAction(showDialogTask);
			dialog.setAutoDismissSeconds(5);
			dialog.show(getSupportFragmentManager(), "");
		} catch (Exception e) {

		}

	}
	
	/**
	 * Starts loading the top picture with OldImageSaveListener as the callback, then runs
	 * OldFavoriteToggleTask on a new background thread.
	 */
	private void loadTopImage() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.showStubImage(com.cytetor.R.drawable.ic_detail_cart)
				.showImageForEmptyUri(com.cytetor.R.drawable.ic_detail_cart).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().loadImage(CytetorApplication.resolveUrl(goods.getTopPic()),
				options, new OldImageSaveListener(this));

		new Thread(new OldFavoriteToggleTask(this)).start();
	}

	/**
	 * 处理返回事件
	 */
	private void handleBack() {
		if (sharePopWindow != null && sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();

		} else if (specPopWindow != null && specPopWindow.isShowing()) {
			specPopWindow.dismiss();
		} else {
			if (fromScheme) {
				// 从scheme跳转进来，返回时打开首页
				ActivityLauncher.openHome(this);
			}
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("isCollection", collected);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Logged-in users get the server's wish flag from the product; others get the locally stored
	 * collection state for the product id.
	 */
	private boolean isCollectedGoods() {
		if (LoginSession.isLoggedIn(this)) {
			return goods.isWish();
		} else {
			return CollectionHelper.isCollected(goods.getId());
		}
	}

	/**
	 * 添加或取消商品收藏
	 */
	@SuppressWarnings("deprecation")
	private void toggleCollection() {
		if (collected) {
			((ImageView) findViewById(com.cytetor.R.id.btn_head_collection1))
					.setImageResource(com.cytetor.R.drawable.ic_collection_normal);

			CollectionHelper.deleteCollection(this, goods.getId(),
					goods.getType(), collectionCancelCallback);

		} else {
			((ImageView) findViewById(com.cytetor.R.id.btn_head_collection1))
					.setImageResource(com.cytetor.R.drawable.ic_collection_checked);
			if (goods.isOperatorGood()) {
				// 增加点击事件上报
				MobclickAgent.onEvent(this, "detail_snap_up_collection");
			}
			else
			{
				MobclickAgent.onEvent(this, "detail_temai_collection");
			}
			CollectionHelper
					.addCollectionByType(this, goods.getId(), goods.getType(),
							System.currentTimeMillis(), collectionAddCallback);

			if (!goods.getType().equals("4")
					&& !CommonUtils.isEmpty(goods.getBrand_id())) {
				CollectionHelper.addItemCollection(this, goods.getBrand_id(),
						System.currentTimeMillis(), null);
			}

		}

		CollectionAnimator.rotate(getCollectionIcon(), 0.0F, 360.0F);
	}
	
	/**
	 * 如果单击了收藏按钮，返回收藏按钮对象，否则返回空
	 * @return ImageView 或 null
	 */
	private ImageView getCollectionIcon() {
		// Returns null until the icon has been tapped once, so CollectionAnimator receives null
		// for a toggle that did not come from the icon.
		return (collectionClicked != 0)
				? (ImageView) findViewById(com.cytetor.R.id.btn_head_collection1)
				: null;
	}
	
	/**
	 * Builds share data from the product. The local image is the disc-cache file of the first
	 * image's resolved URL. The target URL replaces every "**" in Constant.productDetailUrl with
	 * the product id. Images are set only when the product has at least one.
	 */
	private void shareGoods() {
		if (goods == null) {
			return;
		}
		if (goods.isOperatorGood()) {
			// 增加分享事件上报
			MobclickAgent.onEvent(this, "detail_snap_up_share");
		}
		else
		{
			MobclickAgent.onEvent(this, "detail_temai_share");
		}

		// 分享
		ShareInfoBean shareInfoBean = new ShareInfoBean();
		if (goods.getImgs() != null && goods.getImgs().size() > 0) {

			shareInfoBean.setmRemoteImg(CytetorApplication.resolveUrl(goods
					.getImgs().get(0)));

			// 缓存的文件
			shareInfoBean.setmLocalImg(ImageLoader.getInstance()
					.getDiscCache()
					.get(CytetorApplication.resolveUrl(goods.getImgs().get(0)))
					.getPath());
			ArrayList<String> remoteImgs = new ArrayList<String>();
			for (String img : goods.getImgs()) {
				remoteImgs.add(CytetorApplication.resolveUrl(img));
			}
			shareInfoBean.setmRemoteImgs(remoteImgs);
		}
		shareInfoBean.setContent(goods.getShopping_name());
		shareInfoBean.setTitle(goods.getShopping_name());
		shareInfoBean.setType(0);
		shareInfoBean.setTargetUrl(Constant.productDetailUrl.replace("**",
				goods.getId()));
		shareInfoBean.setOperator(goods.isOperatorGood());
		sharePopWindow.setShareInfo(shareInfoBean);
		sharePopWindow.show();
	}
	
	/**
	 * search scroll offset linear view
	 */
	private void findScrollOffset(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				String tag = getTagText(vg.getChildAt(i));
				if (tag != null && tag.contains("scroll")) {
					// already got the offset
					scrollOffset = getViewOffset(vg.getChildAt(i));
				} else if (vg.getChildAt(i) instanceof ViewGroup) {
					findScrollOffset(vg.getChildAt(i));
				}
			}
		} else {
			String tag = (String) v.getTag();
			if (tag != null && tag.contains("scroll")) {
				// already got the offset
				scrollOffset = getViewOffset(v);
			}
		}
		if (scrollOffset > 0 && commentRefresh) {
			handler.post(new ScrollToPositionTask(this));
			commentRefresh = false;
		}
	}

	/**
	 * String.valueOf turns a missing tag into the text "null", so for group children the null
	 * check never fails and the "scroll" check decides.
	 */
	private String getTagText(View v) {
		return String.valueOf(v.getTag());
	}
	
	/**
	 * Logged-in users post to addShoppingCartUrl, and the reply is handled in onSuccess. Others
	 * get a local cart row, then the cart count is recounted and broadcast through
	 * CallbackDispatcher, the spec popup is closed and the dialog is attempted straight away.
	 */
	private void addToCart(String specId, String specName, int count) {
		addCartDone = false;
		if (LoginSession.isLoggedIn(this)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pid", goodsId);
			params.put("spec_id", specId);
			params.put("num", count + "");
			requestQueue.add(requestManager.createRequestWithCallback(
					Constant.addShoppingCartUrl, params, this));
			requestQueue.start();
		} else {
			cartManager.addCart(goodsId, specId, specName, count, "",
					goods.getShop_name());
			addCartDone = true;
			if (specPopWindow != null) {
				specPopWindow.dismiss();
			}
			cartCount = cartManager.getCartCount();
			CytetorApplication.setCartCount(cartCount);
			CallbackDispatcher.getInstance().dispatchPosition(cartCount);
			CallbackDispatcher.getInstance().dispatchSimple();
			showCartDialog();
		}
	}

	/**
	 * 获取指定view在ScrollView中的偏移位置
	 * 
	 * @param v
	 *            指定的view
	 * @return 该view在scrollview中的偏移量
	 */
	private int getViewOffset(View v) {
		// Adds up getTop along the parent chain until the direct parent is the scroll view's first
		// child. For example, a view at top 40 inside a layout at top 300 gives 340. The view must
		// lie under that child, or the loop climbs past it.
		View parentView = v;
		int offset = v.getTop();
		while (parentView.getParent() != scrollView.getChildAt(0)) {
			parentView = (View) parentView.getParent();
			offset += parentView.getTop();
		}
		return offset;

	}

	/**
	 * Binds the view fields, wires the header and tab clicks, inserts the shop view at index 0,
	 * and attaches a bottom bar built with the handler. It must run after setContentView and
	 * before any reply is bound.
	 */
	private void refreshCartCount() {

		emptyLayout = findViewById(com.cytetor.R.id.layout_product_empty);
		scrollView = (StickyScrollView) findViewById(com.cytetor.R.id.layout_product_body);

		suspendTitle = findViewById(com.cytetor.R.id.title_suspend);
		suspendTitle.setOnClickListener(this);
		// An alpha of 77 out of 255 makes the floating title about 30% opaque white; the hidden
		// title is fully opaque.
		suspendTitle.setBackgroundColor(Color.argb(77, 255, 255, 255));
		goneTitle = findViewById(com.cytetor.R.id.title_gone);
		goneTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
		findViewById(com.cytetor.R.id.btn_head_back).setOnClickListener(this);
		findViewById(com.cytetor.R.id.btn_head_back1).setOnClickListener(this);
		findViewById(com.cytetor.R.id.btn_head_share1).setOnClickListener(this);
		findViewById(com.cytetor.R.id.btn_head_collection1).setOnClickListener(this);
		
		LinearLayout notifyLayout = (LinearLayout)findViewById(com.cytetor.R.id.shop_recommend_layout);
		shopRecommendView=new ShopInfoView(this);
		notifyLayout.addView(shopRecommendView.getRootView(), 0);
		
		LinearLayout bottomBarLayout = (LinearLayout) findViewById(com.cytetor.R.id.bottombar_layout);
		bottomBar = new GoodDetailBottomBar(this,handler);
		bottomBarLayout.addView(bottomBar.getView());
		
		descList = (LinearLayoutForListview) findViewById(com.cytetor.R.id.desc_lv);
		descList.setLinearLayoutPageSize(descPageSize);
		
		parameterList = (ListView) findViewById(com.cytetor.R.id.parameter_lv);
		parameterList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		commentList = (LinearLayoutForListview) findViewById(com.cytetor.R.id.comment_lv);
		commentList.setLinearLayoutPageSize(commentPageSize);

		View v = findViewById(com.cytetor.R.id.list_layout);
		v.setMinimumHeight(listMinHeight);

		countDown = (CountDownTextView) findViewById(com.cytetor.R.id.count_down);
		
		tabDetail = findViewById(com.cytetor.R.id.tab_detail);
		tabDetail.setOnClickListener(this);
		tabParameters = findViewById(com.cytetor.R.id.tab_parameters);
		tabParameters.setOnClickListener(this);
		tabComment = findViewById(com.cytetor.R.id.tab_comment);
		tabComment.setOnClickListener(this);
		commentLabel = (TextView) findViewById(com.cytetor.R.id.label_comment);
		descLabel = (TextView) findViewById(com.cytetor.R.id.label_desc);
		parameterLabel = (TextView) findViewById(com.cytetor.R.id.label_parameter);
		tabDetailIndicator = findViewById(com.cytetor.R.id.tab_detail_indicator);
		tabParametersIndicator = findViewById(com.cytetor.R.id.tab_parameters_indicator);
		tabCommentIndicator = findViewById(com.cytetor.R.id.tab_comment_indicator);
		publisherLayout = findViewById(com.cytetor.R.id.publisher_layout);
		publisherLayout.setOnClickListener(this);

		goodsImage = (RoundImageView) findViewById(com.cytetor.R.id.cart_product_image);
		// default
		goodsImage.setVisibility(View.INVISIBLE);

		initGallery();
	}

	/**
	 * Lays out the gallery at full width with height galleryWidth, then starts the auto-advance
	 * timer. A TimerTask can be scheduled only once, so a second call would throw
	 * IllegalStateException.
	 */
	private void initGallery() {
		imageIndicator = (ImageIndicator) findViewById(com.cytetor.R.id.indicator);
		gallery = (MyGallery) findViewById(com.cytetor.R.id.mygallery);
		gallery.setImageActivity(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, galleryWidth);

		gallery.setLayoutParams(params);
		gallery.setOnItemSelectedListener(new ImageSelectListener(this));

		gallery.setOnItemClickListener(new ImageClickListener(this));
		new Timer().schedule(scheduleTask, 3000, 3000);
	}

	/**
	 * Clears both cart flags before adding, so showCartDialog shows nothing unless addCartPending
	 * is set true again. It also reveals the product thumbnail.
	 */
	public void onSpecSelected(String specId, String specName, int count) {

		addCartPending = false;
		addCartDone = false;
		goodsImage.setVisibility(View.VISIBLE);
		addToCart(specId, specName, count);
	}

	// 重新请求数据
	@Override
	protected void onReload() {
		super.onReload();
		// At 10006 only the detail is re-requested, and nothing happens offline. Otherwise,
		// offline shows the no-network view; online requests the detail and the current
		// description page.
		if (loadState == 10006) {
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

	/**
	 * Marks a description load in progress and asks for descPageSize items at index descPage.
	 * onSuccess appends the result to the list.
	 */
	private void requestDescPage() {
		descLoading = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", goodsId);
		// 获取的数据大小
		params.put("size", descPageSize + "");
		params.put("page", descPage + "");
		requestQueue.add(requestManager.createRequestWithCallback(
				Constant.shopPingDescUrl, params, this));
		requestQueue.start();

	}

	/**
	 * Replaces the body with the empty view and its "not exist" tip. It hides the scroll body,
	 * both titles and the bottom bar, and shows the base title bar.
	 */
	private void showEmptyState() {
		emptyLayout.setVisibility(View.VISIBLE);
		((ImageView)findViewById(com.cytetor.R.id.empty_icon)).setImageResource(com.cytetor.R.drawable.ic_good_null);
		((TextView)findViewById(com.cytetor.R.id.empty_tip)).setText(getString(com.cytetor.R.string.tip_good_detail_not_exist));
		((Button)findViewById(com.cytetor.R.id.empty_btn)).setVisibility(View.GONE);
		
		titleContainer.setVisibility(View.VISIBLE);
		setTabName(getString(com.cytetor.R.string.title_good_detail));
		scrollView.setVisibility(View.GONE);
		suspendTitle.setVisibility(View.GONE);
		goneTitle.setVisibility(View.GONE);
		findViewById(com.cytetor.R.id.bottombar_layout).setVisibility(View.GONE);

	}
	
	/**
	 * Request codes that onActivityResult matches against.
	 */
	private static final int REQUEST_COMMENT_PAGE = 1001;
	private static final int REQUEST_ADD_SHOPPING_CART = 1005;
	private static final int REQUEST_PUBLISHER_COMMENT = 1006;
	

	@Override
	protected void onActivityResult(int requestCode, int result, Intent data) {
		// Only RESULT_OK is acted on. After a new comment, the tab count rises by one, e.g. 12 to
		// 13. If the comment tab is open, the page resets to 0, the list and adapter are cleared
		// so the next reply builds a fresh adapter, and commentRefresh asks findScrollOffset to
		// scroll once bound. After login, the publisher or cart flow resumes.
		switch (result) {
		case RESULT_OK:
			if (requestCode == REQUEST_COMMENT_PAGE) {
				// only refresh the comment page
				commentRefresh = true;
				goods.setCom_count(goods.getCom_count() + 1);
				commentLabel.setText(getResources().getString(
						com.cytetor.R.string.detail_tab_comment)
						+ "( "
						+ goods.getCom_count() + ")");
				if (currentTab == TAB_COMM) {
					commentPage = 0;
					if (comments != null) {
						comments.clear();
					}
					commentList.removeAllViews();
					commentAdapter = null;
					requestCommentPage();
				}
			} else if (requestCode == REQUEST_PUBLISHER_COMMENT) {
				ActivityLauncher.openPublisherComment(this, goods.getId());
			} else if (requestCode == REQUEST_ADD_SHOPPING_CART) {
				// Limited goods go through the limit check first. Others go either to the order
				// request or straight to the order screen, depending on needSpec.
				if (goods.isLimit()) {
					requestLimitCheck();
				} else if (needSpec) {
					requestAddCart();
				} else {
					ActivityLauncher.openSubmitOrder(this, specId, goods
							.getId(), buyCount, goods.isLimit());
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void onClick(View v) {
		// Each tab case switches indicators, label colours and list visibility only when the tab
		// changes. The parameter adapter is created once, but parameters are rebound on every
		// switch. The detail and comment tabs request data only when none is loaded yet.
		switch (v.getId()) {
		case com.cytetor.R.id.tab_detail:

			if (currentTab != TAB_DESC) {
				tabDetailIndicator.setVisibility(View.VISIBLE);
				tabParametersIndicator.setVisibility(View.GONE);
				tabCommentIndicator.setVisibility(View.GONE);
				descLabel.setTextColor(getResources()
						.getColor(com.cytetor.R.color.red));
				parameterLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.detail_tab_txt_normal));
				commentLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.detail_tab_txt_normal));
				publisherLayout.setVisibility(View.GONE);
				descList.setVisibility(View.VISIBLE);
				parameterList.setVisibility(View.GONE);
				commentList.setVisibility(View.GONE);

				if ((descriptions == null || descriptions.size() <= 0)) {
					requestDescPage();
				}

				currentTab = TAB_DESC;
			}

			break;
		case com.cytetor.R.id.tab_parameters:
			if (currentTab != TAB_PARA) {
				tabDetailIndicator.setVisibility(View.GONE);
				tabParametersIndicator.setVisibility(View.VISIBLE);
				tabCommentIndicator.setVisibility(View.GONE);
				descLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.detail_tab_txt_normal));
				parameterLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.red));
				commentLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.detail_tab_txt_normal));
				publisherLayout.setVisibility(View.GONE);
				descList.setVisibility(View.GONE);
				parameterList.setVisibility(View.VISIBLE);
				commentList.setVisibility(View.GONE);

				if (parameterAdapter == null) {
					parameterAdapter = new ParameterAdapter(this);
					parameterList.setAdapter(parameterAdapter);
				}
				parameterAdapter.setParameters(goods
						.getParameters());
				parameterAdapter.notifyDataSetChanged();

				currentTab = TAB_PARA;
			}

			break;
		case com.cytetor.R.id.tab_comment:
			if (currentTab != TAB_COMM) {
				tabDetailIndicator.setVisibility(View.GONE);
				tabParametersIndicator.setVisibility(View.GONE);
				tabCommentIndicator.setVisibility(View.VISIBLE);
				descLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.detail_tab_txt_normal));
				parameterLabel.setTextColor(getResources().getColor(
						com.cytetor.R.color.detail_tab_txt_normal));
				commentLabel.setTextColor(getResources().getColor(com.cytetor.R.color.red));
				publisherLayout.setVisibility(View.VISIBLE);
				descList.setVisibility(View.GONE);
				parameterList.setVisibility(View.GONE);
				commentList.setVisibility(View.VISIBLE);

				if ((comments == null || comments.size() <= 0)) {
					requestCommentPage();
				}
				currentTab = TAB_COMM;
			}

			break;
		case com.cytetor.R.id.publisher_layout:
			// Writing a comment needs a login. Otherwise the login screen opens for
			// REQUEST_PUBLISHER_COMMENT, and onActivityResult reopens the composer.
			if (LoginSession.isLoggedIn(this)) {
				ActivityLauncher.openPublisherComment(this, goods.getId());
			} else {
				// 先登录后发布
				ActivityLauncher
						.openLoginForResult(this, REQUEST_PUBLISHER_COMMENT);
			}

			break;
		case com.cytetor.R.id.btn_head_back:
			handleBack();
			break;
		case com.cytetor.R.id.btn_head_back1:
			handleBack();
			break;
		case com.cytetor.R.id.btn_head_share1:
			shareGoods();
			break;
		case com.cytetor.R.id.btn_head_collection1:
			// Set before toggling so getCollectionIcon returns the real icon for the animation.
			collectionClicked = 1;
			toggleCollection();
			break;

		}
	}

	/**
	 * Marks a comment load in progress and asks for commentPageSize items at index commentPage.
	 * onSuccess appends them.
	 */
	private void requestCommentPage() {
		commentLoading = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", goodsId);
		params.put("page", commentPage + "");
		// 获取的数据大小
		params.put("size", commentPageSize + "");
		requestQueue.add(requestManager.createRequestWithCallback(
				Constant.shopPingCommentUrl, params, this));
		requestQueue.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cytetor.R.layout.activity_good_detail);
		titleContainer.setVisibility(View.GONE);

		// Screen width minus twice the spacing and twice the padding. For example, 1080 with
		// spacing 10 and padding 5 gives 1080 - 20 - 10 = 1050 px, which becomes the gallery
		// height.
		galleryWidth = (int) (CommonUtils.getScreenWidth(this)
				- getResources().getDimension(
						com.cytetor.R.dimen.detail_gallery_spacing) * 2
				- getResources().getDimension(
						com.cytetor.R.dimen.detail_gallery_pic_padding) * 2);

		listMinHeight = (int) (CommonUtils.getScreenHeight(this)
				- getResources().getDimension(com.cytetor.R.dimen.title_bar_height) - getResources()
				.getDimension(com.cytetor.R.dimen.detail_tab_h));

		Uri schemeUrl = getIntent().getData();
		// A URI whose scheme matches the string resource takes the id from its "data" query
		// parameter. Any other launch takes the "data" extra.
		if (schemeUrl != null
				&& getResources().getString(com.cytetor.R.string.website_scheme).equals(
						schemeUrl.getScheme())) {
			fromScheme = true;
			goodsId = schemeUrl.getQueryParameter("data");

		} else {
			fromScheme = false;
			if (getIntent().hasExtra("data")) {

				goodsId = getIntent().getStringExtra("data");
			}
		}

		loadingDialog = DialogFactory.showDialog(10001, "分享中...");

		fromFlag = getIntent().getBooleanExtra("from", false);
		position = getIntent().getIntExtra("position", -1);

		descPage = 0;
		descEmpty = false;
		commentEmpty = false;
		showLoading();
		CallbackDispatcher.getInstance().setPairListener(cartChangeListener);
		sharePopWindow = new SharePopWindow(this);

		sharePopWindow.setVisibility(View.GONE);
		sharePopWindow.setTag("share");
		// One MATCH_PARENT params object is used for both overlay popups.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(sharePopWindow, params);

		// The request queue must exist before the spec popup is built, because the popup receives
		// it.
		requestQueue = Volley.newRequestQueue(GoodDetailActivity_old.this);
		requestManager = ApiClient.getInstance();
		specPopWindow = new SpecificationSelectPopWindow(this, requestQueue);
		specPopWindow.setVisibility(View.GONE);
		addContentView(specPopWindow, params);

		refreshCartCount();

		// Runs last so every view and the request queue are ready when the first replies arrive.
		onReload();
	}

	@Override
	public void onDataEmpty(String url) {
		// An empty detail shows the load-fail view only while loadState is 10005. Empty
		// description or comment replies mark their list as exhausted and end the loading flag.
		if (Constant.shopInformationUrl.equals(url)) {
			if (loadState == 10005) {
				showLoadFail();
			}
		} else if (Constant.shopPingDescUrl.equals(url)) {
			descEmpty = true;
			descLoading = false;
		} else if (Constant.shopPingCommentUrl.equals(url)) {
			commentEmpty = true;
			commentLoading = false;
		}

	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		if (countDown != null) {
			countDown.stopTimer();
		}
		// bottomBar is assigned during onCreate, so it is used here without a check.
		bottomBar.stopCountDown();

		if (sharePopWindow != null) {
			sharePopWindow.removeFromParent();
		}
		// Cancelling the gallery task stops further ticks from the timer that initGallery created.
		if (scheduleTask != null) {
			scheduleTask.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onError(String result, String url) {
		// Detail status "1005" shows the empty state and returns. Any other status with a message
		// shows that message; then the load-fail view is shown. Failed description or comment
		// pages step their cursor back so the same page can be requested again.
		if (Constant.shopInformationUrl.equals(url)) {
			if (loadState == 10005) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("status")) {
						if (json.optString("status").equals("1005")) {
							// 1005表示服务器没有返回商品详情
							showBody();
							showEmptyState();
							return;
						} else if (json.has("message")) {
							CommonUtils.runInBackground(json.optString("message"), this);
						}
					}
				} catch (Exception e) {
					showLoadFail();
				}
				showLoadFail();
			}
		} else if (Constant.shopPingDescUrl.equals(url)) {
			descLoading = false;
			if (descPage > 0) {
				descPage--;
			}
		} else if (Constant.shopPingCommentUrl.equals(url)) {
			commentLoading = false;
			if (commentPage > 0) {
				commentPage--;
			}
		} else if (Constant.addShoppingCartUrl.equals(url) || Constant.shopCartOrderUrl.equals(url)) {
			String error = "";
			if (Constant.addShoppingCartUrl.equals(url)) {
				error = "添加购物车失败";
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject!=null&& jsonObject.has("status")) {
					if ("1018".equals(jsonObject.optString("status"))) {
						//库存不足
						error = "库存不足哦~";
						if(jsonObject.has("message")){
							JSONObject messageObject=jsonObject.optJSONObject("message");
							if(messageObject !=null && messageObject.has("result")){
								int stock=messageObject.optInt("result");
								goods.setStock(stock);
								if (specPopWindow!=null&&specPopWindow.isShowing()) {
									specPopWindow.setGoodsInfo(goods);
								}
							}
						}
					}else{
						error = jsonObject.optString("message");
						loadState = 10006;
						onReload();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ToastUtils.showToastSafely(GoodDetailActivity_old.this, error);
		}
	}
	
	@Override
	protected void onPause() {
		// Clearing here pairs with the registration in onResume. If the loading dialog is still
		// showing, OldShowShareDialogTask runs 300 ms later.
		CallbackDispatcher.getInstance().clearValueListener();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			handler.postDelayed(new OldShowShareDialogTask(this), 300);
		}

		super.onPause();

	}

	@Override
	protected void onResume() {
		// Registers the listener before super.onResume, so it is in place while the page is
		// visible.
		CallbackDispatcher.getInstance().setValueListener(loginStateListener);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onSuccess(String result, String url) {
		// The raw body is kept before parsing. showBody runs only while loadState is 10005, but
		// bindGoodsData runs for every parsed product. A null product shows the load-fail view
		// unless loadState is 10006.
		if (Constant.shopInformationUrl.equals(url)) {
			lastResponse = result;
			goods = CollectionParser.parseGoods(result);

			if (goods != null) {
				if (loadState == 10005) {
					showBody();
				}
				bindGoodsData();
			} else if (loadState != 10006) {
				showLoadFail();
			}
		} else if (Constant.shopPingDescUrl.equals(url)) {
			// The descriptions list is created even for an empty reply. The first non-empty page
			// creates the adapter with that page only, and later pages are appended through
			// addItems after the list's current page is set.
			descLoading = false;
			List<String> descData = CollectionParser.parseDescriptions(result);
			if (descriptions == null) {
				descriptions = new ArrayList<String>();
			}
			System.out.println("detail desc count = " + descriptions.size());
			if (descData != null && descData.size() > 0) {
				descriptions.addAll(descData);
				descList.setLinearLayoutCurrentPage(descPage);
				if (descAdapter == null) {
					descAdapter = new GoodsDescAdapter(this, descData, descList);
					descList.setAdapter(descAdapter);

				} else {
					descAdapter.addItems(descData);

				}
			}
		} else if (Constant.shopPingCommentUrl.equals(url)) {
			commentLoading = false;
			List<CommentBean> commentData = CollectionParser.parseComments(result);

			// Comments are appended the same way, and findScrollOffset then runs so a pending
			// commentRefresh can scroll to the comment area.
			if (commentData != null && commentData.size() > 0) {
				if (comments == null) {
					comments = new ArrayList<CommentBean>();
				}
				comments.addAll(commentData);
				// bind the comment data
				commentList.setLinearLayoutCurrentPage(commentPage);
				if (commentAdapter == null) {
					commentAdapter = new CommentAdapter(this, commentData,
							commentList, new int[] {
									com.cytetor.R.id.label_layout,
									com.cytetor.R.id.user_photo,
									com.cytetor.R.id.label_comment,
									com.cytetor.R.id.nickname,
									com.cytetor.R.id.anonymity,
									com.cytetor.R.id.publisher_time,
									com.cytetor.R.id.content });
					commentList.setAdapter(commentAdapter);

				} else {
					commentAdapter.addComments(commentData);
				}
				// locate the scroll offset once the comments are bound
				findScrollOffset(scrollView);
			}

		} else if (Constant.addShoppingCartUrl.equals(url)) {
			// A successful add marks the cart done. A non-empty "result" becomes the new cart
			// count and is broadcast. The simple dispatch and dialog attempt run even when
			// "result" is missing.
			addCartDone = true;
			if (specPopWindow != null) {
				specPopWindow.dismiss();
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject!=null && jsonObject.has("result")) {
					if (!CommonUtils.isEmpty(jsonObject.optString("result"))) {
						cartCount = jsonObject.optInt("result");
						CytetorApplication.setCartCount(cartCount);
						CallbackDispatcher.getInstance().dispatchPosition(cartCount);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CallbackDispatcher.getInstance().dispatchSimple();
			if (specPopWindow != null) {
				specPopWindow.dismiss();
			}
			showCartDialog();
		} else if (url.equals(Constant.limitUrl)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject != null && jsonObject.has("result")) {
					if (!CommonUtils.isEmpty(jsonObject.optString("result"))) {
						// A "result" of 0 allows the order, so the popup closes and the order
						// screen opens. Any other value shows the limit tip formatted with 1.
						if (jsonObject.optInt("result") == 0) {
							// 可以购买的情况下
							if (specPopWindow != null) {
								specPopWindow.dismiss();
							}
							ActivityLauncher.openSubmitOrder(this, specId, goods
									.getId(), buyCount, goods.isLimit());
						} else {
							CommonUtils.runInBackground(String.format(
									getResources().getString(com.cytetor.R.string.tip_cannot_buy_limit),
									1), this);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Constant.shopCartOrderUrl.equals(url)) {
			if (specPopWindow != null) {
				specPopWindow.dismiss();
			}

			ActivityLauncher.openSubmitOrder(this, specId, goods.getId(),
					buyCount, goods.isLimit());
		}
	}

	/**
	 * A logged-in user goes to the limit check or the order request. Otherwise login opens for
	 * REQUEST_ADD_SHOPPING_CART, and onActivityResult resumes the purchase.
	 */
	public void initStatusViews() {
		if (LoginSession.isLoggedIn(this)) {
			if (goods.isLimit()) {
				requestLimitCheck();
			} else {
				requestAddCart();
			}
		} else {
			ActivityLauncher.openLoginForResult(this, REQUEST_ADD_SHOPPING_CART);
		}
	}

	@Override
	public void onRefresh() {
		loadState = 10006;
		onReload();
	}
	
	/**
	 * Posts spec_id, pid and num to Constant.shopCartOrderUrl. On success onSuccess opens the
	 * order screen; offline, only a no-network tip is shown.
	 */
	private void requestAddCart() {
		if (!CommonUtils.isNetworkConnected(this)) {
			CommonUtils.runInBackground(getResources().getString(
					com.cytetor.R.string.tip_no_network), this);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("spec_id", specId);
			params.put("pid", goodsId);
			params.put("num", buyCount + "");
			requestQueue.add(ApiClient.getInstance().createRequestWithCallback(
					Constant.shopCartOrderUrl, params, this));
			requestQueue.start();
		}

	}
	
	/**
	 * 检查该商品是否能下单
	 */
	private void requestLimitCheck() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", goodsId);
		requestQueue.add(requestManager.createRequestWithCallback(
				Constant.limitUrl, params, this));
		requestQueue.start();
	}
	
	/**
	 * Builds the dialog data once, with the add-success message and the go-to-cart button text.
	 */
	private void initConfirmDialog() {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialogBean();
			confirmDialog.setMessage(getResources().getString(
					com.cytetor.R.string.detail_add_cart_success));
			confirmDialog.setMiddleBtnTip(getResources().getString(
					com.cytetor.R.string.tip_to_cart));
		}

	}

}
