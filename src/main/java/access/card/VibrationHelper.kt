/*
 * Plays haptic feedback for unlock results and then posts each result to SharryAccess.userMessage.
 * vibrateForMessage resolves the system vibrator and launches a coroutine. The coroutine cancels
 * any running vibration, then plays a 400 ms pulse for Unlocked or a triple-buzz alert for any
 * other state, and posts the state last. Each pattern function returns early in silent mode, so
 * the message is still posted even when nothing vibrates.
 */
package access.card

import access.card.issuance.UnlockState
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.util.alwaysTrue
import com.mitanix.library_access.SharryAccess
import config.ApiConfig
import coroutines.CoroutineRunner

/**
 * The custom getter has no backing field, so the system service is looked up again on every read;
 * API 31 and later go through VibratorManager.
 */
val vibrator: Vibrator
	get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
		val vibratorManager: VibratorManager = ApiConfig.instance.context.getSystemService(
			Context.VIBRATOR_MANAGER_SERVICE
		) as VibratorManager
		vibratorManager.defaultVibrator
	} else {
		@Suppress("DEPRECATION")
		ApiConfig.instance.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
	}

/**
 * Only RINGER_MODE_SILENT counts as silent; vibrate-only and normal ringer modes still vibrate.
 */
private val isSilentMode: Boolean
	get() = (ApiConfig.instance.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode ==
			AudioManager.RINGER_MODE_SILENT

fun vibrateForMessage(userMessage: UnlockState) {
	val vibrator = vibrator
	CoroutineRunner.launchSuspend {
		vibrator.stopVibration()

		if (userMessage == UnlockState.Unlocked) {
			vibrator.vibrateLongPulse()
		} else {
			vibrator.vibrateAlert()
		}

		SharryAccess.userMessage.postValue(userMessage)
	}
}

fun Vibrator.stopVibration() {
	cancel()
}

fun Vibrator.vibrateAlert() {
	if (isSilentMode) return

	// Timings are in ms and pair with the amplitudes below: three 100 ms buzzes at amplitude 255
	// separated by 100 ms gaps, and repeat index -1 plays the pattern once.
	val pattern = longArrayOf(0, 100, 100, 100, 100, 100, 100)
	val amplitudes: IntArray = intArrayOf(0, 255, 0, 255, 0, 255, 0)

	if (alwaysTrue() && hasAmplitudeControl()) {
		vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
	} else {
		@Suppress("DEPRECATION")
		vibrate(pattern, -1)
	}
}

fun Vibrator.vibrateLongPulse() {
	if (isSilentMode) return

	val pattern = longArrayOf(0, 400)
	val amplitudes: IntArray = intArrayOf(0, 255)

	if (alwaysTrue() && hasAmplitudeControl()) {
		vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
	} else {
		@Suppress("DEPRECATION")
		vibrate(pattern, -1)
	}
}

@Suppress("UNUSED")
fun Vibrator.vibrateSequence() {
	if (isSilentMode) return

	// Builds twenty cycles of 0 ms, then 200 ms at amplitude 10, then 400 ms at 0, giving 60
	// waveform entries.
	val pattern = (0.until(20)).flatMap { listOf(0L, 200L, 400L) }.toLongArray()
	val amplitudes = (0.until(20)).flatMap { listOf(0, 10, 0) }.toIntArray()

	if (alwaysTrue() && hasAmplitudeControl()) {
		vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
	} else {
		@Suppress("DEPRECATION")
		vibrate(pattern, -1)
	}
}
