/*
 * Pairs one sport with a whole-number distance, as used by TestKt's main.
 */
package com.ralvilix.digital.core.util.analytics

data class Summary(val sport : Sport , val distance: Int)
