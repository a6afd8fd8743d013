package labelcallback;

/**
 * Receives a tap on a label of a label list: the label's text and its position in the data.
 */
public interface LabelClickListener {
    void onLabelClick(String text, int position);
}
