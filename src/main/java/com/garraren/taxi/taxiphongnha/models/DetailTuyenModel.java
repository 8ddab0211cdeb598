/*
 * Extends TuyenModel with one fare row: its own Id, a seat count and three amounts. All are plain
 * mutable fields with getters and setters and no checks, so any value, negative or zero included,
 * is kept as given.
 */
package com.garraren.taxi.taxiphongnha.models;

/**
 * One price row of a route: a car model and seat count with its fares.
 */
public class DetailTuyenModel extends TuyenModel {
    private int Id;
    /**
     * The fares are doubles, so totals built from them can carry small rounding errors.
     */
    private double TienQuaKm;
    private int SoGhe;
    private double Tien1Chieu;
    private double Tien2Chieu;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getTienQuaKm() {
        return TienQuaKm;
    }

    public void setTienQuaKm(double tienQuaKm) {
        TienQuaKm = tienQuaKm;
    }

    public int getSoGhe() {
        return SoGhe;
    }

    public void setSoGhe(int soGhe) {
        SoGhe = soGhe;
    }

    public double getTien1Chieu() {
        return Tien1Chieu;
    }

    public void setTien1Chieu(double tien1Chieu) {
        Tien1Chieu = tien1Chieu;
    }

    public double getTien2Chieu() {
        return Tien2Chieu;
    }

    public void setTien2Chieu(double tien2Chieu) {
        Tien2Chieu = tien2Chieu;
    }
}
