/*
 * Looks up one motivation record by status and maps it into a MotivationData holding its content
 * id and image content id. getMotivationByStatus queries MOTIVN_CNTNT through the component's
 * database. It keeps only the first matching row and passes it to one shared, stateless mapper.
 * When no row matches, it returns null.
 */
package com.meldatec.coach.motivation;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.motivation.dataobjects.MotivationData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.Collections;
import java.util.List;

public class MotivationRepository extends AbstractCoachComponent {

    private static final RowMapper<MotivationData> mapper = new MotivationRowMapper();

    private static final String tag = Log.getTag(MotivationRepository.class);

    public MotivationRepository(CoachContext context) {
        super(context);
    }

    /**
     * The status is shifted by one before binding, so an input of 0 queries STATUS_ID 1, and
     * Integer.MAX_VALUE wraps to a negative id. Callers must handle a null result.
     */
    public final MotivationData getMotivationByStatus(int statusCntId) {
        // The debug guard keeps these log strings from being built when debug logging is off.
        if (Log.isD(tag)) {
            Log.d(tag, "Motivation Status:: " + String.valueOf(statusCntId + 1));
            Log.d(tag, "Fetching Motivation content DB Operation:: START");
        }
        final List<RowValues> result = Collections.emptyList();
        String query = "SELECT * FROM MOTIVN_CNTNT WHERE STATUS_ID=?";
        final List<RowValues> content =
                getDatabase().query(query, String.valueOf(statusCntId + 1));
        if (Log.isD(tag)) {
            Log.d(tag, "Content Size: " + content.size());
        }
        if (content.size() > 0) {
            if (Log.isD(tag)) {
                Log.d(tag, "Fetching Motivation content Size: " + content.size());
            }
            return mapper.mapRow(content.get(0));
        }
        return null;
    }

    private static class MotivationRowMapper extends RowMapper {

        @Override
        public Object mapRow(RowValues row) {
            return toMotivationData(row);
        }

        /**
         * Reads only CNTNT_ID and IMG_CNTNT_ID and ignores the other columns returned by SELECT *.
         */
        public MotivationData toMotivationData(RowValues row) {
            if (Log.isD(tag)) {
                Log.d(tag, "Inserting into Motivation Content Mapper");
            }
            MotivationData data = new MotivationData();
            data.setMotivnCntntId(row.getInteger("CNTNT_ID"));
            data.setMotivnImgCntntId(row.getInteger("IMG_CNTNT_ID"));
            return data;
        }

    }

}
