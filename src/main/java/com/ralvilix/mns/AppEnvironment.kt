/*
 * Gives the app fixed environment values: debugging off, the API base address resolved through
 * Hosts.url, the MNS_FOOD brand and the en_AE locale. Only flavorName depends on the build,
 * mapping the flavor to a short region code.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.Hosts
import com.ralvilix.core.data.Environment
import com.ralvilix.digital.mns.BuildConfig
import java.util.Locale

class AppEnvironment : Environment {
    override val isDebug: Boolean
        get() = false
    override val baseUrl: String
        get() = Hosts.url("https://androidapi.grocer.example/api/v3/")
    override val brandName: AppBrand
        get() = AppBrand.MNS_FOOD
    override val locale: String
        get() = "en_AE"
    override val flavorName: String
        get() {
            // The flavor is lowercased before matching, so "AE" yields "ae"; any flavor outside
            // hk, sg, ae and qat, such as "uk", yields "".
            return when (BuildConfig.FLAVOR.toLowerCase(Locale.getDefault())) {
                "hk" -> "hk"
                "sg" -> "sg"
                "ae" -> "ae"
                "qat" -> "qat"
                else -> ""
            }
        }
}
