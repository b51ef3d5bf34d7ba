/*
 * Retrofit service with two GET calls whose full URL is passed at call time: one parses the
 * response into a list of TextRemote, the other returns the raw body.
 */
package com.example.ltl.remotecalls;

import com.example.ltl.objects.TextRemote;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetTextRemote {

    @GET
    Call<List<TextRemote>> getTextData(@Url String url);

    @GET
    Call<ResponseBody> getContentText(@Url String contentTextUrl);

}
