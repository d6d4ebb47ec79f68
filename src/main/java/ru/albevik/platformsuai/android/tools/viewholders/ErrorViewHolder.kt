/*
 * Holds an error row in a RecyclerView whose retry button runs the supplied callback; bind must be
 * called before the button reacts to clicks.
 */
package ru.albevik.platformsuai.android.tools.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.databinding.ItemErrorBinding

class ErrorViewHolder(view: View, val retryFunction: () -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val binding = ItemErrorBinding.bind(view)
    fun bind() {
        binding.buttonRetry.setOnClickListener { onRetryClicked() }
    }

    private fun onRetryClicked() {
        retryFunction.invoke()
    }
}
