/*
 * Describes one route with an order number, a name, a vehicle type, a km limit and two time
 * limits, and sorts by the order number. Each time-limit setter stores the number and also builds
 * a display string from it, treating the number as minutes. The string getters therefore reflect
 * only values passed through those setters, and they return null before the first call.
 */
package com.garraren.taxi.taxiphongnha.models;

import android.support.annotation.NonNull;

import java.util.Locale;

public class TuyenModel implements Comparable<TuyenModel> {
    private int IdTuyen;
    private int Sothutu;
    private String TenTuyen;
    private String LoaiXe;
    private double KmKhongChe;
    private double ThoiGianKhongChe1Chieu;
    private String strThoiGianKhongChe1Chieu;
    private double ThoiGianKhongChe2Chieu;
    private String strThoiGianKhongChe2Chieu;

    public int getIdTuyen() {
        return IdTuyen;
    }

    public void setIdTuyen(int idTuyen) {
        IdTuyen = idTuyen;
    }

    public int getSothutu() {
        return Sothutu;
    }

    public void setSothutu(int sothutu) {
        Sothutu = sothutu;
    }

    public String getTenTuyen() {
        return TenTuyen;
    }

    public void setTenTuyen(String tenTuyen) {
        TenTuyen = tenTuyen;
    }

    public String getLoaiXe() {
        return LoaiXe;
    }

    public void setLoaiXe(String loaiXe) {
        LoaiXe = loaiXe;
    }

    public double getKmKhongChe() {
        return KmKhongChe;
    }

    public void setKmKhongChe(double kmKhongChe) {
        KmKhongChe = kmKhongChe;
    }

    public double getThoiGianKhongChe1Chieu() {
        return ThoiGianKhongChe1Chieu;
    }

    public void setThoiGianKhongChe1Chieu(double thoiGianKhongChe1Chieu) {
        ThoiGianKhongChe1Chieu = thoiGianKhongChe1Chieu;
        // Below 60, the whole number is shown with the minute word and a trailing space; for
        // example, 45 gives "45 phút ". Fractions are truncated by the int cast, and negative
        // values also take this branch.
        if (thoiGianKhongChe1Chieu < 60) {
            strThoiGianKhongChe1Chieu = String.format(Locale.ENGLISH, "%d phút ", (int) thoiGianKhongChe1Chieu);
        } else {
            // At 60 or more, exact multiples of 60 show hours only; for example, 120 gives "2 giờ
            // ". Other values show hours and leftover minutes; for example, 90 gives "1 giờ 30
            // phút". The cast binds before / and %, so both are integer operations.
            if (thoiGianKhongChe1Chieu % 60 == 0) {
                strThoiGianKhongChe1Chieu = String.format(Locale.ENGLISH, "%d giờ ", (int) thoiGianKhongChe1Chieu / 60);
            } else {
                strThoiGianKhongChe1Chieu = String.format(Locale.ENGLISH, "%d giờ %d phút", (int) thoiGianKhongChe1Chieu / 60, (int) thoiGianKhongChe1Chieu % 60);
            }
        }
    }

    public double getThoiGianKhongChe2Chieu() {
        return ThoiGianKhongChe2Chieu;
    }

    public String getStrThoiGianKhongChe2Chieu() {
        return strThoiGianKhongChe2Chieu;
    }

    public void setThoiGianKhongChe2Chieu(double thoiGianKhongChe2Chieu) {
        ThoiGianKhongChe2Chieu = thoiGianKhongChe2Chieu;
        // Uses the same formatting rule as the one-way setter, applied to the two-way value.
        if (thoiGianKhongChe2Chieu < 60) {
            strThoiGianKhongChe2Chieu = String.format(Locale.ENGLISH, "%d phút ", (int) thoiGianKhongChe2Chieu);
        } else {
            if (thoiGianKhongChe2Chieu % 60 == 0) {
                strThoiGianKhongChe2Chieu = String.format(Locale.ENGLISH, "%d giờ ", (int) thoiGianKhongChe2Chieu / 60);
            } else {
                strThoiGianKhongChe2Chieu = String.format(Locale.ENGLISH, "%d giờ %d phút", (int) thoiGianKhongChe2Chieu / 60, (int) thoiGianKhongChe2Chieu % 60);
            }
        }
    }

    public String getStrThoiGianKhongChe1Chieu() {
        return strThoiGianKhongChe1Chieu;
    }

    @Override
    public int compareTo(@NonNull TuyenModel tuyenModel) {
        // Orders routes ascending by Sothutu. A negative result puts this route first, and equal
        // numbers return 0.
        return this.getSothutu() - tuyenModel.getSothutu();
    }
}
