package listener;

/**
 * Tap on the right-hand image or text of the top bar (FragmentTopView, FragmentFullView).
 */
public interface ImageRightClickListener {
    void onRightClick();
}
