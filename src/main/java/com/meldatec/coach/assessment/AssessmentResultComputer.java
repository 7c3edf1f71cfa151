/*
 * Turns one completed assessment attempt into result items: an archetype, an engagement mode and a
 * percentage focus mix. computeResults checks for 22 responses and tallies the 0/1 spectrum poles
 * of each single-answer response into a SpectrumTally per spectrum. It then finds the five-answer
 * focus ranking and passes the same tally map to computeArchetype, computeEngagementMode and
 * computeFocusMix, so the tallies must exist before any of these runs. Each spectrum collapses to
 * 0 or 1 through its rounded average, and the scores and archetype are built from those bits.
 */
package com.meldatec.coach.assessment;

import com.meldatec.coach.api.internal.dataobjects.Answer;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.Archetype;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.AssessmentCategoryType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.AssessmentSubCategoryType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.EngagementModeType;
import com.meldatec.coach.api.internal.interfaces.IOnBoarding.FocusCategoryType;
import com.meldatec.coach.assessment.dataobjects.AnswerData;
import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem;
import com.meldatec.coach.assessment.dataobjects.AssessmentResultItem.ResultSourceType;
import com.meldatec.coach.assessment.dataobjects.QuestionAnswersData;
import com.meldatec.coach.utils.CalendarUtil;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Input: questions and answers; output: assessment result items
 */
public class AssessmentResultComputer {
	private static final String LOG_TAG = Log.getTag(AssessmentResultComputer.class);

	/**
	 * Convert array of bits into one integer with the given bits.
	 * E.g. 0,1,0 -> 2 and  0,0,1,  -> 1
	 */
	private int packBits(int... bits) {
		// The first argument becomes the most significant bit: 1,0,1 shifts through 1, then 10,
		// then 101, giving 5.
		int result = 0;
		for (int bit : bits) {
			result = result << 1 | bit;
		}
		return result;
	}

