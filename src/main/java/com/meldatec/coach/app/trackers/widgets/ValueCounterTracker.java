package com.meldatec.coach.app.trackers.widgets;

import com.meldatec.coach.api.dataobjects.TrackerCounterItem;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * This counter tracker takes a numeric factor from the first number found in the item name.
 * The count value reported by this layout is the counter's value multiplied by this factor.
 */
class ValueCounterTracker extends CounterItemView {

    private double factor = 1.0;

    public ValueCounterTracker(ValueCounterTrackerWidget parent, TrackerCounterItem item) {
        super(parent, item);

        boolean valid = false;

        String[] pieces = item.getItemName().split(" ");

        // Either '.' or ',' is taken as the decimal mark, and no grouping separators are read.
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        char decimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();

        // The first token that NumberFormat can parse sets the factor, so "8 oz glass" gives 8.
        // Parsing uses the default locale and accepts a numeric prefix, so "8oz" also gives 8.
        for (String item1 : pieces) {
            try {
                factor = format.parse(item1.replace(',', decimal).replace('.', decimal)).doubleValue();
                valid = true;
                break;
            } catch (Exception ignored) {
                continue;
            }
        }

        // Names with no numeric token reject the tracker at construction time.
        if (!valid)
            throw new RuntimeException("ValueCounter tracker cannot be used with non-numeric items");
    }

    @Override
    public double getCountValue() {
        // For example, a counter value of 3 with factor 8 reports 24.
        return getValue() * factor;
    }


}
