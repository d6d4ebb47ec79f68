// Stand-in for pl.peltatro:searchablespinner (no registry serves it): the members the app calls, written from its calls.
package pl.peltatro.searchablespinner

/** Told the position of the tapped item of a [FilterableListAdapter]. */
fun interface OnClickListener {
    fun onClick(position: Int)
}
