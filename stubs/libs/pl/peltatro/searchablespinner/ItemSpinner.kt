// Stand-in for pl.peltatro:searchablespinner (no registry serves it): the members the app calls, written from its calls.
package pl.peltatro.searchablespinner

import java.io.Serializable

/** An item of a searchable list: its search text, its shown name and its id. */
open class ItemSpinner(open val filter: String, item: String, open val id: Int) : Serializable {
    open val name: String = item
}
