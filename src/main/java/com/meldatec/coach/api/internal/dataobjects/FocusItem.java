package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IOnBoarding;

/**
 * This class has all the attributes for each FocusItem.
 *
 */

public class FocusItem implements Comparable<FocusItem> {

    /**
     * The sort order comes from this type's focus spectrum key, so set it before the item goes
     * into a list that gets sorted.
     */
    private IOnBoarding.FocusCategoryType focusCategoryType;

    private String focusCategoryDisplayText;

    private String focusCategoryDisplayImage;

    private String focusCategoryDescription;

    /**
     * This value plays no part in ordering because compareTo ignores it.
     */
    private int focusValue;

    /******* Getters and Setters of the above variables **********/

    /**
     *This method returns the Enum value for the focus categories.
     *
     * @return the  Focus Type.
     */
    public IOnBoarding.FocusCategoryType getFocusCategoryType() {
        return focusCategoryType;
    }

    /**
     *This method sets the Enum value for the focus categories.
     *
     *@param focusCategoryType Focus Type
     */
    public void setFocusCategoryType(IOnBoarding.FocusCategoryType focusCategoryType) {
        this.focusCategoryType = focusCategoryType;
    }

    /**
     * This method returns Display Text for Focus categories
     *
     * @return Display Text
     */
    public String getFocusCategoryDisplayText() {
        return focusCategoryDisplayText;
    }

    /**
     *This method sets Display Text for Focus categories
     *
     * @param focusCategoryDisplayText
     *            Display Text
     */
    public void setFocusCategoryDisplayText(String focusCategoryDisplayText) {
        this.focusCategoryDisplayText = focusCategoryDisplayText;
    }

    /**
     * This method returns Display image URI.
     *
     * @return Image URI.
     */
    public String getFocusCategoryDisplayImage() {
        return focusCategoryDisplayImage;
    }

    /**
     * This method sets Display image URI.
     *
     * @param focusCategoryDisplayImage
     *            Image URI.
     */
    public void setFocusCategoryDisplayImage(String focusCategoryDisplayImage) {
        this.focusCategoryDisplayImage = focusCategoryDisplayImage;
    }

    /**
     *This method returns Description of the selected Focus Category.
     *
     * @return Description
     */
    public String getFocusCategoryDescription() {
        return focusCategoryDescription;
    }

    /**
     * This method sets the Description of the selected Focus Category.
     *
     * @param focusCategoryDescription Description
     */
    public void setFocusCategoryDescription(String focusCategoryDescription) {
        this.focusCategoryDescription = focusCategoryDescription;
    }

    /**
     *This method returns focus value of each focusCategory
     * @return focusValue
     */
    public int getFocusValue() {
        return focusValue;
    }

    /**
     * This method sets focus value of each focusCategory
     * @param focusValue Focus Value
     */
    public void setFocusValue(int focusValue) {
        this.focusValue = focusValue;
    }

    /**
     * Method to compare two FocusCategories by their focus spectrum key
     */
    @Override
    public int compareTo(FocusItem another) {
        // Items sort ascending by the focus spectrum key of their category type. For example, keys
        // 3 and 1 give 2, so the item with key 1 sorts first. Both items need a category type
        // before sorting. Equal keys compare as 0 even when the other fields differ.
        return this.getFocusCategoryType().getFocusSpectrumKey() - another.getFocusCategoryType().getFocusSpectrumKey();
    }
}
