package labeldata;

/**
 * One label of a LabelListView, such as one skill on the personal page. The text is the name;
 * every label uses the app's primary colour for its text and frame on a white ground.
 */
public class LabelItem {
    private static final String TEXT_COLOR = "1E88E5";
    private static final String BACKGROUND_COLOR = "FFFFFF";
    private static final String BORDER_COLOR = "1E88E5";

    private String name;
    private String id;
    private String type;
    private String remark;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getText() {
        return name;
    }

    public String getTextColor() {
        return TEXT_COLOR;
    }

    public String getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

    public String getBorderColor() {
        return BORDER_COLOR;
    }
}
