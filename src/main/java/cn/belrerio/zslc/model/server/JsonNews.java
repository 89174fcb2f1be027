/*
 * Carries one page of news results: the integers count, err and remain, and the NewsItem list in
 * data, read and written through plain getters and setters.
 */
package cn.belrerio.zslc.model.server;

import java.util.List;

public class JsonNews {

	public int count;
	public int err;
	public int remain;
	/**
	 * data stays null until setData is called.
	 */
	public List<NewsItem> data;

	public JsonNews() {

	}

	public int getCount() {
		return count;
	}

	public List<NewsItem> getData() {
		return data;
	}

	public int getErr() {
		return err;
	}

	public int getRemain() {
		return remain;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(List<NewsItem> data) {
		this.data = data;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

}
