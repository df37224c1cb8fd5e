/*
 * Turns the server's channel list into feed tabs for one position id. Each matching ChannelBean
 * becomes its own MultiChannel, with that channel as the tab's only entry. The tab takes the
 * channel's id and name.
 */
package com.smart.system.infostream.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels answer of the content server: every channel with the position id it shows under.
 */
public class ChannelResponse {
    private int code;
    private List<ChannelBean> data;

    /**
     * One tab per channel of posId, in the server's order; empty when there is none.
     */
    public List<MultiChannel> getChannelsByPosId(String posId) {
        List<MultiChannel> result = new ArrayList<>();
        if (data != null) {
            for (ChannelBean channel : data) {
                // A channel with a null position id never matches. A null posId matches nothing
                // either, because String.equals(null) is false.
                if (channel.getPositionId() != null && channel.getPositionId().equals(posId)) {
                    MultiChannel multiChannel = new MultiChannel();
                    multiChannel.setId(channel.getId());
                    multiChannel.setName(channel.getName());
                    multiChannel.setPositionId(posId);
                    multiChannel.addChannel(channel);
                    result.add(multiChannel);
                }
            }
        }
        return result;
    }
}
