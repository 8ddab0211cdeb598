/*
 * Bundles a distance with a start and an end DiaDiemModel as the input of a price lookup. The
 * constructor sets all three, and setters can change them afterwards.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.garraren.taxi.taxiphongnha.models.DiaDiemModel;

public class PriceRequest {
    /**
     * No unit is fixed here; the value is stored exactly as the caller passes it.
     */
    double distance;
    DiaDiemModel begin, end;

    public PriceRequest(double distance, DiaDiemModel begin, DiaDiemModel end) {
        this.distance = distance;
        this.begin = begin;
        this.end = end;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public DiaDiemModel getBegin() {
        return begin;
    }

    public void setBegin(DiaDiemModel begin) {
        this.begin = begin;
    }

    public DiaDiemModel getEnd() {
        return end;
    }

    public void setEnd(DiaDiemModel end) {
        this.end = end;
    }

}
