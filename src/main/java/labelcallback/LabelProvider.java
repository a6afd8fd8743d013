package labelcallback;

/**
 * Tells a label list what to show for one item: its text and its colours, each colour as hex
 * digits without '#' (for example "1E88E5"); an empty colour keeps the default look.
 */
public interface LabelProvider<T> {
    String getText(T data);

    String getTextColor(T data);

    String getBackgroundColor(T data);

    String getBorderColor(T data);
}
