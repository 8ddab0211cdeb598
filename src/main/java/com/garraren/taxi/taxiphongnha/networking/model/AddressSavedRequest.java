/*
 * Holds one saved address as sent in the body of themDiaChiLuu. It carries coordinates, address
 * text, a display name, an optional note and phone, and an int address type. The field names carry
 * no serialization annotations, so the converter uses them as written, capitalized.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

public class AddressSavedRequest {
    private double Lat;
    private double Lng;
    private String DiaChi;
    private String Name;
    private String GhiChu;
    private String SoDienThoai;
    private int LoaiDiaChi;

    /**
     * Only five fields are set here. GhiChu and SoDienThoai stay null until their setters are
     * called.
     */
    public AddressSavedRequest(double lat, double lng, String diaChi, String name, int loaiDiaChi) {
        Lat = lat;
        Lng = lng;
        DiaChi = diaChi;
        Name = name;
        LoaiDiaChi = loaiDiaChi;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public String getDiaChi() {
        return DiaChi;
    }

    public void setDiaChi(String diaChi) {
        DiaChi = diaChi;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGhiChu() {
        return GhiChu;
    }

    public void setGhiChu(String ghiChu) {
        GhiChu = ghiChu;
    }

    public String getSoDienThoai() {
        return SoDienThoai;
    }

    public void setSoDienThoai(String soDienThoai) {
        SoDienThoai = soDienThoai;
    }

    public int getLoaiDiaChi() {
        return LoaiDiaChi;
    }

    public void setLoaiDiaChi(int loaiDiaChi) {
        LoaiDiaChi = loaiDiaChi;
    }
}
