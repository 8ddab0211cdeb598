/*
 * Holds one serializable trip record: two locations, an amount, a distance, driver and taxi
 * details, ticket fields and start and end times. Each setter stores its argument unchanged. Only
 * the two time getters transform data: they pass the stored raw text through convertTime, so
 * callers get a reformatted string or null.
 */
package com.garraren.taxi.taxiphongnha.models;

import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HistoryDataModel implements Serializable {
    private int Id;
    /**
     * Java serialization of this object also writes both locations, so it succeeds only if
     * DiaDiemModel is itself serializable, or if these fields are null.
     */
    private DiaDiemModel begin_location;
    private DiaDiemModel end_location;
    private double money;
    private double distance;
    private String driverName;
    private String taxiId;
    private String driverPhone;
    /**
     * Both times are stored exactly as set, in the yyyy-MM-dd'T'HH:mm:ss layout, and the getters
     * reformat them on every call instead of caching the result.
     */
    private String begin_time;
    private String end_time;

    private String TiketCode;
    private String EventName;
    private double TicketMoney;
    private boolean TiketIsPercent;
    private int IdBangGiaTuyen;
    private String Bs;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public DiaDiemModel getBegin_location() {
        return begin_location;
    }

    public void setBegin_location(DiaDiemModel begin_location) {
        this.begin_location = begin_location;
    }

    public DiaDiemModel getEnd_location() {
        return end_location;
    }

    public void setEnd_location(DiaDiemModel end_location) {
        this.end_location = end_location;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getTaxiId() {
        return taxiId;
    }

    public void setTaxiId(String taxiId) {
        this.taxiId = taxiId;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getBegin_time() {
        return convertTime(begin_time);
    }

    /**
     * Expects the server layout. Passing back a value read from getBegin_time (dd/MM/yyyy
     * HH:mm:ss) would make later reads return null, because that text no longer parses.
     */
    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
       return convertTime(end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTiketCode() {
        return TiketCode;
    }

    public void setTiketCode(String tiketCode) {
        TiketCode = tiketCode;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public double getTicketMoney() {
        return TicketMoney;
    }

    public void setTicketMoney(double ticketMoney) {
        TicketMoney = ticketMoney;
    }

    public boolean isTiketIsPercent() {
        return TiketIsPercent;
    }

    public void setTiketIsPercent(boolean tiketIsPercent) {
        TiketIsPercent = tiketIsPercent;
    }

    public int getIdBangGiaTuyen() {
        return IdBangGiaTuyen;
    }

    public void setIdBangGiaTuyen(int idBangGiaTuyen) {
        IdBangGiaTuyen = idBangGiaTuyen;
    }

    public String getBs() {
        return Bs;
    }

    public void setBs(String bs) {
        Bs = bs;
    }

    /**
     * Parses and formats with the device's default time zone, so the clock value is not shifted.
     * New formatters are built on each call. Text that does not start with the server layout
     * throws ParseException, which is printed and leaves the result null. Characters after the
     * seconds field are ignored, so a trailing fraction still converts.
     */
    public String convertTime(String serverTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String formatted = null;
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            formatted = df.format(formatter.parse(serverTime));
            // Logs every successful conversion at debug level, once per getter call.
            Log.d("GetThongBao", "Ngày: " + formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }
}
