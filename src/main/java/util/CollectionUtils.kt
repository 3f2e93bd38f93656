package util

object CollectionUtils {
    fun <T> listOf(vararg elements: T): List<T> = elements.asList()

    /** The first element, or null for an empty list. */
    fun <T> first(list: List<T>): T? = list.firstOrNull()
}
