package com.selbevia.origo.ip.internal

import app.error.model.ReaderLocation
import com.selbevia.origo.tracking.OrigoLocationErrorCodes

/**
 * The SDK's side of an indoor-location session: the engine reports to it, and it keeps what was
 * reported (the positions and site events, the last error, whether the sites are synchronised).
 */
internal class OrigoLocationSession : OrigoLocationEngine {
    private val published = ArrayList<ReaderLocation>()
    var lastError: OrigoLocationErrorCodes? = null
        private set
    var synchronised = false
        private set
    var siteEnteredAt = 0L
        private set

    val locations: List<ReaderLocation>
        get() = ArrayList(published)

    /** The sites were synchronised: the engine runs. */
    override fun getStarted() {
        synchronised = true
    }

    /** The engine stopped. */
    override fun end() {
        synchronised = false
    }

    override fun initXorKeys() {
        published.clear()
    }

    override fun reportError(origoLocationErrorCodes: OrigoLocationErrorCodes) {
        lastError = origoLocationErrorCodes
    }

    /** Before a synchronisation and on stop: forget the sync state and the last error. */
    override fun release() {
        synchronised = false
        lastError = null
    }

    override fun registerListener(locationFix: ReaderLocation) {
        published += locationFix
    }

    /** A site was entered. */
    override fun flush() {
        siteEnteredAt = getElapsedMillis()
    }

    override fun getElapsedMillis(): Long = System.currentTimeMillis()
}
