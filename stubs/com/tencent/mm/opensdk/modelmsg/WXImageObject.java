// Stand-in for the WeChat share service: a shared image file.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
