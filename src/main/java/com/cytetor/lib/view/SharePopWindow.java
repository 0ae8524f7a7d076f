/*
 * The super constructor runs initHandler before initPopWindow, so the handler exists when
 * ShareAdapter is built with it. setShareInfo must come before a share, since doShare,
 * isImageCached and loadShareImage read shareContent. loadShareImage caches the remote image in
 * memory and on disc and reports to ShareImageLoadListener; isImageCached checks the disc copy.
 * destroy drops pending messages before the window is dismissed and removed.
 */
package com.cytetor.lib.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cytetor.adapter.ShareAdapter;
import com.cytetor.bean.ShareInfoBean;
import com.cytetor.qq.QQShareManager;
import com.cytetor.util.CommonUtils;
import com.cytetor.weibo.WeiboShareEntryActivity;
import com.cytetor.wxapi.ShareManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * The share menu: WeChat friend, WeChat moments, QQ friend, QQ zone and Weibo, in ShareAdapter's
 * order. A tapped target reaches ShareHandler as its position, which becomes shareType.
 */
public class SharePopWindow extends BasePopWindow {
    // No initialisers: the super constructor already runs initHandler and initPopWindow.
    ShareInfoBean shareContent;
    int shareType;

    public SharePopWindow(Context context) {
        super(context);
    }

    @Override
    public void initHandler() {
        handler = new ShareHandler(this);
    }

    @Override
    public void initPopWindow() {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setBackgroundColor(Color.WHITE);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        gridView.setPadding(0, padding, 0, padding);
        // The adapter gets the handler, so a tapped target is sent as a message and not handled
        // here.
        gridView.setAdapter(new ShareAdapter(context, handler));
        popupWindow = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareContent = shareInfo;
    }

    final void doShare() {
        // Positions 0 and 1 both go to ShareManager, differing only in the boolean passed; any
        // other value than 0 to 4 does nothing.
        switch (shareType) {
            case 0:
                ShareManager.getInstance(context).share(shareContent, false);
                break;
            case 1:
                ShareManager.getInstance(context).share(shareContent, true);
                break;
            case 2:
                QQShareManager.getInstance(context).shareToQQ(shareContent);
                break;
            case 3:
                QQShareManager.getInstance(context).shareToQzone(shareContent);
                break;
            case 4:
                WeiboShareEntryActivity.launch(context, shareContent);
                break;
            default:
                break;
        }
    }

    /**
     * WeChat and Weibo read the share image from the image loader's disk cache.
     */
    final boolean isImageCached() {
        String url = shareContent.getmRemoteImg();
        // With no image URL the image counts as not cached.
        if (CommonUtils.isEmpty(url)) {
            return false;
        }
        // The disc cache gives the file the URL maps to, which may not exist yet, hence the exists
        // check.
        File file = ImageLoader.getInstance().getDiscCache().get(url);
        return file != null && file.exists();
    }

    final void loadShareImage() {
        // Caching on disc is what lets isImageCached find the file once the load ends.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        ImageLoader.getInstance().loadImage(shareContent.getmRemoteImg(), options,
                new ShareImageLoadListener(this));
    }

    /**
     * QQ reports its share result through the host activity's onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on; QQShareManager sorts out which ones are its own.
        QQShareManager.getInstance(context).handleActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        // Pending messages are dropped first so no queued share runs after the window is gone.
        handler.removeCallbacksAndMessages(null);
        dismiss();
        removeFromParent();
    }
}
