/*
 * Enumerates the four activity kinds that a Summary records.
 */
package com.ralvilix.digital.core.util.analytics

enum class Sport {
    HIKE, RUN, TOURING_BICYCLE, E_TOURING_BICYCLE
}
