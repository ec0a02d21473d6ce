/*
 * Builds a new Retrofit instance on each invoke, using the shared default HTTP client, Gson for
 * JSON bodies, RxJava 2 call adapters and the API base URL.
 */
package com.obvovik.base.net.retrofit

import e.i0.app.config.ApiUrls
import app.network.request.HttpClientProvider as HttpClients
import com.google.gson.Gson
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitAdapterHelperInstance : Function0<Retrofit> {
    override fun invoke(): Retrofit {
        val loggingInterceptor = HttpLoggingInterceptor()
        val gson = Gson()
        // The appended slash meets Retrofit's rule that a base URL must end in '/', so relative
        // endpoint paths resolve under apiBase.
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(HttpClients.defaultClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiUrls.apiBase + "/")
                .build()
    }
}
