/*
 * Wraps Kotlin's clamping, stepping and half-open range helpers.
 */
@file:JvmName("RangesKt")
@file:JvmMultifileClass

package kotlin.ranges

public fun a(value: Double): Double {
	return value.coerceAtLeast(1.0)
}

/**
 * A negative maximumValue makes coerceIn throw IllegalArgumentException.
 */
public fun b(value: Int, maximumValue: Int): Int {
	return value.coerceIn(0, maximumValue)
}

public fun c(value: Long, range: LongRange): Long {
	return value.coerceIn(range)
}

public fun d(range: IntRange, step: Int): IntProgression {
	return range step step
}

/**
 * A to of 0 or less yields an empty range.
 */
public fun e(to: Long): LongRange {
	return 0 until to
}
