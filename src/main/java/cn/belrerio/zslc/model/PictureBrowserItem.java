/*
 * Serializable bundle that describes one picture set to browse: its record fields, the tapped
 * index and the list of picture URLs.
 */
package cn.belrerio.zslc.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureBrowserItem implements Serializable{
	public int pid; //主键id
	public String title; //标题
	public String url; //链接
	public int kind;
	public int index; //点击第几张图片
	public ArrayList<String> pictureUrlList;
}
