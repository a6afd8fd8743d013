package listadapter;

/**
 * An adapter whose rows can be opened (selected) either one at a time or several at once.
 */
public interface SelectableAdapter {

    enum ChoiceMode {
        /** Opening a row closes the others. */
        Single,
        /** Any number of rows may be open. */
        Multiple
    }

    void setChoiceMode(ChoiceMode choiceMode);
}
