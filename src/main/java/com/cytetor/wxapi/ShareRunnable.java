/*
 * Builds and sends one WeChat share request on a worker thread from a ShareInfoBean, using its
 * ShareManager's API handle and context. It first checks that the WeChat client is installed and
 * supports the API; otherwise it shows a notice and opens the WeChat site. The message carries the
 * title, an optional description, a thumbnail from the image loader's disc cache and the target
 * page URL, and goes to the timeline or to a chat. Each path writes owner.sharing: true after
 * sendReq, and false on the early return or on any exception.
 */
package com.cytetor.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytetor.R;
import com.cytetor.bean.ShareInfoBean;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StorageUtils2;
import com.cytetor.util.TemaiLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;

class ShareRunnable implements Runnable {

    final ShareManager owner;

    private final ShareInfoBean shareInfo;
    private final boolean toTimeline;

    ShareRunnable(ShareManager manager, final ShareInfoBean shareInfo, final boolean toTimeline) {
        super();

        this.owner = manager;
        this.shareInfo = shareInfo;
        this.toTimeline = toTimeline;
    }

    @Override
    public void run() {
        int ExpressionCode;
        File shareImg;
        boolean toTimeline;
        ShareInfoBean shareInfo;

        shareInfo = this.shareInfo;
        toTimeline = this.toTimeline;

        if (!owner.wxApi.isWXAppInstalled()
                || !owner.wxApi.isWXAppSupportAPI()) {
            // 微信客户端没安装或不支持此功能
            CommonUtils.runInBackground(owner.context.getString(R.string.wx_version_not_support), owner.context);

            // 打开微信升级提示页
            ActivityLauncher.openWebView(owner.context, "提示", "http://weixin.qq.com/");

            owner.sharing = false;
            return;
        }

        try {
            WXImageObject imageObject;
            WXWebpageObject webpage;
            WXMediaMessage msg;
            SendMessageToWX.Req req;
            WXAppExtendObject appExtendObject;
            Bitmap compressBitmap;

            imageObject = new WXImageObject();
            imageObject.imageUrl = shareInfo.getmRemoteImg();

            msg = new WXMediaMessage();
            // This image object is replaced by the webpage object further down, so the request
            // carries the page URL. The remote image URL is used only to look up the thumbnail.
            msg.mediaObject = imageObject;

            // 分享的描述
            if (!CommonUtils.isEmpty(shareInfo.getContent())) {
                msg.description = shareInfo.getContent();
            }

            msg.title = shareInfo.getTitle();

            if (shareInfo.getmRemoteImg() != null && !"".equals(shareInfo.getmRemoteImg())) {
                // The cached file is looked up by the remote URL, so a thumbnail is attached only
                // if the image loader has already stored that image; otherwise the message goes
                // without one.
                shareImg = ImageLoader.getInstance().getDiscCache().get(shareInfo.getmRemoteImg());

                if (shareImg.exists()) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(shareImg.getPath());
                    compressBitmap = StorageUtils2.compressBitmap(bitmap, 32.0);
                    // 缩略图
                    msg.setThumbImage(compressBitmap);
                }
            }

            // 分享的URL
            webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.getTargetUrl();

            msg.mediaObject = webpage;
            appExtendObject = new WXAppExtendObject();
            appExtendObject.extInfo = "exampleshop";

            req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, so two requests built
            // in the same millisecond share one.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // True picks the timeline scene, and false picks a one-to-one chat.
            ExpressionCode = toTimeline == true ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            req.scene = ExpressionCode;

            owner.wxApi.sendReq(req);

            owner.sharing = true;
        } catch (final Exception e) {
            e.printStackTrace();

            owner.sharing = false;

            TemaiLog.logErrorWithTag("weixin", "weixin exception = " + e.toString());
        }

    }

}
