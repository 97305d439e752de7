/*
 * Builds the shared OkHttp and Retrofit stack from Koin dependencies and turns API calls into
 * Result values. buildHttpClient sets up the token authenticator, RequestInterceptor, a response
 * interceptor that turns chosen HTTP statuses into typed exceptions, and debug logging. clients()
 * caches that client, together with a Retrofit, for the current Koin. Services come from
 * createApiService or createRetrofitClient, and their calls are wrapped by performRequest,
 * performRequestWithMap or getResult. Exceptions raised anywhere on that path, including the
 * interceptor's, end in handleException, which maps each kind to an Error, HttpError, NetworkError
 * or JobCancellationError result.
 */
package com.ralvilix.core.data

import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.remote.exception.AuthorizationException
import com.ralvilix.core.domain.remote.exception.HTTPNotFoundException
import com.ralvilix.core.domain.remote.exception.NetworkException
import com.ralvilix.core.domain.remote.exception.NoContentException
import com.ralvilix.core.domain.remote.exception.ProxyException
import com.ralvilix.core.domain.remote.exception.ServerNotAvailableException
import com.ralvilix.core.domain.remote.exception.SessionExpireException
import com.ralvilix.core.utils.extension.getTAG
import com.ralvilix.core.utils.extension.safeGet
import com.orhanobut.logger.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.KoinComponent
import org.koin.core.Koin
import org.koin.core.get
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Process-wide singleton. Its dependencies come from the running Koin; the OkHttp client and
 * Retrofit are built on first use for that Koin, and again after Koin is restarted (as tests do).
 */
internal object NetworkRequestFactory : KoinComponent {

    /**
     * Resolved from Koin on every access rather than stored, so it always follows the Koin that is
     * currently started.
     */
    private val environment: Environment get() = get()

    /**
     * Same per-access lookup; this instance feeds both the Retrofit converters and the error-body
     * parsing below.
     */
    private val moshi: Moshi get() = get()

    /**
     * Fallbacks used when an entity or exception carries no error code or message of its own.
     */
    const val DEFAULT_ERROR_CODE = "DEFAULT_ERROR"
    const val DEFAULT_ERROR_MESSAGE = "Error string"
    /**
     * Compared against the response code in the response interceptor.
     */
    const val UNAUTHORIZED = 401

    /**
     * Holds the Koin the client was built for, plus the client and Retrofit built from it. It is
     * null until first use and is read and replaced only inside clients(), under the object's
     * lock.
     */
    private var clients: Triple<Koin, OkHttpClient, Retrofit>? = null

    /**
     * Built once per Koin and shared by every Retrofit instance, so all services share the same
     * interceptors, authenticator and connection pool. The environment's base URL is read then.
     */
    private fun clients(): Triple<Koin, OkHttpClient, Retrofit> = synchronized(this) {
        // The cache is reused only while its Koin is the very same instance (identity check).
        // After a Koin restart a fresh client and Retrofit are built, which picks up the new
        // dependencies and base URL.
        clients?.takeIf { it.first === getKoin() } ?: buildHttpClient().let { http ->
            Triple(getKoin(), http, Retrofit.Builder().baseUrl(getBaseUrl())
                .addConverterFactory(MoshiConverterFactory.create(moshi)).client(http).build())
        }.also { clients = it }
    }

    private val okHttpClient: OkHttpClient get() = clients().second

    private val retrofitClient: Retrofit get() = clients().third


