/*
 * A feedback screen where the user picks a topic from a dropdown, types a message and can attach a
 * cropped image, then sends these with the diagnostics log file. Attaching runs two launchers in
 * turn: the media picker passes its Uri to the crop activity, whose result sets imageUri and shows
 * a preview. The send button validates the form and calls sendFeedback on the view model. A
 * coroutine started in onViewCreated collects feedbackResponseFlow and drives the button
 * animation, a toast and navigation back. The binding exists only between onCreateView and
 * onDestroyView, which also cancels that coroutine.
 */
package ru.albevik.platformsuai.android.ui.main.feedback

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentFeedbackBinding
import ru.albevik.platformsuai.android.tools.Utils.getToken
import ru.albevik.platformsuai.android.tools.Utils.isDarkThemeOn
import ru.albevik.platformsuai.android.tools.Utils.loadImage
import ru.albevik.platformsuai.data.crashlytics.Feedback
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.CrashlyticsViewModel

class FeedbackFragment : Fragment(R.layout.fragment_feedback) {

    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _binding is null
     * there.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentFeedbackBinding? = null
    private val diagnostics: Logging by inject()
    private val viewModel: CrashlyticsViewModel by inject()
    private var job: Job? = null

    /**
     * The lambda refers to cropLauncher, declared lower in the class; that is only read when the
     * picker returns, after all property initializers have run.
     */
    private val getImages =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
            // A null Uri means the picker was closed without a choice, so nothing else happens.
            it ?: return@registerForActivityResult
            cropLauncher.launch(
                CropImage.activity(it)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .getIntent(requireContext())
            )
        }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Clears the message error as soon as the user edits; validate() adds this watcher only
        // after it has shown that error.
        override fun afterTextChanged(s: Editable?) {
            binding.containerEditTextMessage.error = null
            binding.containerEditTextMessage.isErrorEnabled = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editTextThemeFeedback.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.item_dropdown,
                resources.getStringArray(R.array.themes_feedback)
            )
        )
        // The dropdown background drawable is chosen to match the current dark or light theme.
        binding.editTextThemeFeedback.setDropDownBackgroundResource(
            if (requireContext().isDarkThemeOn()
            ) { R.drawable.autocomplete_dropdown_feedback_dark
            } else { R.drawable.autocomplete_dropdown_feedback }
        )

        binding.editTextThemeFeedback.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->


                val item = binding.editTextThemeFeedback.adapter.getItem(position)
                println(item)
                binding.containerEditTextThemeFeedback.error = null
                binding.containerEditTextThemeFeedback.isErrorEnabled = false

                // Index into the themes_feedback array, sent as the theme field; this also clears
                // the topic error that validate() may have set.
                positionTheme = position
            }

        binding.buttonAttachFile.setOnClickListener {
            getImages.launch(
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build()
            )
        }

        // The job is kept so onDestroyView can cancel it; lifecycleScope follows the fragment, not
        // its view, so the collector would otherwise keep running after the binding is cleared.
        job = lifecycleScope.launch {
            // collectLatest cancels the handler for a previous value when a new one arrives;
            // Loading needs no work because the click handler already started the button
            // animation.
            viewModel.feedbackResponseFlow.collectLatest { response ->
                when (response) {
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                        binding.buttonSendFeedback.doneLoadingAnimation(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.color_button,
                                requireContext().theme
                            ),
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.ic_check,
                                requireContext().theme
                            )!!.toBitmap()
                        )

                        Toast.makeText(requireContext(), "Спасибо за обратную связь!", Toast.LENGTH_LONG).show()

                        // The success is handled once here, then the view model is asked to clear
                        // its feedback flow.
                        viewModel.clearFeedbackFlow()

                        // The Timer runs on a background thread; after 500 ms it cancels itself
                        // and posts popBackStack to the UI thread, and only if the fragment is
                        // still added, so the check mark and toast are seen first.
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                if (this@FeedbackFragment.isAdded) {
                                    requireActivity().runOnUiThread {
                                        findNavController().popBackStack()
                                    }
                                }
                            }
                        }, 500)
                    }
                    is Resource.Error -> {
                        // Restores the button so the user can retry, and the failure's status and
                        // message go into the diagnostics log.
                        binding.buttonSendFeedback.revertAnimation()

                        diagnostics.appendLog(
                            diagnostics.e(
                                this,
                                "send feedback status: ${response.status} message: ${response.message}"
                            ).msg
                        )
                    }
                }
            }
        }


        binding.buttonSendFeedback.setOnClickListener {
            // The animation starts before validation; if validation fails it is reverted in the
            // else branch below.
            binding.buttonSendFeedback.startAnimation()
            if (validate()) {
                viewModel.sendFeedback(
                    feedback = Feedback(
                        screenshot = if (imageUri != Uri.EMPTY && imageUri.path != null) {
                            File(
                                imageUri.path.toString()
                            ).readBytes()
                        } else {
                            kotlin.ByteArray(0)
                        },
                        nameScreenshot = if (imageUri != Uri.EMPTY) {
                            // The name is the last path segment, e.g. a path ending in
                            // /cache/crop1.jpg gives "crop1.jpg".
                            imageUri.pathSegments.last()
                        } else {
                            ""
                        },
                        logFile = diagnostics.getFile(),
                        nameLogFile = diagnostics.getNameFile(),
                        message = binding.editTextMessage.text.toString(),
                        theme = positionTheme
                    ),
                    token = token
                )
            } else {
                binding.buttonSendFeedback.revertAnimation()
            }
        }
    }

    /**
     * Read from the context on first use, i.e. on the first send, while the fragment is attached.
     */
    val token by lazy { requireContext().getToken() }

    /**
     * Stays Uri.EMPTY until a crop succeeds; each later crop replaces it.
     */
    private var imageUri: Uri = Uri.EMPTY

    /**
     * -1 means no topic chosen yet; validate() rejects that value.
     */
    private var positionTheme: Int = -1

    /**
     * Checks both fields and flags each missing one, so the user sees every problem at once;
     * returns true only when both are set. Example: message typed but no topic gives only the
     * topic error and false.
     */
    private fun validate(): Boolean {

        return if (
            binding.editTextMessage.text.isNullOrEmpty() ||
            positionTheme == -1
        ) {
            if (binding.editTextMessage.text.isNullOrEmpty()) {
                binding.containerEditTextMessage.isErrorEnabled = true
                binding.containerEditTextMessage.error = "Введите сообщение обращения"

                binding.editTextMessage.addTextChangedListener(textWatcher)
            }

            if (positionTheme == -1) {
                binding.containerEditTextThemeFeedback.isErrorEnabled = true
                binding.containerEditTextThemeFeedback.error = "Выберите тему обращения"
            }

            false
        } else {
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment itself attaches the returned view.
        _binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the collector and detaches the watcher while the binding is still available,
        // then drops the binding.
        job?.cancel()
        binding.editTextMessage.removeTextChangedListener(textWatcher)
        _binding = null
    }

    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The error code shows a retry toast; any other result is treated as a crop only if it
            // carries data, so a result without data changes nothing.
            when (it.resultCode) {
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    Toast.makeText(requireContext(), "Retry load image", Toast.LENGTH_SHORT).show()
                }

                else -> {

                    if (it.data != null) {
                        val imagePreview =
                            CropImage.getActivityResult(it.data)

                        // Stored for the next send; the file name is shown as the attachment label
                        // and the preview view is made visible and loaded from the same Uri.
                        imageUri = imagePreview.uri

                        binding.textAttachFile.text =
                            imagePreview.uri.pathSegments.last()

                        binding.imagePreviewFeedback.visibility = View.VISIBLE

                        binding.imagePreviewFeedback.loadImage(imagePreview.uri.toString())
                    }
                }
            }
        }

}
