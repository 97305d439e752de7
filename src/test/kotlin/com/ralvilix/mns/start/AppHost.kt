package com.ralvilix.mns.start

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.digital.mns.BuildConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The host's part for a start of the app under Robolectric: the backend stand-in on a free port (the
 * app reaches it through the backend.url setting), the launcher activity started as a tap on the
 * app's icon starts it, activities the app starts brought up, and a user's hands and eyes (steps).
 */
class AppHost : AutoCloseable {
    val backend: BackendServer = BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Int?>>()
    val activity: Activity get() = stack.last().first.get()

    init {  // as in a fresh process: no app state to replay to a new activity, no error left on AppState
        @Suppress("UNCHECKED_CAST")
        (AppStateManager::class.java.getDeclaredField("_appState").apply { isAccessible = true }.get(null) as MutableSharedFlow<*>).resetReplayCache()
        AppState.values().forEach { it.error = null }
    }

    /** An exception nothing catches on the main thread (a coroutine's) stops the app, as on a device. */
    private val mainThread = Thread.currentThread()
    private val uncaught = mainThread.uncaughtExceptionHandler
    private var stopped: Throwable? = null

    init { mainThread.setUncaughtExceptionHandler { _, e -> stopped = e } }

    /**
     * Starts the launcher activity, as a tap on the app's icon does; with [link], the activity whose
     * manifest filter claims it, as a tap on the link in another app does (the package manager resolves it).
     */
    fun launch(link: String? = null): AppHost {
        val intent = if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        else Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).apply {
            component = ownActivity(this) ?: throw AssertionError("no activity of the app claims the link $link")
        }
        open(intent, null)
        settle()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, requestCode: Int?) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.first?.pause()?.stop()
        stack += Robolectric.buildActivity(cls, intent).setup() to requestCode
    }

    /** Runs the main thread for [ms] while the app's other threads (network) run in real time. */
    fun idle(ms: Long = 200) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            stopped?.let { throw AssertionError("the app stopped: $it", it) }
            Thread.sleep(20)
            followActivities()
        } while (System.currentTimeMillis() < end)
    }

    private fun settle() = idle(300)

    /** The app's activity that [intent] resolves to through the manifest, or null when it leaves the app. */
    private fun ownActivity(intent: Intent) = intent.resolveActivity(app.packageManager)?.takeIf { it.packageName == app.packageName }

    private fun followActivities() {
        shadowOf(activity).nextStartedActivityForResult?.let { started ->
            val target = ownActivity(started.intent)
            if (target != null) {
                started.intent.component = target
                open(started.intent, started.requestCode.takeIf { it >= 0 })
            } else if (started.intent.action == com.google.android.gms.auth.api.signin.GoogleSignIn.PICKER) {  // the account picker picks the stand-in's account
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
            } else println("(leaves the app: ${started.intent.action} ${started.intent.data ?: ""})")
        }
        if (activity.isFinishing && stack.size > 1) {
            val (done, requestCode) = stack.removeAt(stack.size - 1)
            val finished = shadowOf(done.get())
            done.pause().stop().destroy()
            if (requestCode != null) shadowOf(activity).receiveResult(done.intent, finished.resultCode, finished.resultIntent)
            stack.last().first.restart().start().resume()
        }
    }

    /** The shown windows of the current activity (its own and its dialogs'), bottom first. */
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val decor = activity.window.decorView
        return listOf(decor) + views.filter { it !== decor && it.isShown && activityOf(it) === activity }
    }

    private fun activityOf(view: View): Activity? {
        var c = view.context
        while (c is ContextWrapper) { if (c is Activity) return c; c = c.baseContext }
        return null
    }

    /** The shown views of [windows], each with its depth; touches go to the top window only. */
    private fun shown(windows: List<View> = roots()): List<Pair<Int, View>> {
        val out = ArrayList<Pair<Int, View>>()
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            out += depth to v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        windows.forEach { walk(it, 0) }
        return out
    }

    private fun touchable(): List<View> = shown(listOf(roots().last())).map { it.second }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun text(v: View): String? = (v as? TextView)?.text?.toString() ?: v.contentDescription?.toString()

    private fun find(name: String, step: String): View {
        val views = touchable()
        return views.firstOrNull { idName(it) == name } ?: views.firstOrNull { text(it)?.trim() == name }
            ?: throw AssertionError("step '$step': no shown view with id name or text '$name'" + (if (roots().size > 1) " in the top window" else "") + "\n" + screen())
    }

    private fun field(name: String, step: String): EditText {
        val v = find(name, step)
        return v as? EditText ?: (v as? ViewGroup)?.let { g -> touchable().firstOrNull { it is EditText && isInside(it, g) } } as EditText?
        ?: throw AssertionError("step '$step': '$name' is no text field")
    }

    private fun isInside(v: View, g: ViewGroup): Boolean {
        var p = v.parent
        while (p != null) { if (p === g) return true; p = p.parent }
        return false
    }

    /** Clicks the view found, or the first link (clickable span) of its text, as a finger on it would. */
    fun tap(name: String) {
        val found = find(name, "tap $name")
        val link = ((found as? TextView)?.text as? Spanned)?.let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).minByOrNull(t::getSpanStart) }
        if (link != null) link.onClick(found) else {
            var v: View? = found
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: throw AssertionError("step 'tap $name': nothing clickable there")).performClick()
        }
        settle()
    }

    fun type(name: String, text: String) {
        field(name, "type $name").apply { requestFocus(); setText(text); setSelection(length()) }
        settle()
    }

    fun ime(name: String) {
        val f = field(name, "ime $name")
        val action = (f.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it > EditorInfo.IME_ACTION_NONE } ?: EditorInfo.IME_ACTION_DONE
        f.onEditorAction(action)
        settle()
    }

    /** Scrolls the scrollable view [name] down by its own height, as a swipe would. */
    fun scroll(name: String) {
        val v = find(name, "scroll $name")
        if (v !is RecyclerView && v !is ScrollView && v !is NestedScrollView) throw AssertionError("step 'scroll $name': '$name' is no scrollable view")
        v.scrollBy(0, v.height)
        settle()
    }

    /** Back goes to the top window: a shown dialog gets the key, else the activity. */
    fun back() {
        val top = roots().last()
        if (top === activity.window.decorView) activity.onBackPressed()
        else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        settle()
    }

    /** Waits up to 20 s for a shown view whose text holds [text]. */
    fun expect(text: String) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            if (has(text)) return
            idle(100)
        }
        throw AssertionError("step 'expect $text': no shown view with that text after 20 s\n" + screen())
    }

    fun has(text: String): Boolean = shown().any { text(it.second)?.contains(text) == true }

    fun hasId(name: String): Boolean = shown().any { idName(it.second) == name }

    /** Each shown view: depth, id name, class, text. */
    fun screen(): String = shown().joinToString("\n", "--- ${activity.javaClass.simpleName}\n") { (d, v) ->
        "  ".repeat(d) + "$d ${idName(v) ?: "-"} ${v.javaClass.simpleName}" + (text(v)?.let { " \"$it\"" } ?: "")
    }

    /** A PNG of the current activity's window and its dialogs. */
    fun shot(file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val at = IntArray(2)
        for (root in roots()) {
            root.getLocationOnScreen(at)
            if (root !== decor) {  // a dialog: dimmed behind, centred as the window manager would
                canvas.drawColor(0x99000000.toInt())
                if (at[0] == 0 && at[1] == 0) { at[0] = (decor.width - root.width) / 2; at[1] = (decor.height - root.height) / 2 }
            }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); root.draw(canvas); canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(screenshot ${file.path})")
    }

    /** One step of a steps file; blank lines and # comments are skipped. */
    fun step(line: String) {
        val words = line.trim().split(Regex("\\s+"), limit = 3)
        when (words[0]) {
            "", "#" -> Unit
            "tap" -> tap(line.trim().substringAfter(' ').trim())
            "type" -> type(words[1], words.getOrElse(2) { "" })
            "ime" -> ime(words[1])
            "scroll" -> scroll(words[1])
            "link" -> launch(words[1])
            "back" -> back()
            "wait" -> idle(words[1].toLong())
            "expect" -> expect(line.trim().substringAfter(' ').trim())
            "screen" -> println(screen())
            "shot" -> shot(File(words[1]))
            else -> if (!words[0].startsWith("#")) throw AssertionError("unknown step '$line'")
        }
    }

    override fun close() {
        stack.asReversed().forEach { runCatching { it.first.pause().stop().destroy() } }
        backend.stop()
        System.clearProperty("backend.url")
        mainThread.uncaughtExceptionHandler = uncaught
    }
}

/** A first start as a user's: in flavour ae the home screen opens under the delivery-area sheet, where Downtown is picked. */
internal fun AppHost.firstStart() = launch().apply { if (BuildConfig.FLAVOR == "ae") { expect("Downtown"); tap("Downtown") } }
