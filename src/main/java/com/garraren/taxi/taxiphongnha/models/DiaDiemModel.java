package com.garraren.taxi.taxiphongnha.models;

import java.io.Serializable;

/**
 * A place: address text and coordinates. Field names are the JSON keys. Serializable because
 * HistoryDataModel holds it.
 */
public class DiaDiemModel implements Serializable {
    private String addr;
    private double lat;
    private double lng;

    public DiaDiemModel(String addr, double lat, double lng) {
        this.addr = addr;
        this.lat = lat;
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * The part before the first comma: "12 Le Loi, Hue" gives "12 Le Loi".
     */
    public String getShortAddr() {
        int comma = addr.indexOf(',');
        return comma < 0 ? addr : addr.substring(0, comma);
    }
}
