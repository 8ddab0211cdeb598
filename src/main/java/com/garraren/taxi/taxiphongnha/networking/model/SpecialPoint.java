/*
 * Describes one point returned by the server: id, name, coordinates as a ToaDo, phone number,
 * numeric type, description and a list of picture links, all mapped from JSON keys through @Expose
 * and @SerializedName. Three more fields, qduong, tgian and address, carry no annotations, and the
 * client fills them through setters after the point is parsed. Each member is a plain getter or
 * setter with no checks.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialPoint {

    @Expose
    @SerializedName("Id")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("ToaDo")
    private ToaDo toaDo;
    @Expose
    @SerializedName("SoDienThoai")
    private String soDienThoai;
    /**
     * Raw integer code kept as sent; this class defines no values for it.
     */
    @Expose
    @SerializedName("Type")
    private int type;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Pictures")
    private List<String> listLinkHinh;

    private double qduong;
    private double tgian;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ToaDo getToaDo() {
        return toaDo;
    }

    public void setToaDo(ToaDo toaDo) {
        this.toaDo = toaDo;
    }

    public String getSoDienThoai() {
        return soDienThoai;
    }

    public void setSoDienThoai(String soDienThoai) {
        this.soDienThoai = soDienThoai;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getListLinkHinh() {
        return listLinkHinh;
    }

    public void setListLinkHinh(List<String> listLinkHinh) {
        this.listLinkHinh = listLinkHinh;
    }

    public double getQduong() {
        return qduong;
    }

    public void setQduong(double qduong) {
        this.qduong = qduong;
    }

    public double getTgian() {
        return tgian;
    }

    public void setTgian(double tgian) {
        this.tgian = tgian;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
