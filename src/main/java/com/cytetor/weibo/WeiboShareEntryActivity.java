/*
 * Screen that shares a ShareInfoBean to Weibo and closes itself when done. launch passes the bean
 * as the "data" extra, and onCreate registers the share API and calls share, which takes one of
 * two paths. With a client that supports the API, sendMultiMessage hands text, image and a webpage
 * card to the client, and the answer returns through onNewIntent or a recreated onCreate into
 * onResponse. Otherwise the OAuth path logs in through ShareAuthListener when no token is stored,
 * then posts the status with uploadStatus, whose UploadRequestListener finishes the activity.
 */
package com.cytetor.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.cytetor.R;
import com.cytetor.bean.ShareInfoBean;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StorageUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class WeiboShareEntryActivity extends Activity implements IWeiboHandler.Response {
    /**
     * 分享消息给微博
     */
    private IWeiboShareAPI shareApi;
    /**
     * Read from the launching intent in onCreate; uploadStatus finishes the activity when it is
     * null.
     */
    private ShareInfoBean shareInfo;

    /**
     * Both listeners are built with this activity during field initialisation and finish it when
     * the upload completes or a login or upload fails.
     */
    private RequestListener requestListener = new UploadRequestListener(this);
    private WeiboLoginListener authListener = new ShareAuthListener(this,this);

    /**
     * 根据图片url 加载图片
     */
    private ImageObject loadImageObject(String url) {
        // The image is taken only from the image loader's disc cache for this URL; nothing is
        // downloaded here, so an image not yet cached yields null.
        File file = ImageLoader.getInstance().getDiscCache().get(url);
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap;
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } else {
            return null;
        }
        // The shared image and the webpage thumbnail go through the same compressBitmap call with
        // 32.0.
        bitmap = StorageUtils2.compressBitmap(bitmap, 32.0); // 压缩图片
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 发送多信息
     *
     */
    private void sendMultiMessage() {
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 设置带文本的消息
        TextObject textObject = new TextObject();
        textObject.text = shareInfo.getContent();
        weiboMessage.textObject = textObject;
        // 如果是分享图片，则发送带图片的信息。
        ImageObject imageObject = loadImageObject(shareInfo
                .getmRemoteImg());
        // A missing image ends the share: this method reports it, finishes and sends no request,
        // so the client path never posts text alone.
        if (imageObject != null) {
            weiboMessage.imageObject = imageObject;
        } else {
            CommonUtils.runInBackground("分享图片不能为空", this);
            finish();
            return;
        }
        weiboMessage.mediaObject = buildWebpageObject(shareInfo);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction is the current time in milliseconds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        // 用transaction唯一标识一个请求
        request.multiMessage = weiboMessage;
        shareApi.sendRequest(this, request);
    }

    public static void launch(Context context, ShareInfoBean shareInfo) {
        Intent intent = new Intent(context, WeiboShareEntryActivity.class);
        Bundle bundle = new Bundle();
        // The "data" key must match the one onCreate reads back with getSerializableExtra.
        bundle.putSerializable("data", shareInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 集成页面超链接
     */

    private WebpageObject buildWebpageObject(ShareInfoBean webData) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each webpage object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "";//TODO 标题？？
        mediaObject.description = "";//TODO 内容？？

        // 设置缩略图
        File imageFile = ImageLoader.getInstance().getDiscCache()
                .get(webData.getmRemoteImg());
        Bitmap bitmap;
        // The thumbnail is set only when the cached file exists; otherwise the card goes out
        // without one.
        if (imageFile.exists()) {
            bitmap = BitmapFactory.decodeFile(imageFile.getPath());
            bitmap = StorageUtils2.compressBitmap(bitmap, 32.0);
            mediaObject.setThumbImage(bitmap);
        }

        // Tapping the card opens the bean's target URL.
        mediaObject.actionUrl = webData.getTargetUrl();
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * 上传微博是这么一个步骤，1.获取token存储，使用weiboAuth登陆获取，2.使用POST 上传
     */
    final void uploadStatus() {
        // A null bean means nothing to share, so the activity closes without a request.
        if(shareInfo != null){
            WeiboParameters params = new WeiboParameters(WeiboAuthManager.APP_KEY);
            File pic = ImageLoader.getInstance().getDiscCache().get(shareInfo.getmRemoteImg());
            // The picture is optional here: without a cached file the status is posted as text
            // only.
            if (pic != null && pic.exists()) {
                Bitmap btm = BitmapFactory.decodeFile(pic.getPath());
                params.put("pic", StorageUtils2.compressBitmap(btm, 32.0));
            }
            params.put("status", shareInfo.getContent());

            // Reads the token stored by saveToken, so ShareAuthListener must save before calling
            // this method.
            params.put("access_token", WeiboAuthManager.getAccessToken(this));
            AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(this);
            // Runs asynchronously and requestListener receives the result and closes the activity,
            // so this method returns before the upload ends.
            asyncWeiboRunner.requestAsync(
                    "https://api.weibo.com/2/statuses/upload.json", params,
                    "POST", requestListener);
        }else{
            finish();
        }
   }

    /**
     * Without the client or its API support, this logs in first when no token is stored and
     * uploads directly otherwise. Any exception shows a failure message and finishes the activity.
     */
    public void share(ShareInfoBean shareInfo) {

        try {
            if (!shareApi.isWeiboAppInstalled()
                    || !shareApi.isWeiboAppSupportAPI()) {
                // 没安装微博客户端 还是走OAOUTH2 的方式，直接上传接口参数，访问即可
                if (CommonUtils.isEmpty(WeiboAuthManager.getAccessToken(this))) {
                    WeiboAuthManager.loginWeibo(this, authListener);
                } else {
                    uploadStatus();
                }
            } else {
                // The client path sends a message only when the bean has a non-empty image URL.
                if(!CommonUtils.isEmpty(shareInfo.getmRemoteImg())){
                    sendMultiMessage();
                }
            }
        }catch (Exception e){
            // Catches exceptions thrown synchronously from either path; failures of the
            // asynchronous login or upload arrive at the listeners instead.
            CommonUtils.runInBackground(getResources().getString(R.string.share_code_fail), this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needed by the login started in WeiboAuthManager.loginWeibo: the SsoHandler stored there
        // completes authorization from this result and then calls authListener.
        WeiboAuthManager.handleAuthResult(requestCode,resultCode,data); //授权结果返回
    }


    /**
     * @see {@link android.app.Activity#onCreate}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建微博分享对象
        shareApi = WeiboShareSDK.createWeiboAPI(this, WeiboAuthManager.APP_KEY);
        // registerApp runs on each creation, before share or handleWeiboResponse is called.
        shareApi.registerApp();

        // On recreation, the launching intent is passed to handleWeiboResponse, which may call
        // onResponse; sharing is not started again.
        if (savedInstanceState != null) {
            shareApi.handleWeiboResponse(getIntent(), this);
        }

        // 读取要分享的内容
        shareInfo = (ShareInfoBean) getIntent().getSerializableExtra("data");
        // Sharing starts only on a fresh creation, so a recreated activity does not send the share
        // a second time.
        if (shareInfo != null && savedInstanceState == null) {
            share(shareInfo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The client returns its result by relaunching this activity with a new intent;
        // handleWeiboResponse may then call onResponse.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse resp) {
        // Every result code, including ones not listed, reaches finish below.
        switch (resp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                CommonUtils.runInBackground(getResources().getString(R.string.share_code_success), this);

                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                CommonUtils.runInBackground(getResources().getString(R.string.share_code_cancel), this);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                // An exact match on the error message separates an auth failure, which shows a
                // plain Toast and registers the app again, from other failures.
                if("auth faild!!!!".equals(resp.errMsg)){
                    Toast.makeText(this,"授权失败,请重新获取授权...",Toast.LENGTH_SHORT).show(); /* 授权问题*/
                    shareApi.registerApp();
                }else{
                    CommonUtils.runInBackground(getResources().getString(R.string.share_code_fail), this);
                }
                break;
        }
        finish();
        // 分享结束后，关闭界面。
    }
}
