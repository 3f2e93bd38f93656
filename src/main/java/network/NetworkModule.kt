package network

import ab.AppStateRepository
import ab.UserApi
import api.DeviceApi
import app.ble.config.InMemoryCookieJar
import auth.BaseAuthApi
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import config.ApiConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.joda.time.DateTime
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import settings.SettingsApi
import java.util.concurrent.TimeUnit

/** Puts the signed-in user's access token on every request that carries none. */
class AuthInterceptor(private val accessToken: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = accessToken()
        if (token.isNullOrBlank() || request.header("Authorization") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}

/** ISO-8601 text <-> joda DateTime, for the adapters that ask Moshi for a DateTime. */
object DateTimeAdapter {
    @ToJson fun toJson(value: DateTime): String = value.toString()
    @FromJson fun fromJson(value: String): DateTime = DateTime.parse(value)
}

fun buildMoshi(): Moshi = Moshi.Builder().add(DateTimeAdapter).build()

fun buildHttpClient(accessToken: () -> String?): OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .cookieJar(InMemoryCookieJar())
    .addInterceptor(AuthInterceptor(accessToken))
    .build()

/** The app's API client on the environment this process runs against (see [ApiConfig]). */
fun buildRetrofit(client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
    .baseUrl(ApiConfig.getDefault().baseUrl)
    .client(client)
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()

/** Moshi, the OkHttp client (carrying the signed-in user's token from AppStateRepository), Retrofit and the APIs on it. */
val networkModule = module {
    single { buildMoshi() }
    single { buildHttpClient { getOrNull<AppStateRepository>()?.currentState()?.token?.access } }
    single { buildRetrofit(get(), get()) }
    single { get<Retrofit>().create(BaseAuthApi::class.java) }
    single { get<Retrofit>().create(DeviceApi::class.java) }
    single { get<Retrofit>().create(SettingsApi::class.java) }
    single { get<Retrofit>().create(UserApi::class.java) }
}
