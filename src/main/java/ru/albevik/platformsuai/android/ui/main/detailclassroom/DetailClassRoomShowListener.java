/*
 * Dialog show listener shared by three bottom sheet fragment types. On show it casts the stored
 * fragment to the type that matches selector and calls that type's static onDialogShow with the
 * dialog. Selector 0 means DetailClassRoomFragment, 1 means FilterFragment, and any other value
 * means ContainerBottomSheetDialogFragment.
 */
package ru.albevik.platformsuai.android.ui.main.detailclassroom;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.albevik.platformsuai.android.ui.main.filter.FilterFragment;
import ru.albevik.platformsuai.android.ui.transitions.ContainerBottomSheetDialogFragment;

public final class DetailClassRoomShowListener implements DialogInterface.OnShowListener {
    // Chooses which fragment type the dialog show event is forwarded to.
    public final int selector;
    /**
     * Declared as the common BottomSheetDialogFragment base. The concrete class must agree with
     * selector, or the cast in onShow throws ClassCastException.
     */
    public final BottomSheetDialogFragment fragment;

    public DetailClassRoomShowListener(BottomSheetDialogFragment bottomSheetDialogFragment, int i) {
        this.selector = i;
        this.fragment = bottomSheetDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = this.selector;
        BottomSheetDialogFragment bottomSheetDialogFragment = this.fragment;
        if (i != 0) {
            // Values beyond 1, such as 2, fall to the container handler.
            if (i != 1) {
                ContainerBottomSheetDialogFragment.onDialogShow((ContainerBottomSheetDialogFragment) bottomSheetDialogFragment, dialogInterface);
            } else {
                FilterFragment.onDialogShow((FilterFragment) bottomSheetDialogFragment, dialogInterface);
            }
        } else {
            DetailClassRoomFragment.onDialogShow((DetailClassRoomFragment) bottomSheetDialogFragment, dialogInterface);
        }
    }
}
