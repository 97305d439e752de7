package com.ralvilix.mns.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): `mvn -B test -Dtest=StartRunner [-Dsteps=FILE]`. Starts the app as its
 * icon would, against the backend stand-in, and carries out the steps of FILE, one a line
 * (`link URI` first opens the app with that link, later opens it as a tap on it elsewhere), then prints the screen. With no steps file: waits
 * for the home screen, writes target/start/home.png and prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRunner {

    @Test
    fun start() {
        val file = System.getProperty("steps")?.takeIf { it.isNotBlank() }
        val steps = file?.let { File(it).readLines() }
            ?: listOf("expect Home", "wait 3000", "shot target/start/home.png")
        val first = steps.indexOfFirst { it.isNotBlank() }
        val link = steps.getOrNull(first)?.trim()?.takeIf { it.startsWith("link ") }?.substringAfter(' ')?.trim()
        AppHost().use { host ->
            host.launch(link)
            for (line in if (link != null) steps.drop(first + 1) else steps) {
                println("> $line")
                host.step(line)
            }
            println(host.screen())
        }
    }
}
