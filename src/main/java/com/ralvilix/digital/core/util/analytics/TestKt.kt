/*
 * Prints the sport with the greatest distance, ignoring e-touring bicycle entries; with these
 * values the output names TOURING_BICYCLE with 322.
 */
@file:JvmName("TestKt")

package com.ralvilix.digital.core.util.analytics

fun main() {
    val summaries = listOf(
        Summary(Sport.HIKE, 92),
        Summary(Sport.RUN, 77),
        Summary(Sport.TOURING_BICYCLE, 322),
        Summary(Sport.E_TOURING_BICYCLE, 656),
    )

    summaries
        .filter { it.sport != Sport.E_TOURING_BICYCLE }
        .maxByOrNull { it.distance }
        ?.let {
            val (sport, distance) = it
            println("$sport is the top with distance $distance")
        }
}
