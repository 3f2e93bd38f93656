package com.mitanix.library_logger

import android.util.Log
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel

/** The app's event log: each event goes to the device log under its component, and the latest events are kept. */
object SharryLogger {

    class Event(val component: LogComponent, val level: LogLevel, val message: KibanaMessageType, val data: Map<String, String>)

    private const val KEPT = 200
    private val events = ArrayDeque<Event>()

    /** The latest events, oldest first. */
    @Synchronized
    fun events(): List<Event> = events.toList()

    @Synchronized
    fun logEvent(component: LogComponent, level: LogLevel, message: KibanaMessageType, data: Map<String, String> = emptyMap()) {
        if (events.size == KEPT) events.removeFirst()
        events.addLast(Event(component, level, message, data))
        val priority = when (level) {
            LogLevel.INFO -> Log.INFO
            LogLevel.WARNING -> Log.WARN
            LogLevel.ERROR -> Log.ERROR
        }
        Log.println(priority, component.name, if (data.isEmpty()) message.message else "${message.message} $data")
    }
}
