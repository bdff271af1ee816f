package app.collections

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {

    /** A collection whose size is stale: it reports one number and iterates another count. */
    private class Stale(private val reported: Int, private val items: List<String>) : AbstractCollection<String>() {
        override val size get() = reported
        override fun iterator() = items.iterator()
    }

    @Test
    fun toArrayCopiesIntoNewArray() {
        val list = listOf("a", "b", "c")
        val copy = list.toArray()
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), copy)
        assertEquals(0, emptyList<String>().toArray().size)
    }

    @Test
    fun toArrayFollowsStaleSize() {
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), Stale(2, listOf("a", "b", "c")).toArray())
        assertArrayEquals(arrayOf<Any?>("a"), Stale(3, listOf("a")).toArray())
        assertEquals(0, Stale(2, emptyList()).toArray().size)
    }

    @Test
    fun toTypedArrayIntoFillsCallersArrayWhenItFits() {
        @Suppress("UNCHECKED_CAST")
        val array = arrayOf("x", "x", "x", "x") as Array<Any?>
        assertSame(array, listOf("a", "b").toTypedArrayInto(array))
        assertArrayEquals(arrayOf<Any?>("a", "b", null, "x"), array)

        assertSame(array, emptyList<String>().toTypedArrayInto(array))
        assertNull(array[0])
    }

    @Test
    fun toTypedArrayIntoMakesArrayOfSameTypeWhenTooSmall() {
        @Suppress("UNCHECKED_CAST")
        val small = arrayOf("x") as Array<Any?>
        val result = listOf("a", "b", "c").toTypedArrayInto(small)
        assertNotSame(small, result)
        assertEquals(String::class.java, result.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), result)

        @Suppress("UNCHECKED_CAST")
        val shrunk = Stale(3, listOf("a")).toTypedArrayInto(arrayOf<String>() as Array<Any?>)
        assertArrayEquals(arrayOf<Any?>("a"), shrunk)
    }
}
