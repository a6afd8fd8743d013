package app.viewadapter;

/**
 * Told by ProblemCategoryAdapter just before a newly tapped category replaces the chosen one.
 */
public interface RecordListAdapter {
    void onCategoryChanged();
}
