/*
 * Builds the body for yeuCauTuVan: the requester's name and phone, start and end points as ToaDo
 * values, and a distance. Each one is mapped to a capitalized JSON key through @SerializedName.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BodyYeuCauTuVanRequest {
    @Expose
    @SerializedName("HoTen")
    private String hoTen;

    @Expose
    @SerializedName("DiemBatDau")
    private ToaDo diemBatDau;

    @Expose
    @SerializedName("DiemKetThuc")
    private ToaDo diemKetThuc;

    /**
     * The distance is a boxed Double, so it remains null rather than 0.0 when the setter is never
     * called.
     */
    @Expose
    @SerializedName("KhoangCach")
    private Double khoangCach;

    @Expose
    @SerializedName("SoDienThoai")
    private String soDienThoai;

    public ToaDo getDiemBatDau() {
        return diemBatDau;
    }

    public void setDiemBatDau(ToaDo diemBatDau) {
        this.diemBatDau = diemBatDau;
    }

    public ToaDo getDiemKetThuc() {
        return diemKetThuc;
    }

    public void setDiemKetThuc(ToaDo diemKetThuc) {
        this.diemKetThuc = diemKetThuc;
    }

    public Double getKhoangCach() {
        return khoangCach;
    }

    public void setKhoangCach(Double khoangCach) {
        this.khoangCach = khoangCach;
    }

    public String getSoDienThoai() {
        return soDienThoai;
    }

    public void setSoDienThoai(String soDienThoai) {
        this.soDienThoai = soDienThoai;
    }

    public String getHoTen() {
        return hoTen;
    }

    public void setHoTen(String hoTen) {
        this.hoTen = hoTen;
    }
}
