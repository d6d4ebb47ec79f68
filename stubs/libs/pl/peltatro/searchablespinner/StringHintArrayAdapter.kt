// Stand-in for pl.peltatro:searchablespinner (no registry serves it): the members the app calls, written from its calls.
package pl.peltatro.searchablespinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/** An adapter of strings whose closed-spinner view shows [hint], in its own colour, while [showingHint]. */
class StringHintArrayAdapter(
    context: Context,
    resource: Int,
    objects: MutableList<String>,
    val hint: String,
    private val hintColor: Int,
) : ArrayAdapter<String>(context, resource, objects) {

    /** Set by [SearchableSpinner] while none of the items is selected. */
    var showingHint = false

    // a fresh view each time: a reused one may still hold the hint
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, null, parent)
        if (showingHint) (view as TextView).let {
            it.text = hint
            it.setTextColor(hintColor)
        }
        return view
    }
}
