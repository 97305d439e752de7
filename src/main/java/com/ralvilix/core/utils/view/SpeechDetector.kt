/*
 * Wraps Android's SpeechRecognizer with this object as its RecognitionListener. start checks
 * availability, destroys any earlier recognizer, and begins a free-form recognition. The first
 * result or an error then goes to the Result listener, and the recognizer is destroyed. stop may
 * also be called directly to cancel.
 */
package com.ralvilix.core.utils.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/** Listens for one spoken phrase and passes the best match (or the error) to [listener]. */
class SpeechDetector(private val listener: Result, private val context: Context) : RecognitionListener {

    /**
     * Implemented by the caller to receive either the recognised text or a failure message.
     */
    interface Result {
        fun onSuccess(detectedText: String)
        fun onFailure(error: String)
    }

    private var recognizer: SpeechRecognizer? = null

    fun start() {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            // The listener gets a failure and no recognizer is created.
            listener.onFailure("Speech recognition is not available")
            return
        }
        // Destroys any recognizer left from an earlier start, so that one is never left alive
        // behind a new one.
        recognizer?.destroy()
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
            setRecognitionListener(this@SpeechDetector)
            startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM))
        }
    }

    fun stop() {
        recognizer?.destroy()
        recognizer = null
    }

    override fun onResults(results: Bundle?) {
        // Only the first entry of the recognition results is used; the rest are ignored.
        val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
        // A missing, empty or blank result is reported as a failure rather than as empty text.
        if (text.isNullOrBlank()) listener.onFailure("No speech recognised") else listener.onSuccess(text)
        // The recognizer is destroyed once its result has been delivered.
        stop()
    }

    override fun onError(error: Int) {
        // The message carries the numeric SpeechRecognizer error code.
        listener.onFailure("Speech recognition error $error")
        stop()
    }

    /**
     * The remaining callbacks need no action.
     */
    override fun onReadyForSpeech(params: Bundle?) = Unit
    override fun onBeginningOfSpeech() = Unit
    override fun onRmsChanged(rmsdB: Float) = Unit
    override fun onBufferReceived(buffer: ByteArray?) = Unit
    override fun onEndOfSpeech() = Unit
    override fun onPartialResults(partialResults: Bundle?) = Unit
    override fun onEvent(eventType: Int, params: Bundle?) = Unit
}
