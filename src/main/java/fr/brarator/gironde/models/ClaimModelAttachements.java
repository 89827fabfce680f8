package fr.brarator.gironde.models;

/**
 * Attachment of a claim as read from JSON: the same TYPE, NOM and TAILLE as a follow-up's
 * attachment; NOM is the stored file name that getFileData serves.
 */
public class ClaimModelAttachements extends ClaimModelAttachementsFollow {
}
