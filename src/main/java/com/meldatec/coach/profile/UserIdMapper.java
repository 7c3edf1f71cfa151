/*
 * Maps user UUIDs to the integer USR_ID values in the USR_PROF table, and back, using the database
 * of the component context. getOrCreateUserId builds on getUserIdByUuid: when that lookup yields
 * the -1 sentinel, it saves a row holding only the UUID and then looks the id up again.
 * getUuidByUserId does the reverse lookup, and getAllUserIds returns every USR_ID in the table.
 */
package com.meldatec.coach.profile;

import com.meldatec.coach.base.AbstractCoachComponent;
import com.meldatec.coach.base.RowValues;
import com.meldatec.coach.sys.CoachContext;
import com.meldatec.coach.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UserIdMapper extends AbstractCoachComponent {

    private static final String logTag = UserIdMapper.class.getCanonicalName();

	public UserIdMapper(CoachContext context) {
		super(context);
	}

	/**
     * getUserIdByUuid - returns -1 if the UUID is not found.
     */
    public int getUserIdByUuid(final UUID uuid) {
        final List<RowValues> rows = getDatabase().query(
                "SELECT USR_ID FROM USR_PROF WHERE USR_UUID=?",
                uuid.toString());
        // An empty result means the UUID is unknown, so callers get -1 instead of an exception.
        if (rows.size() == 0) {
            return -1;
        }

        // If several rows share the UUID, the first row returned supplies the id.
        return rows.get(0).getInteger("USR_ID");
    }


    public int getOrCreateUserId(UUID uuid) {
        int userId = getUserIdByUuid(uuid);
        // Any id of 0 or above counts as found; only the -1 sentinel from getUserIdByUuid leads to
        // creation.
        if (userId >= 0) {
            // already exists
            if (Log.isD(logTag)) {
                Log.d(logTag, "getOrCreateUserId(" + uuid + "): existing user id: " + userId);
            }
            return userId;
        } else {

            // no - create a new ID
            final RowValues rowValues = new RowValues();
            rowValues.putString("USR_UUID", uuid.toString());
            getDatabase().save("USR_PROF", rowValues);

            // The id is read back by UUID after the save, so the result is whatever USR_ID the
            // stored row carries.
            userId = getUserIdByUuid(uuid);
            if (Log.isD(logTag)) {
                Log.d(logTag, "getOrCreateUserId(" + uuid + "): new user id: " + userId);
            }
            return userId;
        }
    }

    public UUID getUuidByUserId(final int userId) {

        // Get data from USR_PROF table
        final List<RowValues> valuesList = getDatabase().query(
                "SELECT USR_UUID FROM USR_PROF WHERE USR_ID=?",
                userId + "");
        // The id must exist: an empty result makes get(0) throw IndexOutOfBoundsException, and a
        // null USR_UUID makes UUID.fromString throw.
        final String uuid = valuesList.get(0).getString("USR_UUID");
        final UUID
                retVal = UUID.fromString(uuid);
        if (Log.isD(logTag)) {
            Log.d(logTag, "getUuid(" + userId + "): " + retVal);
        }
        return retVal;
    }

    public List<Integer> getAllUserIds() {
        final List<RowValues> rows = getDatabase().query("SELECT USR_ID FROM USR_PROF");
        List<Integer> userIds = new ArrayList<Integer>(rows.size());
        for (RowValues row : rows) {
            userIds.add(row.getInteger("USR_ID"));
        }
        return userIds;
    }
}
