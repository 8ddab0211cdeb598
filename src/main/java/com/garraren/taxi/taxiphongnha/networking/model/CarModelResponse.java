/*
 * Carries one driver and their taxi as shown to a rider: identity, rating, vehicle details,
 * position, heading angle and distance to the pickup point. Each field is reached through a plain
 * getter and setter, except the avatar link, which getAvata rebuilds from the phone number on
 * every call.
 */
package com.garraren.taxi.taxiphongnha.networking.model;

public class CarModelResponse {

    private String driverId;
    private String name;
    private int age;
    private float distanceToPickup;
    private String avata;
    /**
     * The getters and setters use camel-case names such as getVoteNumber, getTaxiSeat, getTaxiNo,
     * getTaxiModel and getVoteAvg, while the fields keep their underscores.
     */
    private int vote_number, taxi_seat;
    private int angle;
    private String phone;
    private String taxi_no, taxi_model;
    private double vote_avg, lat, lng;
    private String Bs;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    // The avatar link is always rebuilt from the driver's phone number
    public String getAvata() {
        // Overwrites the stored avata on every call, so a value passed to setAvata is never
        // returned. Host, port 80 and company id are fixed, and only the id parameter varies: a
        // phone value P makes the query end in id=P, and a null phone is formatted as the text
        // null.
        avata = String.format("http://%s:%d/driver/getavata?companyId=%s&id=%s", "driver-host.example", 80, "BF05", phone);

        return avata;
    }

    public void setAvata(String avata) {
        this.avata = avata;
    }

    public int getVoteNumber() {
        return vote_number;
    }

    public void setVoteNumber(int vote_number) {
        this.vote_number = vote_number;
    }

    public double getVoteAvg() {
        return vote_avg;
    }

    public void setVoteAvg(double vote_avg) {
        this.vote_avg = vote_avg;
    }

    public String getTaxiNo() {
        return taxi_no;
    }

    public void setTaxiNo(String taxi_no) {
        this.taxi_no = taxi_no;
    }

    public String getTaxiModel() {
        return taxi_model;
    }

    public void setTaxiModel(String taxi_model) {
        this.taxi_model = taxi_model;
    }

    public int getTaxiSeat() {
        return taxi_seat;
    }

    public void setTaxiSeat(int taxi_seat) {
        this.taxi_seat = taxi_seat;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getBs() {
        return Bs;
    }

    public void setBs(String bs) {
        Bs = bs;
    }

    public float getDistanceToPickup() {
        return distanceToPickup;
    }

    public void setDistanceToPickup(float distanceToPickup) {
        this.distanceToPickup = distanceToPickup;
    }
}
