/*
 * Binds the fragment_publications layout, whose root must be a LinearLayout, to three fields: a
 * bottom line image, a list and a title text. inflate inflates the layout and hands its root to
 * bind. bind looks up the three ids in turn and throws on the first one that is absent.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class FragmentPublicationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBottomLinePublication;

  @NonNull
  public final RecyclerView recyclerPublication;

  @NonNull
  public final MaterialTextView titlePublication;

  private FragmentPublicationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBottomLinePublication, @NonNull RecyclerView recyclerPublication,
      @NonNull MaterialTextView titlePublication) {
    this.rootView = rootView;
    this.imageBottomLinePublication = imageBottomLinePublication;
    this.recyclerPublication = recyclerPublication;
    this.titlePublication = titlePublication;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it. It is
   * always passed to the inflater so the root gets matching layout parameters.
   */
  @NonNull
  public static FragmentPublicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_publications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run image, then list, then title. A break on any of them leaves id at that view's id
    // for the error message built below.
    missingId: {
      id = R.id.image_bottom_line_publication;
      ImageView imageBottomLinePublication = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLinePublication == null) {
        break missingId;
      }

      id = R.id.recycler_publication;
      RecyclerView recyclerPublication = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPublication == null) {
        break missingId;
      }

      id = R.id.title_publication;
      MaterialTextView titlePublication = ViewBindings.findChildViewById(rootView, id);
      if (titlePublication == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, matching the type getRoot declares.
      return new FragmentPublicationsBinding((LinearLayout) rootView, imageBottomLinePublication,
          recyclerPublication, titlePublication);
    }
    // Reached only through a break. The message carries the full resource name, so a missing
    // title_publication is named in the text rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
