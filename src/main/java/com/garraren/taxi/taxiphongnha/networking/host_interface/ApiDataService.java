/*
 * Declares the Retrofit contract for the taxi backend. Each method maps to one HTTP endpoint and
 * returns a Call, which sends nothing until it is executed or enqueued. Twenty-eight methods carry
 * a fixed companyId header through @Headers. Of these, the twenty-three after the social-login
 * group also take the session token as a per-call token header. The four social-login methods pass
 * companyId as a query parameter instead, and xacThucFaceGoogle sends none. Bodies are the model
 * classes, serialized by whatever converter the client was built with. BookCarRequest serves both
 * as a booking body and as the response type of several calls.
 */
package com.garraren.taxi.taxiphongnha.networking.host_interface;

import com.garraren.taxi.taxiphongnha.models.price.PriceResponse;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedRequest;
import com.garraren.taxi.taxiphongnha.networking.model.AddressSavedResponse;
import com.garraren.taxi.taxiphongnha.networking.model.BodySCCRequest;
import com.garraren.taxi.taxiphongnha.networking.model.BodyYeuCauTuVanRequest;
import com.garraren.taxi.taxiphongnha.networking.model.BookCarRequest;
import com.garraren.taxi.taxiphongnha.networking.model.BookCarResponse;
import com.garraren.taxi.taxiphongnha.networking.model.BookDetailResponse;
import com.garraren.taxi.taxiphongnha.networking.model.BookSelectCarRequest;
import com.garraren.taxi.taxiphongnha.networking.model.CarModelResponse;
import com.garraren.taxi.taxiphongnha.networking.model.CarTypeResponse;
import com.garraren.taxi.taxiphongnha.networking.model.CauHinhTongDaiResponse;
import com.garraren.taxi.taxiphongnha.networking.model.DriversInfoResponse;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.garraren.taxi.taxiphongnha.networking.model.InfoSCCResponse;
import com.garraren.taxi.taxiphongnha.networking.model.PriceRequest;
import com.garraren.taxi.taxiphongnha.networking.model.PromoResponse;
import com.garraren.taxi.taxiphongnha.networking.model.SpecialPointInfoRes;
import com.garraren.taxi.taxiphongnha.networking.model.ThongBaoResponse;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginRequest;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginResponse;
import com.garraren.taxi.taxiphongnha.networking.model.UserRegisterBodyRequest;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiDataService {
    @Headers("companyId: BF05")
    @POST("/auth/signup")
    Call<GeneralResponse> signup(@Body UserRegisterBodyRequest body);

    /**
     * Like forgotpwd, this sends the phone number only as a query parameter on a POST with no
     * body, so the value appears in the URL.
     */
    @Headers("companyId: BF05")
    @POST("/auth/resendactive")
    Call<GeneralResponse> resendactive(@Query("phone") String phone);

    /**
     * Phone and code both travel as query parameters. The result arrives as a GeneralResponse, the
     * same type signup and resendactive return.
     */
    @Headers("companyId: BF05")
    @POST("/auth/active")
    Call<GeneralResponse> active(@Query("phone") String phone, @Query("code") String code);


    @Headers("companyId: BF05")
    @POST("/auth/loginver1")
    Call<UserLoginResponse> login(@Body UserLoginRequest requests);


    @Headers("companyId: BF05")
    @POST("/auth/forgotpwd")
    Call<GeneralResponse> forgotpwd(@Query("phone") String phone);

    /**
     * These GET logins take companyId as an argument rather than the fixed header, so the caller
     * must supply it. Along with the provider token they send os and notifyKey, which the Google
     * variant sends identically.
     */
    @GET("/auth/loginfacebook")
    Call<UserLoginResponse> loginByFacebook(
            @Query("companyId") String companyId
            , @Query("userId") String userId
            , @Query("token") String accessToken
            , @Query("os") String os
            , @Query("notifyKey") String notifyKey
    );

    @GET("/auth/logingoogle")
    Call<UserLoginResponse> loginByGoogle(
            @Query("companyId") String companyId
            , @Query("userId") String userId
            , @Query("token") String accessToken
            , @Query("os") String os
            , @Query("notifyKey") String notifyKey
    );

    /**
     * This takes only the code and token: no companyId in either header or query.
     */
    @GET("/auth/xacthucSms")
    Call<UserLoginResponse> xacThucFaceGoogle(
            @Query("code") String code
            , @Query("token") String accessToken
    );

    /**
     * This extends the Facebook login with a phone number (sdt) and its code. The query set
     * matches loginThemSdtGoogle, which differs only in the path.
     */
    @GET("/auth/capnhatsdtfacebook")
    Call<UserLoginResponse> loginThemSdtFacebook(
            @Query("companyId") String companyId
            , @Query("sdt") String phone
            , @Query("code") String code
            , @Query("userId") String userId
            , @Query("token") String accessToken
            , @Query("os") String os
            , @Query("notifyKey") String notifyKey
    );

    @GET("/auth/capnhatsdtGoogle")
    Call<UserLoginResponse> loginThemSdtGoogle(
            @Query("companyId") String companyId
            , @Query("sdt") String phone
            , @Query("code") String code
            , @Query("userId") String userId
            , @Query("token") String accessToken
            , @Query("os") String os
            , @Query("notifyKey") String notifyKey
    );

    @POST("/auth/uploadAvatar")
    @Multipart
    @Headers("companyId: BF05")
    Call<String> uploadAvatar(@Header("token") String token, @Part MultipartBody.Part image);

    @GET("/auth/getdiachi")
    @Headers("companyId: BF05")
    Call<List<AddressSavedResponse>> getDiaChiLuu(@Header("token") String token);

    @POST("/auth/themdiachi")
    @Headers("companyId: BF05")
    Call<GeneralResponse> themDiaChiLuu(@Header("token") String token, @Body AddressSavedRequest requests);

    /**
     * Deletion is a GET whose id is an int query parameter, presumably the id of an entry returned
     * by getDiaChiLuu.
     */
    @GET("/auth/xoadiachi")
    @Headers("companyId: BF05")
    Call<GeneralResponse> xoaDiaChi(@Header("token") String token, @Query("id") int id);

    /**
     * Name, email and password are sent as query parameters on a POST with no body, so they are
     * encoded into the URL.
     */
    @POST("/user/profile")
    @Headers("companyId: BF05")
    Call<GeneralResponse> changeProfile(@Header("token") String token,
                                        @Query("name") String name,
                                        @Query("email") String email,
                                        @Query("password") String password);

    /**
     * The int type selects which kind of special point to list around lat and lng.
     */
    @GET("/book/specialpoints")
    @Headers("companyId: BF05")
    Call<SpecialPointInfoRes> layGarage(@Header("token") String token, @Query("lat") double lat, @Query("lng") double lng, @Query("type") int type);

    @GET("/book/laythongbao")
    @Headers("companyId: BF05")
    Call<ThongBaoResponse> layThongBao(@Header("token") String token);

    @GET("/book/GetCarType")
    @Headers("companyId: BF05")
    Call<CarTypeResponse> getCarType(@Header("token") String token, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * This uses the /api/BookTaxi prefix, as yeuCauTuVan does, rather than /book or /driver.
     */
    @GET("/api/BookTaxi/LayCauHinhTongDai")
    @Headers("companyId: BF05")
    Call<CauHinhTongDaiResponse> layCauHinhTongDai(@Header("token") String token, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Both model filters are plain strings, and seat, radius and soluongxe are ints. The two model
     * strings and seat are passed by the caller here, while getFreeDriverForTime fixes them in its
     * path.
     */
    @GET("/driver/listcustomVer2")
    @Headers("companyId: BF05")
    Call<List<CarModelResponse>> getFreeDriver(@Header("token") String token, @Query("lat") double lat, @Query("lng") double lng
            , @Query("modelChon") String modelChon, @Query("modelKoChon") String modelKoChon
            , @Query("seat") int seat
            , @Query("radius") int radius
            , @Query("soluongxe") int soluongxe);

    /**
     * The path fixes modelChon, modelKoChon and seat, and Retrofit appends lat, lng, radius and
     * soluongxe after them. Only position, radius and car count vary between calls.
     */
    @GET("/driver/listcustomVer2?modelChon=&modelKoChon=&seat=0")
    @Headers("companyId: BF05")
    Call<List<CarModelResponse>> getFreeDriverForTime(@Header("token") String token, @Query("lat") double lat, @Query("lng") double lng
            , @Query("radius") int radius
            , @Query("soluongxe") int soluongxe);

    /**
     * The BookCarRequest body is the full booking with conditions. bookSelectCar below instead
     * books specific taxis by id, and both return BookCarResponse.
     */
    @POST("/book/submitver3")
    @Headers("companyId: BF05")
    Call<BookCarResponse> bookCar(@Header("token") String token, @Body BookCarRequest requests);

    @POST("/book/selecttaxisubmit")
    @Headers("companyId: BF05")
    Call<BookCarResponse> bookSelectCar(@Header("token") String token, @Body BookSelectCarRequest requests);

    @POST("/book/priceVer1")
    @Headers("companyId: BF05")
    Call<PriceResponse> getPriceVer1(@Header("token") String token, @Body PriceRequest requests);

    /**
     * The answer is parsed as a BookCarRequest, so the ticket code check returns booking-shaped
     * data rather than a status object.
     */
    @POST("/book/checkticketver2")
    @Headers("companyId: BF05")
    Call<BookCarRequest> checkTicketVer2(@Header("token") String token, @Query("code") String code, @Query("lat") double lat, @Query("lng") double lng);

    @GET("/book/gettaxi")
    @Headers("companyId: BF05")
    Call<DriversInfoResponse> getTaxi(@Header("token") String token, @Query("idBook") String idBook);

    /**
     * Both this and bookDetail hit /driver/bookdetail with query id. They differ only in the type
     * the response is parsed into.
     */
    @GET("/driver/bookdetail")
    @Headers("companyId: BF05")
    Call<BookDetailResponse> getBookDetail(@Header("token") String token, @Query("id") String idBook);

    @GET("/driver/bookdetail")
    @Headers("companyId: BF05")
    Call<BookCarRequest> bookDetail(@Header("token") String token, @Query("id") String idBook);

    @GET("/book/getmyticket")
    @Headers("companyId: BF05")
    Call<List<PromoResponse>> getMyTicket(@Header("token") String token);

    @POST("/book/checkqrcode")
    @Headers("companyId: BF05")
    Call<InfoSCCResponse> getInfoSCCCard(@Header("token") String token, @Body BodySCCRequest requests);

    /**
     * The query name is idbook in lower case, unlike the idBook used by getTaxi, so the two must
     * not be swapped.
     */
    @GET("/book/cancel")
    @Headers("companyId: BF05")
    Call<BookCarResponse> cancelBookCar(@Header("token") String token, @Query("idbook") String idbook);

    /**
     * This is a POST with only the token header: no body and no booking id in the call itself.
     */
    @POST("/driver/vote")
    @Headers("companyId: BF05")
    Call<BookCarRequest> vote(@Header("token") String token);

    @POST("/api/BookTaxi/YeuCauTuVan")
    @Headers("companyId: BF05")
    Call<GeneralResponse> yeuCauTuVan(@Header("token") String token, @Body BodyYeuCauTuVanRequest requests);
}
