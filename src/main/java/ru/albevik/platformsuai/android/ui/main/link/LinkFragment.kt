/*
 * Shows args.link in a WebView built in code, with no layout file.
 */
package ru.albevik.platformsuai.android.ui.main.link

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

/**
 * Opens args.link inside the app; the pages it leads to stay in the same view.
 */
class LinkFragment : Fragment() {

    private val args: LinkFragmentArgs by navArgs()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = WebView(requireContext()).apply {
        // JavaScript and DOM storage are on for pages that need scripts and local web storage.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Setting any WebViewClient keeps followed links loading in this view rather than handing
        // them to another app.
        webViewClient = WebViewClient()
        loadUrl(args.link)
    }
}
