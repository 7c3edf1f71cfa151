/*
 * Part of the local back-end stand-in (see BackendServer): the journal backup and restore calls of
 * the app's BackupRestoreManager (/backup, /restore). Each user's journal records are kept per
 * device in upload order, numbered with a per-user sequence (the app breaks timestamp ties by it).
 * A full backup starts with a "__MARKER" record; the app itself drops what precedes the last
 * marker when it restores, so the records are kept as sent. Callers hold the server lock.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BackupStore {

    private static final class Record {
        long seqId;
        int cdBaseId;
        int dbVersn;
        String tblNm;
        String key;
        int actnCd;
        long actnTimestamp;
        String data;
    }

    private static final class UserJournal {
        long nextSeqId = 1;
        /** Records by device id, in upload order. */
        final Map<String, List<Record>> byDevice = new LinkedHashMap<>();
    }

    private final Map<String, UserJournal> journals = new HashMap<>();
    private final Onboarding accounts;
    private final int maxRecords;
    private int storedRecords;

    BackupStore(Onboarding accounts, int maxRecords) {
        this.accounts = accounts;
        this.maxRecords = maxRecords;
    }

    /** /backup: {deviceId, uuid, data:[{cdBaseId, dbVersn, tblNm, actnTimestamp, actnCd, key, data}]}. */
    Map<String, Object> backup(Body body) {
        String uuid = body.requireStr("uuid").toLowerCase(Locale.US);
        if (!body.map.containsKey("deviceId")) {
            throw ApiError.missing("deviceId");
        }
        String deviceId = body.str("deviceId") == null ? "" : body.str("deviceId");
        accounts.require(uuid);
        List<Object> items = body.list("data");
        // Everything is read before anything is stored, so a bad record stores nothing.
        List<Record> records = new ArrayList<>(items.size());
        for (Object item : items) {
            Body row = Body.of(item, "data[]");
            Record r = new Record();
            r.cdBaseId = row.requireInt("cdBaseId");
            r.dbVersn = row.requireInt("dbVersn");
            r.tblNm = row.requireStr("tblNm");
            r.actnTimestamp = row.requireLong("actnTimestamp");
            r.actnCd = row.requireInt("actnCd");
            r.key = row.str("key");
            r.data = row.str("data");
            records.add(r);
        }
        if (storedRecords + records.size() > maxRecords) {
            throw ApiError.code(ApiError.REJECTED, "record limit of this stand-in reached");
        }
        UserJournal journal = journals.computeIfAbsent(uuid, u -> new UserJournal());
        List<Record> deviceRecords = journal.byDevice.computeIfAbsent(deviceId, d -> new ArrayList<>());
        for (Record r : records) {
            r.seqId = journal.nextSeqId++;
            deviceRecords.add(r);
        }
        storedRecords += records.size();
        return new LinkedHashMap<>();
    }

    /**
     * /restore: {startDate, endDate} as millisecond strings, plus the user's "uuid" - which the
     * app does not send yet, and without which the request names no user.
     */
    Map<String, Object> restore(Body body) {
        String uuid = body.str("uuid");
        if (uuid == null) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA,
                    "restore request names no user: it needs the account's \"uuid\"");
        }
        uuid = uuid.toLowerCase(Locale.US);
        accounts.require(uuid);
        Long start = body.lng("startDate");
        Long end = body.lng("endDate");
        long from = start == null ? Long.MIN_VALUE : start;
        long to = end == null ? Long.MAX_VALUE : end;

        List<Object> dataSets = new ArrayList<>();
        UserJournal journal = journals.get(uuid);
        if (journal != null) {
            for (Map.Entry<String, List<Record>> device : journal.byDevice.entrySet()) {
                List<Object> data = new ArrayList<>();
                for (Record r : device.getValue()) {
                    if (r.actnTimestamp >= from && r.actnTimestamp <= to) {
                        data.add(recordJson(r));
                    }
                }
                if (!data.isEmpty()) {
                    Map<String, Object> set = new LinkedHashMap<>();
                    set.put("deviceId", device.getKey());
                    set.put("data", data);
                    dataSets.add(set);
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "200");
        reply.put("message", "OK");
        reply.put("dataSet", dataSets);
        return reply;
    }

    private static Map<String, Object> recordJson(Record r) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("seqId", r.seqId);
        json.put("cdBaseId", r.cdBaseId);
        json.put("dbVersn", r.dbVersn);
        json.put("tblNm", r.tblNm);
        json.put("key", r.key == null ? "" : r.key);
        json.put("actnCd", r.actnCd);
        json.put("actnTimestamp", r.actnTimestamp);
        // The app reads "data" with getString on every record; a record sent without data comes
        // back with an empty one, which the app skips.
        json.put("data", r.data == null ? "" : r.data);
        return json;
    }
}
