/*
 * Carries a car booking: fare type, distance, money, an optional ticket, the pickup and target
 * DiaDiemModel, pick time, note, a list of BookCarCondition, and extra stop points. It is sent as
 * the body of bookCar, and it is also the response type of checkTicketVer2, bookDetail and vote,
 * so the same shape must serve both directions. No field has a serialization annotation, so the
 * converter uses the field names as written, mixing capitalized names like LoaiCuoc and DsDiemden
 * with lower-case ones like pick_time.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

import com.garraren.taxi.taxiphongnha.models.DiaDiemModel;

import java.util.List;

public class BookCarRequest {
    /**
     * Every numeric field is a primitive int, so an unset value is sent as 0 rather than omitted.
     */
    private int LoaiCuoc;
    private int Distance;
    private int Money;
    private int IdBangGiaTuyen;
    private String ticket;
    private DiaDiemModel from;
    private DiaDiemModel target;
    private String pick_time;
    private String note;
    private List<BookCarCondition> condition;
    private List<DiaDiemModel> DsDiemden;
    private int HinhThucTinhTien;
    private int ThueXeTheoCa;


    /**
     * The empty constructor allows building the request step by step through setters.
     */
    public BookCarRequest() {
    }

    /**
     * IdBangGiaTuyen, DsDiemden, HinhThucTinhTien and ThueXeTheoCa are not set here. After this
     * constructor they keep the values 0, null, 0 and 0 unless the setters are called.
     */
    public BookCarRequest(int loaiCuoc, int distance, int money, String ticket, DiaDiemModel from, DiaDiemModel target, String pick_time, String note, List<BookCarCondition> condition) {
        LoaiCuoc = loaiCuoc;
        Distance = distance;
        Money = money;
        this.ticket = ticket;
        this.from = from;
        this.target = target;
        this.pick_time = pick_time;
        this.note = note;
        this.condition = condition;
    }

    public int getLoaiCuoc() {
        return LoaiCuoc;
    }

    public void setLoaiCuoc(int loaiCuoc) {
        LoaiCuoc = loaiCuoc;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public int getIdBangGiaTuyen() {
        return IdBangGiaTuyen;
    }

    public void setIdBangGiaTuyen(int idBangGiaTuyen) {
        IdBangGiaTuyen = idBangGiaTuyen;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public DiaDiemModel getFrom() {
        return from;
    }

    public void setFrom(DiaDiemModel from) {
        this.from = from;
    }

    public DiaDiemModel getTarget() {
        return target;
    }

    public void setTarget(DiaDiemModel target) {
        this.target = target;
    }

    public String getPick_time() {
        return pick_time;
    }

    public void setPick_time(String pick_time) {
        this.pick_time = pick_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<BookCarCondition> getCondition() {
        return condition;
    }

    public void setCondition(List<BookCarCondition> condition) {
        this.condition = condition;
    }

    /**
     * This stop list is separate from target. Nothing here links the two, so the caller decides
     * whether target also appears in the list.
     */
    public List<DiaDiemModel> getDsDiemden() {
        return DsDiemden;
    }

    public void setDsDiemden(List<DiaDiemModel> dsDiemden) {
        DsDiemden = dsDiemden;
    }

    public int getHinhThucTinhTien() {
        return HinhThucTinhTien;
    }

    public void setHinhThucTinhTien(int hinhThucTinhTien) {
        HinhThucTinhTien = hinhThucTinhTien;
    }

    public int getThueXeTheoCa() {
        return ThueXeTheoCa;
    }

    public void setThueXeTheoCa(int thueXeTheoCa) {
        ThueXeTheoCa = thueXeTheoCa;
    }
}
