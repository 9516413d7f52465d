package common;

/**
 * One row of a ChoiceDialog list: its text, whether a tap on it sends its value, and whether it
 * is drawn highlighted.
 */
public final class ListItem {

    public String text;
    public boolean enabled;
    public boolean highlighted;
    /**
     * A row's value is separate from its list position; a row that is not enabled keeps its value,
     * but a tap on it sends nothing.
     */
    public int value;

    public ListItem(String text, boolean enabled, boolean highlighted, int value) {
        this.text = text;
        this.enabled = enabled;
        this.highlighted = highlighted;
        this.value = value;
    }
}
