// Stand-in for pl.peltatro:searchablespinner (no registry serves it): the members the app calls, written from its calls.
package pl.peltatro.searchablespinner

/** Told the item picked in a [SearchableSpinner]'s dialog and its position. */
interface OnSearchableItemClick<T> {
    fun onSearchableItemClicked(item: T, position: Int)
}
