package com.lorlatec.wuye;

/**
 * Attribute sets that the custom views read with obtainStyledAttributes. The views read each
 * value by its index in the array, so the order here is part of the contract, and the ids must
 * ascend: attrs.xml declares these attributes one after another in this same order.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    /**
     * The row widgets of widget.base.
     */
    public static final class ItemViewStyleables {

        private ItemViewStyleables() {
        }

        /**
         * 0 tag text, 1 content text, 2 default content (shown grey), 3 text size, 4 text color,
         * 5 bold text, 6 tag on a single line, 7 content pushed to the right ("weight").
         */
        public static final int[] ItemAllTextView = {
                R.attr.itemTag,
                R.attr.itemContent,
                R.attr.itemDefaultContent,
                R.attr.itemTextSize,
                R.attr.itemTextColor,
                R.attr.itemTextBold,
                R.attr.itemSingleLineTag,
                R.attr.itemWeight,
        };
    }
}
