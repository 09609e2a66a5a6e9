package com.garririx.qlsmanagestation.util

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks patrol prompts with the system TextToSpeech engine (Chinese). Text asked for before the
 * engine is ready is spoken once it is.
 */
class MixSpeakUtil private constructor(context: Context) {
    private val pending = mutableListOf<String>()
    private var ready = false
    private val tts: TextToSpeech = TextToSpeech(context) { status -> onInit(status) }

    @Synchronized
    private fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            pending.clear()
            return
        }
        tts.language = Locale.CHINA
        ready = true
        pending.forEach { say(it) }
        pending.clear()
    }

    // Queued after what is already being spoken.
    @Synchronized
    fun speak(text: String) {
        if (ready) say(text) else pending.add(text)
    }

    private fun say(text: String) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, text.hashCode().toString())
    }

    companion object {
        @Volatile
        private var instance: MixSpeakUtil? = null

        fun getInstance(context: Context): MixSpeakUtil =
            instance ?: synchronized(this) {
                instance ?: MixSpeakUtil(context.applicationContext).also { instance = it }
            }
    }
}
