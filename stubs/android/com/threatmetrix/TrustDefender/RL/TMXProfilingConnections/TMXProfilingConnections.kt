// Stand-in for the device-profiling SDK's connection settings (see ../TMXProfiling.kt).
package com.threatmetrix.TrustDefender.RL.TMXProfilingConnections

import java.util.concurrent.TimeUnit

class TMXProfilingConnections {
    fun setConnectionTimeout(timeout: Int, unit: TimeUnit) = this
    fun setRetryTimes(times: Int) = this
}
