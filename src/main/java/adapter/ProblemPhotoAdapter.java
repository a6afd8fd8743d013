package adapter;

/**
 * The category picker's screen, told by its category list that a category was chosen, so that
 * the title row shows the title that category belongs to again.
 */
public interface ProblemPhotoAdapter {
    void restoreTitleSelection();
}
