package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * News item as read from JSON; the photo is a path or a URL of its picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsModel {

    @JsonProperty("TITRE")
    private String titre;

    @JsonProperty("DESCRIPTION")
    private String description;

    /**
     * Either a path or a full URL, so code loading it must handle both forms.
     */
    @JsonProperty("PHOTO")
    private String photo;

    public String getTitre() {
        return titre;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }
}
