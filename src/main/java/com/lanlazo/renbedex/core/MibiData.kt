package com.lanlazo.renbedex.core

import android.content.Context
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * The shared capture session and its event log. One session is current at a time: the capture
 * code that starts it owns it and ends it; the analyzers write events to whichever session is
 * current through an [EventLogger]. [collectMetadata] gives the session as JSON.
 */
class MibiData private constructor() {

    class Session internal constructor(val owner: String?, isActive: Boolean) {
        var isActive: Boolean = isActive
            internal set
        val stats = Stats()
        private val events = mutableListOf<Event>()
        private val voiceSessions = mutableListOf<VoiceSessionInfo>()
        private var voiceSession: VoiceSessionInfo? = null
        private var settings: RenbeDexSettings? = null

        @Synchronized
        fun addEvent(code: String, vararg params: String) {
            events.add(Event(code, params.toList(), System.currentTimeMillis()))
        }

        @Synchronized
        fun applySettings(settings: RenbeDexSettings) {
            this.settings = settings
        }

        /** Adds the info of one voice sample. */
        @Synchronized
        fun addVoiceSession(info: VoiceSessionInfo) {
            voiceSessions.add(info)
        }

        /** Sets the info of the voice capture as a whole. */
        @Synchronized
        fun setVoiceSession(info: VoiceSessionInfo) {
            voiceSession = info
        }

        @Synchronized
        internal fun toJson(packageName: String, microphone: MicrophoneInfo?): JsonObject = buildJsonObject {
            putJsonObject("PlatformPrivate") {
                put("Application", packageName)
                settings?.let { putJsonObject("OriginalSettings") { put("useCase", it.mode.name) } }
                microphone?.let {
                    putJsonObject("Microphone") {
                        put("source", it.source)
                        put("sampleRate", it.sampleRate)
                        put("encoding", it.encoding)
                    }
                }
                putJsonArray("Events") {
                    for (event in events) addJsonObject {
                        put("code", event.code)
                        putJsonArray("params") { event.params.forEach { add(it) } }
                        put("time", event.time)
                    }
                }
                voiceSession?.let { put("VoiceSession", it.toJson()) }
                putJsonArray("VoiceSamples") { voiceSessions.forEach { add(it.toJson()) } }
            }
        }
    }

    class Stats internal constructor() {
        val startTime: Long = System.currentTimeMillis()
        var attempts: Int = 0
    }

    private class Event(val code: String, val params: List<String>, val time: Long)

    /** Writes events to the session that is current when each event is logged. */
    class EventLogger internal constructor() {
        fun log(code: String, vararg params: String) = getSession().addEvent(code, *params)
    }

    data class VoiceSessionInfo(
        val type: Type?,
        val snr: Float?,
        val speechLength: Int?,
        val errors: List<List<String>>?,
        val duration: Long,
        val attempts: Int,
    ) {
        enum class Type { Enrollment, Verification }

        internal fun toJson(): JsonObject = buildJsonObject {
            put("type", type?.name)
            put("snr", snr)
            put("speechLength", speechLength)
            errors?.let { list -> putJsonArray("errors") { list.forEach { attempt -> add(JsonPrimitive(attempt.joinToString())) } } }
            put("duration", duration)
            put("attempts", attempts)
        }
    }

    /** Device facts found while capturing, kept across sessions. */
    class Settings internal constructor() {
        @Volatile
        var microphoneInfo: MicrophoneInfo? = null
    }

    data class MicrophoneInfo(val source: String?, val sampleRate: Int, val encoding: String?)

    companion object {
        private val settings = Settings()
        private val logger = EventLogger()

        @Volatile
        private var current = Session(null, false)

        /** The current session; an inactive one when no session was started or the last one ended. */
        fun getSession(): Session = current

        /** Starts a session owned by [owner] unless one is active; false when one already is. */
        @Synchronized
        fun startSession(owner: String, settings: RenbeDexSettings): Boolean {
            if (current.isActive) return false
            current = Session(owner, true).also { it.applySettings(settings) }
            return true
        }

        /** Ends the current session when [owner] owns it. */
        @Synchronized
        fun endSession(owner: String) {
            if (current.isActive && current.owner == owner) current.isActive = false
        }

        /** The owner of the active session, or null. */
        val sessionOwner: String?
            get() = current.takeIf { it.isActive }?.owner

        fun getSettings(): Settings = settings

        fun eventLogger(): EventLogger = logger

        /** The current session, as JSON text. */
        fun collectMetadata(context: Context): RenbeDexMibiData =
            RenbeDexMibiData(current.toJson(context.packageName, settings.microphoneInfo).toString())
    }
}
