/*
 * Looks up the result-message mapping row for a plan activity and score range, and turns the first
 * matching row into a ResultMappingData through one shared row mapper. The two finders differ when
 * nothing matches: the did-it lookup returns a default object, and the skip-it lookup returns
 * null. ResultType supplies the numeric type codes that ResultMappingQueries places into its SQL
 * text.
 */
package com.meldatec.coach.result;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.result.dataobjects.ResultMappingData;
import com.meldatec.coach.result.query.ResultMappingQueries;
import com.meldatec.coach.sys.CoachContext;

import java.util.HashMap;
import java.util.List;

public class ResultMappingService extends AbstractCoachComponent {
    /**
     * Holds no state, so one static instance serves every query made by every service instance.
     */
    private static final RowMapper<ResultMappingData> rowMapper = new
            ResultMappingRowMapper();

    public ResultMappingService(CoachContext coachContext) {
        super(coachContext);
    }

    public ResultMappingData findDidItMapping(int userScore, int maxScore, int
            minScore) {
        // Each int is passed as a string and bound in order to the four placeholders of
        // selectDidIt.
        List<RowValues> rows = getDatabase().query(ResultMappingQueries.selectDidIt,
                String.valueOf(userScore), String.valueOf(maxScore),
                String.valueOf(minScore), String.valueOf(minScore));

        // Only the first row is used, and any further matches are ignored.
        if (rows != null && !rows.isEmpty()) {
            return rowMapper.mapRow(rows.get(0));
        }
        // With no match, callers still get an object, carrying ResultMappingData's default content
        // IDs and zeroed range fields.
        return new ResultMappingData();
    }

    public ResultMappingData findSkipItMapping(int planId, int minScore, int
            maxScore) {
        List<RowValues> rows = getDatabase().query(ResultMappingQueries.selectSkipIt,
                String.valueOf(planId), String.valueOf(minScore),
                String.valueOf(maxScore), String.valueOf(maxScore));

        if (rows != null && !rows.isEmpty()) {
            return rowMapper.mapRow(rows.get(0));
        }
        // Unlike findDidItMapping, a miss gives null here, so callers must check the result.
        return null;
    }

    private static class ResultMappingRowMapper extends RowMapper<ResultMappingData> {

        @Override
        public ResultMappingData mapRow(RowValues rowData) {
            return toResultMappingData(rowData);
        }

        /**
         * Reads the same five columns that every query in ResultMappingQueries selects.
         */
        public ResultMappingData toResultMappingData(RowValues rowData) {
            ResultMappingData resultMapping = new ResultMappingData();
            resultMapping.setSequenceId(rowData.getInteger("MAPNG_SEQ_ID"));
            resultMapping.setLevelId(rowData.getInteger("RSLT_LVL_CD"));
            resultMapping.setMinValue(rowData.getInteger("RSLT_MIN_VAL"));
            resultMapping.setMaxValue(rowData.getInteger("RSLT_MAX_VAL"));
            resultMapping.setMessageContId(rowData.getInteger("MSG_CNTNT_ID"));
            return resultMapping;
        }
    }

    /**
     * Returns the same default object that findDidItMapping falls back to; none of the parameters
     * are read.
     */
    public ResultMappingData createEmptyMapping(int planId, int userScore, int maxScore) {
        ResultMappingData resultMapping = new ResultMappingData();
        return resultMapping;
    }

    /**
     * getCode() is put into the SQL as RSLT_TY_CD: 1 for DID_IT and 2 for SKIP_IT.
     */
    public enum ResultType {
        DID_IT(1), SKIP_IT(2);

        private int code;
        private static HashMap<Integer, ResultType> lookup = new HashMap<>();

        static {
            for (ResultType type : ResultType.values())
                lookup.put(type.getCode(), type);
        }

        ResultType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

}
