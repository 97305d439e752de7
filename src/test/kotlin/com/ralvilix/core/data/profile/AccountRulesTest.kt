/*
 * Drives ProfileRepositoryImpl and SocialRepositoryImpl against a BackendServer through hand-built
 * Retrofit clients, without Koin. signIn posts a guest or password grant to the token endpoint.
 * api then puts the resulting token in a bearer header on every request, so each repository acts
 * as whoever signed in.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.data.profile.social.SocialLoginApi
import com.ralvilix.core.data.profile.social.SocialRepositoryImpl
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.backend.BackendServer

/** The account rules against the backend stand-in: a reset token works once, the password change rules, social look-up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountRulesTest {
    /**
     * A field initializer, so JUnit's one instance per test gives each test its own server on a
     * free port, stopped in stop.
     */
    private val server = BackendServer.start(0)
    private val sam = "sam.tester@example.com"

    @After fun stop() = server.stop()

    /** The token answer of a password (or guest) sign-in; null when refused. */
    private fun signIn(user: String? = null, password: String? = null): String? {
        // No user means a guest grant; otherwise it is a password grant for the given user.
        val body = if (user == null) """{"grant_type":"guest"}""" else """{"grant_type":"password","username":"$user","password":"$password"}"""
        // optString gives an empty string when access_token is missing, and ifEmpty turns that
        // into null, so a refused sign-in returns null.
        return OkHttpClient().newCall(Request.Builder().url(server.url() + "auth/v3/token")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute()
            .use { JSONObject(it.body!!.string()).optString("access_token").ifEmpty { null } }
    }

    private inline fun <reified T> api(token: String?): T {
        // The header is added to every request, and a null token is sent as the text Bearer null.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // reified T lets the Retrofit interface be created from the type argument alone.
        return Retrofit.Builder().baseUrl(server.url() + "api/v3/").client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build().create(T::class.java)
    }

    private fun profiles(token: String?) =
        ProfileRepositoryImpl(api(token), ProfileMapper(), ProfileUpdateMapper(), ChangePasswordMapper(), RegisterMapper(), PreferenceMapper())

    @Test fun resetTokenWorksOnce() = runBlocking {
        val repository = profiles(signIn())
        assertEquals(Result.Success(true), repository.sendResetLink(sam))
        // The reset token is taken from the server, as a link would carry it. Its first use
        // succeeds, a second use is an Error, and afterwards only the new password signs in.
        val token = server.lastResetToken()
        assertEquals(Result.Success(true), repository.resetPassword(token, "NewPassw0rd"))
        assertTrue(repository.resetPassword(token, "Other1234") is Result.Error)
        assertEquals(null, signIn(sam, "Passw0rd!"))
        assertTrue(signIn(sam, "NewPassw0rd") != null)
    }

    @Test fun changePasswordNeedsTheCurrentOne() = runBlocking {
        val repository = profiles(signIn(sam, "Passw0rd!"))
        // A wrong current password is refused, the right one is then accepted, and the new
        // password signs in.
        assertTrue(repository.changePassword("wrong", "NewPassw0rd") is Result.Error)
        assertEquals(Result.Success(true), repository.changePassword("Passw0rd!", "NewPassw0rd"))
        assertTrue(signIn(sam, "NewPassw0rd") != null)
    }

    @Test fun socialLoginFindsOnlyTheLinkedAccount() = runBlocking {
        val repository = SocialRepositoryImpl(api<SocialLoginApi>(signIn()), SocialMapper())
        // Under a guest token, the Google id linked to the test account returns its e-mail, while
        // an unlinked Facebook id gives an Error.
        assertEquals(Result.Success(sam), repository.getUser(SocialLogin("google-sam-1", SessionType.GOOGLE, "google-token-1")))
        assertTrue(repository.getUser(SocialLogin("fb-user-1", SessionType.FACEBOOK, "fb-token-1")) is Result.Error)
    }
}
