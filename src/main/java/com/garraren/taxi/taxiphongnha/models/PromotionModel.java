/*
 * Holds a flat set of values in private fields: text identifiers and descriptions, integer
 * counters, double readings, boolean flags, a nested coordinate pair and an amount kept as text.
 * There is no logic beyond field access. Each setter stores its argument as given and each getter
 * returns the stored field, so values never set read as 0, false or null.
 */
package com.garraren.taxi.taxiphongnha.models;

public class PromotionModel {
    private String Serial;
    private String Id;
    private String Gplx;
    private String timeUpdate;
    private String soGtvt;
    private String sheat;
    private String modeltype;
    private String phone;
    private String vin;
    private String type;
    private String Description;
    private String Address;
    private String nameDriver;
    private String Bs;
    /**
     * No range checks: the setters accept any int, including negatives.
     */
    private int qtglt, qtgtn, Angle, tglxlt, tglxtn;
    /**
     * This Lat and Lng are separate from the pair inside Location. getLat and getLng read these
     * two, never the nested ones.
     */
    private double mucSong, mucXang, dienAp, Lat, Lng, nhietDo, speed;
    /**
     * The counters are replaced wholesale by their setters; nothing in this class increments them.
     */
    private int overspeedcount;
    private int pausecount;
    private int opendoorcount;
    private int kmCuoc;
    private int Status;
    /**
     * lostgsm has a getter but no setter, and it is private, so no method here ever moves it from
     * false. The field isError pairs with isError/setError, and isOverSpeed pairs with
     * isOverSpeed/setOverSpeed.
     */
    private boolean statusGps, lostgsm, cuaXe, dungDo, trangThaiMay, trangThaiMayLanh, isOverSpeed, plusmemory,isError;
    /**
     * No method in this class assigns Location, so it starts as null.
     */
    private DeviceLocation Location;
    /**
     * The amount is kept as a String. Nothing here parses it or checks that it is numeric.
     */
    private String money;

    /**
     * This is an inner, non-static class, so each instance needs an enclosing PromotionModel. It
     * exposes Lat and Lng through getters only.
     */
    public class DeviceLocation {
        /**
         * These fields are package-private with no setters, so only code in this package can
         * assign them.
         */
        double Lat, Lng;

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }

    /**
     * Returns the stored reference, which may be null. Check it before calling getLat or getLng on
     * the result.
     */
    public DeviceLocation getDeviceLocation() {
        return Location;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBs() {
        return Bs;
    }

    public void setBs(String bs) {
        Bs = bs;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGplx() {
        return Gplx;
    }

    public void setGplx(String gplx) {
        Gplx = gplx;
    }

    public String getNameDriver() {
        return nameDriver;
    }

    public void setNameDriver(String nameDriver) {
        this.nameDriver = nameDriver;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public String getSoGtvt() {
        return soGtvt;
    }

    public void setSoGtvt(String soGtvt) {
        this.soGtvt = soGtvt;
    }

    public String getSheat() {
        return sheat;
    }

    public void setSheat(String sheat) {
        this.sheat = sheat;
    }

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getTglxlt() {
        return tglxlt;
    }

    public void setTglxlt(int tglxlt) {
        this.tglxlt = tglxlt;
    }

    public int getTglxtn() {
        return tglxtn;
    }

    public void setTglxtn(int tglxtn) {
        this.tglxtn = tglxtn;
    }

    public int getAngle() {
        return Angle;
    }

    public void setAngle(int angle) {
        Angle = angle;
    }

    public int getQtglt() {
        return qtglt;
    }

    public void setQtglt(int qtglt) {
        this.qtglt = qtglt;
    }

    public int getQtgtn() {
        return qtgtn;
    }

    public void setQtgtn(int qtgtn) {
        this.qtgtn = qtgtn;
    }

    /**
     * kmCuoc is an int, so a fractional value must be rounded or truncated by the caller before it
     * is stored.
     */
    public int getKmCuoc() {
        return kmCuoc;
    }

    public void setKmCuoc(int kmCuoc) {
        this.kmCuoc = kmCuoc;
    }

    public int getOverspeedcount() {
        return overspeedcount;
    }

    public void setOverspeedcount(int overspeedcount) {
        this.overspeedcount = overspeedcount;
    }

    public int getOpendoorcount() {
        return opendoorcount;
    }

    public void setOpendoorcount(int opendoorcount) {
        this.opendoorcount = opendoorcount;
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

    public double getMucSong() {
        return mucSong;
    }

    public void setMucSong(double mucSong) {
        this.mucSong = mucSong;
    }

    public double getMucXang() {
        return mucXang;
    }

    public void setMucXang(double mucXang) {
        this.mucXang = mucXang;
    }

    public double getDienAp() {
        return dienAp;
    }

    public void setDienAp(double dienAp) {
        this.dienAp = dienAp;
    }

    public double getNhietDo() {
        return nhietDo;
    }

    public void setNhietDo(double nhietDo) {
        this.nhietDo = nhietDo;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public boolean isStatusGps() {
        return statusGps;
    }

    public boolean isLostgsm() {
        return lostgsm;
    }

    public void setStatusGps(boolean statusGps) {
        this.statusGps = statusGps;
    }

    public boolean isCuaXe() {
        return cuaXe;
    }

    public void setCuaXe(boolean cuaXe) {
        this.cuaXe = cuaXe;
    }

    public boolean isDungDo() {
        return dungDo;
    }

    public void setDungDo(boolean dungDo) {
        this.dungDo = dungDo;
    }

    public boolean isTrangThaiMay() {
        return trangThaiMay;
    }

    public void setTrangThaiMay(boolean trangThaiMay) {
        this.trangThaiMay = trangThaiMay;
    }

    public boolean isTrangThaiMayLanh() {
        return trangThaiMayLanh;
    }

    public void setTrangThaiMayLanh(boolean trangThaiMayLanh) {
        this.trangThaiMayLanh = trangThaiMayLanh;
    }

    public boolean isOverSpeed() {
        return isOverSpeed;
    }

    public void setOverSpeed(boolean overSpeed) {
        isOverSpeed = overSpeed;
    }

    public boolean isPlusmemory() {
        return plusmemory;
    }

    public void setPlusmemory(boolean plusmemory) {
        this.plusmemory = plusmemory;
    }

    public int getPausecount() {
        return pausecount;
    }

    public void setPausecount(int pausecount) {
        this.pausecount = pausecount;
    }

    /**
     * Any int is stored. This class defines no named states and does no checks on the value.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Starts false and changes only through setError.
     */
    public boolean isError()
    {
        return isError;
    }
    public void setError(boolean error) {
        isError = error;
    }
}