    /**
     * Gives a Retrofit for another base URL that still shares the cached OkHttp client, so its
     * calls pass through the same interceptors, authenticator, timeouts and connection pool. A new
     * Retrofit is built on every call.
     */
    fun createRetrofitClient(baseUrl: String) : Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClient)
            .build()
    }

    private fun buildHttpClient() : OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        // OkHttp consults the authenticator on a 401 inside its own retry stage, which sits below
        // these application interceptors. The response interceptor therefore sees a 401 only when
        // the authenticator returns no retried request.
        httpClient.authenticator(get<TokenAuthenticator>())
        // Application interceptors run in the order added. This one rewrites the request first,
        // and the response interceptor then checks what comes back. The debug logger is innermost,
        // so it logs the request as finally sent and the raw response.
        httpClient.addInterceptor(get<RequestInterceptor>())
        httpClient.addInterceptor(makeResponseInterceptor())

        if (environment.isDebug) {
            httpClient.addInterceptor(createLoggingInterceptor())
        }
        // callTimeout bounds the whole call, including redirects and authentication retries, while
        // the read and connect timeouts bound each single step.
        httpClient.callTimeout(60,TimeUnit.SECONDS)
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        return httpClient.build()
    }

    /**
     * Turns chosen status codes into typed exceptions thrown out of chain.proceed, so Retrofit
     * callers never receive those responses as bodies. Other codes, other error codes included,
     * pass through unchanged.
     */
    private fun makeResponseInterceptor(): Interceptor {
        return Interceptor { chain ->
            var response: Response? = null
            try {
                response = chain.proceed(chain.request())
                when (response.code) {
                    204 -> {
                        throw NoContentException("No content")
                    }
                    304 -> {
                        Logger.d(getTAG<NetworkRequestFactory>(), "HTTP NOT MODIFIED")

                        // Handled the same way as 204, apart from the log line.
                        throw com.ralvilix.core.domain.remote.exception.NoContentException("No content")
                    }
                    UNAUTHORIZED -> {
                        // Reading the body consumes it; safeGet is applied to the possibly null
                        // string before it becomes the exception message.
                        val errMessage: String = response.body?.string().safeGet()
                        Logger.e(getTAG<NetworkRequestFactory>() + " Authorization Error=$errMessage")
                        throw AuthorizationException(errMessage)
                    }

                    407 -> {
                        Logger.e(getTAG<NetworkRequestFactory>() + "  Proxy required")
                        throw ProxyException(response.message.safeGet())
                    }
                    503 -> {
                        throw ServerNotAvailableException("Server not available , Please try again later")
                    }
                    403 -> {
                        Logger.e(getTAG<NetworkRequestFactory>() + " ON SESSION EXPIRED")
                        // A null or empty body throws with only the default message. A body such
                        // as {"error":"X","messages":["m"]} gives SessionExpireException("m",
                        // "X"). A body that fails to parse keeps both defaults.
                        val authResponse = response.body?.string()
                        if (authResponse.isNullOrEmpty()) {
                            throw SessionExpireException("Authentication Failed")
                        }
                        var errorMessage = "Authentication Failed"
                        var errorCode = "AUTHENTICATION_FAILED"
                        try {
                            val errorBody = moshi.adapter(AuthenticationException::class.java).fromJson(
                                authResponse)
                            errorMessage = errorBody?.messages?.getOrNull(0) ?: errorMessage
                            errorCode = errorBody?.error ?: errorCode
                        } catch (e: Exception) {

                        }
                        throw SessionExpireException(errorMessage, errorCode)
                    }
                    404 -> {
                        Logger.e(getTAG<NetworkRequestFactory>() + "  HTTP NOT FOUND")
                        throw HTTPNotFoundException("No data found")
                    }
                }
            } catch (e: Exception) {
                // Every exception reaches this block, including the ones thrown above, so the
                // response is closed before rethrowing. If proceed itself failed, response is
                // still null and nothing is closed.
                safeClose(response)
                // The typed exceptions and InterruptedIOException, which covers
                // SocketTimeoutException, are rethrown as they are so that handleException can
                // tell them apart. Any other failure, such as a refused connection, is wrapped in
                // NetworkException.
                when (e) {
                    is HttpException, is NoContentException, is ProxyException, is AuthorizationException, is HTTPNotFoundException, is ServerNotAvailableException ,
                    is InterruptedIOException,
                    -> throw e

                    is SessionExpireException -> {
                        Logger.e(getTAG<NetworkRequestFactory>() + "  ON SESSION EXPIRED")
                        throw e
                    }

                    else -> throw NetworkException(e)
                }
            }
            // Reached only for codes not matched above, and it hands the still-open response on to
            // the caller.
            return@Interceptor response

        }
    }


    /**
     * Errors from closing are swallowed so they cannot replace the exception being rethrown.
     */
    private fun safeClose(response: Response?) {
        if (response != null) {
            try {
                response.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * BODY level logs headers and full bodies of both requests and responses.
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {

        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BODY

        return logger
    }


    /**
     * Services come from the Retrofit bound to the current Koin's base URL, and a call made after
     * a Koin restart triggers the rebuild in clients().
     */
    fun <RequestApi> createApiService(service: Class<RequestApi>): RequestApi {
        return retrofitClient.create(service)
    }

    /**
     * Use this method to perform api request
     * @param request An api calling function with return type as ResponseEntity<T>
     * @return Result<T>
     * @see MozComResponseEntity
     */
    internal inline fun <ResponseType> performRequest(request: () -> ResponseType): Result<ResponseType> {
        // The body is inlined and Throwable is caught, so any failure, coroutine cancellation
        // included, comes back as a Result instead of being thrown.
        return try {
            val response = request()
            Result.Success(response)
        } catch (throwable: Throwable) {
            handleException(throwable)
        }
    }


    /**
     * Use this method to perform api request.
     * Same as performRequest method but here you can provide a `ModelMapper` instance to map response to `Domain Model`
     * @param request An api calling function with return type as ResponseEntity<T>
     * @param modelMapper A `ModelMapper` instance for mapping`MozComResponseEntity` to `Domain Model`
     * @return Result<T>
     * @see performRequest
     * @see MozComResponseEntity
     * @see ModelMapper
     */
    fun <ResponseType, ReturnType> performRequestWithMap(
        modelMapper: ModelMapper<ResponseType, ReturnType>,
        request: () -> MozComResponseEntity<ResponseType>
    ): Result<ReturnType> {
        try {
            val entity = request()
            // Success needs both the success flag and non-null data. For example, isSuccess true
            // with a null responseData falls through to the error path.
            val response = entity.takeIf { it.isSuccess && it.responseData != null }

            response?.responseData?.let {
                // A mapper that throws is caught below and routed through handleException, just
                // like a network failure.
                return Result.Success(modelMapper.map(it))
            }

            val errorCode = entity.error ?: DEFAULT_ERROR_CODE
            // For example, error "E1" with no messages gives ApiError("E1", "E1"), and an entity
            // with neither error nor messages gives both defaults.
            val errorMessage = entity.messages?.getOrNull(0) ?: entity.error ?: DEFAULT_ERROR_MESSAGE

            val apiError = ApiError(errorCode, errorMessage)
            return Result.Error(apiError)

        } catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            return handleException(throwable)
        }
    }

    /**
     * Same as performRequestWithMap, for a suspending api call.
     */
    suspend fun <ResponseType, ReturnType> getResult(
        modelMapper: ModelMapper<ResponseType, ReturnType>,
        request: suspend () -> MozComResponseEntity<ResponseType>
    ): Result<ReturnType> {
        // Only the suspending call is guarded here. The entity is then passed to
        // performRequestWithMap through a lambda, so success checks, error extraction and mapper
        // failures share one code path.
        val entity = try {
            request()
        } catch (throwable: Throwable) {
            Logger.e(throwable, " <- Exception")
            return handleException(throwable)
        }
        return performRequestWithMap(modelMapper) { entity }
    }

    /**
     * Serializes the entity through an adapter for MozComResponseEntity<Any> and logs it as
     * formatted JSON.
     */
    private fun <ResponseType>logPrettyJsonResponse(mozComResponseEntity: MozComResponseEntity<ResponseType>) {
        val type = Types.newParameterizedType(MozComResponseEntity::class.java, Any::class.java)
        val adapter: JsonAdapter<Any> = moshi.adapter(type)
        Logger.json(adapter.toJson(mozComResponseEntity))
    }

    /**
     * Handle and parse received exceptions
     */
    fun <ResponseType> handleException(throwable: Throwable): Result<ResponseType> {
        // Order matters here. SocketTimeoutException and NetworkException are tested before the
        // general IOException branch, so each gets its own result. A timeout stores a UiError on
        // the NetworkError result, while a NetworkException clears it.
        return when (throwable) {
            is HttpException -> Result.HttpError(createHttpError(throwable))
            is JsonEncodingException -> Result.Error(createCommonErrorBody(throwable.localizedMessage))
            is SocketTimeoutException -> Result.NetworkError.apply {
                appState.error = UiError("Request timed out")
            }
            is NetworkException -> Result.NetworkError.apply { appState.error = null }
            is IOException -> Result.HttpError(createHttpErrorForIoException(throwable))
            is CancellationException -> {
                Result.JobCancellationError
            }
            else -> Result.Error(createCommonErrorBody(throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE))
        }
    }


    /**
     *  DEFAULT_ERROR_CODE, DEFAULT_ERROR_MESSAGE
     */
    private fun createCommonErrorBody(
        message: String = DEFAULT_ERROR_MESSAGE,
        errorCode: String = DEFAULT_ERROR_CODE
    ) = ApiError(
        errorCode,
        message
    )

    /**
     * Convert HttpException to HttpExceptionError
     */
    private fun createHttpError(
        throwable: HttpException
    ): HttpExceptionError {
        // Parses the error body as HttpExceptionError. If there is no body, the parser yields
        // null, or parsing throws, the result falls back to the HTTP status code and the
        // exception's message.
        return try {
            val source = throwable.response()?.errorBody()?.source()
            source?.let {
                val adapter = moshi.adapter(HttpExceptionError::class.java)
                adapter.fromJson(it)
            } ?: HttpExceptionError(
                status = throwable.code(),
                message = throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE
            )

        } catch (exception: Exception) {
            HttpExceptionError(
                status = throwable.code(),
                message = throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE
            )
        }
    }

    /**
     * Read on each call, so it reflects the environment of the current Koin.
     */
    fun getBaseUrl() = environment.baseUrl

    /**
     * The result depends only on the exception's type. Every branch uses status -1 and fixed
     * strings, except the session case, which takes its error code from the cause.
     */
    private fun createHttpErrorForIoException(throwable: IOException): HttpExceptionError {
        return when (throwable) {
            is ServerNotAvailableException,
            is NoContentException,
            is ProxyException,
            is HTTPNotFoundException -> {
                HttpExceptionError(
                    status = -1,
                    message = "Something went wrong!. Please try again later",
                    errorCode = "SOMETHING_WENT_WRONG"
                )
            }

            is AuthorizationException -> {
                HttpExceptionError(
                    status = -1,
                    message = "Authentication Failed",
                    errorCode = "AUTHENTICATION_FAILED"
                )
            }

            is SessionExpireException -> {
                // extracting error code from the cause
                val errorCode = throwable.cause?.message ?: "AUTHENTICATION_FAILED"

                HttpExceptionError(
                    status = -1,
                    message = "Authentication Failed",
                    errorCode = errorCode
                )
            }


            is InterruptedIOException -> {
                HttpExceptionError(
                    status = -1,
                    message = "Something went wrong! Please try again later",
                    errorCode = "CONNECTION_INTERPUTED"
                )
            }

            else -> {
                HttpExceptionError(
                    status = -1,
                    message = "Something went wrong!. Please try again later",
                    errorCode = "SOMETHING_WENT_WRONG"
                )
            }
        }
    }
}
