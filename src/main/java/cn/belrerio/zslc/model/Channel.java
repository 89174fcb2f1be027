/*
 * Ordered list of channel items, built empty or from strings that ChannelItem parses one by one,
 * keeping the array order.
 */
package cn.belrerio.zslc.model;

import java.util.ArrayList;

public class Channel {

    public ArrayList<ChannelItem> channelList = null;

    public Channel() {
        this.channelList = new ArrayList<ChannelItem>();
    }

    public void add(ChannelItem item) {
        this.channelList.add(item);
    }

    /**
     * Returns the list itself, so changes made through it change this channel.
     */
    public ArrayList<ChannelItem> getList() {
        return this.channelList;
    }

    public Channel(String[] ss) {
        this.channelList = new ArrayList<ChannelItem>();
        ChannelItem item = null;
        for (int i = 0; i < ss.length; i++) {
            item = new ChannelItem(ss[i]);
            this.channelList.add(item);
        }
    }
}
