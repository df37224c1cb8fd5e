/*
 * Holds a server channel's data; id, name and position id have setters here, while the access
 * value, cp key and list ad place are read-only.
 */
package com.smart.system.infostream.entity;

/**
 * A channel of the content server, shown under its position id.
 */
public class ChannelBean {
    private String id;
    private String name;
    private String positionId;
    /** Numeric text. */
    private String accessCp = "0";
    /**
     * Starts empty rather than null, just as accessCp starts as "0", when no value is set.
     */
    private String cpKey = "";
    private String listADPlaceId;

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

    public String getAccessCp() {
        return accessCp;
    }

    public String getCpKey() {
        return cpKey;
    }

    /** The ad place of the channel's list ad slots. */
    public String getListADPlaceId() {
        return listADPlaceId;
    }
}
