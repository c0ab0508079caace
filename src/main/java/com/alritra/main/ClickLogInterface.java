package com.alritra.main;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit service with one POST whose whole target comes from the path argument; the body is sent
 * as given.
 */
public interface ClickLogInterface {
    @POST
    public Call<ResponseBody> plainPost(@Url String path, @Body RequestBody requestBody);
}
