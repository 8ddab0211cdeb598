/*
 * A saved address, either built locally through the constructor or decoded by Gson: id,
 * coordinates, address text, a name and a type code, keyed by the capitalised JSON names. The
 * constructor sets everything but Id, which stays 0 until a decoded reply fills it. Only Name can
 * be changed afterwards.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressSavedResponse {
    @Expose
    @SerializedName("Id")
    private int Id;
    @Expose
    @SerializedName("Lat")
    private double Lat;
    @Expose
    @SerializedName("Lng")
    private double Lng;
    @Expose
    @SerializedName("DiaChi")
    private String DiaChi;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("LoaiDiaChi")
    private int LoaiDiaChi;

    public AddressSavedResponse(double lat, double lng, String diaChi, String name, int loaiDiaChi) {
        Lat = lat;
        Lng = lng;
        DiaChi = diaChi;
        Name = name;
        LoaiDiaChi = loaiDiaChi;
    }

    public int getId() {
        return Id;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getDiaChi() {
        return DiaChi;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getLoaiDiaChi() {
        return LoaiDiaChi;
    }
}
