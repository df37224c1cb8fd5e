/*
 * Represents one feed tab: its id, name and position id, and the channels whose news it lists. The
 * channel list object never changes and only grows through addChannel. Where the tab needs a
 * single value, such as its list ad place, the first channel supplies it.
 */
package com.smart.system.infostream.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the feed: its name and the channels whose news it lists.
 */
public class MultiChannel {
    private String id;
    private String name;
    private String positionId;
    private final List<ChannelBean> channels = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void addChannel(ChannelBean channel) {
        channels.add(channel);
    }

    public List<ChannelBean> getChannels() {
        // Returns the live list, so a caller's changes show up in the tab.
        return channels;
    }

    public ChannelBean getFirstChannel() {
        return channels.isEmpty() ? null : channels.get(0);
    }

    public String getListADPlaceId() {
        // Null when no channel has been added yet, as well as when the first channel has no place
        // id.
        ChannelBean first = getFirstChannel();
        return first == null ? null : first.getListADPlaceId();
    }

    @Override
    public String toString() {
        return "MultiChannel{id=" + id + ", name=" + name + ", positionId=" + positionId + '}';
    }
}
