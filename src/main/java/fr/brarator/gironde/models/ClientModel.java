package fr.brarator.gironde.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Customer of the listCustomer answer; no field of it is read by the app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientModel {
}
