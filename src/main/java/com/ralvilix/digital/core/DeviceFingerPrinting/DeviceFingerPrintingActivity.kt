/*
 * Runs one device profiling pass with the ThreatMetrix SDK as soon as the screen opens and hands
 * the resulting session ID back to the launching activity. onCreate builds the connection and
 * configuration objects, initializes the SDK singleton, then calls doProfile with the ID from the
 * launch intent. doProfile starts profiling, and if the returned handle has a session ID,
 * setProfilingResult returns it as RESULT_OK and closes the screen. init must come before profile,
 * because both calls go through the same getInstance singleton.
 */
package com.ralvilix.digital.core.DeviceFingerPrinting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvilix.digital.core.R
import com.threatmetrix.TrustDefender.RL.TMXConfig
import com.threatmetrix.TrustDefender.RL.TMXProfiling
import com.threatmetrix.TrustDefender.RL.TMXProfilingConnections.TMXProfilingConnections
import com.threatmetrix.TrustDefender.RL.TMXProfilingHandle
import com.threatmetrix.TrustDefender.RL.TMXProfilingOptions
import java.util.concurrent.TimeUnit

class DeviceFingerPrintingActivity : AppCompatActivity() {

    companion object {
        const val PROFILING_SESSION_ID = "profiling"
        const val FINGER_PRINT_ID = "FingerPrintId"
        const val DEVICE_FINGER_PRINTING = 9001
    }

    private val organizationID = "YOUR_ORG_ID"
    private val organizationIDLive = "YOUR_LIVE_ORG_ID"
    private val serverURL = "h.online-metrix.net"
    private val merchantId = "YOUR_MERCHANT_ID"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_finger_printing)
        val fingerPrintId = intent.getStringExtra(FINGER_PRINT_ID)
        // Each connection attempt times out after 60 seconds, with up to 5 retries.
        val connectionServer = TMXProfilingConnections()
            .setConnectionTimeout(60, TimeUnit.SECONDS)
            .setRetryTimes(5)
        val config = TMXConfig()
            .setOrgId(organizationIDLive)
            .setFPServer(serverURL)
            .setContext(applicationContext)// pass context into SDK
        config.setProfilingConnections(connectionServer)

        TMXProfiling.getInstance().init(config)
        doProfile(fingerPrintId)
    }

    private fun doProfile(deviceFingerPrintId: String?) {

        // Set custom attributes or a unique session id which will be used for the current session
        val profilingOptions = TMXProfilingOptions().setCustomAttributes(null)
        // The session ID is merchantId followed by the intent's ID; for example, "M1" and "42"
        // give "M142".
        profilingOptions.setSessionID(merchantId + deviceFingerPrintId)
        // The handle is read straight away, and CompletionNotifier only logs when profiling later
        // reports completion.
        val profilingHandle = TMXProfiling.getInstance().profile(profilingOptions, CompletionNotifier())
        // Without a session ID, no result is set and the activity stays open.
        if (profilingHandle.sessionID != null) {
            // Return the sessionId from the profilingHandle to the caller
            setProfilingResult(profilingHandle)

        }

    }

    private fun setProfilingResult(profilingHandle: TMXProfilingHandle) {
        val intent = Intent()
        intent.putExtra(PROFILING_SESSION_ID, profilingHandle.sessionID)
        // finish() closes the screen, so the caller receives the ID under PROFILING_SESSION_ID.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
