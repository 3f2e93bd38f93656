package util

object CollectionUtils {
    fun <T> listOf(vararg elements: T): List<T> = elements.asList()
}
