/*
 * A title bar with a back area, an optional right image or text action, an edit label, and either
 * a single title or a row of segmented tab buttons. setMiniWidth and setTwoImageView must be
 * called before setTitles, because each button's layout is chosen when setTitles creates it;
 * setTitles also stores the TabListener that button creation calls for the preselected tab. All
 * clicks reach onClick: the back area finishes the host Activity, the right area calls the
 * ImageRightClickListener, and a tab button restyles the row through updateButtonStates before
 * TabListener.onTabClick receives it.
 */
package com.lorlatec.wuye.widget.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ImageRightClickListener;
import listener.TabListener;

import butterknife.Bind;

import com.lorlatec.wuye.R;

import java.util.ArrayList;

public class FragmentTopView extends BaseFrameLayout implements View.OnClickListener {


    @Bind(R.id.linearLayout_title)
    LinearLayout linearLayoutTitle;
    @Bind(R.id.rl_title_left)
    RelativeLayout relativeLayoutReturn;
    @Bind(R.id.relativeLayout_right)
    RelativeLayout relativeLayoutRight;
    @Bind(R.id.imageView_right)
    ImageView imageViewRight;

    @Bind(R.id.tv_edit)
    TextView tvEdit;
    /**
     * 标题
     */
    @Bind(R.id.textView_title)
    TextView textViewTitle;

    /**
     * 右边文字
     */
    @Bind(R.id.tv_right)
    TextView tvRight;
    /**
     * 包含标题的 Rl
     */
    @Bind(R.id.top_rl)
    RelativeLayout topRl;

    /**
     * 第二个图片（缓存数据）
     */
    @Bind(R.id.imageView_cache_download)
    ImageView imageViewCacheDownload;

    private TabListener tabListener;
    private ImageRightClickListener rightListener;
    private String[] titles;
    /**
     * Tab buttons in creation order; a button's index in this list decides whether it gets left,
     * middle or right styling.
     */
    private ArrayList<Button> buttons;
    /**
     * 是否是最小的宽度
     */
    private boolean miniWidth;
    /**
     * 是否展示第二个图片
     */
    private boolean twoImageView = false;
    private Context context;

    public FragmentTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 创建Tab中间按钮
     */
    private Button createMiddleButton(int i, String title) {
        Button middleButton;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // twoImageView takes priority over miniWidth; when both are false the plain middle layout
        // is used.
        if (twoImageView) {
            // Inflated with no parent, and unlike the end buttons no margin params are set on it.
            middleButton = (Button) inflater.inflate(R.layout.item_fragment_top_middle_two_imageview, null);
        } else {
            if (miniWidth) {
                middleButton = (Button) inflater.inflate(R.layout.item_fragment_top_middle_minwidth, null);
            } else {
                middleButton = (Button) inflater.inflate(R.layout.item_fragment_top_middle, null);
            }
        }
        middleButton.setText(titles[i]);
        // The title doubles as the tag that updateButtonStates matches on, so two equal titles are
        // styled as selected together.
        middleButton.setTag(titles[i]);
        middleButton.setOnClickListener(this);
        buttons.add(middleButton);
        /**若设置了默认展示类型，获取默认展示标签并设置样式*/
        if (title.equals(titles[i])) {
            // Fires inside setTitles before the button is added to the bar, so tabListener must
            // already be set; setTitles assigns it first.
            tabListener.onTabSelected(i);
            setMiddleSelectedStyle(middleButton);
        } else {
            setMiddleUnselectedStyle(middleButton);
        }
        return middleButton;
    }

    private void init() {
        // Uses a bound field, so the views must already be bound when the constructor reaches this
        // call.
        relativeLayoutReturn.setOnClickListener(this);
        buttons = new ArrayList<>();
    }

    /**
     * 更新Tabs状态
     */
    private void updateButtonStates(View view) {
        for (Button tempButton : buttons) {
            // Matches by tag rather than by identity; the clicked view must carry a title tag, or
            // getTag().equals throws.
            if (view.getTag().equals(tempButton.getTag())) {
                // The position in the list picks the corner shape: index 0 left, the last title
                // index right, everything between middle; with three tabs, index 1 is the only
                // middle button.
                if (buttons.indexOf(tempButton) == 0) {
                    setLeftSelectedStyle(tempButton);
                } else if (buttons.indexOf(tempButton) == titles.length - 1) {
                    setRightSelectedStyle(tempButton);
                } else {
                    setMiddleSelectedStyle(tempButton);
                }
            } else {
                if (buttons.indexOf(tempButton) == 0) {
                    setLeftUnselectedStyle(tempButton);
                } else if (buttons.indexOf(tempButton) == titles.length - 1) {
                    setRightUnselectedStyle(tempButton);
                } else {
                    setMiddleUnselectedStyle(tempButton);
                }
            }
        }
    }

