/*
 * Shows the help-topic grid and opens a detail screen for the tapped topic. The view binding
 * exists only between onCreateView and onDestroyView. onViewCreated installs a TopicGridAdapter
 * whose click callback passes the chosen topic through the generated directions to the navigation
 * controller. Each lifecycle step and each navigation is logged through the injected Logging.
 */
package ru.albevik.platformsuai.android.ui.main.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentInfoBinding
import ru.albevik.platformsuai.logging.Logging
import ru.albevik.platformsuai.viewModels.HandbookViewModel

class InfoFragment : Fragment(R.layout.fragment_info) {

    private var _binding: FragmentInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private val diagnostics: Logging by inject()
    val viewModel by viewModel<HandbookViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentInfoBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // The adapter is detached before the binding is dropped, so the root view no longer holds
        // the click lambda that captures this fragment.
        binding.root.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        binding.root.adapter = TopicGridAdapter { topic ->
            diagnostics.appendLog(diagnostics.i(this, "navigateToDetailInfoFragment").msg)
            // The topic travels as the action's argument, which the detail destination reads under
            // the key "topic".
            findNavController().navigate(InfoFragmentDirections.actionInfoFragmentToDetailInfoFragment(topic))
        }
    }

}
