package com.meldatec.coach.api.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Map;

/**
 * IContent interface contains all the static content methods used to initialise the UI (regardless of whether a user is logged in or not)
 */
public interface IContent {
    /**
     * This method returns the versioned static content used for display of of UI Elements.
     * @param coachScreenId - A single screen id of type CoachScreenId.
     * @return - Returns a Response object with a map of ElementId's and their content display strings for the specified screen type.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> getScreenStaticContent(ICoachScreen.CoachScreenId coachScreenId) throws CoachException;
    /**
     * This method returns the versioned static content used for display of of UI Elements.
     * @param coachScreenElementID - A single UI element id of type CoachScreenElement.
     * @return - Returns a Response object with the content display strings for the specified UI element.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<String> getStaticContent(ICoachScreen.CoachScreenElement coachScreenElementID) throws CoachException;
    /**
     * This method is called by pages that contain translatable global content.
     * A check for version should be made and new content downloaded.
     * @return Returns a Response object with a boolean value to determine if the API completed with success or failure.
     * @throws CoachException - A CoachException is thrown upon failure.
     */
    public CoachResponse<Boolean> checkAndLoadNewlanguageContent() throws CoachException;
}
