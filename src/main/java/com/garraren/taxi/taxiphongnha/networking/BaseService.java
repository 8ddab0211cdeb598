/*
 * Wraps each account and login request of the API service in a static method that enqueues it
 * asynchronously and reports back through a ServiceCallback. Every method has the same shape:
 * build the call from API.getAPIService(), enqueue it, pass the parsed body to returnResult on an
 * HTTP success, and otherwise pass the HTTP status message or the failure's message to
 * returnError. The social login and phone registration methods also send the fixed values "BF05"
 * and "Android" and read Config.mNotifyKey at the moment the call is built. No state is kept
 * between calls.
 */
package com.garraren.taxi.taxiphongnha.networking;

import com.garraren.taxi.taxiphongnha.config.Config;
import com.garraren.taxi.taxiphongnha.networking.host_interface.API;
import com.garraren.taxi.taxiphongnha.networking.model.GeneralResponse;
import com.garraren.taxi.taxiphongnha.networking.model.UserLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class handle service
 */

public class BaseService {

    /**
     * Asks the server to send a new activation code to the phone number SDT.
     */
    public static void resendActiveCode(String SDT, final ServiceCallback<GeneralResponse> callback) {
        API.getAPIService().resendactive(SDT).enqueue(new Callback<GeneralResponse>() {
            // On Android, Retrofit runs these callbacks on the main thread by default, so a
            // ServiceCallback may touch the UI directly.
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // isSuccessful is true only for 2xx codes, so a 404, for example, reaches
                // returnError with its status message instead of a body; a 2xx reply with no
                // content hands a null body to returnResult.
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // Network failures and response conversion errors land here; getMessage can be
                // null, so returnError may receive null.
                callback.returnError(t.getMessage());
            }
        });
    }

    /**
     * Sends the phone number and the code the user entered to activate the account; results are
     * handled the same way as in resendActiveCode.
     */
    public static void activeAccount(String SDT, String Code, final ServiceCallback<GeneralResponse> callback) {
        API.getAPIService().active(SDT, Code).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                callback.returnError(t.getMessage());
            }
        });
    }

    /**
     * Verifies a code together with a provider access token, and the callback receives the
     * logged-in user data as a UserLoginResponse.
     */
    public static void activeFaceGoogleAccount(String code, String accessToken, final ServiceCallback<UserLoginResponse> callback) {
        API.getAPIService().xacThucFaceGoogle(code, accessToken).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                callback.returnError(t.getMessage());
            }
        });
    }


    /**
     * Logs in with a Facebook user id and token; "BF05", "Android" and the current
     * Config.mNotifyKey go with every request.
     */
    public static void loginFace(String facebookUserId, String accessToken, final ServiceCallback<UserLoginResponse> callback) {
        API.getAPIService().loginByFacebook("BF05", facebookUserId, accessToken, "Android", Config.mNotifyKey).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                callback.returnError(t.getMessage());
            }
        });
    }

    /**
     * Links a phone number and its code to a Facebook account, sending the same fixed extras as
     * loginFace.
     */
    public static void dangKySdtFace(String phone, String code, String userId, String accessToken, final ServiceCallback<UserLoginResponse> callback) {
        API.getAPIService().loginThemSdtFacebook("BF05", phone, code, userId, accessToken, "Android", Config.mNotifyKey).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                callback.returnError(t.getMessage());
            }
        });
    }

    /**
     * Google counterpart of loginFace, sending the same fixed values.
     */
    public static void loginGoogle(String googleUserId, String accessToken, final ServiceCallback<UserLoginResponse> callback) {
        API.getAPIService().loginByGoogle("BF05", googleUserId, accessToken, "Android", Config.mNotifyKey).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                callback.returnError(t.getMessage());
            }
        });
    }

    /**
     * Google counterpart of dangKySdtFace.
     */
    public static void dangKySdtGoogle(String phone, String code, String userId, String accessToken, final ServiceCallback<UserLoginResponse> callback) {
        API.getAPIService().loginThemSdtGoogle("BF05", phone, code, userId, accessToken, "Android", Config.mNotifyKey).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                if (response.isSuccessful()) {
                    callback.returnResult(response.body());
                } else {
                    callback.returnError(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                callback.returnError(t.getMessage());
            }
        });
    }
}
