package app.util

import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import kotlin.reflect.KClass

/** The instance Koin holds of [type] under [qualifier] (or unqualified), or null when there is none. */
fun <T : Any> getByType(type: KClass<T>, qualifier: String? = null): T? =
    GlobalContext.getOrNull()?.getOrNull(type, qualifier?.let { named(it) })
