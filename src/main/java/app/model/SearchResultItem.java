package app.model;

/**
 * A row of a search list: a topic (id and name) or a searched query (name only).
 */
public class SearchResultItem {
    private String id;
    private String name;

    public SearchResultItem() {
    }

    public SearchResultItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
