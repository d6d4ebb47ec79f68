/*
 * Holds a full-screen error item in a RecyclerView; bind sets a retry listener that ignores the
 * clicked view and only runs the supplied callback.
 */
package ru.albevik.platformsuai.android.tools.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.albevik.platformsuai.android.databinding.ItemErrorFullScreenBinding

class FullScreenErrorViewHolder(view: View, val retryFunction: () -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val binding = ItemErrorFullScreenBinding.bind(view)
    fun bind() {
        binding.buttonRetry.setOnClickListener(this::onRetryClicked)
    }

    private fun onRetryClicked(view: View) {
        retryFunction.invoke()
    }
}
