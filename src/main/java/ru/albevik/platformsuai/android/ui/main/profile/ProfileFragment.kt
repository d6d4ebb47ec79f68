/*
 * Shows the user's profile: their name, student group details or teacher positions, and an avatar
 * that can be replaced in an edit mode. onViewCreated calls bindStudent, which wires the buttons
 * through bind, observes mutableLiveData to preview a picked photo, and starts two coroutines that
 * collect the view model's user and user-with-photo flows. Replacing the photo goes from a gallery
 * pick to a crop activity, then to onActivityResult, which stores photoUri and posts it for
 * preview. Pressing finish then uploads that file through updateUserPhoto. photoUri is the shared
 * edit state, and Uri.EMPTY means no new photo is pending.
 */
package ru.albevik.platformsuai.android.ui.main.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.stfalcon.imageviewer.StfalconImageViewer
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.transitionseverywhere.ChangeText
import com.transitionseverywhere.TransitionManager

import kotlin.io.readBytes

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentProfileBinding
import ru.albevik.platformsuai.android.databinding.ViewImageOverlayBinding
import ru.albevik.platformsuai.android.tools.Utils
import ru.albevik.platformsuai.android.tools.Utils.loadImage
import ru.albevik.platformsuai.android.ui.main.infoteacher.PostTeachersAdapter
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.UserDataViewModel

class ProfileFragment : Fragment(R.layout.fragment_profile) {
    private val userDataViewModel: UserDataViewModel by viewModel()
    private var _binding: FragmentProfileBinding? = null

    private var jobUserObserver: Job? = null
    private var jobUserPhoto: Job? = null
    /**
     * Non-null only between onCreateView and onDestroyView; touching it outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Set only by a successful crop in onActivityResult and reset to Uri.EMPTY by cancel; the
     * finish button uploads only when it differs from Uri.EMPTY.
     */
    private var photoUri: Uri = Uri.EMPTY
    /**
     * Drives the avatar preview; the observer in bindStudent ignores Uri.EMPTY, so posting it
     * leaves the current image alone.
     */
    private val mutableLiveData = MutableLiveData<Uri>(photoUri)
    /**
     * Every callback is a no-op, so the positions list here is display only.
     */
    private val adapter: PostTeachersAdapter = PostTeachersAdapter({ _, _ -> }, { _, _ -> }, { _, _ -> }) { }
    private val diagnostics: Logging by inject()


