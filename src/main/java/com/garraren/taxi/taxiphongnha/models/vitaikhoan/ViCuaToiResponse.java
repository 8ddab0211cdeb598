/*
 * Mutable response holder combining several integer amounts, a code string and a type with a
 * status and message pair, all set through setters. No field is checked or derived, unset ints
 * read as 0 and unset strings as null.
 */
package com.garraren.taxi.taxiphongnha.models.vitaikhoan;

public class ViCuaToiResponse {

    private int SoTien;
    private int GioiHanGhiNo;
    private int SoTienDaNo;
    private String MaCode;
    private int Type;
    /**
     * Unlike the other fields, status and message are assigned through this. in their setters,
     * because their parameter names match the field names exactly.
     */
    private int status;
    private String message;

    public int getSoTien() {
        return SoTien;
    }

    public void setSoTien(int soTien) {
        SoTien = soTien;
    }

    public int getGioiHanGhiNo() {
        return GioiHanGhiNo;
    }

    public void setGioiHanGhiNo(int gioiHanGhiNo) {
        GioiHanGhiNo = gioiHanGhiNo;
    }

    public int getSoTienDaNo() {
        return SoTienDaNo;
    }

    public void setSoTienDaNo(int soTienDaNo) {
        SoTienDaNo = soTienDaNo;
    }

    public String getMaCode() {
        return MaCode;
    }

    public void setMaCode(String maCode) {
        MaCode = maCode;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
