/*
 * Ad entry that extends WebItem with an end time and a wait time. It can be read from server JSON
 * or from the 13-field comma line that toString writes, so an item can be stored as text and
 * rebuilt.
 */
package cn.belrerio.zslc.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsItem extends WebItem {
	public String endtime;
	public int waittime;

	public AdsItem() {
	}

	public String getEndtime() {
		return endtime;
	}

	public int getWaittime() {
		return waittime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setWaittime(int waittime) {
		this.waittime = waittime;
	}

	@Override
	public String toString() {
		// Commas in the title are swapped for full-width commas so the line still splits into
		// exactly 13 fields; booleans are written as 1 or 0.
		return id + "," + title.replace(",", "，") + "," + kind + "," + isp + "," + img + "," + endtime + "," +
				waittime + "," + url + "," + 
				(canToolbar?"1":"0") + "," +
				(canComment?"1":"0") + "," +
				(canCommentShow?"1":"0") + "," +
				(canFavour?"1":"0") + "," +
				(canShare?"1":"0");
	}
	
	public AdsItem(JSONObject json) throws JSONException {
		super(json);
		// getString and getInt throw JSONException when ed or wt is absent.
		this.endtime = json.getString("ed");
		this.waittime = json.getInt("wt");
	}

	public AdsItem(String s) {
		String[] split = s.split(",");
		// Any other field count leaves the item unfilled.
		if (split.length == 13) {
			this.id = Integer.parseInt(split[0]);
			this.title = split[1];
			this.kind = Integer.parseInt(split[2]);
			this.isp = Integer.parseInt(split[3]);
			this.img = split[4];
			this.endtime = split[5];
			this.waittime = Integer.parseInt(split[6]);
			this.url = split[7];
			this.canToolbar = Integer.parseInt(split[8])==1;
			this.canComment = Integer.parseInt(split[9])==1;
			this.canCommentShow = Integer.parseInt(split[10])==1;
			this.canFavour = Integer.parseInt(split[11])==1;
			this.canShare = Integer.parseInt(split[12])==1;
			// className follows isp: 0 gives inweb, 1 and 3 give list, 2 gives web, 4 gives
			// channel and anything else gives newClass. param copies url.
			switch(this.isp) {
			case 0:
				this.className = "inweb";
				break;
			case 1:
				this.className = "list";
				break;
			case 2:
				this.className = "web";
				break;
			case 3:
				this.className = "list";
				break;
			case 4:
				this.className = "channel";
				break;
			default:
				this.className = "newClass";
				break;
			}
			this.param = this.url;
		}
	}
}
