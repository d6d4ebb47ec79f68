/*
 * Adds thin wrappers over Kotlin's collection extensions to the CollectionsKt facade: conversions
 * to arrays and sets, bulk add and remove, joining, min, max, reversal, shuffling and sums. Each
 * delegates straight to one library call, and the two join variants choose per argument between
 * caller values and library defaults through a bit mask.
 */
@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import java.security.SecureRandom
import java.util.ArrayList
import java.util.EnumSet
import java.util.HashSet

import kotlin.sequences.Sequence

public fun A(list: List<Boolean>): BooleanArray {
	return list.toBooleanArray()
}

public fun B(list: ArrayList<Byte>): ByteArray {
	return list.toByteArray()
}

public fun <T> C(list: List<T>): HashSet<T> {
	return list.toHashSet()
}

public fun D(list: List<Int>): IntArray {
	return list.toIntArray()
}

public fun E(list: ArrayList<Long>): LongArray {
	return list.toLongArray()
}

public fun <T> F(collection: Collection<T>): MutableSet<T> {
	return collection.toMutableSet()
}

public fun <T> G(set: Set<T>, other: Set<T>): Set<T> {
	return set union other
}

public fun <T> a(collection: MutableCollection<in T>, elements: Iterable<T>) {
	collection.addAll(elements)
}

public fun <T> b(collection: MutableCollection<in T>, elements: Sequence<T>) {
	collection.addAll(elements)
}

public fun <T> c(collection: MutableCollection<in T>, elements: Array<out T>) {
	collection.addAll(elements)
}

/**
 * asReversed gives a live view, so writes through it change list and later changes to list show in
 * it.
 */
public fun <T> d(list: ArrayList<T>): MutableList<T> {
	return list.asReversed()
}

/**
 * Yields the size for a Collection and 10 for any other Iterable.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
public fun <T> e(iterable: Iterable<T>): Int {
	return iterable.collectionSizeOrDefault(10)
}

/**
 * An empty list gives an empty result rather than throwing.
 */
public fun <T> f(list: List<T>): List<T> {
	return list.dropLast(1)
}

public fun <R> g(list: List<*>, klass: Class<R>): List<R> {
	return list.filterIsInstance(klass)
}

public fun <T> h(list: ArrayList<out Iterable<T>>): List<T> {
	return list.flatten()
}

public fun <T> i(collection: Collection<T>, other: Collection<T>): Set<T> {
	return collection intersect other
}

/**
 * Here bits 2, 4, 8 and 64 select separator, prefix, postfix and transform, unlike the 1, 2, 4 and
 * 32 used by k.
 */
public fun <T> j(
	iterable: Iterable<T>,
	buffer: Appendable,
	separator: String?,
	prefix: String?,
	postfix: String?,
	transform: ((T) -> CharSequence)?,
	defaultMask: Int
): Appendable {
	// Each set bit of defaultMask keeps joinTo's own default for that argument
	return iterable.joinTo(
		buffer,
		separator = separator.takeIf { defaultMask and 2 == 0 } ?: ", ",
		prefix = prefix.takeIf { defaultMask and 4 == 0 } ?: "",
		postfix = postfix.takeIf { defaultMask and 8 == 0 } ?: "",
		transform = transform.takeIf { defaultMask and 64 == 0 }
	)
}

public fun <T> k(
	iterable: Iterable<T>,
	separator: String?,
	prefix: String?,
	postfix: String?,
	transform: ((T) -> CharSequence)?,
	defaultMask: Int
): String {
	// Each set bit of defaultMask keeps joinToString's own default for that argument
	return iterable.joinToString(
		separator = separator.takeIf { defaultMask and 1 == 0 } ?: ", ",
		prefix = prefix.takeIf { defaultMask and 2 == 0 } ?: "",
		postfix = postfix.takeIf { defaultMask and 4 == 0 } ?: "",
		transform = transform.takeIf { defaultMask and 32 == 0 }
	)
}

/**
 * Throws NoSuchElementException when the collection is empty; m returns null instead.
 */
public fun <T> l(collection: Collection<T>): T {
	return collection.last()
}

public fun <T> m(collection: Collection<T>): T? {
	return collection.lastOrNull()
}

public fun <T : Comparable<T>> n(list: List<T>): T? {
	return list.maxOrNull()
}

public fun <T : Comparable<T>> o(list: ArrayList<T>): T? {
	return list.minOrNull()
}

/**
 * Removes every occurrence of each element in the set, keeping list unchanged and returning a new
 * list.
 */
public fun <T> p(list: ArrayList<T>, elements: Set<T>): List<T> {
	return list.minus(elements)
}

public fun <T> q(list: List<T>, elements: Array<out T>): List<T> {
	return list.plus(elements)
}

public fun <T> r(list: ArrayList<in T>, elements: Array<out T>) {
	list.removeAll(elements)
}

public fun <T> s(collection: MutableCollection<T>, predicate: (T) -> Boolean) {
	collection.removeAll(predicate)
}

public fun <T> t(list: MutableList<T>, predicate: (T) -> Boolean) {
	list.removeAll(predicate)
}

/**
 * Keeps only matching elements; the EnumSet itself is changed.
 */
public fun <E : Enum<E>> u(set: EnumSet<E>, predicate: (E) -> Boolean) {
	set.retainAll(predicate)
}

public fun <T> v(list: List<T>): List<T> {
	return list.reversed()
}

/**
 * Returns a new shuffled list drawn from the given SecureRandom, leaving the input in order.
 */
public fun <T> w(list: List<T>, random: SecureRandom): List<T> {
	return list.shuffled(random)
}

/**
 * Null both when empty and when more than one element exists.
 */
public fun <T> x(collection: Collection<T>): T? {
	return collection.singleOrNull()
}

public fun <T : Comparable<T>> y(list: List<T>): List<T> {
	return list.sorted()
}

/**
 * Int addition wraps on overflow, so a sum past Int.MAX_VALUE comes back negative.
 */
public fun z(list: ArrayList<Int>): Int {
	return list.sum()
}
