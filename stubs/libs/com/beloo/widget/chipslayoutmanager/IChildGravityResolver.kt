// Stand-in for com.beloo.widget:ChipsLayoutManager (no registry serves it): the members the app calls, written from its calls.
package com.beloo.widget.chipslayoutmanager

/** The vertical gravity (android.view.Gravity) of the child at a position within its row. */
fun interface IChildGravityResolver {
    fun getItemGravity(position: Int): Int
}
