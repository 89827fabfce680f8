/*
 * Keeps a calendar's days in a map keyed by the day id as a string, and a second map of the days
 * the user picked. Selection works by column and hour slot: select copies the label for that slot
 * from the constructor's hours array into the picked Day, and deselect clears it. The picked day
 * for a column must be registered with addSelectedDay before isSelected, select or deselect is
 * called for it.
 */
package fr.brarator.gironde.adapters;

import java.util.HashMap;
import java.util.Map;

public class DateAdapter {

    private Map<String, Day> days;
    private Map<String, Day> selectedDays = new HashMap<>();
    public int month;
    public int year;

    /**
     * Holds the slot labels; select reads hours[pos] from here, so pos must be inside this array.
     */
    private final String[] hours;

    public DateAdapter(String[] hours) {

        this.hours = hours;
    }

    public Map<String, Day> getDays() {
        // The days map is created lazily, here or in addDay, whichever runs first.
        if (days == null) {
            days = new HashMap<>();
        }
        return days;
    }

    public void addSelectedDay(String id, Day day) {
        selectedDays.put(id, day);
    }

    public Day getSelectedDay(String id) {
        return selectedDays.get(id);
    }

    public Day getDay(String id) {
        // Reads the map directly, so before any addDay or getDays call the map is still null and
        // this call throws.
        return days.get(id);
    }

    public void addDay(int id, int pos, String name, int number, int month, int year) {
        Day d = new Day();
        d.setId(id);
        d.setPos(pos);
        d.setName(name);
        d.setNumber(number);
        d.setMonth(month);
        d.setYear(year);
        if (days == null) {
            days = new HashMap<>();
        }
        // The int id is turned into a string key, the same form getDay and RecyclerAdapter use, so
        // id 3 is stored under "3".
        days.put("" + id, d);
    }

    public boolean isSelected(int col, int pos) {
        // A column with no registered selected day gives null here, and the next line throws.
        Day d = getSelectedDay("" + col);
        return d.getHour(pos) != null;
    }

    public void select(int col, int pos) {
        Day d = getSelectedDay("" + col);
        d.addHour(pos, hours[pos]);
    }

    public void deselect(int col, int pos) {

        getSelectedDay("" + col).addHour(pos, null);
    }

    public class Day {
        private int id;
        private int pos;
        private String name;
        private int number;
        private int month;
        private int year;
        /**
         * Five hour slots per day, so a pos outside 0 to 4 throws. This array hides the outer
         * hours field inside Day.
         */
        private String[] hours = {null, null, null, null, null};
        public Integer nbHours = 0;
        private Boolean disabled = false;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void addHour(int pos, String val) {
            hours[pos] = val;
            // The counter follows calls, not filled slots. Setting the same slot twice counts 2,
            // and clearing an empty slot lowers it.
            if (val != null) {
                nbHours++;
            } else {
                nbHours--;
            }
        }

        public String getHour(int pos) {
            return hours[pos];
        }

        public String[] getHours() {
            // Returns the internal array itself, so writes through it change this day.
            return hours;
        }

        public Integer getNbHours() {
            return nbHours;
        }

        public Boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(Boolean disabled) {
            this.disabled = disabled;
        }

        public String getHoursStr() {
            String strHours = "";
            String separator = "";
            // Joins the filled slots in slot order with ", ". If slots 0 and 2 hold "A" and "C",
            // the result is "A, C", and with no slot filled it is "".
            for (int i = 0; i < hours.length; i++) {
                if (hours[i] != null) {
                    strHours += separator + hours[i];
                    separator = ", ";
                }
            }
            return strHours;
        }
    }

}
