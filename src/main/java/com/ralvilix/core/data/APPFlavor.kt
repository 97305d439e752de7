/*
 * Holds short string codes for app flavors as constants on an annotation's companion.
 */
package com.ralvilix.core.data

annotation class APPFlavor {
    companion object {
        const val AE = "ae"
        const val HK = "hk"
        const val SG = "sg"
        const val QAT = "qat"
    }
}