	/**
	 * Tally the spectrum poles of the single-answer responses per spectrum.
	 */
	private Map<AssessmentSubCategoryType, SpectrumTally> tallySpectrums(List<QuestionAnswersData> responses){
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "tallySpectrums(): BEGIN");
		// Every spectrum gets an empty tally up front, so later lookups never return null, even
		// for spectra with no responses.
		Map<AssessmentSubCategoryType, SpectrumTally> result = new HashMap<AssessmentSubCategoryType, SpectrumTally>();
		for (AssessmentSubCategoryType spectrum : AssessmentSubCategoryType.values()) {
			result.put(spectrum, new SpectrumTally());
		}
		for (QuestionAnswersData response : responses) {
			// Multi-answer responses, such as the focus ranking, are skipped here.
			if ( response.getAnswerCadinality() == 1) {
				AnswerData answer = response.getSelectedAnswer();
				result.get(answer.getSpectrum()).addPole(answer.getSpectrumPole());
				if ( Log.isD(LOG_TAG)) {
					Log.d(LOG_TAG, String.format("Tallying question %-2d; spectrum: %25s; response: %-2d; pole: %d",
							response.getQuestionId(),
							answer.getSpectrum(),
							answer.getAnswerId(),
							answer.getSpectrumPole()));
				}
			}
		}
		if ( Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG, "***** tallySpectrums(): RESULTS *****");
			for (Entry<AssessmentSubCategoryType, SpectrumTally> e : result.entrySet() ) {
				e.getValue().logTally(e.getKey());
			}
			Log.d(LOG_TAG, "tallySpectrums(): END");
		}
		return result;
	}

	private QuestionAnswersData findFocusPriority( List<QuestionAnswersData> responses ){
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "getFocusPriority(): BEGIN");
		// Returns the first FOCUS question answered with cardinality 5. If there is none it
		// throws, which aborts computeResults.
		for (QuestionAnswersData question : responses) {
			if (question.getType() == AssessmentCategoryType.FOCUS &&
					question.getAnswerCadinality() == 5) {
				if ( Log.isD(LOG_TAG)) {
					String bitBuf = "Found focus priority: [";
					for (Answer answer : question.getAnswerList()) {
						bitBuf += " " + ((AnswerData)answer).getSpectrum();
					}
					bitBuf += " ]";
					Log.d(LOG_TAG, bitBuf);
				}
				if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "getFocusPriority(): END");
				return question;
			}
		}
		throw new IllegalArgumentException("Focus priority question is missing");
	}

	public int engagementScore(Map<AssessmentSubCategoryType, SpectrumTally> tallies ) {
		int conscientiousness = tallies.get(AssessmentSubCategoryType.CONSCIENTIOUSNESS).getRoundedAverage();
		int valuesHealth = tallies.get(AssessmentSubCategoryType.VALUES_HEALTH).getRoundedAverage();
		int healthLiteracy = tallies.get(AssessmentSubCategoryType.HEALTH_LITERACY_LEVEL).getRoundedAverage();
		// Each term is a 0/1 rounded average, so the sum ranges from 0 to 3 and is used directly
		// as an index into the engagement table.
		int engagementScore = conscientiousness + valuesHealth + healthLiteracy;
		if ( Log.isD(LOG_TAG) ){
			Log.d(LOG_TAG, String.format("Computed engagement score %d=%d+%d+%d (concientiousness + valuesHealth + healthLiteracy)",
							engagementScore, conscientiousness, valuesHealth, healthLiteracy));
		}
		return engagementScore;
	}

	public int focusScore(Map<AssessmentSubCategoryType, SpectrumTally> tallies ){
		int exercise = tallies.get(AssessmentSubCategoryType.EXERCISE).getRoundedAverage();
		int nutrition = tallies.get(AssessmentSubCategoryType.NUTRITION).getRoundedAverage();
		int sleep = tallies.get(AssessmentSubCategoryType.SLEEP).getRoundedAverage();
		int stress = tallies.get(AssessmentSubCategoryType.STRESS).getRoundedAverage();
		int weight = tallies.get(AssessmentSubCategoryType.WEIGHT).getRoundedAverage();
		// This is the sum of five 0/1 values, so it ranges from 0 to 5. It indexes the six-entry
		// focus table, and in FocusMixComputer it counts the focus spectra that are not triggered.
		int focusScore = exercise + nutrition + sleep + stress + weight;
		if ( Log.isD(LOG_TAG) ){
			Log.d(LOG_TAG, String.format("Computed focus score %d=%d+%d+%d+%d+%d (exercise + food + sleep + stress + weight)",
					focusScore, exercise, nutrition, sleep, stress, weight));
		}
		return focusScore;
	}

	public AssessmentResultItem computeArchetype( Map<AssessmentSubCategoryType, SpectrumTally> tallies ){

		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "computeArchetype(): BEGIN");
		AssessmentResultItem result = new AssessmentResultItem();
		result.setAssessmentType( AssessmentCategoryType.ARCHETYPE);
		result.setValue(-1);
		int socialInteraction = tallies.get(AssessmentSubCategoryType.SOCIAL_INTERACTION).getRoundedAverage();
		int receptiveness = tallies.get(AssessmentSubCategoryType.RECEPTIVENESS).getRoundedAverage();
		int resilience =  tallies.get(AssessmentSubCategoryType.RESILIENCE).getRoundedAverage();
		// Social interaction is the high bit, so packBits ranges from 0 to 7 and the archetype
		// from 8 down to 1; for example, 1,0,1 packs to 5 and gives archetype 3.
		int archetypeRaw = 8 - packBits(socialInteraction, receptiveness, resilience );
		if ( Log.isD(LOG_TAG) ){
			Log.d(LOG_TAG, String.format("Computed archetype %d (%s) from %d/%d/%d (socialInteraction/receptiveness/resilience)",
							archetypeRaw, Archetype.getInstance(archetypeRaw),
							socialInteraction, receptiveness, resilience));
		}
		result.setResult(archetypeRaw);
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "computeArchetype(): END");
		return result;
	}

	/**
	 * Engagement mode is computed from engagement score and focus score.
	 */
	public AssessmentResultItem computeEngagementMode(
			Map<AssessmentSubCategoryType, SpectrumTally> tallies) {
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "computeEngagementMode(): BEGIN");
		AssessmentResultItem result = new AssessmentResultItem();
		result.setAssessmentType( AssessmentCategoryType.ENGAGEMENT_MODE);
		result.setValue(-1);
		int engagementScore = engagementScore(tallies);
		EngagementModeType[] engagementModesFromEngagementScore = {
				EngagementModeType.CONTENDING,
				EngagementModeType.FOCUSING,
				EngagementModeType.FOCUSING,
				EngagementModeType.ASPIRING,
				EngagementModeType.MASTERING
		};
		EngagementModeType engagementModeFromEngagementScore
				= engagementModesFromEngagementScore[engagementScore];
		if ( Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG,
					String.format("Engagement score %d maps to engagement mode %d (%s)",
							engagementScore,
							engagementModeFromEngagementScore.getEngagementLevelTypeKey(),
							engagementModeFromEngagementScore));
		}

		int focusScore = focusScore(tallies);
		EngagementModeType[] engagementModesFromFocusScore = {
				EngagementModeType.CONTENDING,
				EngagementModeType.FOCUSING,
				EngagementModeType.ASPIRING,
				EngagementModeType.ASPIRING,
				EngagementModeType.ASPIRING,
				EngagementModeType.MASTERING
		};
		EngagementModeType engagementModeFromFocusScore =
				engagementModesFromFocusScore[focusScore];
		if ( Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG,
					String.format("Focus score %d maps to engagement mode %d (%s)",
							focusScore,
							engagementModeFromFocusScore.getEngagementLevelTypeKey(),
							engagementModeFromFocusScore));
		}

		// Keeps the smaller getEngagementLevelTypeKey of the two lookups, so raising only one
		// score cannot lift the result past the key that the other score gives.
		int engagementModeRaw = Math.min(
				engagementModeFromEngagementScore.getEngagementLevelTypeKey(),
				engagementModeFromFocusScore.getEngagementLevelTypeKey());
		if ( Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG,
					String.format("Computed engagement mode %d (%s) as the better of the two",
							engagementModeRaw,
							EngagementModeType.getInstance(engagementModeRaw)));
		}
		result.setResult(engagementModeRaw);
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "computeEngagementMode(): END");
		return result;
	}

	/**
	 * Running count of 0/1 poles for one spectrum. addPole rejects any other pole, which keeps
	 * poleSum at or below responseCount.
	 */
	private static class SpectrumTally {
		private int poleSum = 0;
		private int responseCount = 0;

		public void addPole( int pole ) {
			if ( ! (pole == 0 || pole == 1)) throw new IllegalArgumentException("Spectrum poles must be either 0 or 1");
			poleSum += pole;
			++responseCount;
		}

		public int getRoundedAverage() {
			// Adding 0.5 before truncating rounds ties up: 1 of 2 gives 1, 2 of 3 gives 1, and 1
			// of 3 gives 0. With no responses the division is 0.0/0 = NaN, which the int cast
			// turns into 0.
			return (int) ((poleSum) * 1.0 / responseCount + 0.5);
		}

		void logTally(AssessmentSubCategoryType spectrum) {
			if ( Log.isD(LOG_TAG)) {
				Log.d(LOG_TAG,
						String.format("* Spectrum %25s: scored %d out of %d; pole: %d",
								spectrum,
								poleSum, responseCount, getRoundedAverage()));
			}
		}
	}

	private class FocusMixComputer {
		/**
		 * One ranked focus spectrum. priority is its position in the user's ranking, triggered
		 * marks a spectrum whose tally rounds to 0, and value is the percentage share that
		 * normalizeTotals assigns later.
		 */
		class FocusPriority {
			final AssessmentSubCategoryType spectrum;
			final boolean triggered;
			final int priority;
			int value = 0;

			FocusPriority( AssessmentSubCategoryType spectrum, boolean triggered, int priority ){
				this.spectrum = spectrum;
				this.triggered = triggered;
				this.priority = priority;
			}

			public AssessmentResultItem toResultItem() {
				AssessmentResultItem item = new AssessmentResultItem();
				item.setAssessmentType( AssessmentCategoryType.FOCUS );
				item.setResult( spectrum.getCategoryTypeKey() );
				item.setValue( value );
				return item;
			}
		}
		final Comparator<FocusPriority> priorityOrder = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareItems((FocusPriority)o1, (FocusPriority)o2);
			}

			int compareTriggered(boolean b1, boolean b2) {
				return b1 == b2 ? 0 : b1 ? -1 : 1;
			}

			// Triggered entries sort before untriggered ones. Within each group the lower priority
			// number, meaning the earlier-ranked answer, comes first.
			public int compareItems(FocusPriority f1, FocusPriority f2) {
				int r =  compareTriggered(f1.triggered, f2.triggered);
				if ( r == 0 ) {
					r = f1.priority- f2.priority;
				}
				return r;
			}

		};

		final List<FocusPriority> entries;
		final int focusScore;
		final int triggeredCount;

		FocusMixComputer(Map<AssessmentSubCategoryType, SpectrumTally> tallies, QuestionAnswersData focusPriority ) {
			// The ranking must list exactly as many answers as FocusCategoryType has values, and
			// normalizeTotals reads entries 0 through 4 by index.
			if ( focusPriority.getAnswerList().size() != FocusCategoryType.values().length ) throw new IllegalArgumentException("Exactly " +
					FocusCategoryType.values().length + " focus types must be prioritized");
			entries = new ArrayList<FocusPriority>(focusPriority.getAnswerList().size());
			for( Answer answer : focusPriority.getAnswerList() ) {
				AssessmentSubCategoryType spectrum = ((AnswerData)answer).getSpectrum();
				boolean triggered = tallies.get(spectrum).getRoundedAverage() == 0;
				// priority will be in table order, ascending
				int priority = entries.size();
				entries.add(new FocusPriority(spectrum, triggered, priority));
			}
			// After sorting, the triggered spectra come first and each group stays in ranking
			// order. normalizeTotals and toResults both rely on this order.
			Collections.sort(entries, priorityOrder);
			focusScore = focusScore(tallies);
			// The triggered count is derived from the score rather than from the flags: five
			// ranked spectra minus those scoring 1. It matches the flags when the ranking covers
			// exactly the five spectra that focusScore sums.
			triggeredCount= entries.size() - focusScore ;
			logState("initialized");
		}

		void logState(String what) {
			if (Log.isD(LOG_TAG)) {
				Log.d(LOG_TAG, "**** FocusMixComputer " + what +  " ***********");
				int total = 0;
				for (FocusPriority e : entries) {
					Log.d(LOG_TAG, String.format("* %-10s %s pri%d: %-3d", e.spectrum, e.triggered ? "TR" : "NT", e.priority, e.value));
					total += e.value;
				}
				Log.d(LOG_TAG, String.format("**** TOTAL %d TR %d NT: %-3d ***********",
						triggeredCount, focusScore, total));
			}
		}

		List<AssessmentResultItem> toResults() {
			logState("writing results");


			List<AssessmentResultItem> rval = new ArrayList<AssessmentResultItem>(entries.size());
			for (FocusPriority e : entries) {
				rval.add(e.toResultItem());
			}
			return rval;
		}

		/**
		 * Gives each entry a multiple-of-5 share so that the shares add up to 100. It must run
		 * after the constructor's sort, because every index-based step refers to sorted positions.
		 */
		public void normalizeTotals() {
			// First pass for value assignment
			if (triggeredCount == 0) {
				if (Log.isD(LOG_TAG)) Log.d(LOG_TAG, "!!!! FocusMixComputer: No triggered focus categories");
				// With nothing triggered, the sort left the entries in ranking order, so this
				// 50/25/15/5/5 split follows the user's ranking.
				entries.get(0).value = 50;
				entries.get(1).value = 25;
				entries.get(2).value = 15;
				entries.get(3).value = 5;
				entries.get(4).value = 5;
			}
			else {
				int total = 0;
				for (FocusPriority e : entries) {
					if (e.triggered) {
						// The division happens before the multiplication, so the remainder is
						// dropped. Focus score 3 with 2 triggered gives (17/2)*5 = 40 each; with
						// three untriggered entries at 5 each, the total is 95.
						e.value = (20 - focusScore) / triggeredCount * 5;
					} else {
						e.value = 5;
					}
					total += e.value;
				}

				logState("computed totals");

				// Rounding deficiency
				Iterator<FocusPriority> it = entries.iterator();
				// Adds 5 to entries in sorted order until the total reaches 100. Every value is a
				// multiple of 5, so the loop stops at exactly 100; in the example above the first
				// entry goes from 40 to 45.
				while (total < 100) {
					it.next().value += 5;
					total += 5;
				}

				logState("filled in deficit");

				// Rebalance.
				if (triggeredCount == 1) {
					// Balance the 2 highest priorities
					entries.get(0).value -= 10;
					// With one triggered spectrum and focus score 4, that entry gets (16/1)*5 = 80
					// and each other entry gets 5. This shift leaves 70 and 15, and the total
					// stays 100.
					entries.get(1).value += 10;
				} else {
					// Balance the highest and lowest priorities (among the triggered)
					entries.get(0).value += 10;
					// Otherwise the first triggered entry gains 10 and the last triggered entry
					// loses 10. The example's 45/40/5/5/5 becomes 55/30/5/5/5, and five triggered
					// entries at 20 each become 30/20/20/20/10.
					entries.get(triggeredCount - 1).value -= 10;
				}
				logState("normalized");
			}
		}
	}

	public List<AssessmentResultItem> computeFocusMix(
			Map<AssessmentSubCategoryType, SpectrumTally> tallies,
			QuestionAnswersData	focusPriority
	) {
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "computeFocusMix(): BEGIN");
		// The constructor sorts and scores, normalizeTotals fills in the shares, and toResults
		// reads them, so the calls must come in this order. Reading results before normalizing
		// would report every value as 0.
		FocusMixComputer computer = new FocusMixComputer(tallies, focusPriority);
		computer.normalizeTotals();
		List<AssessmentResultItem> result = computer.toResults();
		if ( Log.isD(LOG_TAG)) Log.d(LOG_TAG, "computeFocusMix(): END");
		return result;
	}

	/**
	 * Top-level entry point
	 * @param responses responses to an assessment
	 * @return assessment results
	 */
	public List<AssessmentResultItem> computeResults(List<QuestionAnswersData> responses, String userId) {
		if ( Log.isD(LOG_TAG)) {
			Log.d(LOG_TAG, "#################### BEGIN COMPUTE ASSESSMENT RESULTS ####################");
			Log.logList(responses, LOG_TAG, "Question", "Questions");
		}
		// The attempt id for every result is taken later from the first response.
		if ( responses.size() != 22) throw new IllegalArgumentException("Wrong number of responses");
		Map<AssessmentSubCategoryType, SpectrumTally> tallies = tallySpectrums(responses);
		QuestionAnswersData focusPriority = findFocusPriority(responses);
		AssessmentResultItem archetypeResult = computeArchetype( tallies );
		AssessmentResultItem engagementModeResult = computeEngagementMode(tallies);
		List<AssessmentResultItem> results = computeFocusMix(tallies, focusPriority);

		// The returned list holds the focus-mix items in sorted order, then the engagement mode,
		// then the archetype. Every item gets the same timestamp, attempt id, user id and source
		// type, and every item is marked inactive.
		results.add(engagementModeResult);
		results.add(archetypeResult);
		Calendar now = CalendarUtil.createTodayCalendar();
		int attemptId = responses.get(0).getAttemptId();
		for (AssessmentResultItem result : results) {
			result.setActive(false);
			result.setDatetime(now);
			result.setAttemptId(attemptId);
			result.setUserId(userId);
			result.setSrcType(ResultSourceType.ASSESSMENT.getResultSourceType());
		}
		if ( Log.isD(LOG_TAG)) {
			Log.logList(results, LOG_TAG, "Result", "Results");
			Log.d(LOG_TAG, "##################### END COMPUTE ASSESSMENT RESULTS #####################");
		}
		return results;
	}
}
