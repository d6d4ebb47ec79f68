/*
 * Shares one click listener type between the home fragment and two of its adapters. It holds three
 * untyped values whose meaning depends on a case code, and onClick casts them and passes them,
 * with the clicked view, to the chosen static handler.
 */
package ru.albevik.platformsuai.android.ui.main.home;

import android.view.View;

import kotlinx.coroutines.CoroutineScope;

import ru.albevik.platformsuai.data.authorization.UserAccount;
import ru.albevik.platformsuai.data.news.Pub;
import ru.albevik.platformsuai.data.time.DataTime;

/**
 * Слушатель нажатий для Home фрагмента и его адаптеров.
 */
public final class HomeUserClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object target;
    public final Object item;
    public final Object extra;

    public HomeUserClickListener(Object target, Object item, Object extra, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        // Code 0 expects a fragment, coroutine scope and user account, and code 1 an adapter, date
        // and view holder. Any other code expects a news view holder, its adapter and a Pub, in
        // that order.
        switch (caseId) {
            case 0:
                HomeFragment$onViewCreated$2$1.navigateToCalendar((HomeFragment) target, (CoroutineScope) item, (UserAccount) extra, v);
                break;
            case 1:
                DatesAdapter.DateViewHolder.onDateClick((DatesAdapter) target, (DataTime) item, (DatesAdapter.DateViewHolder) extra, v);
                break;
            default:
                SmallNewsAdapter.SmallNewsViewHolder.onPubClick((SmallNewsAdapter.SmallNewsViewHolder) target, (SmallNewsAdapter) item, (Pub) extra, v);
                break;
        }
    }
}
