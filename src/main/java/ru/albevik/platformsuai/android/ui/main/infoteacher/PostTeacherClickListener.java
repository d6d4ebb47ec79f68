/*
 * Connects three clickable fields of one teacher row in the posts list to the adapter's handlers,
 * each getting the adapter, that row's PostTeacher and the clicked view.
 */
package ru.albevik.platformsuai.android.ui.main.infoteacher;

import android.view.View;

import ru.albevik.platformsuai.data.handbook.teachers.PostTeacher;

public final class PostTeacherClickListener implements View.OnClickListener {
    public final int caseId;
    public final PostTeachersAdapter adapter;
    public final PostTeacher teacher;

    public PostTeacherClickListener(PostTeachersAdapter adapter, PostTeacher teacher, int caseId) {
        this.caseId = caseId;
        this.adapter = adapter;
        this.teacher = teacher;
    }

    @Override
    public void onClick(View v) {
        // Code 0 is the position field and 1 the division field; any other code, not just 2, goes
        // to the faculty handler.
        switch (caseId) {
            case 0:
                PostTeachersAdapter.PostTeachersViewHolder.onPositionClick(adapter, teacher, v);
                break;
            case 1:
                PostTeachersAdapter.PostTeachersViewHolder.onDivisionClick(adapter, teacher, v);
                break;
            default:
                PostTeachersAdapter.PostTeachersViewHolder.onFacultyClick(adapter, teacher, v);
                break;
        }
    }
}
