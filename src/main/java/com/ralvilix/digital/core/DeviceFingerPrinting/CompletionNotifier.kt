/*
 * Logs the session ID and status description when the ThreatMetrix SDK reports that a profiling
 * run has finished.
 */
package com.ralvilix.digital.core.DeviceFingerPrinting

import com.orhanobut.logger.Logger
import com.threatmetrix.TrustDefender.RL.TMXEndNotifier
import com.threatmetrix.TrustDefender.RL.TMXProfilingHandle

class CompletionNotifier : TMXEndNotifier {

    override fun complete(result: TMXProfilingHandle.Result) {
        Logger.d("PROFILE COMPLETED", "Profile completed with: ${result.sessionID} - ${result.status.desc}")

    }

}
