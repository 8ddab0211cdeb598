/*
 * Carries the body for bookSelectCar: pickup and target points, pick time, note, an optional
 * ticket, the list of chosen taxi ids, and an expected price and distance. There is no
 * constructor, so every field starts as null or 0 and must be filled through setters before
 * sending.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.garraren.taxi.taxiphongnha.models.DiaDiemModel;

import java.util.List;

public class BookSelectCarRequest {
    private DiaDiemModel from;
    private DiaDiemModel target;
    private String pick_time;
    private String note;
    private String ticket;
    /**
     * Taxi ids are plain strings, and the list is stored by reference, not copied.
     */
    private List<String> taxis;
    /**
     * The expected price and distance are primitive ints, so if the caller never sets them they
     * are sent as 0.
     */
    private int giatiendukien;
    private int quangduongdukien;

    public List<String> getTaxis() {
        return taxis;
    }

    public void setTaxis(List<String> taxis) {
        this.taxis = taxis;
    }

    public DiaDiemModel getFrom() {
        return from;
    }

    public void setFrom(DiaDiemModel from) {
        this.from = from;
    }

    public DiaDiemModel getTarget() {
        return target;
    }

    public void setTarget(DiaDiemModel target) {
        this.target = target;
    }

    public String getPick_time() {
        return pick_time;
    }

    public void setPick_time(String pick_time) {
        this.pick_time = pick_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getGiatiendukien() {
        return giatiendukien;
    }

    public void setGiatiendukien(int giatiendukien) {
        this.giatiendukien = giatiendukien;
    }

    public int getQuangduongdukien() {
        return quangduongdukien;
    }

    public void setQuangduongdukien(int quangduongdukien) {
        this.quangduongdukien = quangduongdukien;
    }
}
