/*
 * Extends the inherited answer with two content ids, one for the answer text and one for its
 * image, plus the spectrum and pole the answer is tied to. It can also write the whole answer into
 * an indented log. The annotation on each id getter pairs that id with the inherited setter named
 * in setTextMethod, so the id and the text or image it stands for travel together on one object.
 */
package com.meldatec.coach.assessment.dataobjects;

import com.meldatec.coach.api.internal.dataobjects.Answer;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding;
import com.meldatec.coach.content.CoachContentId;
import com.meldatec.coach.utils.Log;

public class AnswerData extends Answer implements Log.Loggable {

    protected int cntntId;

    protected int imgCntntId;

    /**
     * Starts as an empty string, not null, so it holds a value before any image has been set.
     */
    private String answerImage = "";

    private IOnBoarding.AssessmentSubCategoryType spectrum;

    private int spectrumPole;

    public String getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    @CoachContentId(setTextMethod = "setAnswer")
    public int getCntntId() {
        return cntntId;
    }

    public void setCntntId(int cntntId) {
        this.cntntId = cntntId;
    }

    @CoachContentId(setTextMethod = "setAnswerImage")
    public int getImgCntntId() {
        return imgCntntId;
    }

    public void setImgCntntId(int imgCntntId) {
        this.imgCntntId = imgCntntId;
    }

    public IOnBoarding.AssessmentSubCategoryType getSpectrum() {
        return spectrum;
    }

    public void setSpectrum(IOnBoarding.AssessmentSubCategoryType spectrum) {
        this.spectrum = spectrum;
    }

    public int getSpectrumPole() {
        return spectrumPole;
    }

    public void setSpectrumPole(int spectrumPole) {
        this.spectrumPole = spectrumPole;
    }

    @Override
    public void logFull(Log.IndentedLog l) {
        // %-2d left-aligns the answer id in two columns. Both markers are eight characters long,
        // so for ids 1 to 99 the rows line up whether or not the answer is preselected.
        l.printFormatted("Answer %-2d %s (%s pole %d)", getAnswerId(),
                isPreselected() ? "SELECTED" : "--------", getSpectrum(),
                getSpectrumPole());
        l.printField(" Text", getCntntId(), getAnswer());
        // The image goes through printFieldOrNull while the text uses printField.
        l.printFieldOrNull("Image", getImgCntntId(), getAnswerImage());
    }

}
