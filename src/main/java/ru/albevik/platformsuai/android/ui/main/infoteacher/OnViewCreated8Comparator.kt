/*
 * Orders ButtonInfo items by ascending ord, using Kotlin's compareValues.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher

class OnViewCreated8Comparator : Comparator<ButtonInfo> {

    override fun compare(
        o1: ButtonInfo,
        o2: ButtonInfo,
    ): Int {
        return compareValues(o1.ord, o2.ord)
    }
}
