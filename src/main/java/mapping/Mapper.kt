package mapping

/** Converts between an entity [E] and its serialized form [J]. */
interface Mapper<E, J> {
    fun fromJson(json: J): E
    fun toJson(entity: E): J
}
