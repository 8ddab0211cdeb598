/*
 * Wraps a single server setting, the value under the JSON key PhanTramKhoangCachTinhTien, read and
 * written through its getter and setter.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CauHinhTongDaiResponse {
    @Expose
    @SerializedName("PhanTramKhoangCachTinhTien")
    private Float phanTramKhoangCachTinhTien;

    public Float getPhanTramKhoangCachTinhTien() {
        return phanTramKhoangCachTinhTien;
    }

    public void setPhanTramKhoangCachTinhTien(Float phanTramKhoangCachTinhTien) {
        this.phanTramKhoangCachTinhTien = phanTramKhoangCachTinhTien;
    }
}
