package fr.brarator.gironde.models;

/**
 * Point of interest shown in a list: a title, a description and its coordinates.
 */
public class PoiModel {

    private String title;
    private String description;
    /**
     * The coordinates are kept as text with setters only; nothing here parses them, so their
     * format is whatever the caller sets.
     */
    private String longitude;
    private String latitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
