package com.meldatec.coach.api.internal.interfaces;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.exceptions.CoachException;

import java.util.Map;

/**
 *
 * The interface to get the static content.
 *
 */
public interface IContent {

    /**
     * To get static content based on the screen.
     *
     * @param coachScreenType The coach screen id
     * @return CoachResponse This is a wrapped response object of type Map of screen element with values.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Map<ICoachScreen.CoachScreenElement,String>> getScreenStaticContent(ICoachScreen.CoachScreenId coachScreenType) throws CoachException;

    /**
     * To get the specific static content.
     *
     * @param coachOneElement The specific UI element
     * @return CoachResponse This is a wrapped response object of type String.
     * @throws CoachException The Coach exception
     */
    CoachResponse<String> getStaticContent(ICoachScreen.CoachScreenElement coachOneElement) throws CoachException;

    /**
     * To Check and Load new language translation strings.
     *
     * @return CoachResponse This is a wrapped response object of type Boolean.
     * @throws CoachException The Coach exception
     */
    CoachResponse<Boolean> checkAndLoadNewlanguageContent() throws CoachException;
}
