/*
 * Runs one of three actions on the given fragment, picked by an integer fixed at construction, so
 * one Runnable class covers several posted tasks. The fragment is handed unchanged to a static
 * helper for the chosen action.
 */
package ru.albevik.platformsuai.android.ui.main.searchlesson;

public final class SearchLessonRunnable implements Runnable {
    public final SearchLessonFragment fragment;
    public final int actionId;

    public SearchLessonRunnable(SearchLessonFragment searchLessonFragment, int i) {
        this.actionId = i;
        this.fragment = searchLessonFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        SearchLessonFragment searchLessonFragment = this.fragment;
        switch (i) {
            case 0:
                SearchLessonFragment$loadDates$1$1.scrollToSelectedDay(searchLessonFragment);
                return;
            case 1:
                SearchLessonFragment$setNewItem$3$1.showLessons(searchLessonFragment);
                return;
            // Any id other than 0 or 1, such as 2 or -1, lands here and shows the weekend view.
            default:
                SearchLessonFragment$setNewItem$3$1.showWeekend(searchLessonFragment);
                return;
        }
    }
}
