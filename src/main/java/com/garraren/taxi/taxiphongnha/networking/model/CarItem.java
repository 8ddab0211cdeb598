/*
 * Holds one car option offered for a trip: fields sent by the server, marked with @Expose and
 * their JSON keys, plus values the client fills in later, such as prices, times, formatted strings
 * and bitmaps. Items sort ascending by NumberOrder through compareTo. Prices can be added one at a
 * time with addPriceList. Once more than two are held, getStrTongTien sums them through
 * tinhTongTien and shows the total in thousands; otherwise it returns whatever setStrTongTien
 * stored.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarItem implements Comparable<CarItem> {
    @Expose
    @SerializedName("Id")
    private int Id;
    @Expose
    @SerializedName("Name")
    private String Name;
    /**
     * Boxed Integer, so it stays null when the JSON lacks the key; compareTo unboxes it on both
     * sides and then throws NullPointerException.
     */
    @Expose
    @SerializedName("NumberOrder")
    private Integer NumberOrder;
    @Expose
    @SerializedName("CarType")
    private String CarType;
    @Expose
    @SerializedName("CarTypeName")
    private String CarTypeName;
    @Expose
    @SerializedName("CountSeat")
    private int CountSeat;
    @Expose
    @SerializedName("IsKhongMao")
    private boolean IsKhongMao;
    @Expose
    @SerializedName("LoaiTru")
    private String LoaiTru;
    @Expose
    @SerializedName("Description")
    private String Description;

    private double minPrice;
    private double maxPrice;
    private double time;
    private double price;
    private String linkFare;

    private String strPrice;
    private String strTime;

    /**
     * Starts as an empty list rather than null, so the size() calls in getStrTongTien and
     * tinhTongTien work before any price is added; after setPriceList(null), only addPriceList
     * recreates a list.
     */
    private List<Double> priceList = new ArrayList<>();
    /**
     * Fallback text that getStrTongTien returns while two or fewer prices are held.
     */
    private String strTongTien = "";

    private Bitmap carIcon;
    private boolean isIconLoaderFinished;
    private Bitmap carMarker;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getNumberOrder() {
        return NumberOrder;
    }

    public void setNumberOrder(Integer numberOrder) {
        NumberOrder = numberOrder;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getCarTypeName() {
        return CarTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        CarTypeName = carTypeName;
    }

    public int getCountSeat() {
        return CountSeat;
    }

    public void setCountSeat(int countSeat) {
        CountSeat = countSeat;
    }

    public boolean isKhongMao() {
        return IsKhongMao;
    }

    public void setKhongMao(boolean khongMao) {
        IsKhongMao = khongMao;
    }

    public String getLoaiTru() {
        return LoaiTru;
    }

    public void setLoaiTru(String loaiTru) {
        LoaiTru = loaiTru;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Bitmap getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(Bitmap carIcon) {
        this.carIcon = carIcon;
    }

    public boolean isIconLoaderFinished() {
        return isIconLoaderFinished;
    }

    public void setIconLoaderFinished(boolean iconLoaderFinished) {
        isIconLoaderFinished = iconLoaderFinished;
    }

    public Bitmap getCarMarker() {
        return carMarker;
    }

    public void setCarMarker(Bitmap carMarker) {
        this.carMarker = carMarker;
    }

    public String getStrPrice() {
        return strPrice;
    }

    public void setStrPrice(String strPrice) {
        this.strPrice = strPrice;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getLinkFare() {
        return linkFare;
    }

    public void setLinkFare(String linkFare) {
        this.linkFare = linkFare;
    }

    @Override
    public int compareTo(@NonNull CarItem carItem) {
        // Ascending by NumberOrder, so an item with order 1 comes before one with order 3; equal
        // orders compare as 0.
        return this.getNumberOrder().compareTo(carItem.getNumberOrder());
    }

    public List<Double> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<Double> priceList) {
        this.priceList = priceList;
    }

    public void addPriceList(Double price) {
        // Recreates the list if setPriceList stored null; duplicate prices are kept, and each one
        // counts toward the total.
        if (priceList == null)
            priceList = new ArrayList<>();
        priceList.add(price);
    }

    // With more than two prices, the summed total is shown in thousands (e.g. "120K")
    public String getStrTongTien() {

        // Example: prices 50000, 40000 and 30500 sum to 120500; dividing by 1000 gives 120.5,
        // Math.round gives 121, and the result is "121K". German formatting groups thousands with
        // dots, so a sum of 1234000 shows as "1.234K". A zero sum yields an empty string.
        if (priceList.size() > 2) {
            if (tinhTongTien() == 0) return "";
            return String.format("%sK", NumberFormat.getNumberInstance(Locale.GERMAN).format(Math.round(tinhTongTien() / 1000)));
        } else
            return strTongTien;
    }

    public void setStrTongTien(String strTongTien) {
        this.strTongTien = strTongTien;
    }

    /**
     * Adds every stored price in list order, and an empty list yields 0.0. The result is
     * recomputed on each call, so getStrTongTien sums the list twice.
     */
    public Double tinhTongTien() {
        double tt = 0;

        for (int i = 0; i < priceList.size(); i++) {
            tt += priceList.get(i);
        }


        return tt;
    }
}
