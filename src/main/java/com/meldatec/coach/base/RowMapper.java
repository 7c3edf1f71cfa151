/*
 * Turns query rows into typed objects: mapTable calls the subclass's mapRow once per row and keeps
 * row order in the returned list.
 */
package com.meldatec.coach.base;

import java.util.ArrayList;
import java.util.List;

public abstract class RowMapper<T> {
    public List<T> mapTable(List<RowValues> rows) {
        List<T> rs = new ArrayList<T>(rows.size());

        for (RowValues row : rows) {
            T object = mapRow(row);
            rs.add(object);
        }

        return rs;
    }

    public abstract T mapRow(RowValues row);
}
