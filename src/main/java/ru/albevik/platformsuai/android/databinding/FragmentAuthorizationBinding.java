/*
 * Holds direct references to the views of the fragment_authorization layout so callers reach them
 * without repeated lookups. Both inflate overloads create the view tree and hand it to bind, which
 * finds seven required children by id, in field order, and stops at the first one absent. The
 * constructor is private and is only called from bind, so every public field is assigned once,
 * after its lookup succeeded. The root must be a ConstraintLayout, and getRoot returns that same
 * view.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.albevik.platformsuai.android.R;

public final class FragmentAuthorizationBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is the ViewBinding entry point to the
   * whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBackAuthorization;

  @NonNull
  public final CircularProgressButton buttonEnter;

  @NonNull
  public final MaterialCardView cardForDataUser;

  @NonNull
  public final TextInputLayout containerEdittextLogin;

  @NonNull
  public final TextInputLayout containerEdittextPassword;

  @NonNull
  public final TextInputEditText edittextLogin;

  @NonNull
  public final TextInputEditText edittextPassword;

  private FragmentAuthorizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonBackAuthorization, @NonNull CircularProgressButton buttonEnter,
      @NonNull MaterialCardView cardForDataUser, @NonNull TextInputLayout containerEdittextLogin,
      @NonNull TextInputLayout containerEdittextPassword, @NonNull TextInputEditText edittextLogin,
      @NonNull TextInputEditText edittextPassword) {
    this.rootView = rootView;
    this.buttonBackAuthorization = buttonBackAuthorization;
    this.buttonEnter = buttonEnter;
    this.cardForDataUser = cardForDataUser;
    this.containerEdittextLogin = containerEdittextLogin;
    this.containerEdittextPassword = containerEdittextPassword;
    this.edittextLogin = edittextLogin;
    this.edittextPassword = edittextPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container and
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only supplies layout params here. Attaching
    // happens explicitly below, so a true attachToParent with a null parent fails at addView with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout lacking a required id throws here even though the
    // root was already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block to the throw below with id still set to
    // the view not found; only a full pass reaches the return.
    missingId: {
      id = R.id.button_back_authorization;
      ImageButton buttonBackAuthorization = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackAuthorization == null) {
        break missingId;
      }

      id = R.id.button_enter;
      CircularProgressButton buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.card_for_data_user;
      MaterialCardView cardForDataUser = ViewBindings.findChildViewById(rootView, id);
      if (cardForDataUser == null) {
        break missingId;
      }

      id = R.id.container_edittext_login;
      TextInputLayout containerEdittextLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerEdittextLogin == null) {
        break missingId;
      }

      id = R.id.container_edittext_password;
      TextInputLayout containerEdittextPassword = ViewBindings.findChildViewById(rootView, id);
      if (containerEdittextPassword == null) {
        break missingId;
      }

      id = R.id.edittext_login;
      TextInputEditText edittextLogin = ViewBindings.findChildViewById(rootView, id);
      if (edittextLogin == null) {
        break missingId;
      }

      id = R.id.edittext_password;
      TextInputEditText edittextPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextPassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // and it is reached only after all seven lookups succeed.
      return new FragmentAuthorizationBinding((ConstraintLayout) rootView, buttonBackAuthorization,
          buttonEnter, cardForDataUser, containerEdittextLogin, containerEdittextPassword,
          edittextLogin, edittextPassword);
    }
    // getResourceName turns the numeric id into package:type/entry form; for example, if only the
    // login field is absent, the first five lookups pass, id holds R.id.edittext_login, and the
    // message ends in id/edittext_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
