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
    var synchronized = false
        private set
    var siteEnteredAt = 0L
        private set

    val locations: List<ReaderLocation>
        get() = ArrayList(published)

    override fun resetState() {
        synchronized = false
        lastError = null
    }

    override fun onSyncSuccess() {
        synchronized = true
    }

    override fun initXorKeys() {
        published.clear()
    }

    override fun reportError(origoLocationErrorCodes: OrigoLocationErrorCodes) {
        lastError = origoLocationErrorCodes
    }

    override fun onSiteEntered() {
        siteEnteredAt = currentTimestamp()
    }

    override fun publishLocation(locationFix: ReaderLocation) {
        published += locationFix
    }

    override fun onStopped() {
        synchronized = false
    }

    override fun currentTimestamp(): Long = System.currentTimeMillis()
}
