/*
 * Copies a collection's elements into an array by walking its iterator rather than trusting size
 * alone, so a collection that shrinks or grows during the copy still yields exactly the elements
 * seen. toArray always builds a fresh Any? array. toTypedArrayInto fills the caller's array when
 * it is large enough, and otherwise allocates one with the same component type. Both share one
 * loop: write an element, then grow by about half when the array is full, or trim to the count
 * once the iterator runs out.
 */
package app.collections

import java.util.Arrays

/**
 * Shared result for empty collections; since it has no slots, no caller can store into it.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

public fun Collection<*>.toArray(): Array<Any?> {
    if (size == 0) return EMPTY_ARRAY

    val iterator: Iterator<*> = this.iterator()
    // A positive size is not taken on trust: if the iterator is already exhausted, the empty array
    // is returned as well.
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any?>(size)
    var i = 0

    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            // Collection was extended during iteration, slow path.
            if (!iterator.hasNext()) return result

            // Grow the array by about half, capped just below Int.MAX_VALUE
            var newCapacity = (i * 3 + 1) ushr 1
            // Normally this grows by half, so i = 10 gives (31) ushr 1 = 15. For very large i, i *
            // 3 + 1 overflows and the result is not above i, so the fixed cap is used instead.
            if (newCapacity <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newCapacity = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newCapacity)
        } else if (!iterator.hasNext()) {
            // Reached when the collection yielded fewer elements than size reported: with size 5
            // and 3 elements, a length-3 copy is returned.
            return Arrays.copyOf(result, i)
        }
    }
}

public fun Collection<*>.toTypedArrayInto(array: Array<Any?>): Array<Any?> {
    val size: Int = this.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // An empty collection still writes null at slot 0, so the caller sees the end of the
            // data at index 0.
            array[0] = null
        }

        return array
    }
    val iterator: Iterator<*> = this.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }

        return array
    }
    // The caller's array is reused only when it can hold every element. Otherwise a new array of
    // the same runtime component type is created, so a String array input still yields a String
    // array.
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
        array.javaClass.componentType,
        size
    ) as Array<Any?>
    var i = 0

    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            // Collection was extended during iteration, slow path.
            if (!iterator.hasNext()) return result

            // Grow the array by about half, capped just below Int.MAX_VALUE
            var newCapacity = (i * 3 + 1) ushr 1
            if (newCapacity <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newCapacity = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newCapacity)
        } else if (!iterator.hasNext()) {
            // Example: 3 elements into a length-5 array fill slots 0 to 2, set slot 3 to null and
            // return the caller's own array. A grown or newly allocated array is trimmed to length
            // i instead.
            if (result === array) {
                array[i] = null // null-terminate
                return array
            }

            return Arrays.copyOf(result, i)
        }
    }
}
