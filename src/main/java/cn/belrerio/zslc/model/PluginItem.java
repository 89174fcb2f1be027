/*
 * Plain plugin record holding an id, a title, an image, a class name, a parameter and a share
 * value, with getters and setters and no other logic.
 */
package cn.belrerio.zslc.model;

public class PluginItem {
	public int pid;
	public String title;
	public String img;
	public String className;
	public String param;
	public int share;

	public PluginItem(int pid, String title, String img, String className, String param, int share) {
		this.pid = pid;
		this.title = title;
		this.img = img;
		this.className = className;
		this.param = param;
		this.share = share;
	}

	public String getClassName() {
		return className;
	}

	public String getImg() {
		return img;
	}

	public String getParam() {
		return param;
	}

	public int getPid() {
		return pid;
	}

	public int getShare() {
		return share;
	}

	public String getTitle() {
		return title;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Joins title, param, img and share with @@. pid and className are left out, so this text
		// alone cannot rebuild the item.
		return this.title + "@@" + this.param + "@@" +
				this.img + "@@" + this.share;
	}
}
