package app.ble.config

import org.slf4j.Logger
import org.slf4j.LoggerFactory

// The hidden-string helpers this folder calls. Nothing is decoded here: each "decoder" hands back
// the text it is given, and each key source gives 0.

object StringDecoder {
    /**
     * The Char arguments are never read, so two calls with the same text and different characters
     * give the same result.
     */
    fun decode(text: String, a: Char, b: Char): String = text
    fun decodeExtended(text: String, a: Char, b: Char, c: Char): String = text
    fun decodeTwoKeys(text: String, a: Char, b: Char): String = text
    fun decodeThreeKeys(text: String, a: Char, b: Char, c: Char): String = text
}

/**
 * Stateless singletons. The text functions return their first argument whatever characters are
 * passed. The Int providers return 0. The three logger objects under different names each call
 * LoggerFactory.getLogger for the class they are given. No function reads or keeps state, so calls
 * can be made in any order from any thread.
 */
object StringCipher {
    fun decodePair(text: String, a: Char, b: Char): String = text
    fun decodeTriple(text: String, a: Char, b: Char, c: Char): String = text
}

object u3acu3c3u3acu3c3u3c3u3acu3ac {
    fun И0418И0418ИИ0418(text: String, a: Char, b: Char): String = text
    fun И041804180418ИИ0418(text: String, a: Char, b: Char, c: Char): String = text
}

/**
 * Each provider is a constant function, so a caller that reads it twice gets equal values.
 */
object KeyMaskPrimary { fun value(): Int = 0 }
object KeyMaskSecondary { fun value(): Int = 0 }
object KeyMaskTertiary { fun value(): Int = 0 }
object KeyMaskQuaternary { fun value(): Int = 0 }
object PrimaryKeySource { fun value(): Int = 0 }
object TertiaryKeySource { fun value(): Int = 0 }
object QuaternaryKeySource { fun value(): Int = 0 }
object CipherShift { fun shift(): Int = 0 }
object CipherSeed { fun seed(): Int = 0 }
object CipherSalt { fun salt(): Int = 0 }
object CipherMask { fun mask(): Int = 0 }
object u3aeu3aeu3aeu3b4u3aeu3aeu3ae { fun ЭЭ042DЭ042DЭ042D(): Int = 0 }
object u3aeu3aeu3b4u3aeu3aeu3aeu3ae { fun ЭЭ042D042DЭЭ042D(): Int = 0 }
object u3aeu3b4u3aeu3aeu3aeu3aeu3ae { fun ЭЭЭ042DЭЭ042D(): Int = 0 }
object u3aeu3b4u3b4u3aeu3aeu3aeu3ae { fun Э042DЭ042D042DЭ042D(): Int = 0 }

/**
 * All three logger objects behave the same way: each returns the SLF4J logger named after the
 * class passed in.
 */
object Loggers { fun forClass(type: Class<*>): Logger = LoggerFactory.getLogger(type) }
object LogProvider { fun getLogger(type: Class<*>): Logger = LoggerFactory.getLogger(type) }
object ClassRefs { fun loggerFor(type: Class<*>): Logger = LoggerFactory.getLogger(type) }
