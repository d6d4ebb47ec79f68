/*
 * Runs a block, after logging it, on the ContainerBottomSheetDialogFragment two parent levels up,
 * which owns this fragment's NavHostFragment; otherwise nothing runs, while a missing parent makes
 * requireParentFragment throw.
 */
package ru.albevik.platformsuai.android.ui.transitions

import androidx.fragment.app.Fragment

fun Fragment.withContainerBottomSheet(
    action: ContainerBottomSheetDialogFragment.() -> Unit,
) {
    val parent =
        requireParentFragment()
            .requireParentFragment()
    if (parent is ContainerBottomSheetDialogFragment) {
        val fragment = parent as ContainerBottomSheetDialogFragment
        fragment.diagnostics.appendLog(fragment.diagnostics.i(this, "execute function in ContainerBottomSheetDialogFragment ${action::class.java.name}").msg)
        fragment.action()
    }
}
