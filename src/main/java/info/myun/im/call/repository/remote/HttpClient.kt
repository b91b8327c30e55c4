/*
 * Each createService call builds a new Retrofit with the configured base URL and Gson conversion;
 * nothing is cached.
 */
package info.myun.im.call.repository.remote

import info.myun.im.IMContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object HttpClient {

    fun <T> createService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(IMContext.config.apiBaseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
