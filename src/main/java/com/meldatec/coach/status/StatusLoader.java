/*
 * Looks up one status row by type and code and maps its image and text content ids onto a
 * StatusInfoData. The StatusType enum gives the known type codes.
 */
package com.meldatec.coach.status;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowMapper;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.status.dataobjects.StatusInfoData;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.HashMap;
import java.util.List;

public class StatusLoader extends AbstractCoachComponent {

	private static final String logTag = Log.getTag(StatusLoader.class);;
	/**
	 * One mapper instance is shared by every loader; it holds no fields of its own.
	 */
	private static final RowMapper<StatusInfoData> statusMapper = new StatusInfoMapper();

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public StatusLoader(CoachContext context) {
		super(context);
	}

	/**
	 * Returns a fresh StatusInfoData with zero ids when the query gives null or no rows. When
	 * several rows match, only the first is mapped. For example, loadStatus(2, 5) binds "2" and
	 * "5" to the two placeholders.
	 */
	public StatusInfoData loadStatus(int statusType, int statusCode) {
		StatusInfoData statusObj = new StatusInfoData();
		List<RowValues> resultList = getDatabase().query(
				"SELECT STATUS_CODE , STATUS_TYPE , STATUS_IMG_CNTNT_ID , STATUS_TEXT_CNTNT_ID FROM STATUS WHERE STATUS_TYPE = ? AND STATUS_CODE = ?",
				String.valueOf(statusType), String.valueOf(statusCode));
		if (resultList != null && resultList.size() > 0) {
			statusObj = statusMapper.mapRow(resultList.get(0));
		}
		return statusObj;

	}

	public enum StatusType {

		PROGRAM_STATUS(1), PLAN_STATUS(2), MOTIVATION_STATUS(3), TRACKER_STATUS(4);

		/**
		 * Filled once by the static block, which runs after all constants exist, so each code maps
		 * to its constant, for example 3 to MOTIVATION_STATUS.
		 */
		private static HashMap<Integer, StatusType> byCode = new HashMap<Integer, StatusType>();

		static {
			for (StatusType statusType : values()) {
				byCode.put(statusType.getCode(), statusType);
			}
		}

		private int code;

		private StatusType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	private static class StatusInfoMapper extends RowMapper<StatusInfoData> {

		@Override
		public StatusInfoData mapRow(RowValues rowValues) {
			return toStatusInfoData(rowValues);
		}

		public StatusInfoData toStatusInfoData(RowValues entityRow) {
			StatusInfoData data = new StatusInfoData();
			// Only the two content id columns are read, so the result's status type and code stay
			// at zero.
			data.setStatusImageCntId(entityRow
					.getInteger("STATUS_IMG_CNTNT_ID"));
			data.setStatusTextCntId(entityRow
					.getInteger("STATUS_TEXT_CNTNT_ID"));

			return data;
		}

	}

}
