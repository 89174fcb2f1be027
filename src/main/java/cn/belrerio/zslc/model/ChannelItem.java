/*
 * Serializable channel record with a numeric id, a display name, an English id and an image
 * resource id, built directly or from a dash-separated string.
 */
package cn.belrerio.zslc.model;

import java.io.Serializable;

/**
 * 频道model
 */
public class ChannelItem implements Serializable {
    /**
     * 栏目ID
     */
    public int _id;

    /**
     * 栏目名称
     */
    public String cName;

    /**
     * 栏目英文ID
     */
    public String eName;

    /**
     * 栏目对应图片id
     */
    public int imgResourceId;

    public ChannelItem(int _id, String cName, String eName, int imgResourceId) {
        super();
        this._id = _id;
        this.cName = cName;
        this.eName = eName;
        this.imgResourceId = imgResourceId;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public int get_id() {
        return _id;
    }

    public String getcName() {
        return cName;
    }

    public String geteName() {
        return eName;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public ChannelItem(String s) {
        // Expects id-cName-eName, so 3-Local-local gives _id 3, cName Local and eName local.
        // Segments after the third are ignored and imgResourceId stays 0. A missing segment throws
        // ArrayIndexOutOfBoundsException and a non-numeric id throws NumberFormatException.
        String[] temp = s.split("-");
        this._id = Integer.parseInt(temp[0]);
        cName = temp[1];
        eName = temp[2];
    }
}
