package ru.albevik.platformsuai.android.tools

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The list shown by a plain RecyclerView.Adapter, diffed off the main thread: the adapter reads
 * current(), and a new list reaches it through submitList as item changes (with their payloads).
 */
class AsyncDiffUtil<T : Any>(adapter: RecyclerView.Adapter<*>, itemCallback: DiffUtil.ItemCallback<T>) {
    private val differ =
        AsyncListDiffer(AdapterListUpdateCallback(adapter), AsyncDifferConfig.Builder(itemCallback).build())

    fun current(): List<T> = differ.currentList

    fun submitList(list: List<T>) = differ.submitList(list)
}
