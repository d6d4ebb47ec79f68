/*
 * Wraps one of two home-screen display steps as a Runnable that runs later against the stored
 * fragment. Case code 0 calls the method that shows the events list, and any other code calls the
 * one that shows the weekend layout.
 */
package ru.albevik.platformsuai.android.ui.main.home;

/**
 * Выполняет действия загрузки расписания для Home фрагмента.
 */
public final class HomeLoadTimeTableRunnable implements Runnable {
    public final int caseId;
    public final HomeFragment fragment;

    public HomeLoadTimeTableRunnable(HomeFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 0:
                HomeFragment$loadStartTimeTable$1$1$1.showRecyclerEvents(fragment);
                break;
            default:
                HomeFragment$loadStartTimeTable$1$1$3.showWeekendLayout(fragment);
                break;
        }
    }
}
