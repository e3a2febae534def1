package app.model;

/**
 * A topic in the reading history, and whether it is selected for deletion.
 */
public class HistoryItem {
    private String id;
    private String name;
    private boolean selected;

    public HistoryItem(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