    /**
     * Registered during construction because result launchers must exist before the fragment is
     * created. On RESULT_OK, the picked image goes to the crop screen, started with this fragment
     * so the cropped result arrives in onActivityResult.
     */
    private var getImageFromGallery: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                CropImage.activity(it.data?.data)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(requireContext(), this)
            }
        }

    private fun bind() {
        // Discards a pending photo: it re-posts the stored avatar URL to the preview and leaves
        // edit mode.
        binding.buttonCancelEditProfile.setOnClickListener { view ->
            diagnostics.appendLog(diagnostics.i(this, "buttonCancelEditProfile.onClick").msg)
            val resourceUserWithPhoto = userDataViewModel.dataUserWithPhotoData.value

            // Nothing is posted when the user has no avatar URL.
            resourceUserWithPhoto.data?.user?.avatar?.url?.let { url ->
                mutableLiveData.postValue(Uri.parse(url))
            }
            photoUri = Uri.EMPTY

            TransitionManager.beginDelayedTransition(binding.root, ChangeText().setChangeBehavior(2))
            binding.buttonEditProfile.text = getString(R.string.edit)
            binding.buttonChangeImage.visibility = View.GONE
            binding.buttonCancelEditProfile.visibility = View.GONE
        }
        binding.buttonEditProfile.setOnClickListener { view ->
            diagnostics.appendLog(diagnostics.i(this, "buttonEditProfile.onClick").msg)
            // The button's label doubles as the mode flag, so the edit and finish_edit strings
            // must stay distinct.
            if (binding.buttonEditProfile.text == getString(R.string.edit)) {
                TransitionManager.beginDelayedTransition(binding.root, ChangeText().setChangeBehavior(2))
                binding.buttonEditProfile.text = getString(R.string.finish_edit)
                binding.buttonChangeImage.visibility = View.VISIBLE
                binding.buttonCancelEditProfile.visibility = View.VISIBLE
            } else if (binding.buttonEditProfile.text == getString(R.string.finish_edit)) {
                diagnostics.appendLog(diagnostics.i(this, "save new image user").msg)
                TransitionManager.beginDelayedTransition(binding.root, ChangeText().setChangeBehavior(2))
                binding.buttonEditProfile.text = getString(R.string.edit)
                binding.buttonChangeImage.visibility = View.GONE
                binding.buttonCancelEditProfile.visibility = View.GONE
                // Uploads only when a crop is pending and dataUserLiveData holds Success; the id,
                // token, file bytes and last path segment (used as the name) all come from that
                // state. toFile throws for any Uri whose scheme is not file.
                if (photoUri != Uri.EMPTY) {
                    val user = userDataViewModel.dataUserLiveData.value
                    if (user is Resource.Success) {
                        userDataViewModel.updateUserPhoto(
                            user.data.userId.toString(), user.data.token.token, photoUri.toFile().readBytes(), photoUri.pathSegments.last())
                    }
                }
            }
        }
        binding.buttonChangeImage.setOnClickListener { view ->
            diagnostics.appendLog(diagnostics.i(this, "buttonChangeImage.onClick").msg)
            // Opens the system picker over external images; the result is handled by
            // getImageFromGallery.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.putExtra("return-data", true)
            getImageFromGallery.launch(intent)
        }
        binding.buttonGoToBookmarks.setOnClickListener { view ->
            diagnostics.appendLog(diagnostics.i(this, "buttonGoToBookmarks.onClick").msg)
            diagnostics.appendLog(diagnostics.i(this, "navigateToBookmarksFragment").msg)
            // Navigates only while still on profileFragment, so a quick second tap after leaving
            // does not fire the action from another destination.
            if (findNavController().currentDestination?.id == R.id.profileFragment)
                findNavController().navigate(ProfileFragmentDirections.actionProfileFragmentToBookmarksFragment())
        }
        binding.buttonBookmarks.setOnClickListener { view ->
            diagnostics.appendLog(diagnostics.i(this, "buttonBookmarks.onClick").msg)
            diagnostics.appendLog(diagnostics.i(this, "navigateToBookmarksFragment").msg)
            // Same guard as the other bookmarks button; both lead to the same destination.
            if (findNavController().currentDestination?.id == R.id.profileFragment)
                findNavController().navigate(ProfileFragmentDirections.actionProfileFragmentToBookmarksFragment())
        }
    }

    /**
     * Runs on every view creation, so the observers and jobs are rebuilt for each new binding.
     */
    private fun bindStudent() {
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        bind()
        // Bound to viewLifecycleOwner, so it stops with the view and never touches a cleared
        // binding.
        mutableLiveData.observe(viewLifecycleOwner) {
            if (it != Uri.EMPTY) {
                binding.imageProfile.loadImage(it.toString())
            }
        }
        // Launched in the fragment's lifecycleScope, which outlives the view, so the job is kept
        // and cancelled in onDestroyView.
        jobUserObserver = lifecycleScope.launch {
            // collectLatest abandons handling of an older emission when a newer user value
            // arrives.
            userDataViewModel.getUser().collectLatest {
                when (it) {
                    is Resource.Success -> {
                        binding.textNameUser.text = it.data.fullName
                        val user = Utils.getUserAccount(requireContext(), it.data)

                        // A user who is neither a student nor a teacher keeps whatever group
                        // visibility the layout sets.
                        if (user.isStudent) {
                            binding.groupTeacher.visibility = View.GONE
                            binding.groupStudent.visibility = View.VISIBLE
                            binding.textNumberGroup.text = user.profileGroupOrPost
                            binding.textShortNameFaculty.text = user.profileFaculty
                            binding.textShortNameSpeciality.text = user.profileSpecialityOrCode
                        } else if (user.isTeacher) {
                            binding.groupStudent.visibility = View.GONE
                            binding.groupTeacher.visibility = View.VISIBLE
                            binding.recyclerPositions.adapter = adapter
                            // Merges the positions of all teacher records; for example, records
                            // with 1 and 2 posts give 3 rows.
                            val posts = it.data.teachers.map { teacher ->
                                teacher.postTeachers
                            }.flatten()
                            // An empty result hides both the list and its title instead of showing
                            // an empty section.
                            if (posts.isNotEmpty()) {
                                binding.recyclerPositions.visibility = View.VISIBLE
                                binding.textTitlePositionsTeacher.visibility = View.VISIBLE
                                adapter.submitList(posts)
                            } else {
                                binding.recyclerPositions.visibility = View.GONE
                                binding.textTitlePositionsTeacher.visibility = View.GONE
                            }
                        }
                    }
                    is Resource.Error -> {
                        // Errors are only logged; the screen keeps its previous contents, and
                        // other states are ignored.
                        diagnostics.appendLog(
                            diagnostics.e(this, "loading user's info status: ${it.status} message: ${it.message}").msg)
                    }
                    else -> {}
                }
            }
        }
        jobUserPhoto = lifecycleScope.launch {
            userDataViewModel.dataUserWithPhotoData.collectLatest {
                println(it)
                // With no avatar URL, a placeholder drawable is shown and no click listener is
                // set.
                if (it.data?.user?.avatar?.url == null) {
                    binding.imageProfile.setImageResource(R.drawable.ic_robot)
                } else {
                    // Clears any pending preview value so the observer will not reapply an older
                    // picked image, then loads the server URL directly.
                    mutableLiveData.postValue(Uri.EMPTY)
                    binding.imageProfile.loadImage(it.data?.user?.avatar?.url.toString())
                    // The viewer gets a one-item list holding the current avatar URL.
                    binding.imageProfile.setOnClickListener { _ -> openViewer(listOf(it.data?.user?.avatar?.url.toString())) }
                }
            }
        }
    }

    /**
     * Shows the images full screen with an overlay close button; an empty list does nothing.
     */
    private fun openViewer(imgUrl: List<String>) {
        diagnostics.appendLog(diagnostics.i(this, "open full viewer images").msg)
        if (imgUrl.isNotEmpty()) {
            val overlayView = LayoutInflater.from(requireContext()).inflate(R.layout.view_image_overlay, null, false)
            val posterOverlayBinding = ViewImageOverlayBinding.bind(overlayView)

            // Looks up the platform status bar height so the close button can sit 4 pixels below
            // it, because the viewer keeps the status bar visible.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val layoutParams = posterOverlayBinding.posterOverlayDeleteButton.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.topMargin = resources.getDimensionPixelSize(resourceId) + 4

            posterOverlayBinding.posterOverlayDeleteButton.layoutParams = layoutParams

            // Glide loads each URL into the viewer's ImageView; show(true) displays it with
            // animation, and the returned viewer is kept so the overlay button can dismiss it.
            val imageViewer = StfalconImageViewer.Builder(requireContext(), imgUrl) { imageView, string ->
                Glide.with(requireContext()).load(string).into(imageView)
            }.withHiddenStatusBar(false).withOverlayView(overlayView).show(true)

            posterOverlayBinding.posterOverlayDeleteButton.setOnClickListener { view ->
                diagnostics.appendLog(diagnostics.i(this, "close full viewer images").msg)
                imageViewer.dismiss()
            }
        }
    }

    /**
     * Receives the crop result because the crop activity was started with this fragment. A non-OK
     * result is logged as an error and leaves photoUri unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                diagnostics.appendLog(diagnostics.i(this, "loading image from gallery").msg)
                // Stored for a later upload and posted so the preview shows the cropped image
                // immediately.
                photoUri = result.uri
                mutableLiveData.postValue(photoUri)
            } else diagnostics.appendLog(diagnostics.e(this, "loading image from gallery").msg)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Both jobs are cancelled before the binding is cleared, so a late emission cannot reach a
        // null binding.
        jobUserObserver?.cancel()
        jobUserPhoto?.cancel()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindStudent()
    }
}
