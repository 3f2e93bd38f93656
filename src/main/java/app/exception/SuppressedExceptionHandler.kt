/*
 * Attaches suppressed exceptions through a reflectively looked-up Throwable.addSuppressed, and
 * supplies a Kotlin Random backed by the calling thread's ThreadLocalRandom; subclasses may
 * override either.
 */
package app.exception

import java.lang.reflect.Method
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

abstract class SuppressedExceptionHandler {
	open fun addSuppressedException(cause: Throwable, exception: Throwable) {
		// When no matching method is found the cached value is null and the call does nothing.
		ThrowableMethodCache.addSuppressedMethod?.invoke(cause, exception)
	}

	open fun createPlatformHandler(): Random {
		return ThreadLocalRandom.current().asKotlinRandom()
	}

	private object ThrowableMethodCache {
		@JvmField
		val addSuppressedMethod: Method? =
			Throwable::class.java.methods.firstOrNull {
				it.name == "addSuppressed" &&
						it.parameterTypes.single() == Throwable::class.java
			}

		@JvmField
		val getSuppressedMethod: Method? =
			Throwable::class.java.methods.firstOrNull {
				it.name == "getSuppressed"
			}
	}
}
