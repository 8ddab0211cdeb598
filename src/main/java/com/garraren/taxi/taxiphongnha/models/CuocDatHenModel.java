/*
 * Holds one scheduled booking: id, car type name, pickup and drop-off places, two time strings and
 * a status code. All are set once by the constructor and read through getters, since there are no
 * setters.
 */
package com.garraren.taxi.taxiphongnha.models;

/**
 * A scheduled booking. StatusScheduleBook: 0 waiting, 1 picking up, 6 on trip, 7 done,
 * 9 cancelled by the customer, 10 cancelled by the driver.
 */
public class CuocDatHenModel {
    private String IdCuoc;
    private String TenLoaiXe;
    private DiaDiemModel DiemDon;
    private DiaDiemModel DiemDen;
    private String ThoiGianDatHen;
    private String ThoiGianDon;
    /**
     * The constructor checks nothing, so a status outside the codes listed above is stored as
     * given and must be handled by whoever reads it.
     */
    private int StatusScheduleBook;

    public CuocDatHenModel(String idCuoc, String tenLoaiXe, DiaDiemModel diemDon, DiaDiemModel diemDen,
                           String thoiGianDatHen, String thoiGianDon, int statusScheduleBook) {
        IdCuoc = idCuoc;
        TenLoaiXe = tenLoaiXe;
        DiemDon = diemDon;
        DiemDen = diemDen;
        ThoiGianDatHen = thoiGianDatHen;
        ThoiGianDon = thoiGianDon;
        StatusScheduleBook = statusScheduleBook;
    }

    public String getIdCuoc() {
        return IdCuoc;
    }

    public String getTenLoaiXe() {
        return TenLoaiXe;
    }

    public DiaDiemModel getDiemDon() {
        return DiemDon;
    }

    public DiaDiemModel getDiemDen() {
        return DiemDen;
    }

    public String getThoiGianDatHen() {
        return ThoiGianDatHen;
    }

    public String getThoiGianDon() {
        return ThoiGianDon;
    }

    public int getStatusScheduleBook() {
        return StatusScheduleBook;
    }
}
