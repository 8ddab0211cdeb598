/*
 * Holds the booking server's address strings as constants; the class cannot be instantiated, so
 * the values are only read statically.
 */
package com.garraren.taxi.taxiphongnha.networking;

/**
 * End point for api service
 */
public final class ApiEndPoint {

    /**
     * Private so no instance is ever made.
     */
    private ApiEndPoint() {
    }

    public static final String ENDPOINT_OPEN_SOURCE = "booking.server.example:80/5926c34212000035026871cd";

    public static final String ENDPOINT_BLOG = "booking.server.example:80/5926ce9d11000096006ccb30";

    /**
     * Only the login, promo and price entries carry an https scheme and port 443; the others give
     * host and port 80 with no scheme.
     */
    public static final String ENDPOINT_SERVER_LOGIN = "https://booking.server.example:443/auth/loginver1";
    public static final String ENDPOINT_GET_FREECAR = "booking.server.example:80/driver/listcustomVer2";

    public static final String ENDPOINT_GET_PROMO = "https://booking.server.example:443/book/getmyticket";

    public static final String ENDPOINT_GET_PRICE = "https://booking.server.example:443/book/priceVer1";

    public static final String ENDPOINT_LOGOUT = "booking.server.example:80/588d161c100000a9072d2946";
}
