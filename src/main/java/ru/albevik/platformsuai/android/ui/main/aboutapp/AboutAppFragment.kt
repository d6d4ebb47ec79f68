/*
 * Shows an about screen with a version label, a contacts list and five link buttons. Each button
 * logs the tap through the injected Logging and then opens a fixed web address with an ACTION_VIEW
 * intent. The view binding exists only between onCreateView and onDestroyView, and every use of
 * binding has to fall inside that window.
 */
package ru.albevik.platformsuai.android.ui.main.aboutapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import ru.albevik.platformsuai.android.R
import ru.albevik.platformsuai.android.databinding.FragmentAboutBinding
import ru.albevik.platformsuai.logging.Logging

class AboutAppFragment : Fragment(R.layout.fragment_about) {

    /**
     * Resolved by Koin on first access rather than at construction.
     */
    private val diagnostics:Logging by inject()

    private val urlSite = "https://university.example/"
    private val urlVk = "https://vk.com/example_university/"
    private val urlTG = "https://t.me/example_university/"
    private val urlRuTube = "https://rutube.ru/channel/00000000/"
    private val urlYoutube = "https://www.youtube.com/user/exampleuniversity/"

    /**
     * Non-null only while the fragment's view exists; the binding getter below throws if it is
     * read before onCreateView or after onDestroyView.
     */
    private var _binding: FragmentAboutBinding? = null
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        diagnostics.appendLog(diagnostics.i(this, "onDestroyView").msg)
        // Runs before _binding is cleared, since the binding getter would throw afterwards.
        // Detaching the adapter lets the list drop its reference to it along with the view.
        binding.recyclerContacts.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        diagnostics.appendLog(diagnostics.i(this, "onViewCreated").msg)
        binding.apply {
            // Fixed literal, so it has to be edited by hand to match each release.
            version.text = "1.0.1"

            // The lambda passed to ContactAboutAppAdapter only logs the contact it receives.
            recyclerContacts.adapter =
                ContactAboutAppAdapter { contact -> diagnostics.appendLog(diagnostics.i("ContactAboutAppAdapter.$contact").msg) }

            site.setOnClickListener {
                // The label is qualified because inside apply a plain this is the binding, not the
                // fragment.
                diagnostics.appendLog(diagnostics.i(this@AboutAppFragment, "goToSite").msg)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlSite)))
            }

            vk.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(this@AboutAppFragment, "goToVk").msg)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlVk)))
            }

            tg.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(this@AboutAppFragment, "goToTelegram").msg)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlTG)))
            }

            rutube.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(this@AboutAppFragment, "goToRuTube").msg)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlRuTube)))
            }

            youtube.setOnClickListener {
                diagnostics.appendLog(diagnostics.i(this@AboutAppFragment, "goToYouTube").msg)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlYoutube)))
            }
        }
    }
}
