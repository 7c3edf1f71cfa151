package com.meldatec.coach.api;

import com.meldatec.coach.api.dataobjects.CoachResponse;
import com.meldatec.coach.api.interfaces.ICoachScreen;
import com.meldatec.coach.api.interfaces.IContent;
import com.meldatec.coach.exceptions.CoachException;
import com.meldatec.coach.sys.CoachContext;

import java.util.Map;

/**
 * Content class implements {@link IContent} interface. This is virtually a dumb
 * end short cut to all coach static content needs. Even though this class does
 * not offer any functionality additionally that is not available in the core
 * COACH SDK, this is offered as a convenience to end programmer.
 *
 * @see com.meldatec.coach.api.interfaces.IContent
 */
public class Content implements IContent {


    /**
     * Every call below is forwarded to this object, so this class keeps no state or cache of its
     * own.
     */
    private final com.meldatec.coach.api.internal.Content internalContent;


    /**
     * The internal content object is built once, here, from the given context and reused for every
     * later call.
     */
    public Content(CoachContext coachContext) {
        internalContent = new com.meldatec.coach.api.internal.Content(coachContext);
    }


    /*
     *
     * @see
     * com.meldatec.coach.api.interfaces.IContent#getScreenStaticContent(com.meldatec
     * .coach.api.interfaces.ICoachScreen.CoachScreenId)
     */
    @Override
    public CoachResponse<Map<ICoachScreen.CoachScreenElement, String>> getScreenStaticContent(
            ICoachScreen.CoachScreenId screenId) throws CoachException {
        return internalContent.getScreenStaticContent(screenId);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.meldatec.coach.api.interfaces.IContent#getStaticContent(com.meldatec.coach
     * .api.interfaces.ICoachScreen.CoachScreenElement)
     */
    @Override
    public CoachResponse<String> getStaticContent(ICoachScreen.CoachScreenElement coachScreenElement)
            throws CoachException {
        return internalContent.getStaticContent(coachScreenElement);

    }

    /**
     * The internal response is returned unchanged because its payload is a plain Boolean that
     * needs no conversion.
     */
    @Override
    public CoachResponse<Boolean> checkAndLoadNewlanguageContent() throws CoachException {
        return internalContent.checkAndLoadNewlanguageContent();        
    }


}
