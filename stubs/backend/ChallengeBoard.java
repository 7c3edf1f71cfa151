/*
 * Part of the local back-end stand-in (see BackendServer): the challenge and leaderboard calls of
 * the app's LeaderboardService (/challenges..., /leaderboard...). The challenges come from
 * challenges.json; who joined them, under which game name, and their points are kept in memory.
 * A challenge's status follows its dates (MM/dd/yy) and today's date unless the file fixes it.
 * Callers hold the server lock.
 */
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ChallengeBoard {

    /** Leaderboard rows per page; the app leaves the page size to the server. */
    static final int PAGE_SIZE = 10;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yy", Locale.US);

    static final class ChallengeDef {
        String challengeId;
        String code;
        String shortDescription;
        String longDescription;
        LocalDate start;
        LocalDate end;
        String refUrl;
        String employer;
        /** A status the file fixes, or null to follow the dates. */
        String fixedStatus;
        /** Players by uuid, in joining order. */
        final Map<String, Player> players = new LinkedHashMap<>();
    }

    static final class Player {
        final String uuid;
        String gameName;
        String avatar;
        Integer archetype;
        String userPlanSeqId;
        long points;
        long lastUpdated;
        boolean active = true;

        Player(String uuid) {
            this.uuid = uuid;
        }
    }

    private final Map<String, ChallengeDef> challenges = new LinkedHashMap<>();
    private final Onboarding accounts;

    ChallengeBoard(Onboarding accounts, List<Object> definitions) {
        this.accounts = accounts;
        LocalDate today = LocalDate.now();
        for (Object item : definitions) {
            Body def = Body.of(item, "challenge");
            ChallengeDef c = new ChallengeDef();
            c.challengeId = def.requireStr("challengeId");
            c.code = def.requireStr("code");
            c.shortDescription = def.str("shortDescription");
            c.longDescription = def.str("longDescription");
            c.start = date(def.requireStr("startDate"), today);
            c.end = date(def.requireStr("endDate"), today);
            c.refUrl = def.str("refUrl");
            c.employer = def.str("employer");
            c.fixedStatus = def.str("status");
            challenges.put(c.challengeId, c);
        }
    }

    /** A date as MM/dd/yy, or relative to the day the file is loaded as "today", "today+N", "today-N". */
    static LocalDate date(String text, LocalDate today) {
        String t = text.trim();
        if (t.startsWith("today")) {
            String offset = t.substring("today".length()).trim();
            if (offset.startsWith("+")) {
                offset = offset.substring(1);
            }
            return offset.isEmpty() ? today : today.plusDays(Long.parseLong(offset));
        }
        try {
            return LocalDate.parse(t, DATE);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("challenge date is neither MM/dd/yy nor today±N: " + text, e);
        }
    }

    static String status(ChallengeDef c) {
        if (c.fixedStatus != null) {
            return c.fixedStatus;
        }
        LocalDate today = LocalDate.now();
        if (today.isBefore(c.start)) {
            return "NOT_STARTED";
        }
        return today.isAfter(c.end) ? "END" : "STARTED";
    }

    private ChallengeDef requireChallenge(String challengeId) {
        if (challengeId == null) {
            throw ApiError.missing("challengeId");
        }
        ChallengeDef c = challenges.get(challengeId);
        if (c == null) {
            throw ApiError.code(ApiError.CHALLENGE_NOT_FOUND, "no challenge " + challengeId);
        }
        return c;
    }

    private static void requireRunning(ChallengeDef c) {
        String status = status(c);
        if ("NOT_STARTED".equals(status)) {
            throw ApiError.code(ApiError.CHALLENGE_NOT_STARTED, "challenge " + c.challengeId + " has not started");
        }
        if ("END".equals(status)) {
            throw ApiError.code(ApiError.CHALLENGE_ALREADY_ENDED, "challenge " + c.challengeId + " has ended");
        }
    }

    private static Player requireActivePlayer(ChallengeDef c, String uuid) {
        Player p = c.players.get(uuid);
        if (p == null) {
            throw ApiError.code(ApiError.USER_NOT_JOINED_CHALLENGE, "not joined to " + c.challengeId);
        }
        if (!p.active) {
            throw ApiError.code(ApiError.USER_DISABLED_FROM_CHALLENGE, "disabled in " + c.challengeId);
        }
        return p;
    }

    private static void checkGameName(ChallengeDef c, String uuid, String gameName) {
        for (Player other : c.players.values()) {
            if (!other.uuid.equals(uuid) && other.gameName != null && other.gameName.equalsIgnoreCase(gameName.trim())) {
                throw ApiError.code(ApiError.DUPLICATE_GAME_NAME, "game name taken: " + gameName);
            }
        }
    }

    private static String uuidOf(Body body) {
        return body.requireStr("uuid").toLowerCase(Locale.US);
    }

    private Map<String, Object> challengeJson(ChallengeDef c, String uuid) {
        Map<String, Object> json = new LinkedHashMap<>();
        int participants = 0;
        long total = 0;
        for (Player p : c.players.values()) {
            if (p.active) {
                participants++;
            }
            total += p.points;
        }
        Player me = uuid == null ? null : c.players.get(uuid);
        json.put("challengeId", c.challengeId);
        json.put("code", c.code);
        json.put("shortDescription", c.shortDescription);
        json.put("longDescription", c.longDescription);
        json.put("startDate", c.start.format(DATE));
        json.put("endDate", c.end.format(DATE));
        json.put("status", status(c));
        json.put("participants", participants);
        json.put("totalPoints", total);
        json.put("refUrl", c.refUrl);
        json.put("userActive", me != null && me.active);
        json.put("employer", c.employer);
        json.values().removeIf(v -> v == null);
        return json;
    }

    private static Map<String, Object> entryJson(Player p, int rank) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("uuid", p.uuid);
        json.put("gameName", p.gameName);
        json.put("avatar", p.avatar);
        json.put("archetype", p.archetype);
        json.put("points", p.points);
        json.put("rank", rank);
        json.put("active", p.active);
        json.put("lastUpdated", p.lastUpdated > 0 ? p.lastUpdated : null);
        json.values().removeIf(v -> v == null);
        return json;
    }

    /** Rank of the player among all players by points, highest first; equal points share a rank. */
    private static int rankOf(Player player, Iterable<Player> players) {
        int higher = 0;
        for (Player p : players) {
            if (p.points > player.points) {
                higher++;
            }
        }
        return higher + 1;
    }

    // ------------------------------------------------------------------ endpoints

    /** /challenges: {uuid, type: ALL | ACTIVE | COMPLETED}; the challenges the user joined. */
    Map<String, Object> retrieveChallenges(Body body) {
        String uuid = uuidOf(body);
        String type = body.requireStr("type");
        if (!type.equals("ALL") && !type.equals("ACTIVE") && !type.equals("COMPLETED")) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, "type must be ALL, ACTIVE or COMPLETED");
        }
        List<Object> list = new ArrayList<>();
        for (ChallengeDef c : challenges.values()) {
            if (!c.players.containsKey(uuid)) {
                continue;
            }
            boolean ended = "END".equals(status(c));
            if (type.equals("ALL") || (type.equals("COMPLETED") == ended)) {
                list.add(challengeJson(c, uuid));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("totalElement", list.size());
        reply.put("challenges", list);
        return reply;
    }

    /** /challenges/validate: {uuid, code}; the challenge a promotion code opens. */
    Map<String, Object> validate(Body body) {
        String uuid = uuidOf(body);
        String code = body.requireStr("code").trim();
        for (ChallengeDef c : challenges.values()) {
            if (c.code.equalsIgnoreCase(code)) {
                requireRunning(c);
                return challengeJson(c, uuid);
            }
        }
        throw ApiError.code(ApiError.CHALLENGE_NOT_FOUND, "no challenge with code " + code);
    }

    /** /challenges/join: {challengeId, userPlanSeqId?, uuid, gameName, archetype, avatar}. */
    Map<String, Object> join(Body body) {
        String uuid = uuidOf(body);
        ChallengeDef c = requireChallenge(body.str("challengeId"));
        String gameName = body.requireStr("gameName");
        Onboarding.Account account = accounts.require(uuid);
        if (!account.emailVerified) {
            throw ApiError.code(ApiError.USER_EMAIL_NOT_VALIDATED, "e-mail address not verified");
        }
        requireRunning(c);
        Player existing = c.players.get(uuid);
        if (existing != null) {
            throw existing.active
                    ? ApiError.code(ApiError.USER_ALREADY_JOINED_CHALLENGE, "already joined " + c.challengeId)
                    : ApiError.code(ApiError.USER_DEACTIVATED_FROM_CHALLENGE, "deactivated in " + c.challengeId);
        }
        checkGameName(c, uuid, gameName);
        Player p = new Player(uuid);
        p.gameName = gameName.trim();
        p.avatar = body.str("avatar");
        p.archetype = body.integer("archetype");
        p.userPlanSeqId = body.str("userPlanSeqId");
        c.players.put(uuid, p);
        return challengeJson(c, uuid);
    }

    /** /leaderboard/update: as join; changes the player's game name, archetype and avatar. */
    Map<String, Object> updatePlayer(Body body) {
        String uuid = uuidOf(body);
        ChallengeDef c = requireChallenge(body.str("challengeId"));
        Player p = requireActivePlayer(c, uuid);
        String gameName = body.str("gameName");
        if (gameName != null) {
            checkGameName(c, uuid, gameName);
            p.gameName = gameName.trim();
        }
        if (body.has("avatar")) {
            p.avatar = body.str("avatar");
        }
        if (body.has("archetype")) {
            p.archetype = body.integer("archetype");
        }
        if (body.has("userPlanSeqId")) {
            p.userPlanSeqId = body.str("userPlanSeqId");
        }
        return entryJson(p, rankOf(p, c.players.values()));
    }

    /** /leaderboard/points: {uuid, points:[{challengeId, points, archetype, lastUpdated}]}; adds them. */
    Map<String, Object> updatePoints(Body body) {
        String uuid = uuidOf(body);
        List<Object> rows = body.list("points");
        if (rows.isEmpty()) {
            throw ApiError.missing("points");
        }
        // Every row is checked before any is counted, so a rejected request adds nothing.
        List<Body> checked = new ArrayList<>();
        for (Object item : rows) {
            Body row = Body.of(item, "points[]");
            ChallengeDef c = requireChallenge(row.str("challengeId"));
            requireActivePlayer(c, uuid);
            requireRunning(c);
            row.requireLong("points");
            checked.add(row);
        }
        ChallengeDef last = null;
        Player player = null;
        for (Body row : checked) {
            last = challenges.get(row.str("challengeId"));
            player = last.players.get(uuid);
            player.points += row.requireLong("points");
            Integer archetype = row.integer("archetype");
            if (archetype != null) {
                player.archetype = archetype;
            }
            Long when = row.lng("lastUpdated");
            if (when != null && when > player.lastUpdated) {
                player.lastUpdated = when;
            }
        }
        return entryJson(player, rankOf(player, last.players.values()));
    }

    /** /leaderboard: {challengeId?, uuid, page, sortBy}; no challengeId gives the overall board. */
    Map<String, Object> leaderboard(Body body) {
        String uuid = uuidOf(body);
        String challengeId = body.str("challengeId");
        int page = body.integer("page") == null ? 0 : body.integer("page");
        if (page < 0) {
            throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, "page must not be negative");
        }
        String sortBy = body.str("sortBy") == null ? "points" : body.str("sortBy");

        List<Player> players = new ArrayList<>();
        if (challengeId != null) {
            players.addAll(requireChallenge(challengeId).players.values());
        } else {
            players.addAll(overallPlayers());
        }
        Comparator<Player> byPoints = Comparator.comparingLong((Player p) -> -p.points)
                .thenComparing(p -> p.gameName == null ? "" : p.gameName.toLowerCase(Locale.US));
        Comparator<Player> order;
        switch (sortBy) {
            case "points":
                order = byPoints;
                break;
            case "gamename":
                order = Comparator.comparing((Player p) -> p.gameName == null)
                        .thenComparing(p -> p.gameName == null ? "" : p.gameName.toLowerCase(Locale.US))
                        .thenComparing(byPoints);
                break;
            case "archetype":
                order = Comparator.comparing((Player p) -> p.archetype == null || p.archetype < 0)
                        .thenComparingInt(p -> p.archetype == null ? 0 : p.archetype)
                        .thenComparing(byPoints);
                break;
            default:
                throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, "sortBy must be points, gamename or archetype");
        }
        players.sort(order);

        int total = players.size();
        int totalPages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        Player me = null;
        int myIndex = -1;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).uuid.equals(uuid)) {
                me = players.get(i);
                myIndex = i;
            }
        }
        // Page 0 asks for the page the user is on (the first one when the user is not listed);
        // pages count from 1.
        int current = page == 0 ? (myIndex < 0 ? 1 : myIndex / PAGE_SIZE + 1) : page;
        List<Object> rows = new ArrayList<>();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(total, current * PAGE_SIZE); i++) {
            rows.add(entryJson(players.get(i), rankOf(players.get(i), players)));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("totalElement", total);
        reply.put("currentPage", current);
        reply.put("totalPage", totalPages);
        if (me != null) {
            reply.put("user", entryJson(me, rankOf(me, players)));
        } else {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uuid", uuid);
            user.put("points", 0);
            user.put("rank", 0);
            user.put("active", false);
            reply.put("user", user);
        }
        reply.put("leaderboards", rows);
        return reply;
    }

    /** Each user once over all challenges: points summed, name and looks from the latest update. */
    private List<Player> overallPlayers() {
        Map<String, Player> overall = new LinkedHashMap<>();
        Map<String, Long> latest = new HashMap<>();
        for (ChallengeDef c : challenges.values()) {
            for (Player p : c.players.values()) {
                Player sum = overall.computeIfAbsent(p.uuid, Player::new);
                if (sum.gameName == null || p.lastUpdated >= latest.getOrDefault(p.uuid, Long.MIN_VALUE)) {
                    sum.gameName = p.gameName;
                    sum.avatar = p.avatar;
                    sum.archetype = p.archetype;
                    latest.put(p.uuid, p.lastUpdated);
                }
                sum.points += p.points;
                sum.lastUpdated = Math.max(sum.lastUpdated, p.lastUpdated);
                sum.active = sum.active && p.active;
            }
        }
        return new ArrayList<>(overall.values());
    }
}
