/*
 * Holds app-wide settings as static fields: company id, package name, store links, vehicle type
 * names, resource and server addresses, price labels and a default address. Most fields are final
 * constants. GlobalToken, mNotifyKey, DU_TINH, GIA_TIEN, Config_Show_Price_DongHo and
 * Config_Moc_Qduong are mutable statics, shared by any code that reads or assigns them.
 */
package com.garraren.taxi.taxiphongnha.config;

import com.garraren.taxi.taxiphongnha.activity.MainActivity;

import java.util.Locale;

public class Config {

    public static final String companyId = "BF05";
    public static final String appPackage = "com.garraren.taxi.taxiphongnha";
    public static final String appName = "Taxi Phong Nha";
    /**
     * GetLatestVersion appends "&hl=en" to this link, so it must keep its "?id=" query string.
     */
    public static final String appLinkAndroid = "https://play.google.com/store/apps/details?id=com.garraren.taxi.taxiphongnha";
    public static final String appLinkIos = "https://apps.apple.com/vn/app/id1491432285";
    public static final int numberTongdai = 18;

    public static final String TaxiGR_Name = "TaxiGR";
    public static final String Luxury_Name = "Luxury";
    public static final String Taxi_Name = "Taxi";
    public static final String LCar_Name = "Car";
    public static final String Bike_Name = "Bike";
    public static final String XeKhach_Name = "Xekhach";
    public static final int TYPE_FOR_TRIP_SHARE = 0;
    /**
     * Starts empty and is shared process-wide; any code can reassign it.
     */
    public static String GlobalToken = "";
    public static String mNotifyKey = "";
    public static final String[] TypeCarList = new String[]{"Taxi 4 chỗ", "Taxi 7 chỗ", "Scar 4 chỗ", "Scar 7 chỗ"};
    public static final int DISTANCE_CHECK_GETCARTYPE = 30000;
    public static final String linkHinhXeCacLoai = String.format(Locale.ENGLISH,
            "http://resource.example/images/%s/",
            companyId
    );
    public static final String GPS_SERVER = "gps.server.example";
    public static final int GPS_SERVER_PORT = 80;
    /**
     * Built on each call from MainActivity.sdt as it is then. Example: "gps.server.example:80/AVATAR/<sdt>.jpg".
     */
    public static String linkHinhAvatarKH() {
        return String.format(Locale.ENGLISH,
            "%s:%d/AVATAR/%s.jpg",
            GPS_SERVER,
            GPS_SERVER_PORT,
            MainActivity.sdt
        );
    }
    public static final String NEN_TANG = "Android";
    public static final boolean hasBangGiaTuyen = false;

    public static String DU_TINH = "Dự tính: ";
    public static String GIA_TIEN = "Giá tiền: ";
    /**
     * Created once at class load, as a single shared instance of MainActivity.HisAddress.
     */
    public static final MainActivity.HisAddress diaChiMacDinh = new MainActivity.HisAddress(" Đình Văn, Lâm Hà, Lâm Đồng", 11.786343, 108.2537);
    public static boolean Config_Show_Price_DongHo = false;
    public static double Config_Moc_Qduong = 0.5;

}
