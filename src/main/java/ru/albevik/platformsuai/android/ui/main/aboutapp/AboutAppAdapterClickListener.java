/*
 * Packs up to three arbitrary objects and an integer selector into one View.OnClickListener. On
 * each click it casts the three objects to the types the selected static handler expects and calls
 * that handler with them and the clicked view. Selectors 0 to 5 pick the contact, bookmark root,
 * filter, like list, lesson and group handlers, and every other value falls to the teacher
 * handler. The argument order differs by handler, so whoever builds the listener must pass the
 * objects in the order that matches the selector. Nothing is checked at construction, so a wrong
 * type only shows up as a ClassCastException when the view is clicked.
 */
package ru.albevik.platformsuai.android.ui.main.aboutapp;

import android.os.Bundle;
import android.view.View;

import pl.peltatro.searchablespinner.ItemSpinner;

import ru.albevik.platformsuai.android.ui.main.bookmarks.BookmarksAdapter;
import ru.albevik.platformsuai.android.ui.main.filter.FiltersAdapter;
import ru.albevik.platformsuai.android.ui.main.news.NewsAdapter;
import ru.albevik.platformsuai.android.ui.main.searchlesson.ItemTeacher;
import ru.albevik.platformsuai.android.ui.main.searchlesson.SearchLessonAdapter;
import ru.albevik.platformsuai.android.ui.main.searchlesson.SpinnerFilterAdapter;
import ru.albevik.platformsuai.data.news.PageOfLikesItem;
import ru.albevik.platformsuai.data.news.Pub;
import ru.albevik.platformsuai.data.news.tags.TagFilter;
import ru.albevik.platformsuai.data.newtimetable.Lesson;
import ru.albevik.platformsuai.data.time.DataTime;

public final class AboutAppAdapterClickListener implements View.OnClickListener {
    /**
     * The meaning and type of the three arguments depend on selector. For selector 3 they are a
     * PageOfLikesItem, a Bundle and a NewsAdapter, while for selector 0 the adapter comes first.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    // Chooses which handler this listener forwards to and how the arguments are cast.
    public final int selector;

    /**
     * Stores the references as given, with no null or type check, and keeps the int as selector.
     */
    public AboutAppAdapterClickListener(Object firstArg, Object secondArg, Object thirdArg, int i) {
        this.selector = i;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void onClick(View view) {
        int i = this.selector;
        if (i == 0) {
            ru.albevik.platformsuai.android.ui.main.aboutapp.ContactAboutAppAdapter.ContactAboutAppViewHolder.onContactClick((ContactAboutAppAdapter) this.firstArg, (ru.albevik.platformsuai.android.ui.main.aboutapp.ContactAboutAppAdapter.ContactAboutApp) this.secondArg, (ru.albevik.platformsuai.android.ui.main.aboutapp.ContactAboutAppAdapter.ContactAboutAppViewHolder) this.thirdArg, view);
        } else if (i == 1) {
            ru.albevik.platformsuai.android.ui.main.bookmarks.BookmarksAdapter.BookmarksViewHolder.handleRootClick((BookmarksAdapter.BookmarksViewHolder) this.firstArg, (BookmarksAdapter) this.secondArg, (Pub) this.thirdArg, view);
        } else if (i == 2) {
            ru.albevik.platformsuai.android.ui.main.filter.FiltersAdapter.FiltersViewHolder.onFilterClick((FiltersAdapter) this.firstArg, (TagFilter) this.secondArg, (FiltersAdapter.FiltersViewHolder) this.thirdArg, view);
        } else if (i == 3) {
            ru.albevik.platformsuai.android.ui.main.news.NewsAdapter.NewsViewHolder.onLikeListClick((PageOfLikesItem) this.firstArg, (Bundle) this.secondArg, (NewsAdapter) this.thirdArg, view);
        } else if (i == 4) {
            ru.albevik.platformsuai.android.ui.main.searchlesson.SearchLessonAdapter.SearchLessonViewHolder.onLessonClick((SearchLessonAdapter) this.firstArg, (DataTime) this.secondArg, (Lesson) this.thirdArg, view);
        } else if (i != 5) {
            ru.albevik.platformsuai.android.ui.main.searchlesson.SpinnerFilterAdapter.TeacherViewHolder.handleTeacherClick((SpinnerFilterAdapter) this.firstArg, (ItemTeacher) this.secondArg, (SpinnerFilterAdapter.TeacherViewHolder) this.thirdArg, view);
        } else {
            ru.albevik.platformsuai.android.ui.main.searchlesson.SpinnerFilterAdapter.GroupViewHolder.handleGroupClick((SpinnerFilterAdapter) this.firstArg, (ItemSpinner) this.secondArg, (SpinnerFilterAdapter.GroupViewHolder) this.thirdArg, view);
        }
    }
}
