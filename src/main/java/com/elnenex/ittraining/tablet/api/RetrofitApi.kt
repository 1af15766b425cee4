/*
 * Builds a Retrofit client for the base URL given at construction, sharing the app's OkHttp client
 * and Gson instance; subclasses create their service interfaces from retrofit.
 */
package com.elnenex.ittraining.tablet.api

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitApi(val url: String) {
    var retrofit: Retrofit
    var gson: Gson

    init {
        gson = NuggetGson.gsonInstance

        retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(NuggetOkHttpClient.okHttpClient)
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

    }
}
