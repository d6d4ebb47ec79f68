/*
 * Forwards lifecycle Observer updates to a static handler on a stored target, chosen by a code set
 * at construction.
 */
package ru.albevik.platformsuai.android;

import android.net.Uri;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.albevik.platformsuai.android.ui.main.profile.ProfileFragment;

public final class ObserverForwarder implements Observer {

    public final int type;
    public final Object target;

    public ObserverForwarder(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Code 0 treats the target as MainActivity and the value as a List; any other code treats
        // them as a ProfileFragment and a Uri, so a mismatched pairing throws ClassCastException
        // on the first update.
        switch (type) {
            case 0:
                MainActivity.onWorkInfoUpdated((MainActivity) target, (List) obj);
                break;
            default:
                ProfileFragment.showProfileImage((ProfileFragment) target, (Uri) obj);
                break;
        }
    }

}
