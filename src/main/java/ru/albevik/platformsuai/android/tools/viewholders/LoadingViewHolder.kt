/*
 * Holds a RecyclerView loading item that needs no binding.
 */
package ru.albevik.platformsuai.android.tools.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
