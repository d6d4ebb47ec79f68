package ru.albevik.platformsuai.android.ui.main.detailnews;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * TagHandler для Html.fromHtml(String, int, Html.ImageGetter, Html.TagHandler).
 * Передаёт обработку тегов в {@link DetailNewsFragment}.
 */
public final class DetailNewsTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html calls this for every tag it does not handle itself, both opening and closing. Each
        // call is passed on unchanged to the fragment.
        DetailNewsFragment.ignoreHtmlTag(opening, tag, output, xmlReader);
    }
}
