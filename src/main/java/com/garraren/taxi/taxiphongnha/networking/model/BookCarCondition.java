/*
 * Describes one vehicle requirement inside a booking: a type string, a seat count, a quantity, and
 * a model string. BookCarRequest carries a list of these in its condition field.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

public class BookCarCondition {
    /**
     * The fields are package-private with no serialization annotations, so their names are used
     * as-is, including the underscore in model_khong_dieu.
     */
    String loaixe;
    int socho;
    int soluong;
    String model_khong_dieu;

    public BookCarCondition(String loaixe, int socho, int soluong, String model_khong_dieu) {
        this.loaixe = loaixe;
        this.socho = socho;
        this.soluong = soluong;
        this.model_khong_dieu = model_khong_dieu;
    }

    public String getLoaixe() {
        return loaixe;
    }

    public void setLoaixe(String loaixe) {
        this.loaixe = loaixe;
    }

    public int getSocho() {
        return socho;
    }

    public void setSocho(int socho) {
        this.socho = socho;
    }

    public int getSoluong() {
        return soluong;
    }

    public void setSoluong(int soluong) {
        this.soluong = soluong;
    }

    public String getModel_khong_dieu() {
        return model_khong_dieu;
    }

    public void setModel_khong_dieu(String model_khong_dieu) {
        this.model_khong_dieu = model_khong_dieu;
    }
}
