/*
 * Process-wide static registry of month lists, keyed by year as a string. Every caller shares and
 * changes the same map and the same Month objects.
 */
package fr.brarator.gironde.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthListAdapter {

    private static Map<String, List<Month>> ITEM_MAP = new HashMap<String, List<Month>>();

    public static Map<String, List<Month>> getItemMap() {
        return ITEM_MAP;

    }

    public static void addItems(String[] items, int y) {
        List<Month> mMonthList = new ArrayList<Month>();
        // Each Month's id is its index in the given names, so the first name gets id 0.
        for (int i = 0; i < items.length; i++) {
            mMonthList.add(new Month(i, items[i]));
        }
        // A year that is already present has its whole list replaced, along with any selection
        // flags in it.
        ITEM_MAP.put("" + y, mMonthList);
    }

    public static MonthListAdapter.Month getItem(int year, int month) {
        MonthListAdapter.Month result = null;
        try {
            // An unknown year makes the get return null, and a month out of range throws. Both
            // cases are caught, so the result is null.
            result = ITEM_MAP.get("" + year).get(month);
        } catch (Exception e) {
        }

        return result;
    }

    public static List<Month> getItems(int year) {
        // Returns null for a year never added, not an empty list.
        List<Month> list = ITEM_MAP.get("" + year);
        return list;
    }

    public static class Month {

        private int id;
        private String name;
        private boolean selected;

        public Month(int id, String name, boolean sel) {
            this.id = id;
            this.name = name;
            this.selected = sel;
        }

        public Month(int id, String name) {
            this.id = id;
            this.name = name;
            this.selected = false;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void select() {
            this.selected = true;
        }

        public void deselect() {
            this.selected = false;
        }

        public int getId() {
            return this.id;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

}
