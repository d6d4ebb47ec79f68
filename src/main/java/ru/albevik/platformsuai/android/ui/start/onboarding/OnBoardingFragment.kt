/*
 * Runs the onboarding walkthrough: a ViewPager2 shows the pages through OnBoardingAdapter with a
 * dot indicator attached. One button either moves to the next page or, on the last page, navigates
 * to authorization. A page-change callback rewrites the button label for each selected page, and
 * the click handler reads that label back to decide what to do, so the label acts as the shared
 * state between them. The binding exists only between onCreateView and onDestroyView, and the
 * adapter and callback are detached before it is cleared.
 */
package ru.albevik.platformsuai.android.ui.start.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.transitionseverywhere.ChangeText
import com.transitionseverywhere.TransitionManager

import org.koin.android.ext.android.inject

import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentOnboardingBinding
import ru.albevik.platformsuai.logging.Logging

class OnBoardingFragment : Fragment(R.layout.fragment_onboarding) {
    private var _binding: FragmentOnboardingBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!
    private val diagnostics: Logging by inject()

    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView.
     */
    private var callback: ViewPager2.OnPageChangeCallback? = null
    private val onBoardings = arrayOf(
        OnBoardingAdapter.OnBoarding(
            text = "GuApp - универ в кармане",
            ru.albevik.platformsuai.android.R.drawable.on_boarding_1
        ),
        OnBoardingAdapter.OnBoarding(
            text = "Легко находи расписание по номеру группы или фамилии преподавателя!",
            ru.albevik.platformsuai.android.R.drawable.on_boarding_2
        ),
        OnBoardingAdapter.OnBoarding(
            text = "Не пропускай крутые мероприятия!",
            ru.albevik.platformsuai.android.R.drawable.on_boarding_3
        ),
        OnBoardingAdapter.OnBoarding(
            text = "Будь в курсе новостей!",
            ru.albevik.platformsuai.android.R.drawable.on_boarding_4
        ),
        OnBoardingAdapter.OnBoarding(
            text = "Знай корпуса как свои пять пальцев!",
            ru.albevik.platformsuai.android.R.drawable.on_boarding_5
        ),
    )

    /**
     * Picks the button label by page. With five pages lastIndex is 4, so position 0 gets the first
     * label, 1 to 3 the middle label, 4 the final label, and any other position an empty string.
     */
    fun getTextButton(position: Int): String =
        if (position == 0) "Начать" else if (position in 1 until onBoardings.lastIndex) "Далее" else if (position == onBoardings.lastIndex) "Полетели!" else ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // The adapter and callback are detached while the binding is still set, because the
        // binding getter would throw once _binding is null.
        binding.viewpagerOnBoarding.adapter = null
        callback?.let { binding.viewpagerOnBoarding.unregisterOnPageChangeCallback(it) }
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)

        callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Inside this object, this refers to the callback rather than the fragment, so the
                // log entry is tagged with the callback.
                diagnostics.appendLog(diagnostics.i(this, "onPageSelected: $position").msg)
                val textButton: String = getTextButton(position)
                // The animated text change runs only when the label actually differs, so moving
                // between the middle pages does not run it.
                if (textButton != binding.buttonStartAuthorization.text) {
                    TransitionManager.beginDelayedTransition(binding.root,
                        ChangeText().setChangeBehavior(3))
                    binding.buttonStartAuthorization.text = textButton
                }
            }
        }

        binding.viewpagerOnBoarding.adapter = OnBoardingAdapter(onBoardings)
        binding.indicatorViewpagerOnBoarding.attachTo(binding.viewpagerOnBoarding)

        binding.buttonStartAuthorization.setOnClickListener {
            diagnostics.appendLog(
                diagnostics.i(this, "buttonStartAuthorization.onClick").msg
            )
            // The label that getTextButton returns for the last page is the signal to leave, so
            // these two strings must stay identical.
            if (binding.buttonStartAuthorization.text == "Полетели!") {
                diagnostics.appendLog(
                    diagnostics.i(this, "navigateToAuthorizationFragment").msg
                )

                findNavController().navigate(
                    R.id.action_onBoardingFragment_to_authorizationFragment
                )
            } else {
                // Otherwise the pager moves one page forward with smooth scrolling. The resulting
                // onPageSelected call then updates the label.
                binding.viewpagerOnBoarding.setCurrentItem(
                    binding.viewpagerOnBoarding.currentItem + 1,
                    true
                )
            }
        }

        callback?.let { binding.viewpagerOnBoarding.registerOnPageChangeCallback(it) }
    }
}
