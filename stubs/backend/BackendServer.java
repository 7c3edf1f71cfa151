/*
 * Local stand-in for the app's back end (the onboarding, leaderboard and backup service that
 * WebServiceRequest talks to), written from the app's own calls: the JDK's HTTP server on
 * 127.0.0.1 only, all state in memory, nothing canned. It serves
 *
 *   POST /oauth/token                  client-credentials grant (form: client_secret, client_id,
 *                                      grant_type=client_credentials) -> {access_token, expires_in}
 *   POST /api/<WebService.Endpoint>    the "Authorization" header must carry a token from
 *                                      /oauth/token as is (no scheme); JSON in, JSON out
 *   GET  /test/verify?email=ADDRESS    follows the verification link last "mailed" to ADDRESS
 *                                      (also {@link #verifyEmail(String)})
 *
 * Errors are 4xx with {"errorCode": n, "message": ...} as WebServiceRequest.toCoachError reads
 * them; a missing or expired token is 401 without an errorCode. The client id and secret are
 * those of src/main/res/values/settings.xml (or given on the command line). Challenges come from
 * challenges.json beside this file. The server stops itself after an idle spell (default 30 min)
 * and after a maximum run time (default 8 h). Start it from the project root with
 *
 *   javac -d /tmp/backend stubs/backend/*.java && java -cp /tmp/backend:stubs backend.BackendServer [port]
 *
 * (port 8765 by default, which settings.xml points the app at).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String TOKEN_PATH = "/oauth/token";
    public static final String API_BASE = "/api";
    public static final String VERIFY_PATH = "/test/verify";

    /** The values of src/main/res/values/settings.xml, used when that file can't be read. */
    public static final String DEFAULT_CLIENT_ID = "coach-app";
    public static final String DEFAULT_CLIENT_SECRET = "coach-local-secret";

    static final long TOKEN_LIFETIME_SECONDS = 3600;
    /** A token stays accepted this long past its announced expiry, for clock skew. */
    private static final long TOKEN_GRACE_MILLIS = 60_000;
    private static final Base64.Encoder URL_BASE64 = Base64.getUrlEncoder().withoutPadding();
    private static final int MAX_BODY_BYTES = 32 * 1024 * 1024;
    private static final int MAX_ACCOUNTS = 10_000;
    private static final int MAX_JOURNAL_RECORDS = 2_000_000;
    static final long DEFAULT_IDLE_MINUTES = 30;
    static final long DEFAULT_MAX_MINUTES = 8 * 60;

    private final String clientId;
    private final String clientSecret;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Onboarding onboarding;
    private final ChallengeBoard board;
    private final BackupStore backups;
    private final Map<String, Function<Body, Map<String, Object>>> routes = new HashMap<>();

    private HttpServer http;
    private ExecutorService workers;
    private ScheduledExecutorService watchdog;
    private final CountDownLatch stopped = new CountDownLatch(1);
    private volatile long lastActivity;
    private volatile boolean log;

    private BackendServer(String clientId, String clientSecret, List<Object> challenges) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        onboarding = new Onboarding(MAX_ACCOUNTS);
        board = new ChallengeBoard(onboarding, challenges);
        backups = new BackupStore(onboarding, MAX_JOURNAL_RECORDS);

        routes.put("/backup", backups::backup);
        routes.put("/restore", backups::restore);
        routes.put("/profile/register", onboarding::register);
        routes.put("/profile/login", onboarding::login);
        routes.put("/profile/save", onboarding::saveProfile);
        routes.put("/profile/retrieve", onboarding::retrieveProfile);
        routes.put("/profile/email/change", onboarding::changeEmail);
        routes.put("/profile/email/validate", onboarding::validateEmail);
        routes.put("/profile/email/status", onboarding::emailStatus);
        routes.put("/profile/password/forgot", onboarding::forgotPassword);
        routes.put("/profile/password/change", onboarding::changePassword);
        routes.put("/leaderboard/points", board::updatePoints);
        routes.put("/leaderboard/update", board::updatePlayer);
        routes.put("/leaderboard", board::leaderboard);
        routes.put("/challenges", board::retrieveChallenges);
        routes.put("/challenges/validate", board::validate);
        routes.put("/challenges/join", board::join);
    }

    // ------------------------------------------------------------------ life cycle

    /**
     * Starts a server on 127.0.0.1 with the client id and secret of settings.xml and the
     * challenges of challenges.json; port 0 picks a free port (see {@link #getPort()}).
     */
    public static BackendServer start(int port) throws IOException {
        String[] credentials = readClientCredentials();
        return start(port, credentials[0], credentials[1], null,
                DEFAULT_IDLE_MINUTES, DEFAULT_MAX_MINUTES);
    }

    /**
     * @param challengesFile the challenge data, or null for challenges.json beside this class
     */
    public static BackendServer start(int port, String clientId, String clientSecret, Path challengesFile,
                                      long idleMinutes, long maxMinutes) throws IOException {
        BackendServer server = new BackendServer(clientId, clientSecret, loadChallenges(challengesFile));
        server.listen(port, idleMinutes, maxMinutes);
        return server;
    }

    private void listen(int port, long idleMinutes, long maxMinutes) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        workers = Executors.newFixedThreadPool(4, daemon("backend-worker"));
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        lastActivity = System.currentTimeMillis();
        http.start();

        final long startedAt = System.currentTimeMillis();
        final long idleLimit = TimeUnit.MINUTES.toMillis(idleMinutes);
        final long lifeLimit = TimeUnit.MINUTES.toMillis(maxMinutes);
        watchdog = Executors.newSingleThreadScheduledExecutor(daemon("backend-watchdog"));
        watchdog.scheduleWithFixedDelay(() -> {
            long now = System.currentTimeMillis();
            if (now - lastActivity >= idleLimit) {
                note("idle for " + idleMinutes + " min; stopping");
                stop();
            } else if (now - startedAt >= lifeLimit) {
                note("ran for " + maxMinutes + " min; stopping");
                stop();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /** Stops the server; later calls do nothing. */
    public void stop() {
        synchronized (stopped) {
            if (stopped.getCount() == 0) {
                return;
            }
            http.stop(0);
            workers.shutdownNow();
            watchdog.shutdownNow();
            stopped.countDown();
        }
    }

    /** Waits until the server has stopped (by {@link #stop()} or by itself). */
    public void awaitStop() throws InterruptedException {
        stopped.await();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void setLogging(boolean log) {
        this.log = log;
    }

    /**
     * What a user following the verification mail's link does: the account the last verification
     * mail to this address was sent for becomes verified.
     *
     * @return whether a verification for the address was pending
     */
    public boolean verifyEmail(String email) {
        synchronized (lock) {
            return onboarding.followVerificationLink(email);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        lastActivity = System.currentTimeMillis();
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        int status = 200;
        Map<String, Object> reply;
        try {
            byte[] raw = readBody(exchange);
            if (path.equals(VERIFY_PATH)) {
                String email = queryParameter(uri.getRawQuery(), "email");
                reply = new LinkedHashMap<>();
                reply.put("verified", verifyEmail(email));
                if (!(Boolean) reply.get("verified")) {
                    status = 404;
                }
            } else if (!"POST".equals(method)) {
                throw ApiError.status(405, "only POST is served here");
            } else if (path.equals(TOKEN_PATH)) {
                reply = token(new String(raw, StandardCharsets.UTF_8));
            } else if (path.startsWith(API_BASE + "/")) {
                checkToken(exchange.getRequestHeaders().getFirst("Authorization"));
                Function<Body, Map<String, Object>> route = routes.get(path.substring(API_BASE.length()));
                if (route == null) {
                    throw ApiError.code(404, ApiError.GENERIC_NOT_FOUND, "no such endpoint: " + path);
                }
                Body body;
                try {
                    body = new Body(Json.parseObject(new String(raw, StandardCharsets.UTF_8)));
                } catch (IllegalArgumentException e) {
                    throw ApiError.code(ApiError.MISSING_REQUIRED_DATA, e.getMessage());
                }
                synchronized (lock) {
                    reply = route.apply(body);
                }
            } else {
                throw ApiError.code(404, ApiError.GENERIC_NOT_FOUND, "no such endpoint: " + path);
            }
        } catch (ApiError e) {
            status = e.status;
            reply = e.body;
        } catch (RuntimeException e) {
            status = 500;
            reply = new LinkedHashMap<>();
            reply.put("message", "internal error: " + e);
        }
        String text = Json.write(reply);
        note(method + " " + path + " -> " + status + " " + abbreviate(text));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (out.size() + n > MAX_BODY_BYTES) {
                    throw ApiError.status(413, "request body larger than " + MAX_BODY_BYTES + " bytes");
                }
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        return form(rawQuery).get(name);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    // ------------------------------------------------------------------ tokens

    private Map<String, Object> token(String formText) {
        Map<String, String> values = form(formText);
        if (!"client_credentials".equals(values.get("grant_type"))) {
            throw ApiError.status(400, "unsupported grant_type");
        }
        if (!clientId.equals(values.get("client_id")) || !clientSecret.equals(values.get("client_secret"))) {
            throw ApiError.status(401, "invalid client");
        }
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);
        long expiry = System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000 + TOKEN_GRACE_MILLIS;
        String payload = Long.toString(expiry, 36) + "." + URL_BASE64.encodeToString(nonce);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", payload + "." + sign(payload));
        reply.put("expires_in", TOKEN_LIFETIME_SECONDS);
        return reply;
    }

    /**
     * A token is "expiry.nonce.signature", signed with a key made from the client credentials, so
     * it needs no server-side record and stays valid if the server is restarted with the same
     * credentials (the app keeps its token until it expires and does not fetch a new one when a
     * call is refused).
     */
    private void checkToken(String header) {
        if (header == null) {
            throw ApiError.status(401, "no access token");
        }
        String token = header.trim();
        int lastDot = token.lastIndexOf('.');
        int firstDot = token.indexOf('.');
        boolean valid = false;
        if (firstDot > 0 && lastDot > firstDot) {
            String payload = token.substring(0, lastDot);
            if (MessageDigest.isEqual(sign(payload).getBytes(StandardCharsets.US_ASCII),
                    token.substring(lastDot + 1).getBytes(StandardCharsets.US_ASCII))) {
                try {
                    valid = Long.parseLong(token.substring(0, firstDot), 36) >= System.currentTimeMillis();
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
        }
        if (!valid) {
            throw ApiError.status(401, "invalid or expired access token");
        }
    }

    private String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("backend-token|" + clientId + "|" + clientSecret)
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return URL_BASE64.encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }

    // ------------------------------------------------------------------ configuration

    private static final Pattern STRING_RESOURCE =
            Pattern.compile("<string\\s+name=\"(coach_client_id|coach_client_secret)\"[^>]*>([^<]*)</string>");

    /** Client id and secret from src/main/res/values/settings.xml if found, else the defaults. */
    static String[] readClientCredentials() {
        String[] credentials = {DEFAULT_CLIENT_ID, DEFAULT_CLIENT_SECRET};
        for (Path candidate : candidates("src/main/res/values/settings.xml")) {
            if (Files.isRegularFile(candidate)) {
                try {
                    Matcher m = STRING_RESOURCE.matcher(new String(Files.readAllBytes(candidate), StandardCharsets.UTF_8));
                    while (m.find()) {
                        credentials[m.group(1).equals("coach_client_id") ? 0 : 1] = m.group(2).trim();
                    }
                } catch (IOException e) {
                    // keep the defaults
                }
                break;
            }
        }
        return credentials;
    }

    /** A project-relative path, from the working directory and from where this class was loaded. */
    private static List<Path> candidates(String relative) {
        List<Path> paths = new ArrayList<>();
        paths.add(Paths.get(relative));
        try {
            Path classes = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // target/classes -> project root
            for (Path dir = classes; dir != null; dir = dir.getParent()) {
                paths.add(dir.resolve(relative));
            }
        } catch (Exception e) {
            // no code source: the working directory only
        }
        return paths;
    }

    /** The challenges: the given file, else challenges.json on the class path or beside this source. */
    @SuppressWarnings("unchecked")
    static List<Object> loadChallenges(Path file) throws IOException {
        String text = null;
        if (file != null) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BackendServer.class.getResourceAsStream("challenges.json")) {
                if (in != null) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            if (text == null) {
                for (Path candidate : candidates("stubs/backend/challenges.json")) {
                    if (Files.isRegularFile(candidate)) {
                        text = new String(Files.readAllBytes(candidate), StandardCharsets.UTF_8);
                        break;
                    }
                }
            }
            if (text == null) {
                throw new IOException("challenges.json found neither on the class path nor under stubs/backend/");
            }
        }
        Object parsed = Json.parse(text);
        if (parsed instanceof Map) {
            parsed = ((Map<String, Object>) parsed).get("challenges");
        }
        if (!(parsed instanceof List)) {
            throw new IOException("challenges.json must hold an array of challenges (or {\"challenges\": [...]})");
        }
        return Collections.unmodifiableList((List<Object>) parsed);
    }

    private void note(String line) {
        if (log) {
            System.out.println(line);
        }
    }

    private static String abbreviate(String text) {
        return text.length() <= 300 ? text : text.substring(0, 300) + "...";
    }

    // ------------------------------------------------------------------ command line

    /**
     * {@code [port] [--client-id ID] [--client-secret SECRET] [--challenges FILE]
     * [--idle-minutes N] [--max-minutes N] [--quiet]}
     */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        String[] credentials = readClientCredentials();
        Path challenges = null;
        long idle = DEFAULT_IDLE_MINUTES;
        long max = DEFAULT_MAX_MINUTES;
        boolean quiet = false;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            switch (arg) {
                case "--client-id": credentials[0] = args[++i]; break;
                case "--client-secret": credentials[1] = args[++i]; break;
                case "--challenges": challenges = new File(args[++i]).toPath(); break;
                case "--idle-minutes": idle = Long.parseLong(args[++i]); break;
                case "--max-minutes": max = Long.parseLong(args[++i]); break;
                case "--quiet": quiet = true; break;
                default:
                    if (arg.startsWith("--")) {
                        System.err.println("unknown option " + arg);
                        System.exit(2);
                    }
                    port = Integer.parseInt(arg);
            }
        }
        BackendServer server = start(port, credentials[0], credentials[1], challenges, idle, max);
        server.setLogging(!quiet);
        System.out.println("Back-end stand-in listening on " + server.getUrl()
                + "  (token: " + server.getUrl() + TOKEN_PATH + ", API: " + server.getUrl() + API_BASE
                + ", client id: " + credentials[0] + "; stops after " + idle + " idle min or " + max + " min)");
        System.out.flush();
        server.awaitStop();
        System.out.println("Back-end stand-in stopped");
    }
}
