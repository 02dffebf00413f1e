/*
 * Stand-in for the app's backend REST API (served under /api/) and for the civic voter-information
 * service's voterinfo endpoint (served under /civic/). Test code only: an in-memory HTTP server on the
 * JDK's com.sun.net.httpserver with Gson, seeded from a JSON file (default stubs/backend/backend/seed.json).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    public static final String DEFAULT_SEED = "stubs/backend/backend/seed.json";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DEFAULT_AVATAR = "https://images.example/users/default.png";
    private static final Set<String> EDITABLE = Set.of("first_name", "last_name", "email", "birth_year", "gender",
            "phone", "is_registered_voter", "push_notifications_enabled");
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<Integer, JsonObject> topics = new LinkedHashMap<>(), issues = new LinkedHashMap<>(),
            sides = new HashMap<>(), reps = new HashMap<>(), counties = new LinkedHashMap<>(), notes = new LinkedHashMap<>();
    private final List<JsonObject> polling = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>(); // newest first
    private final List<Object[]> failures = new ArrayList<>(); // {method, pathPrefix, status}
    private final List<String> requests = new ArrayList<>();
    private int nextUserId = 1, nextAddressId = 1, nextCommentId = 1;

    /** One account: its wire JSON (with token, without password) and what it stored. */
    private static final class Account {
        final JsonObject user;
        String password, fbToken;
        final Set<Integer> topics = new LinkedHashSet<>(), issues = new LinkedHashSet<>(), read = new HashSet<>();
        final List<String> devices = new ArrayList<>();
        final Map<Integer, List<String>> letters = new LinkedHashMap<>();
        Account(JsonObject user) { this.user = user; }
        int id() { return user.get("id").getAsInt(); }
    }

    private static final class Comment {
        int id, issueId;
        Account by;
        String body, createdAt;
        boolean forIssue, featured;
        final Set<Integer> voters = new LinkedHashSet<>();
        final Map<Integer, String[]> flags = new LinkedHashMap<>(); // user id -> {reason, reason_other}
    }

    /** Ends a request with an error status and {"errors":[{"message":..}]}. */
    private static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;
        Fail(int status, String message) {
            super(message, null, false, false);
            this.status = status;
            this.body = errors(message);
        }
        Fail withReturnCode() { body.addProperty("return_code", getMessage()); return this; }
    }

    private static final class Req {
        String method, path;
        final Map<String, List<String>> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Account me;
        String authorization;
        boolean badToken;
        int id;

        // Matches patterns like "issues/*/follow"; each "*" takes an integer path segment into id.
        boolean is(String m, String pattern) {
            String[] a = pattern.split("/"), b = path.split("/");
            if (!method.equals(m) || a.length != b.length) return false;
            for (int i = 0; i < a.length; i++) {
                if (a[i].equals("*")) {
                    if (!b[i].matches("-?\\d{1,9}")) return false;
                    id = Integer.parseInt(b[i]);
                } else if (!a[i].equals(b[i])) return false;
            }
            return true;
        }
        String q(String key) { List<String> v = query.get(key); return v == null ? null : v.get(0); }
        int qInt(String key, int def) { try { return Integer.parseInt(q(key)); } catch (RuntimeException e) { return def; } }
        List<Integer> ints(String key) {
            List<Integer> out = new ArrayList<>();
            for (String v : query.getOrDefault(key, List.of())) out.add(Integer.parseInt(v.trim()));
            return out;
        }
    }

    // ---------------------------------------------------------------- public API for tests

    public static BackendServer start(int port) throws IOException { return start(port, DEFAULT_SEED); }

    public static BackendServer start(int port, String seedPath) throws IOException {
        return new BackendServer(port, readSeed(seedPath));
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public String civicUrl() { return "http://127.0.0.1:" + port() + "/civic/"; }
    public void stop() { http.stop(0); }

    /** The next request with this method whose path (with or without "api/") starts with pathPrefix answers status. */
    public synchronized void failNext(String method, String pathPrefix, int status) {
        failures.add(new Object[]{method.toUpperCase(), pathPrefix.replaceFirst("^/", "").replaceFirst("^api/", ""), status});
    }

    /** The user's JSON as the app receives it (with token), or null for an unknown email. */
    public synchronized JsonObject user(String email) {
        Account a = byEmail(email);
        return a == null ? null : a.user.deepCopy();
    }
    public synchronized boolean checkPassword(String email, String password) { return Objects.equals(account(email).password, password); }
    public synchronized Set<Integer> followedTopics(String email) { return new LinkedHashSet<>(account(email).topics); }
    public synchronized Set<Integer> followedIssues(String email) { return new LinkedHashSet<>(account(email).issues); }
    /** Comments of an issue, newest first, as a guest sees them. */
    public synchronized List<JsonObject> comments(int issueId) {
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : comments) if (c.issueId == issueId) out.add(comment(c, null));
        return out;
    }
    public synchronized boolean voted(String email, int commentId) { return comment(commentId).voters.contains(account(email).id()); }
    /** {reason, reason_other} of the user's flag on the comment, or null. */
    public synchronized String[] flag(String email, int commentId) { return comment(commentId).flags.get(account(email).id()); }
    public synchronized List<String> letters(String email, int sideId) { return new ArrayList<>(account(email).letters.getOrDefault(sideId, List.of())); }
    public synchronized List<String> deviceTokens(String email) { return new ArrayList<>(account(email).devices); }
    public synchronized boolean isRead(String email, int notificationId) { return account(email).read.contains(notificationId); }
    /** Every request so far as "METHOD /path?rawquery", oldest first. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("hmv.api.url=" + s.baseUrl());
        System.out.println("civic.api.url=" + s.civicUrl());
    }

    // ---------------------------------------------------------------- set-up

    private static JsonObject readSeed(String seedPath) throws IOException {
        Path p = Paths.get(seedPath);
        if (Files.exists(p)) return new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null || !seedPath.equals(DEFAULT_SEED)) throw new FileNotFoundException(seedPath);
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private BackendServer(int port, JsonObject seed) throws IOException {
        for (JsonElement e : seed.getAsJsonArray("topics")) topics.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("representatives")) reps.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("counties")) counties.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notifications")) notes.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("polling_places")) polling.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("issues")) {
            JsonObject i = e.getAsJsonObject();
            issues.put(id(i), i);
            for (String key : new String[]{"proponent_side", "opponent_side"}) {
                JsonObject s = i.getAsJsonObject(key);
                s.addProperty("for_issue", key.equals("proponent_side"));
                sides.put(id(s), s);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            Account a = new Account(u);
            a.password = str(u, "password");
            a.fbToken = str(u, "facebook_access_token");
            for (JsonElement t : removeArray(u, "followed_topic_ids")) a.topics.add(t.getAsInt());
            for (JsonElement t : removeArray(u, "followed_issue_ids")) a.issues.add(t.getAsInt());
            u.remove("password");
            u.remove("facebook_access_token");
            accounts.add(a);
            nextUserId = Math.max(nextUserId, a.id() + 1);
            if (u.has("address")) nextAddressId = Math.max(nextAddressId, id(u.get("address")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = id(o);
            c.issueId = o.get("issue_id").getAsInt();
            c.by = byId(o.get("user_id").getAsInt());
            c.body = str(o, "body");
            c.createdAt = str(o, "created_at");
            c.forIssue = o.get("for_issue").getAsBoolean();
            c.featured = o.has("featured") && o.get("featured").getAsBoolean();
            for (JsonElement v : removeArray(o, "voter_ids")) c.voters.add(v.getAsInt());
            for (JsonElement f : removeArray(o, "flags")) {
                JsonObject fo = f.getAsJsonObject();
                c.flags.put(fo.get("user_id").getAsInt(), new String[]{str(fo, "reason"), str(fo, "reason_other")});
            }
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.id + 1);
        }
        comments.sort((x, y) -> x.createdAt.equals(y.createdAt) ? y.id - x.id : y.createdAt.compareTo(x.createdAt));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            Req r = parse(ex);
            requests.add(r.method + " " + ex.getRequestURI());
            forcedFailure(r);
            if (r.path.startsWith("civic/")) {
                r.path = r.path.substring(6);
                out = civic(r);
            } else if (r.path.startsWith("api/")) {
                r.path = r.path.substring(4);
                Object[] res = api(r);
                status = (Integer) res[0];
                out = (JsonElement) res[1];
            } else throw new Fail(404, "Not found");
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (JsonParseException | IllegalStateException | NumberFormatException | ClassCastException e) {
            status = 400;
            out = errors("Malformed request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                r.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) r.body = new JsonParser().parse(text).getAsJsonObject();
        String auth = r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            Matcher m = Pattern.compile("token=\"?([^\",\\s]*)").matcher(auth);
            String token = m.find() ? m.group(1) : "";
            for (Account a : accounts) if (token.equals(str(a.user, "token"))) r.me = a;
            r.badToken = r.me == null;
        }
        return r;
    }

    private void forcedFailure(Req r) {
        String apiPath = r.path.replaceFirst("^api/", "");
        for (Iterator<Object[]> it = failures.iterator(); it.hasNext(); ) {
            Object[] f = it.next();
            if (f[0].equals(r.method) && (apiPath.startsWith((String) f[1]) || r.path.startsWith((String) f[1]))) {
                it.remove();
                int status = (Integer) f[2];
                throw new Fail(status, status == 401 ? "You need to sign in or sign up before continuing."
                        : "Request failed (" + status + ")").withReturnCode();
            }
        }
    }

    /** Signed-in caller or 401. */
    private static Account auth(Req r) {
        if (r.me == null) throw new Fail(401, "You need to sign in or sign up before continuing.");
        return r.me;
    }

    /** Caller or null for a guest (no Authorization header); an unknown token still answers 401. */
    private static Account optional(Req r) {
        if (r.badToken) auth(r);
        return r.me;
    }

    // ---------------------------------------------------------------- the app's API

    private Object[] api(Req r) {
        if (r.is("GET", "topics")) return ok(list(topicList(optional(r), t -> true)));
        if (r.is("GET", "topics/following")) {
            Account me = auth(r);
            return ok(list(topicList(me, t -> me.topics.contains(id(t)))));
        }
        if (r.is("POST", "topics/following")) {
            Account me = auth(r);
            if (!r.body.has("topic_ids")) throw new Fail(422, "topic_ids is required");
            me.topics.clear();
            for (JsonElement e : r.body.getAsJsonArray("topic_ids")) if (topics.containsKey(e.getAsInt())) me.topics.add(e.getAsInt());
            return ok(list(topicList(me, t -> me.topics.contains(id(t)))));
        }
        if (r.is("GET", "user")) {
            // HTTP Basic credentials: base64 of "email:password".
            String basic = r.authorization == null || !r.authorization.startsWith("Basic ") ? ":"
                    : new String(Base64.getDecoder().decode(r.authorization.substring(6).trim()), StandardCharsets.UTF_8);
            Account a = byEmail(basic.substring(0, Math.max(basic.indexOf(':'), 0)));
            String password = basic.substring(basic.indexOf(':') + 1);
            if (a == null || a.password == null || !a.password.equals(password)) throw new Fail(401, "Invalid email or password");
            return ok(wrap("user", a.user.deepCopy()));
        }
        if (r.is("POST", "user")) return createOrFacebook(part(r.body, "user"));
        if (r.is("PUT", "user")) return ok(wrap("user", updateUser(auth(r), part(r.body, "user"))));
        if (r.is("POST", "user/update_password")) {
            Account me = auth(r);
            JsonObject b = part(r.body, "user");
            if (me.password == null || !me.password.equals(str(b, "old_password"))) throw new Fail(422, "Old password is incorrect");
            me.password = checkPasswordRule(str(b, "new_password"));
            return ok(wrap("user", me.user.deepCopy()));
        }
        if (r.is("POST", "user/reset_password")) {
            if (byEmail(str(part(r.body, "user"), "email")) == null) throw new Fail(404, "No account with that email");
            return ok(new JsonObject());
        }
        if (r.is("GET", "user/notifications")) {
            Account me = auth(r);
            JsonArray out = new JsonArray();
            List<JsonObject> sorted = new ArrayList<>(notes.values());
            sorted.sort((x, y) -> str(y, "created_at").compareTo(str(x, "created_at")));
            for (JsonObject n : sorted) out.add(notification(n, me));
            return ok(list(out));
        }
        if (r.is("POST", "user/notifications/*/mark_read")) {
            Account me = auth(r);
            JsonObject n = find(notes, r.id, "Notification");
            me.read.add(r.id);
            return ok(wrap("notification", notification(n, me)));
        }
        if (r.is("POST", "user/devices")) {
            Account me = auth(r);
            String token = str(part(r.body, "device"), "token");
            if (token == null || token.isEmpty()) throw new Fail(422, "Token can't be blank");
            if (!me.devices.contains(token)) me.devices.add(token);
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            return ok(wrap("device", d));
        }
        if (r.is("GET", "issues/trending")) {
            Account me = optional(r);
            List<Integer> ids = r.ints("topic_ids[]");
            ids.addAll(r.ints("topic_ids"));
            return ok(page(issueList(me, i -> ids.isEmpty() || ids.contains(i.get("topic_id").getAsInt()), false), r));
        }
        if (r.is("GET", "issues/nearby")) {
            Account me = auth(r);
            Set<Integer> near = nearCounties(me);
            JsonArray out = issueList(me, i -> i.has("county_id") && near.contains(i.get("county_id").getAsInt()), false);
            return ok(list(out.size() > 0 ? out : issueList(me, i -> i.has("county_id"), false)));
        }
        if (r.is("GET", "issues/following")) {
            Account me = auth(r);
            return ok(page(issueList(me, i -> me.issues.contains(id(i)), false), r));
        }
        if (r.is("GET", "issues")) {
            Account me = auth(r);
            List<Integer> ids = r.ints("topic_ids[]");
            ids.addAll(r.ints("topic_ids"));
            if (ids.isEmpty()) ids.addAll(me.topics);
            return ok(page(issueList(me, i -> ids.contains(i.get("topic_id").getAsInt()), true), r));
        }
        if (r.is("GET", "issues/*")) return ok(wrap("issue", details(find(issues, r.id, "Issue"), optional(r))));
        if (r.is("POST", "issues/*/follow") || r.is("POST", "issues/*/unfollow")) {
            Account me = auth(r);
            JsonObject issue = find(issues, r.id, "Issue");
            if (r.path.endsWith("/follow")) me.issues.add(r.id); else me.issues.remove(r.id);
            return ok(wrap("issue", details(issue, me)));
        }
        if (r.is("GET", "issues/*/comments")) {
            Account me = optional(r);
            find(issues, r.id, "Issue");
            JsonArray out = new JsonArray();
            for (Comment c : comments) if (c.issueId == r.id) out.add(comment(c, me));
            return ok(page(out, r));
        }
        if (r.is("POST", "issues/*/comments")) {
            Account me = auth(r);
            find(issues, r.id, "Issue");
            JsonObject b = part(r.body, "comment");
            String text = str(b, "body");
            if (text == null || text.trim().isEmpty()) throw new Fail(422, "Body can't be blank");
            if (!b.has("for_issue")) throw new Fail(422, "Pick a side, for or against, before commenting");
            Comment c = new Comment();
            c.id = nextCommentId++;
            c.issueId = r.id;
            c.by = me;
            c.body = text;
            c.forIssue = b.get("for_issue").getAsBoolean();
            c.createdAt = new SimpleDateFormat(DATE_FORMAT).format(new Date());
            comments.add(0, c);
            return new Object[]{201, wrap("comment", comment(c, me))};
        }
        for (String action : new String[]{"vote", "unvote", "flag", "unflag"}) {
            if (!r.is("POST", "comments/*/" + action)) continue;
            Account me = auth(r);
            Comment c = comment(r.id);
            if (action.equals("vote")) c.voters.add(me.id());
            if (action.equals("unvote")) c.voters.remove(me.id());
            if (action.equals("unflag")) c.flags.remove(me.id());
            if (action.equals("flag")) {
                JsonObject f = part(r.body, "flag");
                if (str(f, "reason") == null) throw new Fail(422, "Reason can't be blank");
                c.flags.put(me.id(), new String[]{str(f, "reason"), str(f, "reason_other")});
            }
            return ok(wrap("comment", comment(c, me)));
        }
        if (r.is("GET", "issue_sides/*/representatives")) {
            auth(r);
            JsonArray out = new JsonArray();
            for (JsonElement id : find(sides, r.id, "Issue side").getAsJsonArray("representative_ids")) out.add(rep(reps.get(id.getAsInt())));
            return ok(out);
        }
        if (r.is("POST", "issue_sides/*/write_letter")) {
            Account me = auth(r);
            if (!sides.containsKey(r.id)) throw new Fail(404, "Issue side not found").withReturnCode();
            String text = str(part(r.body, "letter"), "body");
            if (text == null || text.trim().isEmpty()) throw new Fail(422, "Letter is empty").withReturnCode();
            me.letters.computeIfAbsent(r.id, k -> new ArrayList<>()).add(text);
            JsonObject o = new JsonObject();
            o.addProperty("return_code", "OK");
            return ok(o);
        }
        if (r.is("GET", "legislature_profiles/nearby")) {
            Account me = auth(r);
            Set<Integer> near = nearCounties(me);
            JsonArray out = new JsonArray();
            for (JsonObject c : counties.values()) if (near.contains(id(c))) out.add(county(c, me));
            for (JsonObject c : counties.values()) if (!near.contains(id(c))) out.add(county(c, me));
            return ok(list(out));
        }
        throw new Fail(404, "Not found");
    }

    private Object[] createOrFacebook(JsonObject u) {
        if (u.has("facebook_access_token")) {
            String token = str(u, "facebook_access_token");
            if (token == null || token.isEmpty()) throw new Fail(422, "Facebook access token is missing");
            for (Account a : accounts) if (token.equals(a.fbToken)) return ok(wrap("user", a.user.deepCopy()));
            Account a = newAccount(null);
            a.fbToken = token;
            a.user.addProperty("facebook_id", String.valueOf(100000000 + a.id()));
            return new Object[]{201, wrap("user", a.user.deepCopy())};
        }
        String email = str(u, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Email is invalid");
        if (byEmail(email) != null) throw new Fail(422, "Email has already been taken");
        String password = checkPasswordRule(str(u, "password"));
        Account a = newAccount(email);
        a.password = password;
        return new Object[]{201, wrap("user", a.user.deepCopy())};
    }

    private Account newAccount(String email) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextUserId++);
        if (email != null) u.addProperty("email", email);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("role", "user");
        u.addProperty("is_registered_voter", false);
        u.addProperty("push_notifications_enabled", true);
        JsonObject image = new JsonObject();
        image.addProperty("full", DEFAULT_AVATAR);
        image.addProperty("thumb", DEFAULT_AVATAR);
        u.add("image", image);
        Account a = new Account(u);
        accounts.add(a);
        return a;
    }

    private JsonObject updateUser(Account me, JsonObject u) {
        String email = str(u, "email");
        if (email != null) {
            Account other = byEmail(email);
            if (other != null && other != me) throw new Fail(422, "Email has already been taken");
        }
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (EDITABLE.contains(e.getKey()) && !e.getValue().isJsonNull()) me.user.add(e.getKey(), e.getValue().deepCopy());
        }
        if (u.has("address") && u.get("address").isJsonObject()) {
            JsonObject addr = me.user.has("address") ? me.user.getAsJsonObject("address") : new JsonObject();
            if (!addr.has("id")) addr.addProperty("id", nextAddressId++);
            for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("address").entrySet()) {
                if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) addr.add(e.getKey(), e.getValue().deepCopy());
            }
            me.user.add("address", addr);
        }
        return me.user.deepCopy();
    }

    private static String checkPasswordRule(String password) {
        if (password == null || password.length() < 6) throw new Fail(422, "Password is too short (minimum is 6 characters)");
        return password;
    }

    // ---------------------------------------------------------------- the civic service

    private JsonObject civic(Req r) {
        // The key query parameter that the public voterinfo service requires is neither read nor
        // checked here. Only the method, the path and the address parameter decide the answer.
        if (!r.is("GET", "voterinfo")) throw new Fail(404, "Not found");
        String address = r.q("address");
        if (address == null || address.trim().isEmpty()) throw new Fail(400, "Missing required parameter: address");
        JsonObject out = new JsonObject();
        // The public voterinfo service resolves the whole address. This code uses only a
        // five-digit number at the end of the address. It returns the seeded polling places whose
        // zip equals that number, each wrapped under "address". An address with no such number
        // gets an empty object with status 200.
        Matcher m = Pattern.compile("(\\d{5})\\s*$").matcher(address.trim());
        if (!m.find()) return out;
        JsonArray locations = new JsonArray();
        for (JsonObject p : polling) {
            if (Integer.parseInt(str(p, "zip")) == Integer.parseInt(m.group(1))) locations.add(wrap("address", p.get("address").deepCopy()));
        }
        out.add("pollingLocations", locations);
        return out;
    }

    // ---------------------------------------------------------------- JSON the app reads

    private JsonArray topicList(Account me, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject t : topics.values()) if (keep.test(t)) out.add(topic(t, me));
        return out;
    }

    private JsonObject topic(JsonObject t, Account me) {
        JsonObject o = pick(t, "id", "name", "image", "image_icon");
        o.addProperty("following", me != null && me.topics.contains(id(t)));
        return o;
    }

    private JsonArray issueList(Account me, Predicate<JsonObject> keep, boolean newestFirst) {
        JsonArray out = new JsonArray();
        for (JsonObject i : issues.values()) {
            if (!keep.test(i)) continue;
            JsonObject o = pick(i, "id", "name", "image", "sponsored", "default_side");
            o.add("topic", topic(topics.get(i.get("topic_id").getAsInt()), me));
            out.add(o);
        }
        if (!newestFirst) return out;
        JsonArray reversed = new JsonArray();
        for (int k = out.size() - 1; k >= 0; k--) reversed.add(out.get(k));
        return reversed;
    }

    private JsonObject details(JsonObject i, Account me) {
        JsonObject o = pick(i, "id", "name", "description", "image", "voteable", "vote_at");
        o.add("topic", topic(topics.get(i.get("topic_id").getAsInt()), me));
        o.add("proponent_side", side(i.getAsJsonObject("proponent_side")));
        o.add("opponent_side", side(i.getAsJsonObject("opponent_side")));
        o.addProperty("following", me != null && me.issues.contains(id(i)));
        return o;
    }

    private static JsonObject side(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("representative_ids");
        return o;
    }

    private static JsonObject comment(Comment c, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("issue_id", c.issueId);
        o.addProperty("body", c.body);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("for_issue", c.forIssue);
        o.addProperty("featured", c.featured);
        o.addProperty("flagged", viewer != null && c.flags.containsKey(viewer.id()));
        o.addProperty("flags_count", c.flags.size());
        o.addProperty("voted_for", viewer != null && c.voters.contains(viewer.id()));
        o.addProperty("votes_count", c.voters.size());
        o.add("commenter", pick(c.by.user, "id", "first_name", "last_name", "image"));
        return o;
    }

    private JsonObject county(JsonObject c, Account me) {
        JsonObject o = pick(c, "id", "county_name", "image", "content", "phone", "email", "twitter_handle");
        o.add("issues", issueList(me, i -> i.has("county_id") && i.get("county_id").getAsInt() == id(c), false));
        return o;
    }

    private static JsonObject rep(JsonObject r) {
        JsonObject o = pick(r, "name", "title", "organization", "phone_number", "image_url");
        JsonObject social = new JsonObject();
        social.addProperty("twitter", "https://twitter.com/" + str(r, "twitter_handle"));
        o.add("social", social);
        return o;
    }

    private JsonObject notification(JsonObject n, Account me) {
        JsonObject o = pick(n, "id", "created_at", "description", "update");
        o.add("issue", details(issues.get(n.get("issue_id").getAsInt()), me));
        if (n.has("issue_side_id")) o.add("issue_side", side(sides.get(n.get("issue_side_id").getAsInt())));
        o.addProperty("read", me.read.contains(id(n)));
        return o;
    }

    /** Counties whose zips hold the user's zip. */
    private Set<Integer> nearCounties(Account me) {
        Set<Integer> out = new HashSet<>();
        JsonObject addr = me.user.has("address") ? me.user.getAsJsonObject("address") : null;
        if (addr == null || !addr.has("zip")) return out;
        for (JsonObject c : counties.values()) {
            for (JsonElement z : c.getAsJsonArray("zips")) if (z.getAsInt() == addr.get("zip").getAsInt()) out.add(id(c));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static Object[] ok(JsonElement body) { return new Object[]{200, body}; }

    private static JsonObject list(JsonArray resources) {
        JsonObject o = new JsonObject();
        o.add("meta", new JsonObject());
        o.add("resources", resources);
        return o;
    }

    /** 1-based page of per_page items (default 10); past the end an empty list. */
    private static JsonObject page(JsonArray all, Req r) {
        int per = Math.max(1, r.qInt("per_page", 10)), from = (Math.max(1, r.qInt("page", 1)) - 1) * per;
        JsonArray out = new JsonArray();
        for (int k = from; k < Math.min(all.size(), from + per); k++) out.add(all.get(k));
        return list(out);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject errors(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        JsonArray a = new JsonArray();
        a.add(e);
        return wrap("errors", a);
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k) && !src.get(k).isJsonNull()) o.add(k, src.get(k).deepCopy());
        return o;
    }

    /** The object under key when the body nests it, else the body itself. */
    private static JsonObject part(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : body;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }

    private static JsonArray removeArray(JsonObject o, String key) {
        JsonElement e = o.remove(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject find(Map<Integer, JsonObject> map, int id, String what) {
        JsonObject o = map.get(id);
        if (o == null) throw new Fail(404, what + " not found");
        return o;
    }

    private Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        throw new Fail(404, "Comment not found");
    }

    private Account byEmail(String email) {
        for (Account a : accounts) if (email != null && email.equalsIgnoreCase(str(a.user, "email"))) return a;
        return null;
    }

    private Account byId(int id) {
        for (Account a : accounts) if (a.id() == id) return a;
        throw new IllegalArgumentException("No seeded user " + id);
    }

    private Account account(String email) {
        Account a = byEmail(email);
        if (a == null) throw new IllegalArgumentException("No user " + email);
        return a;
    }
}
