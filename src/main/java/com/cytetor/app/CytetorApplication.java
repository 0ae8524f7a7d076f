/*
 * Application class that holds process-wide state as static members: the Volley request queue, a
 * SharedPreferences file for stored counts and the image domain, the list of open activities and
 * the last upgrade result. The queue and preferences are only created in onCreate, so any static
 * accessor that uses them must run after it. Network helpers here enqueue requests whose callback
 * classes parse the replies, write counts back through the setters here and notify
 * CallbackDispatcher listeners. It also configures Universal Image Loader with a disk cache in a
 * per-day folder and builds storage paths under the app folder.
 */
package com.cytetor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.R;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.bean.http.domain.DomainRequest;
import com.cytetor.bean.http.update.UpdateRequest;
import com.cytetor.bean.http.update.protocol.UpgradeResult;
import com.cytetor.database.DatabaseManager;
import com.cytetor.jpush.PushHelper;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.d.CateListener;
import com.cytetor.d.UpgradeListener;
import com.cytetor.f.LoginSession;
import com.cytetor.util.AppInitializer;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.DateUtils;
import com.cytetor.util.StorageUtils2;
import com.cytetor.util.TemaiLog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CytetorApplication extends Application {

    /**
     * Set in onCreate and null before that.
     */
    public static Context appContext;
    /**
     * Name of the app folder under the storage root and of the SharedPreferences file.
     */
    public static String appDirName = "shopapp";
    public static String apiDomainKey = "api_domain";
    public static String picDomainKey = "pic_domain";
    public static String unpayCountKey = "unpay_count";
    public static String deliveryCountKey = "delivery_count";
    public static String cartCountKey = "cart_count";
    public static String constantPrefKey = Constant.baseHost;
    public static String pushAliasKey = "push_alias";
    public static String assessmentCountOldKey = "assessment_count_old";
    public static String assessmentCountRemindKey = "assessment_count_remind";

    /**
     * Used by the category, assessment, cart and user-count requests; created in onCreate.
     */
    private static RequestQueue requestQueue;
    private static SharedPreferences preferences;

    /**
     * In-memory copy of the image domain with a trailing slash; it stays null until setImageDomain
     * runs, and getImageDomain falls back to preferences meanwhile.
     */
    private static String imageDomain = null;

    private static boolean initialized = false;

    /**
     * Activities are added when created and removed when destroyed, so only live ones are listed.
     */
    private static List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Written by UpgradeCallback while it holds the lock on this class.
     */
    public static UpgradeResult upgradeResult = null;

    // 关闭程序用
    static public void finishAllActivities() {
        // System.exit runs in the finally block, so the process ends even when finishing an
        // activity throws.
        if (activityStack != null) {
            try {
                for (Activity activity : activityStack) {
                    if (activity != null)
                        activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                System.exit(0);
            }
        }
    }

    public static void setUnpayCount(int unpayCount) {
        // commit writes synchronously on the calling thread; preferences must already have been
        // created by onCreate, and the other setters here follow the same rule.
        Editor editor = preferences.edit();
        editor.putInt(unpayCountKey, unpayCount);
        editor.commit();
    }

    static public void addActivity(Activity activity) {
        if (activityStack != null)
            activityStack.add(activity);
    }

    static public void removeActivity(Activity activity) {
        if (activityStack != null)
            activityStack.remove(activity);
    }

    public static DisplayImageOptions createBigImageOptions() {
        // Shows ic_default_big while loading and for an empty URI, caches in memory and on disk,
        // and stretches the image to the target size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.ic_default_big)
                .showImageForEmptyUri(R.drawable.ic_default_big)
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    public static DisplayImageOptions createSmallImageOptions() {
        // Same as the big options but with the small placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showStubImage(R.drawable.ic_default_small)
                .showImageForEmptyUri(R.drawable.ic_default_small)
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    public static DisplayImageOptions createPlainImageOptions() {
        // Same caching and scaling as the other options, but without placeholder images.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        return options;
    }

    /**
     * The disk cache lives in today's folder from getDailyCachePath, which deletes earlier days'
     * folders when today's folder does not yet exist.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                getDailyCachePath());
        // Uses three loader threads below normal priority, and LIFO makes the most recently
        // requested image load first. The memory size is a sixth of the heap limit, for example 16
        // MB for a 96 MB limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 6))
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(
                        new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(createBigImageOptions())
                .memoryCache(new WeakMemoryCache()).build();

        // Must run before any image display call or getCachedImagePath.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Stores the quantity of each checked item from valid merchants in the local cart database;
     * used when no user is logged in.
     */
    public static void saveCheckedCartGoods(CartBean cartBean) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        int mCounter = 0;
        for (MerchantBean cartMer : cartBean.getMerBeans()) {
            if (cartMer.isVaild() && cartMer.getGoods() != null) {
                int cCounter = 0;
                for (CartGoodsBean cartGoods : cartMer.getGoods()) {

                    if (cartGoods.isChecked()) {
                        // mCounter advances for every merchant and cCounter for every item,
                        // checked or not, so the indexed lookup reaches the same item being
                        // iterated: the second item of the first merchant is
                        // get(0).getGoods().get(1).
                        databaseManager.editCartCount(cartGoods.getId(),
                                cartGoods.getPropertyId(),
                                cartGoods.getProperty(),
                                cartBean.getMerBeans().get(mCounter).getGoods()
                                        .get(cCounter).getSum(), "",
                                cartGoods.getShop_name());
                    }
                    cCounter++;
                }

            }
            mCounter++;
        }
    }

    public static void syncCart(CartBean cartBean, ResultCallback callback) {
        // Logged-out users keep the cart locally, while logged-in users push it to the server.
        if (!LoginSession.isLoggedIn(getAppContext())) {
            saveCheckedCartGoods(cartBean);
        } else {
            uploadCart(cartBean, callback);
        }
    }

    public static void loadCategories(CateListener cateListener) {
        // CategoryCallback parses the reply and notifies cateListener.
        requestQueue.add(ApiClient
                .getInstance()
                .createRequestWithCallback(Constant.categoriesUrl, null,
                        new CategoryCallback(cateListener)));

    }

    public static void checkUpdate(UpgradeListener upgradeListener) {
        int curVersionCode = CommonUtils.getVersionCode(getAppContext());

        // A version code of -1 skips the check, so the listener is not called.
        if (curVersionCode != -1) {
            // UpdateRequest uses its own queue, which UpgradeCallback stops on every outcome.
            UpdateRequest.getInstance().initRequestQueue(getAppContext());
            UpdateRequest.getInstance().requestUpdate(curVersionCode,
                    new UpgradeCallback(upgradeListener));
        }
    }

    public static void setImageDomain(String domain) {
        // Adds a trailing slash when missing, so "cdn" and "cdn/" both become "cdn/" and
        // resolveUrl can append a path directly.
        imageDomain = domain + (domain.endsWith("/") ? "" : "/");
        TemaiLog.logInfoWithTag("imageDomain", imageDomain);
        Editor editor = preferences.edit();
        editor.putString(picDomainKey, imageDomain);
        editor.commit();
    }

    public static String resolveUrl(String url) {
        if (!CommonUtils.isEmpty(url)) {
            // Only one leading slash is removed: "/a.jpg" with domain "cdn/" gives "cdn/a.jpg",
            // but "//a.jpg" keeps one slash.
            String noBackSlashUrl = url.startsWith("/") ? url.substring(1)
                    : url;
            // getImageDomain may return an empty string before any domain is stored, which leaves
            // just the path.
            String fullUrl = CytetorApplication.getImageDomain()
                    + noBackSlashUrl;
            return fullUrl;
        } else {
            return "";
        }
    }

    /**
     * Sends the stored baseline as assessnum, and AssessmentCountCallback adds the returned count
     * to it. Nothing is sent while offline.
     */
    public static void loadAssessmentCount() {

        if (CommonUtils.isNetworkConnected(getAppContext())) {
            HashMap<String, String> params = new HashMap<String, String>();

            final Integer oldCount = CytetorApplication
                    .getAssessmentCountOld();
            if (oldCount != null) {
                params.put("assessnum", String.valueOf(oldCount));
                requestQueue.add(ApiClient.getInstance()
                        .createRequestWithCallback(Constant.assessNumUrl,
                                params, new AssessmentCountCallback(oldCount)));
            }
        }
    }

    public static void setDeliveryCount(int deliveryCount) {
        Editor editor = preferences.edit();
        editor.putInt(deliveryCountKey, deliveryCount);
        editor.commit();
    }

    /**
     * Sends the checked items of valid merchants as one JSON array in the jsonarr parameter; the
     * reply goes to callback.
     */
    public static void uploadCart(CartBean cartBean, ResultCallback callback) {

        if (CommonUtils.isNetworkConnected(getAppContext())) {
            HashMap<String, String> params = new HashMap<String, String>();

            JSONArray jsonArr = new JSONArray();
            int mCounter = 0;
            for (MerchantBean cartMer : cartBean.getMerBeans()) {
                if (cartMer.isVaild() && cartMer.getGoods() != null) {
                    int cCounter = 0;
                    for (CartGoodsBean cartGoods : cartMer.getGoods()) {
                        if (cartGoods.isChecked()) {
                            JSONObject jsonObj = new JSONObject();
                            // An item that fails to serialize is logged and left out, while the
                            // rest are still sent.
                            try {
                                jsonObj.put("pid", cartGoods.getId());
                                jsonObj.put("cartid", cartGoods.getCartId());
                                jsonObj.put("spec_id", cartGoods.getSpecId());
                                // The quantity is sent as a string, and the indexed lookup reaches
                                // the current item in the same way as in saveCheckedCartGoods.
                                jsonObj.put("num",
                                        cartBean.getMerBeans().get(mCounter)
                                                .getGoods().get(cCounter)
                                                .getSum()
                                                + "");
                                jsonArr.put(jsonObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e("cart", "cart exception = "
                                        + e.toString());
                            }
                        }
                        cCounter++;
                    }
                }
                mCounter++;
            }

            // With no checked items nothing is sent, and callback is never called.
            if (jsonArr.length() > 0) {
                params.put("jsonarr", jsonArr.toString());
                requestQueue.add(ApiClient
                        .getInstance()
                        .createRequestWithCallback(
                                Constant.editShopPingNumUrl, params, callback));

                requestQueue.start();
            }

        } else {
            // While offline, the no-network tip string is passed to CommonUtils.runInBackground,
            // and callback is never called.
            CommonUtils.runInBackground(
                    getAppContext().getResources().getString(
                            R.string.tip_no_network), getAppContext());
        }
    }
    
    public static String getCachedImagePath(String url){
        // Returns the file that the disc cache maps url to; the image loader must have been
        // initialized first.
        return ImageLoader.getInstance().getDiscCache().get(url).getPath();
    }

    /**
     * When logged in, fetches counts from the server through OrderCountCallback. When logged out,
     * takes the cart count from the local database and sets the delivery and unpaid counts to
     * zero. Each value is stored and dispatched through the same CallbackDispatcher method that
     * OrderCountCallback uses for it.
     */
    public static void refreshUserCounts() {
        if (LoginSession.isLoggedIn(getAppContext())) {
            if (CommonUtils.isNetworkConnected(getAppContext())) {
                HashMap<String, String> params = new HashMap<String, String>();
                requestQueue.add(ApiClient.getInstance()
                        .createRequestWithCallback(Constant.userCountUrl, params,
                                new OrderCountCallback()));
            }
        } else {
            final int cartCount = DatabaseManager.getInstance().getCartCount();
            setCartCount(cartCount);
            CallbackDispatcher.getInstance().dispatchPosition(cartCount);

            setDeliveryCount(0);
            CallbackDispatcher.getInstance().dispatchIndex(0);

            setUnpayCount(0);
            CallbackDispatcher.getInstance().dispatchSwitch(0);
        }
    }

    public static void setCartCount(int cartCount) {

        Editor editor = preferences.edit();
        editor.putInt(cartCountKey, cartCount);
        editor.commit();

    }

    public static void resetCartState() {
        // update db

        DatabaseManager.getInstance().deleteFootmarkBefore(3);
    }

    public static String getServerUrl() {
        return Constant.isEnabled() ? Constant.apiHost : Constant.baseHost;
    }

    public static void setPushAlias(String alias) {
        Editor editor = preferences.edit();
        editor.putString(pushAliasKey, alias);
        editor.commit();
    }

    public static void setAssessmentCountOld(int assessmentCountOld) {
        Editor editor = preferences.edit();
        editor.putInt(assessmentCountOldKey, assessmentCountOld);
        editor.commit();
    }

    /**
     * Uses DomainRequest's own queue, and DomainCallback stores a non-empty reply through
     * setImageDomain.
     */
    public static void requestDomain2() {
        DomainRequest.getInstance().initRequestQueue(appContext);
        DomainRequest.getInstance().requestDomain(new DomainCallback());
    }

    public static void setAssessmentCountRemind(int assessmentCountRemind) {
        Editor editor = preferences.edit();
        editor.putInt(assessmentCountRemindKey, assessmentCountRemind);
        editor.commit();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getImageDomain() {
        // While no domain is cached, each call starts a new domain request and at once returns the
        // stored preference, or "" if none was ever stored. The request's result only affects
        // later calls.
        if (imageDomain == null) {
            if (CommonUtils.isNetworkConnected(appContext)) {
                requestDomain2();
                return preferences.getString(picDomainKey, "");
            } else {
                return preferences.getString(picDomainKey, "");
            }
        } else {
            return imageDomain;
        }

    }

    public static int getUnpayCount() {
        return preferences.getInt(unpayCountKey, 0);
    }

    public static int getDeliveryCount() {
        return preferences.getInt(deliveryCountKey, 0);
    }

    public static int getCartCount() {
        return preferences.getInt(cartCountKey, 0);
    }

    /**
     * Defaults to 0 when nothing was stored, so the first assessment request sends 0.
     */
    public static int getAssessmentCountOld() {
        return preferences.getInt(assessmentCountOldKey, 0);
    }

    public static int getAssessmentCountRemind() {
        return preferences.getInt(assessmentCountRemindKey, 0);
    }

    public static String getAppDirPath() {
        // Creates the folder when it is absent.
        String appDirPath = getStorageRoot() + File.separator + appDirName;
        File destDir = new File(appDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return appDirPath;
    }

    public static String getFootmarkDirPath() {
        String footmarkDirPath = getAppDirPath() + File.separator + "footmark";
        File desDir = new File(footmarkDirPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        return footmarkDirPath;
    }

    public static String getImgDirPath() {
        String imgDirPath = getAppDirPath() + File.separator + "img";
        File imgDir = new File(imgDirPath);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        return imgDirPath;
    }

    public static String getStorageRoot() {
        // The internal-cache fallback needs appContext, which onCreate sets before initImageLoader
        // reaches here.
        String root = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            root = path.getAbsolutePath();
        } else {
            // 外部存储不可用, 则使用内部存储
            File file = getAppContext().getCacheDir();
            root = file.getAbsolutePath();
        }
        return root;
    }

    public static String getDailyCachePath() {
        // Absolute path of today's folder, named with the yyyyMMdd date under the picture folder.
        String dailyCachePath = getAppDirPath()
                + StorageUtils2.picDir
                + File.separator
                + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        File dir = new File(dailyCachePath);
        // When today's folder is missing, the whole picture folder, with any earlier days, is
        // deleted before today's is created.
        if (!dir.exists()) {
            // 删除过期文件夹
            StorageUtils2.deleteFolder(getAppDirPath() + StorageUtils2.picDir);

            dir.mkdirs();
        }
        // Returns the path relative to the storage root, beginning with appDirName, rather than
        // the absolute path built above; getUserDirPath prepends getStorageRoot to it.
        return appDirName
                + StorageUtils2.picDir
                + File.separator
                + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
    }

    public static String getDailyDownloadPath() {
        // Follows the same daily scheme as getDailyCachePath, under the log folder.
        String dailDownloadPath = getAppDirPath()
                + StorageUtils2.logDir
                + File.separator
                + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        File dir = new File(dailDownloadPath);
        if (!dir.exists()) {
            // 删除过期文件夹
            StorageUtils2.deleteFolder(getAppDirPath() + StorageUtils2.logDir);
            dir.mkdirs();
        }
        return appDirName
                + StorageUtils2.logDir
                + File.separator
                + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd");
    }

    public static String getUserDirPath() {
        // Calling getDailyCachePath here can delete earlier days' picture folders.
        String userDirPath = getStorageRoot() + File.separator
                + getDailyCachePath();
        File dir = new File(userDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return userDirPath;
    }

    public static String getApkPath() {
        // Download location of the APK inside the app folder.
        return getAppDirPath() + File.separator + "ShopApp.apk";
    }

    public static void refreshBadgeCounts() {
        // Unread messages are counted for the logged-in uid.
        final String key = LoginSession.getUid(appContext);
        final int unreadCount = DatabaseManager.getInstance()
                .getUnreadMessageCount(key);
        CallbackDispatcher.getInstance().dispatchItemRemoved(unreadCount);
        // The badge total is unread messages plus unpaid orders, for example 2 + 1 = 3; a total of
        // 0 dispatches a refresh instead of a count.
        int remindNum = unreadCount + CytetorApplication.getUnpayCount();
        if (remindNum > 0) {
            CallbackDispatcher.getInstance().dispatchItemChanged(
                    remindNum);
        } else {
            CallbackDispatcher.getInstance().dispatchItemsRefresh();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.getInstance().init(getApplicationContext());

        CytetorApplication.appContext = getApplicationContext();
        JPushInterface.setDebugMode(Constant.isTestMode());
        JPushInterface.init(this);

        // Runs after appContext is set, because getStorageRoot may need it when external storage
        // is not mounted.
        initImageLoader(appContext);

        // The queue and preferences are created here; the static methods that use them must not
        // run before this point.
        requestQueue = Volley.newRequestQueue(appContext);
        preferences = appContext.getSharedPreferences(appDirName,
                Context.MODE_PRIVATE);
        PushHelper.setAlias(appContext);
    }

}
