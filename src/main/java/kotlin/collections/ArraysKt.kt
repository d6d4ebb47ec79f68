/*
 * Adds thin wrappers over Kotlin's array extensions to the ArraysKt facade: range copies, fills,
 * dropping a prefix and joining to text, with one join choosing per argument between caller values
 * and library defaults.
 */
@file:JvmName("ArraysKt")
@file:JvmMultifileClass

package kotlin.collections

import java.io.IOException

import kotlinx.coroutines.internal.Symbol

/**
 * Always writes at destination index 0; startIndex 2 and endIndex 5 copy source[2..4] into
 * destination[0..2].
 */
public fun a(source: CharArray, destination: CharArray, startIndex: Int, endIndex: Int) {
	source.copyInto(destination, 0, startIndex, endIndex)
}

public fun b(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
	source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun c(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
	source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun <T> d(source: Array<out T>, destination: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
	source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun e(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
	source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun <T> f(source: Array<out T>, destination: Array<T>) {
	source.copyInto(destination)
}

/**
 * Returns the elements after the first two, or an empty list when the array has two or fewer.
 */
public fun <T> g(array: Array<out T>): List<T> {
	return array.drop(2)
}

public fun h(array: ByteArray) {
	array.fill(0.toByte())
}

public fun i(array: IntArray, value: Int) {
	array.fill(value)
}

public fun j(array: Array<Any?>, value: Symbol) {
	array.fill(value)
}

/**
 * Wraps the output in angle brackets with the default separator, so [1, 2] appends "<1, 2>".
 */
public fun <T> k(array: Array<out T>, buffer: StringBuilder, transform: ((T) -> CharSequence)?) {
	array.joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}

@Throws(IOException::class)
public fun l(bytes: ByteArray): String {
	return bytes.joinToString()
}

/**
 * Bits 1, 2, 4 and 32 guard separator, prefix, postfix and transform; mask 3 with separator "-"
 * still joins with ", " and no prefix. A null argument also falls back to the default.
 */
public fun <T> m(
	array: Array<out T>,
	separator: String?,
	prefix: String?,
	postfix: String?,
	transform: ((T) -> CharSequence)?,
	defaultMask: Int
): String {
	// Each set bit of defaultMask keeps joinToString's own default for that argument
	return array.joinToString(
		separator = separator.takeIf { defaultMask and 1 == 0 } ?: ", ",
		prefix = prefix.takeIf { defaultMask and 2 == 0 } ?: "",
		postfix = postfix.takeIf { defaultMask and 4 == 0 } ?: "",
		transform = transform.takeIf { defaultMask and 32 == 0 }
	)
}
