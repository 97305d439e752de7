// Stand-in for the device-profiling SDK (outside library, not on a registry): the members the app
// calls. Profiling does nothing on the device: it hands back the session id it was given and
// reports completion at once.
package com.threatmetrix.TrustDefender.RL

import android.content.Context
import com.threatmetrix.TrustDefender.RL.TMXProfilingConnections.TMXProfilingConnections

class TMXConfig {
    fun setOrgId(id: String) = this
    fun setFPServer(server: String) = this
    fun setContext(context: Context) = this
    fun setProfilingConnections(connections: TMXProfilingConnections) = this
}

class TMXProfilingOptions {
    var sessionId: String? = null
    fun setCustomAttributes(attributes: List<String>?) = this
    fun setSessionID(id: String) = apply { sessionId = id }
}

interface TMXEndNotifier {
    fun complete(result: TMXProfilingHandle.Result)
}

class TMXProfilingHandle(val sessionID: String?) {
    enum class Status(val desc: String) { TMX_OK("ok") }
    class Result(val sessionID: String?, val status: Status)
}

class TMXProfiling private constructor() {
    fun init(config: TMXConfig) {}

    fun profile(options: TMXProfilingOptions, notifier: TMXEndNotifier): TMXProfilingHandle {
        notifier.complete(TMXProfilingHandle.Result(options.sessionId, TMXProfilingHandle.Status.TMX_OK))
        return TMXProfilingHandle(options.sessionId)
    }

    companion object {
        private val instance = TMXProfiling()
        @JvmStatic fun getInstance() = instance
    }
}
