package com.ixterix.retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface {
    // Posts {"sha1": ...} and answers the list of other apps.
    @POST("moreapps")
    Call<GetRingToneByCategory> getMoreApps(@Body JsonObject body);
}
