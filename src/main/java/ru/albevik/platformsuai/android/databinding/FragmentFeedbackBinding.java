/*
 * Binds the fragment_feedback layout to final references for its ConstraintLayout root and eleven
 * child views. These include input fields with their TextInputLayout wrappers and a
 * CircularProgressButton from a loading-button library. Creation goes inflate, then bind, then the
 * private constructor. bind resolves each id beneath the root in a fixed order and constructs the
 * binding only when all eleven are present; otherwise it throws, naming the first id not found.
 * Callers holding an already inflated view can skip inflate and call bind directly.
 */
package ru.albevik.platformsuai.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ru.albevik.platformsuai.android.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialCardView, so the view declared at button_attach_file must be a card. bind
   * assigns whatever it finds to this type.
   */
  @NonNull
  public final MaterialCardView buttonAttachFile;

  @NonNull
  public final CircularProgressButton buttonSendFeedback;

  @NonNull
  public final MaterialCardView cardForDataUser;

  /**
   * The TextInputLayout wrapper and the edit field inside it are bound as separate fields. State
   * set on the container and text read from editTextMessage therefore go through different views.
   */
  @NonNull
  public final TextInputLayout containerEditTextMessage;

  @NonNull
  public final TextInputLayout containerEditTextThemeFeedback;

  @NonNull
  public final TextInputEditText editTextMessage;

  /**
   * A MaterialAutoCompleteTextView rather than a plain edit field, so it can show suggestions from
   * an adapter. It is bound by its own id, not reached through its container.
   */
  @NonNull
  public final MaterialAutoCompleteTextView editTextThemeFeedback;

  @NonNull
  public final ImageFilterView imagePreviewFeedback;

  @NonNull
  public final MaterialTextView textAttachFile;

  @NonNull
  public final MaterialTextView textFeedbackText;

  @NonNull
  public final MaterialTextView textFeedbackTitle;

  /**
   * Only bind calls this, after every argument has been checked for null; the final fields mean
   * the references cannot be reassigned later.
   */
  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView buttonAttachFile,
      @NonNull CircularProgressButton buttonSendFeedback, @NonNull MaterialCardView cardForDataUser,
      @NonNull TextInputLayout containerEditTextMessage,
      @NonNull TextInputLayout containerEditTextThemeFeedback,
      @NonNull TextInputEditText editTextMessage,
      @NonNull MaterialAutoCompleteTextView editTextThemeFeedback,
      @NonNull ImageFilterView imagePreviewFeedback, @NonNull MaterialTextView textAttachFile,
      @NonNull MaterialTextView textFeedbackText,
      @NonNull MaterialTextView textFeedbackTitle) {
    this.rootView = rootView;
    this.buttonAttachFile = buttonAttachFile;
    this.buttonSendFeedback = buttonSendFeedback;
    this.cardForDataUser = cardForDataUser;
    this.containerEditTextMessage = containerEditTextMessage;
    this.containerEditTextThemeFeedback = containerEditTextThemeFeedback;
    this.editTextMessage = editTextMessage;
    this.editTextThemeFeedback = editTextThemeFeedback;
    this.imagePreviewFeedback = imagePreviewFeedback;
    this.textAttachFile = textAttachFile;
    this.textFeedbackText = textFeedbackText;
    this.textFeedbackTitle = textFeedbackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the manual addView below is the only attachment path. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, breaks out with its id.
    int id;
    // Lookups follow the field order. For example, if both card_for_data_user and
    // text_feedback_title are missing, the break fires at card_for_data_user, the third lookup,
    // and text_feedback_title is never tried.
    missingId: {
      id = R.id.button_attach_file;
      MaterialCardView buttonAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttachFile == null) {
        break missingId;
      }

      id = R.id.button_send_feedback;
      // findChildViewById is generic, so the found view is cast to the declared type on
      // assignment. A view of another class at this id fails with ClassCastException here rather
      // than being reported as missing.
      CircularProgressButton buttonSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendFeedback == null) {
        break missingId;
      }

      id = R.id.card_for_data_user;
      MaterialCardView cardForDataUser = ViewBindings.findChildViewById(rootView, id);
      if (cardForDataUser == null) {
        break missingId;
      }

      id = R.id.container_edit_text_message;
      TextInputLayout containerEditTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (containerEditTextMessage == null) {
        break missingId;
      }

      id = R.id.container_edit_text_theme_feedback;
      TextInputLayout containerEditTextThemeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (containerEditTextThemeFeedback == null) {
        break missingId;
      }

      id = R.id.edit_text_message;
      TextInputEditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.edit_text_theme_feedback;
      MaterialAutoCompleteTextView editTextThemeFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editTextThemeFeedback == null) {
        break missingId;
      }

      id = R.id.image_preview_feedback;
      ImageFilterView imagePreviewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewFeedback == null) {
        break missingId;
      }

      id = R.id.text_attach_file;
      MaterialTextView textAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (textAttachFile == null) {
        break missingId;
      }

      id = R.id.text_feedback_text;
      MaterialTextView textFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackText == null) {
        break missingId;
      }

      id = R.id.text_feedback_title;
      MaterialTextView textFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new FragmentFeedbackBinding((ConstraintLayout) rootView, buttonAttachFile,
          buttonSendFeedback, cardForDataUser, containerEditTextMessage,
          containerEditTextThemeFeedback, editTextMessage, editTextThemeFeedback, imagePreviewFeedback,
          textAttachFile, textFeedbackText, textFeedbackTitle);
    }
    // Runs only after a break; id then names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
