/*
 * Holds nine content ids for an archetype result. Each of three facets, the archetype itself, its
 * animal metaphor and its mythical metaphor, has one id for display text, one for the display
 * image and one for the description. Every id getter carries an annotation whose setTextMethod
 * names the inherited setter meant to take the text or image for that id. The ids therefore stay
 * in this subclass while the resolved values land in the inherited fields.
 * AssessmentResultItem.logArcheTypeInfo casts an ArcheTypeInfo to this class so it can print each
 * id beside the value resolved for it.
 */
package com.meldatec.coach.assessment.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.ArcheTypeInfo;
import com.meldatec.coach.content.CoachContentId;

public class ArchetypeData extends ArcheTypeInfo {

    /**
     * These are the archetype's own ids. The same text, image and description triple repeats below
     * for the animal and the mythical metaphor.
     */
    private int archeTypeDisplayTextContentId;

    private int archeTypeDisplayImageContentId;

    private int archeTypeDescriptionContentId;

    private int animalMetaphoreDisplayTextContentId;

    private int animalMetaphoreDisplayImageContentId;

    private int animalMetaphoreDescriptionContentId;

    private int mythicalMetaphoreDisplayTextContentId;

    private int mythicalMetaphoreDisplayImageContentId;

    private int mythicalMetaphoreDescriptionContentId;

    /**
     * The link to the setter exists only as this string. Renaming the inherited setter needs the
     * same change here, and the compiler will not catch a mismatch.
     */
    @CoachContentId(setTextMethod = "setArcheTypeDisplayText")
    public int getArcheTypeDisplayTextContentId() {
        return archeTypeDisplayTextContentId;
    }

    public void setArcheTypeDisplayTextContentId(int archeTypeDisplayTextContentId) {
        this.archeTypeDisplayTextContentId = archeTypeDisplayTextContentId;
    }

    /**
     * Image ids are logged with printFieldOrNull, while display text and description ids are
     * logged with printField.
     */
    @CoachContentId(setTextMethod = "setArcheTypeDisplayImage")
    public int getArcheTypeDisplayImageContentId() {
        return archeTypeDisplayImageContentId;
    }

    public void setArcheTypeDisplayImageContentId(int archeTypeDisplayImageContentId) {
        this.archeTypeDisplayImageContentId = archeTypeDisplayImageContentId;
    }

    @CoachContentId(setTextMethod = "setArcheTypeDescription")
    public int getArcheTypeDescriptionContentId() {
        return archeTypeDescriptionContentId;
    }

    public void setArcheTypeDescriptionContentId(int archeTypeDescriptionContentId) {
        this.archeTypeDescriptionContentId = archeTypeDescriptionContentId;
    }

    /**
     * Animal metaphor ids; logArcheTypeInfo prints these under the "Animal" labels.
     */
    @CoachContentId(setTextMethod = "setAnimalMetaphoreDisplayText")
    public int getAnimalMetaphoreDisplayTextContentId() {
        return animalMetaphoreDisplayTextContentId;
    }

    public void setAnimalMetaphoreDisplayTextContentId(
            int animalMetaphoreDisplayTextContentId) {
        this.animalMetaphoreDisplayTextContentId = animalMetaphoreDisplayTextContentId;
    }

    @CoachContentId(setTextMethod = "setAnimalMetaphoreDisplayImage")
    public int getAnimalMetaphoreDisplayImageContentId() {
        return animalMetaphoreDisplayImageContentId;
    }

    public void setAnimalMetaphoreDisplayImageContentId(
            int animalMetaphoreDisplayImageContentId) {
        this.animalMetaphoreDisplayImageContentId = animalMetaphoreDisplayImageContentId;
    }

    @CoachContentId(setTextMethod = "setAnimalMetaphoreDescription")
    public int getAnimalMetaphoreDescriptionContentId() {
        return animalMetaphoreDescriptionContentId;
    }

    public void setAnimalMetaphoreDescriptionContentId(
            int animalMetaphoreDescriptionContentId) {
        this.animalMetaphoreDescriptionContentId = animalMetaphoreDescriptionContentId;
    }

    /**
     * Mythical metaphor ids; logArcheTypeInfo prints these under the "Spirit" labels.
     */
    @CoachContentId(setTextMethod = "setMythicalMetaphoreDisplayText")
    public int getMythicalMetaphoreDisplayTextContentId() {
        return mythicalMetaphoreDisplayTextContentId;
    }

    public void setMythicalMetaphoreDisplayTextContentId(
            int mythicalMetaphoreDisplayTextContentId) {
        this.mythicalMetaphoreDisplayTextContentId = mythicalMetaphoreDisplayTextContentId;
    }

    @CoachContentId(setTextMethod = "setMythicalMetaphoreDisplayImage")
    public int getMythicalMetaphoreDisplayImageContentId() {
        return mythicalMetaphoreDisplayImageContentId;
    }

    public void setMythicalMetaphoreDisplayImageContentId(
            int mythicalMetaphoreDisplayImageContentId) {
        this.mythicalMetaphoreDisplayImageContentId = mythicalMetaphoreDisplayImageContentId;
    }

    @CoachContentId(setTextMethod = "setMythicalMetaphoreDescription")
    public int getMythicalMetaphoreDescriptionContentId() {
        return mythicalMetaphoreDescriptionContentId;
    }

    public void setMythicalMetaphoreDescriptionContentId(
            int mythicalMetaphoreDescriptionContentId) {
        this.mythicalMetaphoreDescriptionContentId = mythicalMetaphoreDescriptionContentId;
    }
}