    /**
     * Selected tabs show orange text on a white background, and the unselected styles below use
     * white text on orange, so the row reads as inverted segments.
     */
    private void setLeftSelectedStyle(Button leftTempButton) {
        leftTempButton.setTextColor(getContext().getResources().getColor(R.color.common_orange));
        leftTempButton.setBackground(getResources().getDrawable(R.drawable.bg_button_white_left_corners));
    }

    /**
     * 创建Tab右按钮
     */
    private Button createRightButton(int i, String title) {
        Button rightButton;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (twoImageView) {
            rightButton = (Button) inflater.inflate(R.layout.item_fragment_top_right_two_imageview, null);
        } else {
            if (miniWidth) {
                rightButton = (Button) inflater.inflate(R.layout.item_fragment_top_right_minwidth, null);
            } else {
                rightButton = (Button) inflater.inflate(R.layout.item_fragment_top_right, null);
            }
        }
        // A left margin of space_r_1 separates the right button from the one before it; the left
        // button gets the mirror margin on its right side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.space_r_1), 0, 0, 0);
        rightButton.setLayoutParams(params);
        rightButton.setText(titles[i]);
        rightButton.setTag(titles[i]);
        rightButton.setOnClickListener(this);
        buttons.add(rightButton);
        if (title.equals(titles[i])) {
            tabListener.onTabSelected(i);
            setRightSelectedStyle(rightButton);
        } else {
            setRightUnselectedStyle(rightButton);
        }
        return rightButton;
    }

    private void setMiddleSelectedStyle(Button middleTempButton) {
        middleTempButton.setTextColor(getContext().getResources().getColor(R.color.common_orange));
        middleTempButton.setBackground(getResources().getDrawable(R.drawable.bg_button_white_middle_corners));
    }

    /**
     * 创建Tab左按钮
     */
    private Button createLeftButton(int i, String title) {
        Button leftButton = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (twoImageView) {
            leftButton = (Button) inflater.inflate(R.layout.item_fragment_top_left_two_imageview, null);
        } else {
            if (miniWidth) {
                leftButton = (Button) inflater.inflate(R.layout.item_fragment_top_left_minwidth, null);
            } else {
                leftButton = (Button) inflater.inflate(R.layout.item_fragment_top_left, null);
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.space_r_1), 0);
        leftButton.setLayoutParams(params);
        leftButton.setText(titles[i]);
        leftButton.setTag(titles[i]);
        leftButton.setOnClickListener(this);
        buttons.add(leftButton);
        // Only a button whose title equals the requested title is preselected; if none match, no
        // tab is selected and onTabSelected never fires.
        if (title.equals(titles[i])) {
            tabListener.onTabSelected(i);
            setLeftSelectedStyle(leftButton);
        } else {
            setLeftUnselectedStyle(leftButton);
        }
        return leftButton;
    }

    private void setRightSelectedStyle(Button rightTempButton) {
        rightTempButton.setTextColor(getContext().getResources().getColor(R.color.common_orange));
        rightTempButton.setBackground(getResources().getDrawable(R.drawable.bg_button_white_right_corners));
    }

