/*
 * Keeps a sync flag, an optional scheduled Runnable and a sync counter for one manager, which the
 * nested StartAction and StopAction reach through static companion helpers. StartAction.start
 * clears the sync flag and StopAction.stop clears the scheduled task, and each then adds one to
 * the counter. When invoked as a Function0, StartAction produces a LocationStopTask and StopAction
 * produces a LocationStartTask, both bound to the owner. Each action keeps its own companion-level
 * flowState/flowMirror pair, shared by all instances of that action and rewritten with modulo-128
 * arithmetic on every call, so the branch taken depends on earlier calls.
 */
package com.selbevia.origo.ip.internal

import kotlin.jvm.internal.Lambda

internal class OrigoIpSessionManager {

    /**
     * Reset to false by clearSyncFlag, which StartAction.start calls.
     */
    private var syncRequested = false
    /**
     * Set to null by clearScheduled, which StopAction.stop calls.
     */
    private var scheduled: Runnable? = null
    /**
     * Grows by one on each start or stop call, with no upper bound and no locking.
     */
    private var syncCount = 0

    companion object {
        /**
         * Static so the nested action classes can reset the private flag on a given owner.
         */
        @JvmStatic
        fun clearSyncFlag(owner: OrigoIpSessionManager) {
            owner.syncRequested = false
        }

        @JvmStatic
        fun clearScheduled(owner: OrigoIpSessionManager) {
            owner.scheduled = null
        }

        /** Counts one more synchronisation of the session. */
        @JvmStatic
        fun startSyncStatic(owner: OrigoIpSessionManager) {
            owner.syncCount++
        }
    }

    /**
     * Works as a no-argument function returning a task for the owner, and also offers the static
     * start entry point.
     */
    class StartAction(private val owner: OrigoIpSessionManager) : Lambda<Runnable>(0), Function0<Runnable> {

        companion object {
            /**
             * Shared by every StartAction. Each update reduces with % 128, so the values stay
             * below 128 while they are non-negative.
             */
            private var flowState = 0
            private var flowMirror = 1

            @JvmStatic
            fun start(owner: OrigoIpSessionManager) {
                val state = flowState
                // mixed is state xor 0x53 and carry is the doubled common bits, so the sum below
                // equals state + 0x53. From state 0 this gives flowMirror 83.
                val mixed = (state and 0x53.inv()) or (state.inv() and 0x53)
                val carry = (state and 0x53) shl 1
                flowMirror = ((mixed xor carry) + ((carry and mixed) shl 1)) % 128
                // The sync flag is cleared before the counter is bumped.
                clearSyncFlag(owner)
                startSyncStatic(owner)
                val nextState = flowState
                val common = nextState and 0x71
                // The or/xor arithmetic reduces to flowState + 0x71, so flowState 0 gives
                // flowMirror 113.
                flowMirror = (((((nextState xor 0x71) or common) shl 1)
                        - (-((nextState or 0x71) and common.inv())).inv()) - 1) % 128
            }
        }

        override fun invoke(): Runnable {
            val state = flowState
            // Reduces to state + 0x1b, so from state 0 the step is 27 and its parity is 1.
            val step = ((((state xor 0x1b) or (state and 0x1b)) shl 1)
                    - (-((state.inv() and 0x1b) or (state and 0x1b.inv()))).inv()) - 1
            flowMirror = step % 128
            val parity = step % 2
            // createTask also rewrites flowState from the flowMirror just stored, so this call has
            // to follow that assignment.
            val task = createTask()
            if (parity == 0) {
                47 / 0
            }
            return task
        }

        private fun createTask(): Runnable {
            val task = LocationStopTask(owner)
            val mirror = flowMirror
            // (m and 0x26) + (m or 0x26) equals m + 0x26, so the new state is (m + 37) % 128. For
            // example, mirror 27 gives 64.
            flowState = ((mirror and 0x26) + (mirror or 0x26) - 1) % 128
            return task
        }
    }

    /**
     * The counterpart to StartAction: a function that returns a task for the owner, plus the
     * static stop entry point.
     */
    class StopAction(private val owner: OrigoIpSessionManager) : Lambda<Runnable>(0), Function0<Runnable> {

        companion object {
            private var flowState = 0
            private var flowMirror = 1

            @JvmStatic
            fun stop(owner: OrigoIpSessionManager) {
                val state = flowState
                val common = state and 0x13
                // Equals state + 0x13, because (x and c) plus (x or c) is x + c. From state 0 the
                // result is 19.
                flowMirror = (common - ((state xor 0x13) or common).inv() - 1) % 128
                clearScheduled(owner)
                startSyncStatic(owner)
                // Overwrites the value set before the two calls with flowState + 27.
                flowMirror = (flowState + 27) % 128
            }
        }

        override fun invoke(): Runnable {
            val mirror = flowMirror
            // mixed is mirror xor 0x63 and carry is the doubled common bits. The double minus sign
            // leaves carry unchanged, so flowState becomes (mirror + 99) % 128. Mirror 1 gives
            // 100.
            val mixed = (mirror and 0x63.inv()) or (mirror.inv() and 0x63)
            val carry = -(-((mirror and 0x63) shl 1))
            flowState = (((mixed or carry) shl 1) - (carry xor mixed)) % 128
            // Tracing from mirror 1: createTask sets flowState to 102, the step below is 102 + 99
            // = 201, and flowMirror ends at 73.
            val task = createTask()
            val state = flowState
            val flipped = state xor 0x63
            // doubled is 2 × (state or 0x63) and negated is -(state xor 0x63), so step works out
            // to state + 0x63.
            val doubled = ((state and 0x63) or flipped) shl 1
            val negated = -flipped
            val step = ((doubled or negated) shl 1) - (doubled xor negated)
            flowMirror = step % 128
            if (step % 2 == 0) {
                19 / 0
            }
            return task
        }

        private fun createTask(): Runnable {
            val task = LocationStartTask(owner)
            val mirror = flowMirror
            val common = mirror and 0x65
            // Reduces to mirror + 0x65. Mirror 1 gives step 102, which is even.
            val step = (((mirror xor 0x65) or common) shl 1) - ((mirror or 0x65) and common.inv())
            flowState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return task
        }
    }
}
