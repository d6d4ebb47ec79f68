/*
 * Shows a paged list of subjects for one user, whose id arrives as a navigation argument. The
 * fragment binds its layout and sets a list adapter. It also watches child views attaching to the
 * RecyclerView and asks HandbookViewModel for more subjects near the end of the list. Results come
 * back through subjectsLiveData, a map keyed by user id: a success replaces the adapter's list and
 * an error is only logged. onDestroyView closes the observer and clears the adapter and listener
 * before it drops the binding.
 */
package ru.albevik.platformsuai.android.ui.main.subjectteacher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.icerock.moko.mvvm.livedata.Closeable
import dev.icerock.moko.mvvm.livedata.addCloseableObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentSubjectTeacherBinding
import ru.albevik.platformsuai.data.ResponseData
import ru.albevik.platformsuai.data.handbook.teachers.Subject
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.util.Resource
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class SubjectTeacherFragment : Fragment(R.layout.fragment_subject_teacher) {

    private var _binding: FragmentSubjectTeacherBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because reading it while _binding is null
     * throws.
     */
    private val binding get() = _binding!!

    val viewModel: HandbookViewModel by viewModel()
    val adapter = SubjectsAdapter()
    val args: SubjectTeacherFragmentArgs by navArgs()
    private var observerSubjects: Closeable? = null
    /**
     * Read once, on first use, from the userData preferences, and a missing token yields an empty
     * string. First use needs the fragment to be attached to a context.
     */
    private val token: String by lazy {
        val sharedPrefs = requireContext().getSharedPreferences(
            "userData", Context.MODE_PRIVATE)
        sharedPrefs.getString("token", "") ?: ""
    }
    private var listener: RecyclerView.OnChildAttachStateChangeListener? = null
    private val diagnostics: Logging by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSubjectTeacherBinding.inflate(inflater, container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        binding.recyclerSubjects.adapter = adapter
        // Loads the next page of subjects once the end of the list is reached
        listener = object : RecyclerView.OnChildAttachStateChangeListener {
            // This is read when the listener is created in onViewCreated, so the RecyclerView must
            // already have a LinearLayoutManager or the cast throws.
            val layoutManager = binding.recyclerSubjects.layoutManager as LinearLayoutManager
            override fun onChildViewAttachedToWindow(view: View) {
                val adapterItemCount = adapter.itemCount
                val lastItemPossition = binding.recyclerSubjects.getChildAdapterPosition(view)
                // Example: with 20 items, attaching the view at position 19 passes the first test
                // (19 >= 19). If 8 children are attached and the last visible position is 19, then
                // 19 > 4 also holds and a load is requested.
                if (lastItemPossition >= adapterItemCount - 1 &&
                    layoutManager.findLastVisibleItemPosition() >
                    (binding.recyclerSubjects.childCount - 4)
                ) {
                    viewModel.loadSubjects(
                        userId = args.userId,
                        token = token
                    )
                }
            }
            override fun onChildViewDetachedFromWindow(view: View) { }
        }
        binding.recyclerSubjects.addOnChildAttachStateChangeListener(listener!!)
        observerSubjects = viewModel.subjectsLiveData.addCloseableObserver {
            // Only the entry for this fragment's userId matters, and a missing entry or any other
            // state falls into the empty branch.
            val state = it[args.userId]
            when (state) {
                is Resource.Success<ResponseData<Subject>> -> {
                    // submitList replaces the shown list with the results of the latest response.
                    adapter.submitList(state.data.results)
                }
                is Resource.Error -> {
                    diagnostics.appendLog(
                        diagnostics.e(
                            this,
                            "loading subjects status: $state message: ${state.message}"
                        ).msg
                    )
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Closed before the binding is dropped, so later emissions do not try to update a view
        // that is gone.
        observerSubjects?.close()
        binding.recyclerSubjects.adapter = null
        if (listener != null) {
            binding.recyclerSubjects.removeOnChildAttachStateChangeListener(listener!!)
        }
        _binding = null
    }

}
