// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage): a share of text, image and
// web page together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
