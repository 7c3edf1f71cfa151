/*
 * Holds one activity tracker's settings: its ids, template tracker type, description, result
 * expression, mandatory flag and result weight, all read and written through plain accessors. Two
 * nested enums map small integer codes to constants. Each keeps a static HashMap that is filled
 * once when the enum class loads, so a lookup by integer code is a single map get.
 */
package com.meldatec.coach.api.internal.dataobjects;

import com.meldatec.coach.api.internal.interfaces.IProgramsAndPlans;

import java.util.HashMap;

public class ActivityTracker {
	/**
	 * trackerId, trackerSeqId and rsltExpressionType start at -1, so a tracker whose setter was
	 * never called can be told apart from one set to 0 or higher.
	 */
	private int trackerId = -1;
	private IProgramsAndPlans.ActivityTrackerType templateTrackerType;
	private int trackerSeqId = -1;
	private String description;
	private int rsltExpressionType = -1;
	private String rsltExpressionStr;
	private boolean mandatory;
	private int resultWeight;

	public IProgramsAndPlans.ActivityTrackerType getTemplateTrackerType() {
		return templateTrackerType;
	}

	public void setTemplateTrackerType(IProgramsAndPlans.ActivityTrackerType templateTrackerType) {
		this.templateTrackerType = templateTrackerType;
	}

	public int getResultWeight() {
		return resultWeight;
	}

	public int getRsltExpressionType() {
		return rsltExpressionType;
	}

	public String getRsltExpressionStr() {
		return rsltExpressionStr;
	}

	public void setResultWeight(int resultWeight) {
		this.resultWeight = resultWeight;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTrackerId() {
		return trackerId;
	}

	public void setTrackerId(int trackerId) {
		this.trackerId = trackerId;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.mandatory = isMandatory;
	}

	public int getTrackerSeqId() {
		return trackerSeqId;
	}

	public void setTrackerSeqId(int trackerSeqId) {
		this.trackerSeqId = trackerSeqId;
	}

	public void setRsltExpressionType(int rsltExpressionType) {
		this.rsltExpressionType = rsltExpressionType;
	}

	public void setRsltExpressionStr(String rsltExpressionStr) {
		this.rsltExpressionStr = rsltExpressionStr;
	}

	/**
	 * Evaluation outcomes with fixed integer codes 1 to 3; the code of each constant is read
	 * through getCoachAuthType, which returns evalType.
	 */
	public enum ContentEval {
		CORRECT(1),
		INCORRECT(2),
		NEUTRAL(3);

		private int evalType;

		public int getCoachAuthType() {
			return this.evalType;
		}

		ContentEval(int evalType) {
			this.evalType = evalType;
		}

		private static HashMap<Integer, ContentEval> byValue;

		static {
			// Runs once at class load, after all constants exist, and keys each constant by its
			// code; if two constants shared a code, only the last one would remain in the map.
			ContentEval[] evals = ContentEval.values();
			byValue = new HashMap<Integer, ContentEval>();
			for (ContentEval eval : evals) {
				byValue.put(eval.getCoachAuthType(), eval);
			}
		}

		/**
		 * Returns the constant for a code, or null when no constant has it; for example
		 * getInstance(2) gives INCORRECT and getInstance(4) gives null.
		 */
		public static ContentEval getInstance(int evalType) {
			return byValue.get(evalType);
		}
	}

	/**
	 * Calculation categories keyed by integer code; only SLEEP with code 1 is defined, so
	 * getInstance(1) returns SLEEP and any other code returns null.
	 */
	public enum CalculationCategory{

		SLEEP(1);

		private int calculationCategory;

		public int getCalculationCategory() {
			return this.calculationCategory;
		}

		CalculationCategory(int calculationCategory) {
			this.calculationCategory = calculationCategory;
		}

		private static HashMap<Integer, CalculationCategory> byCode;

		static {
			CalculationCategory[] categorys = CalculationCategory.values();
			byCode = new HashMap<Integer, CalculationCategory>();
			for (CalculationCategory category : categorys) {
				byCode.put(category.getCalculationCategory(), category);
			}
		}

		public static CalculationCategory getInstance(int calculationCategory) {
			return byCode.get(calculationCategory);
		}
	}

}
