package listener;

import android.view.View;

/**
 * Tab events of FragmentTopView.
 */
public interface TabListener {

    /**
     * The tab at position is the initially selected one; called while the tab buttons are built.
     */
    void onTabSelected(int position);

    /**
     * A tab button was tapped; its tag holds the tab title.
     */
    void onTabClick(View view);
}
