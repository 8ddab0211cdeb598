/*
 * Mutable record of one transaction entry, filled through setters, that can be sorted by its
 * update time. The update time arrives as text, and setDate turns it into a Date only when it is
 * called, so getDate returns null until then.
 */
package com.garraren.taxi.taxiphongnha.models.vitaikhoan;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThongTinGiaoDichViTaiKhoanResponse implements Comparable<ThongTinGiaoDichViTaiKhoanResponse> {

    private int Id;
    private String Account;
    private String CompanyId;
    private String TimeUpdate;
    private int Types;
    private String Actions;
    private int BookId;
    private String HandleUser;
    private int Money;
    private int SoduHienTai;
    private Date date;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getTimeUpdate() {
        return TimeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        TimeUpdate = timeUpdate;
    }

    public int getTypes() {
        return Types;
    }

    public void setTypes(int types) {
        Types = types;
    }

    public String getActions() {
        return Actions;
    }

    public void setActions(String actions) {
        Actions = actions;
    }

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public String getHandleUser() {
        return HandleUser;
    }

    public void setHandleUser(String handleUser) {
        HandleUser = handleUser;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public int getSoduHienTai() {
        return SoduHienTai;
    }

    public void setSoduHienTai(int soduHienTai) {
        SoduHienTai = soduHienTai;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Must run after setTimeUpdate. It parses that text with the pattern below in the default time
     * zone and ignores any trailing text, such as fractional seconds. On a parse failure the stack
     * trace is printed and date keeps its earlier value.
     */
    public void setDate() {
        String timeUpdate = this.TimeUpdate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            this.date = sdf.parse(timeUpdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders by plain string comparison of TimeUpdate, so sorting is oldest first only while every
     * value uses the same zero-padded format; for example T09:05:00 sorts before T10:00:00 because
     * '0' is less than '1'. A null TimeUpdate on either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull ThongTinGiaoDichViTaiKhoanResponse item) {
        return getTimeUpdate().compareTo(item.getTimeUpdate());
    }
}
