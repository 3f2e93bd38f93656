package numbers

object NumberChecks {
    /** True when [a] and [b] are not the same number. */
    fun differs(a: Int, b: Int): Boolean = a != b
}
