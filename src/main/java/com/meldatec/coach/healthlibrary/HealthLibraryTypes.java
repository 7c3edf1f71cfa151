/*
 * Lists the health sub-categories with numeric codes 200 to 213 and maps codes back to constants.
 * The static block fills valueLookup once all constants exist. fromValue reads that map and
 * returns null for a code with no constant, such as 199.
 */
package com.meldatec.coach.healthlibrary;

import com.meldatec.coach.api.internal.interfaces.IHealthLibrary;

import java.util.HashMap;

public interface HealthLibraryTypes extends IHealthLibrary
{
    public enum HealthSubCategory
    {
        FRUITS_VEGETABLES(200), FATS(201), WHOLE_GRAINS(202), SALTS(203),
        SUGAR(204), ETOH(205), EATING_HABITS(206),

        CARDIOVASCULAR(207), STRETCHING(208), WEIGHTS(209), WEIGHT(210),

        SLEEP(211), COPING(212), ADDING_MEANING(213);

        HealthSubCategory(int value)
        {
            this.value = value;
        }

        private static HashMap<Integer, HealthSubCategory> valueLookup;

        static
        {
            valueLookup = new HashMap<Integer, HealthSubCategory>();
            for (HealthSubCategory cat : values()) valueLookup.put(cat.value, cat);
        }

        public int getValue()
        {
            return value;
        }
        public static HealthSubCategory fromValue(int value)
        {
            return valueLookup.get(value);
        }

        int value;
    }
}
