/*
 * FilterPopupWindow reads this model and changes it. It draws one title and grid per group and
 * flips an item's selected flag on each tap. On confirm it collects the names of the selected
 * items.
 */
package filter;

import java.util.ArrayList;
import java.util.List;

/**
 * One titled group of choices in the filter popup; each item keeps its own selected state.
 */
public class FilterGroup {
    private String title;
    /**
     * Starts empty; setItems stores the given list itself, so later changes to that list show
     * here.
     */
    private List<FilterItem> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public static class FilterItem {
        private String name;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
