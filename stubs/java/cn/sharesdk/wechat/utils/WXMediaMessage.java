// Stand-in for the WeChat SDK message cn.sharesdk.wechat.utils.WXMediaMessage and its media.
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {

    public IMediaObject mediaObject;

    public interface IMediaObject extends Serializable {
    }
}
