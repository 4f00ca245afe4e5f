package app.bitflags

/**
 * Bit i of flags marks values[i] as stored. Only bits 0 to 9 have storage.
 */
class FlagSet {
    var flags: Int = 0
    val values: IntArray = IntArray(10)

    fun valueAt(index: Int): Int {
        return values[index]
    }

    /**
     * An unset entry returns a sentinel: -1 here, 0xFFFF and Int.MAX_VALUE below.
     */
    val secondValue: Int
        get() = if ((flags and 0x2) != 0) {
            values[0x1]
        } else -1
    val eighthValue: Int
        get() = if ((flags and 0x80) != 0) {
            values[0x7]
        } else 0xFFFF
    val fifthValue: Int
        get() = if ((flags and 0x10) != 0) {
            values[0x4]
        } else 0x7FFFFFFF

    fun sixthValue(defaultValue: Int): Int {
        return if ((flags and 0x20) != 0) {
            values[0x5]
        } else defaultValue
    }

    fun hasValue(bit: Int): Boolean {
        return ((1 shl bit) and flags) != 0
    }

    /**
     * Copies only the entries set in `other`. Entries not set there keep their current values.
     */
    fun copyFrom(other: FlagSet) {
        for (i in values.indices) {
            if (other.hasValue(i)) {
                setValue(i, other.valueAt(i))
            }
        }
    }

    fun setValue(bit: Int, value: Int): FlagSet {
        // Out-of-range bits are ignored rather than thrown, so chaining continues.
        if (bit < 0 || bit >= values.size) {
            return this
        }
        flags = flags or (1 shl bit)
        values[bit] = value
        return this
    }

    fun countSet(): Int {
        return flags.countOneBits()
    }

    companion object
}
