// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXAppExtendObject): app data in a
// shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
