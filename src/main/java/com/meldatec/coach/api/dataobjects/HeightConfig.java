package com.meldatec.coach.api.dataobjects;

import com.meldatec.coach.sys.android.DataObjectConverter;

/**
 * Wraps an existing internal height config and shares its state. There is no no-argument
 * constructor.
 */
public class HeightConfig {
	private final com.meldatec.coach.api.internal.dataobjects.HeightConfig internalConfig;
        
        public HeightConfig(com.meldatec.coach.api.internal.dataobjects.HeightConfig internal) {
                internalConfig = internal;
        }

        public com.meldatec.coach.api.internal.dataobjects.HeightConfig toInternal() {
                return internalConfig;
        }

	/**
	 * Get minimum Height value
	 * 
	 * @return double minValue
	 */
	public double getMinValue() {
		return internalConfig.getMinValue();
	}

	/**
	 * Set minimum Height value
	 * 
	 * @param minValue
	 *            double minValue
	 */
	public void setMinValue(double minValue) {
            internalConfig.setMinValue(minValue);
	}

	/**
	 * Get Maximum Height value
	 * 
	 * @return double maxValue
	 */
	public double getMaxValue() {
		return internalConfig.getMaxValue();
	}

	/**
	 * Set Maximum Height value
	 * 
	 * @param maxValue
	 *            double maxValue
	 */
	public void setMaxValue(double maxValue) {
            internalConfig.setMaxValue(maxValue);
	}

	/**
	 * The unit is converted between UserProfile.HeightUnit and the internal unit type on each
	 * call. The min and max values are passed through as given and are not converted when the unit
	 * changes.
	 */
	public UserProfile.HeightUnit getHeightUnit() {
            return DataObjectConverter.toApiHeightUnit(internalConfig.getHeightUnit());
	}

	public void setHeightUnit(UserProfile.HeightUnit heightUnit) {
            internalConfig.setHeightUnit(DataObjectConverter.toInternalHeightUnit(heightUnit));
	}

	/**
	 * Get display text for this property.
	 * 
	 * @return String display text
	 */
	public String getDisplayText() {
		return internalConfig.getDisplayText();
	}

	/**
	 * Set display text for this property.
	 * 
	 * @param text
	 *            String value of the text.
	 */
	public void setDisplayText(String text) {
            internalConfig.setDisplayText(text);
	}
}