    private void setLeftUnselectedStyle(Button tempButton) {
        tempButton.setTextColor(getContext().getResources().getColor(R.color.white));
        tempButton.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_left_corners));
    }

    private void setRightUnselectedStyle(Button tempButton) {
        tempButton.setTextColor(getContext().getResources().getColor(R.color.white));
        tempButton.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_right_corners));
    }

    private void setMiddleUnselectedStyle(Button tempButton) {
        tempButton.setTextColor(getContext().getResources().getColor(R.color.white));
        tempButton.setBackground(getResources().getDrawable(R.drawable.bg_button_orange_middle_corners));
    }

    public void setEditText(boolean visible, String editString) {
        // A null string keeps the current text; visibility is applied either way.
        if (editString != null) {
            tvEdit.setText(editString);
        }
        if (visible) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden label frees its space.
            tvEdit.setVisibility(View.GONE);
        }
    }

    /**
     * titles is stored by reference and may be padded in place, so the caller's array sees the
     * change; padding happens only when twoImageView is set.
     */
    public void setTitles(String[] titles, String title, TabListener tabListener) {
        this.titles = titles;
        this.tabListener = tabListener;
        int numberOfTabs = titles.length;
        if ((numberOfTabs > 0)) {
            // A single title shows as plain text with no buttons; an empty array leaves the bar
            // unchanged.
            if (numberOfTabs == 1) {
                textViewTitle.setText(titles[0]);
                textViewTitle.setVisibility(View.VISIBLE);
            } else {
                /**找出标题最长的，将其他的加空格使宽度一样*/
                if (twoImageView) {
                    // The longest title length among all tabs, which is the target for padding.
                    int maxLength = 0;
                    for (int i = 0; i < numberOfTabs; i++) {
                        if (twoImageView && titles[i].length() > maxLength) {
                            maxLength = titles[i].length();
                        }
                    }
                    // Each missing character wraps a shorter title in two more spaces per side:
                    // "ab" against a longest length of 4 becomes ten characters, while title is
                    // wrapped only as long as it is shorter than maxLength.
                    for (int i = 0; i < numberOfTabs; i++) {
                        int l = titles[i].length();
                        if (l < maxLength) {
                            for (int j = 0; j < maxLength - l; j++) {
                                titles[i] = "  " + titles[i] + "  ";
                                if (title.length() < maxLength) {
                                    title = "  " + title + "  ";
                                }
                            }
                        }
                    }
                }
                // The first title gets the left button, the last gets the right button and the
                // rest get middle buttons; with two titles there is no middle button.
                for (int i = 0; i < numberOfTabs; i++) {
                    if (i == 0) {
                        linearLayoutTitle.addView(createLeftButton(i, title));
                    } else if (i == numberOfTabs - 1) {
                        linearLayoutTitle.addView(createRightButton(i, title));
                    } else {
                        linearLayoutTitle.addView(createMiddleButton(i, title));
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Must contain all nine ids the binder requires.
        return R.layout.fragment_top;
    }

    @Override
    public void onClick(View v) {
        // The back area finishes the host, so this view must sit in an Activity context or the
        // cast fails.
        if (v.getId() == R.id.rl_title_left) {
            ((Activity) getContext()).finish();
        } else if (v.getId() == R.id.relativeLayout_right) {
            // rightListener is set only by setImageViewRightListener with a non-null argument;
            // clicks on the right area arrive here once setImageViewRight or setTextViewRight
            // registers this listener.
            rightListener.onRightClick();
        } else {
            // Any other view is treated as a tab: the styles update first, then the listener gets
            // the clicked button, whose tag is its title.
            updateButtonStates(v);
            tabListener.onTabClick(v);
        }
    }

    public void setImageViewRight(int image) {
        // The right image and the right text exclude each other: this hides tvRight, and
        // setTextViewRight hides the image.
        tvRight.setVisibility(View.GONE);
        imageViewRight.setImageDrawable(getResources().getDrawable(image));
        imageViewRight.setVisibility(VISIBLE);
        relativeLayoutRight.setVisibility(VISIBLE);
        relativeLayoutRight.setOnClickListener(this);
    }

    public void setImageViewRightListener(ImageRightClickListener listener) {
        // A null listener is ignored, leaving any earlier one in place.
        if (listener != null) {
            this.rightListener = listener;
        }
    }

    /**
     * 设置右图的显示和隐藏
     *
     * @param visible true-显示，false-隐藏
     */
    public void setImageViewRightVisible(boolean visible) {
        if (visible) {
            imageViewRight.setVisibility(VISIBLE);
            relativeLayoutRight.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the right area's space, so the title layout does not shift.
            imageViewRight.setVisibility(INVISIBLE);
            relativeLayoutRight.setVisibility(INVISIBLE);
        }

    }

    public void setMiniWidth(boolean miniWidth) {
        // Affects only buttons created by later setTitles calls.
        this.miniWidth = miniWidth;
    }

    public void setTextViewRight(String title) {
        imageViewRight.setVisibility(GONE);
        tvRight.setText(title);
        tvRight.setVisibility(VISIBLE);
        relativeLayoutRight.setVisibility(VISIBLE);
        relativeLayoutRight.setOnClickListener(this);
    }

    public void setTextViewRightOnclick(OnClickListener listener) {
        // Attaches the listener to tvEdit, the label controlled by setEditText, not to tvRight.
        tvEdit.setOnClickListener(listener);
    }

    public void setTwoImageView(boolean twoImageView) {
        // Must come before setTitles to change button layouts and padding; the cache image
        // visibility updates at once.
        this.twoImageView = twoImageView;
        if (twoImageView) {
            imageViewCacheDownload.setVisibility(VISIBLE);
        } else {
            imageViewCacheDownload.setVisibility(GONE);
        }
    }

    /**
     * 设置第二个图片点击事件
     */
    public void setTwoImageViewOnClick(View.OnClickListener listener) {
        // The listener runs for the cache image that setTwoImageView(true) shows.
        imageViewCacheDownload.setOnClickListener(listener);
    }
}
