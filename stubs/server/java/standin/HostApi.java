/*
 * Stand-in for the host's JSON API (host D and A, com.quarenor.system.api.Api): one multipart POST whose
 * "requests" field is a JSON array of {method, params}, with the session "token"; the answer is an array with
 * one {"result": ...} or {"error": {"code", "response"}} per call, in order. It keeps in memory the accounts
 * that sign-up makes (the password as the log-in's hash), the session tokens, the profiles and their edits,
 * and the messages; people search, the inbox and conversations are read from them. A log-in or sign-up in a
 * batch opens the session for the calls after it. Any other method gets the error answer "Unknown method".
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarenor.system.state.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HostApi implements HttpHandler {
    static final String PATH = "/jsonapi";

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Gson GSON = new Gson();

    /** One account: its log-in, the profile as the client reads a User, and its search filter. */
    private static final class Account {
        String email;
        String hash;
        JsonObject user;
        JsonObject filter = new JsonObject();
    }

    /** A call's error answer. */
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String response) {
            super(response);
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private int lastId;

    /** Points the clients at baseUrl (null: back at the environment's): the API URL in the program's config, read on every call. */
    static void pointClients(String baseUrl) {
        if (baseUrl == null) {
            AppConfig.CONFIG.remove("url");
        } else {
            AppConfig.CONFIG.setProperty("url", baseUrl);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonArray answers = new JsonArray();
        List<String> asked = new ArrayList<>();
        synchronized (this) {
            Account[] session = {sessions.get(form.get("token"))};
            for (JsonElement call : JsonParser.parseString(form.getOrDefault("requests", "[]")).getAsJsonArray()) {
                String method = call.getAsJsonObject().get("method").getAsString();
                JsonElement params = call.getAsJsonObject().get("params");
                asked.add(method);
                try {
                    answers.add(json("result", answer(method, params != null && params.isJsonObject()
                            ? params.getAsJsonObject() : new JsonObject(), session)));
                } catch (RuntimeException e) {
                    Refused refused = e instanceof Refused ? (Refused) e : new Refused(400, "Bad request");
                    answers.add(json("error", json("code", refused.code, "response", refused.getMessage())));
                }
            }
        }
        StandInServer.send(exchange, answers.toString(), PATH + " " + asked);
    }

    private JsonElement answer(String method, JsonObject params, Account[] session) {
        if (method.equals("Register.create")) {
            return signUp(params, session);
        } else if (method.equals("Auth.logInByUserPass")) {
            return logIn(params, session);
        }
        Account me = session[0];
        if (me == null) {
            throw new Refused(401, "Unauthorized");
        }
        switch (method) {
            case "Auth.logout":
                sessions.values().removeIf(account -> account == me);
                session[0] = null;
                return json("success", true);
            case "pushnotifications.release":
            case "user.saveAID":
                return json("success", true);
            case "Settings.get": return json("accountstate", "ACTIVE", "credits", 0, "recurringProducts", new JsonArray());
            case "User.self": return me.user;
            case "User.getcounters":
                List<JsonObject> threads = threads(me);
                return json("inbox", json("counter", threads.size(), "new", threads.stream().filter(t -> t.get("unread").getAsBoolean()).count()),
                        "timestamp", System.currentTimeMillis() / 1000);
            case "filter.getFilter": return me.filter;
            case "User.getEditProfile":
            case "filter.getAdvancedOptions":
            case "Messages.getGroupsInInbox":
            case "Spotlight.get": // a spotlight is bought, and billing answers unpaid
                return new JsonArray();
            case "boost.get":
            case "Messages.getChatServer":
            case "payment.getGameUnlockTriggers":
            case "timeout.getStats":
                return new JsonObject();
            case "location.setGeoLocation":
                JsonObject location = me.user.getAsJsonObject("location");
                for (String key : new String[] {"latitude", "longitude", "accuracy"}) {
                    location.add(key, params.get(key));
                }
                location.add("highAccurate", params.get("ishighaccurate"));
                return location;
            case "User.getprofile":
                // the user with what the viewer may do there (no relation is kept)
                Account account = user(text(params, "userid"));
                JsonObject profile = account.user.deepCopy();
                profile.add("details", json("relation", new JsonArray(), "canInteract", account != me, "canVisit", account != me,
                        "canChat", account != me));
                return profile;
            case "User.saveProfileDetailEntry":
                JsonObject entry = params.getAsJsonObject("entry");
                String id = text(entry, "id");
                JsonElement value = entry.has("value") ? entry.get("value") : entry.get("selectedOptions");
                if ("city".equals(id) || "status_job".equals(id)) {
                    me.user.add("city".equals(id) ? "location" : "job", value);
                } else {
                    me.user.getAsJsonObject("profileDetails").add(id, value);
                }
                return json("success", true);
            case "User.saveMyInformation":
                me.user.getAsJsonObject("profileDetails").add("myInformation", params.get("myInformation"));
                return json("success", true);
            case "Photo.upload": return upload(me, params);
            case "Settings.deleteaccount":
                if (!hash(String.valueOf(text(params, "password"))).equals(me.hash)) {
                    throw new Refused(400, "Incorrect password");
                }
                accounts.values().remove(me);
                sessions.values().removeIf(each -> each == me);
                return json("success", true);
            case "Search.get":
            case "Search.getwithfilter":
                return search(me, params);
            case "Messages.send": return send(me, params);
            case "Messages.getInbox": return inbox(me, params);
            case "Messages.getConversation": return conversation(me, params);
            case "messages.markAsRead":
                String other = text(params, "threadid");
                between(me, other).stream().filter(m -> other.equals(text(m, "fromId"))).forEach(m -> m.addProperty("unread", false));
                return json("success", true);
            default: throw new Refused(404, "Unknown method");
        }
    }

    private JsonElement signUp(JsonObject params, Account[] session) {
        String email = text(params, "email");
        String password = text(params, "password");
        if (email == null || email.isBlank()) {
            throw new Refused(400, "Parameter 'email' is required");
        }
        if (password == null || password.isBlank()) {
            throw new Refused(400, "Parameter 'password' should be non-whitespace string");
        }
        if (account(email) != null) {
            throw new Refused(400, "Email already in use");
        }
        Account account = new Account();
        account.email = email;
        account.hash = hash(password);
        String id = String.valueOf(++lastId);
        account.user = json("userid", id, "firstName", text(params, "firstname"), "gender", text(params, "gender").toLowerCase(),
                "birthdate", LocalDate.of(params.get("birthyear").getAsInt(), params.get("birthmonth").getAsInt(),
                        params.get("birthday").getAsInt()).toString(),
                "orientation", text(params, "orientation"), "location", json("id", params.get("locationid")),
                "job", json("id", params.get("job"), "job", params.get("jobname")),
                "photos", json("photosProfile", new JsonArray(), "photosPublic", new JsonArray(), "photosPrivate", new JsonArray()),
                "profileDetails", new JsonObject());
        accounts.put(id, account);
        return open(account, session);
    }

    private JsonElement logIn(JsonObject params, Account[] session) {
        Account account = account(text(params, "email"));
        String hash = text(params, "hash");
        if (account == null) {
            throw new Refused(401, "Could not log in. Reason : User is unknown.");
        } else if (hash == null || hash.isEmpty() || hash.equals(hash(""))) {
            throw new Refused(400, "Parameter 'password' should be non-whitespace string");
        } else if (!hash.equals(account.hash)) {
            throw new Refused(401, "Could not log in. Reason : Password is wrong.");
        }
        return open(account, session);
    }

    /** Opens a session for the account: its token, and the account for the batch's later calls. */
    private JsonElement open(Account account, Account[] session) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        session[0] = account;
        return json("success", true, "token", token);
    }

    private JsonElement upload(Account me, JsonObject params) {
        String type = text(params, "type");
        JsonObject photo = json("id", UUID.randomUUID().toString(), "type", type.toLowerCase());
        String album = type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
        JsonObject photos = me.user.getAsJsonObject("photos");
        if (photos.has("photos" + album)) {
            photos.getAsJsonArray("photos" + album).add(photo);
            photos.addProperty("photoCount" + album, photos.getAsJsonArray("photos" + album).size());
        }
        if (params.has("setavatar") && params.get("setavatar").getAsInt() == 1) {
            me.user.add("avatar", photo);
        }
        return json("success", true, "photo", photo);
    }

    /** The accounts held other than the searcher's, within the filter's ages when it gives them, one page. */
    private JsonElement search(Account me, JsonObject params) {
        JsonObject filter = params.has("filter") ? params.getAsJsonObject("filter") : new JsonObject();
        int min = filter.has("minAge") ? filter.get("minAge").getAsInt() : 0;
        int max = filter.has("maxAge") ? filter.get("maxAge").getAsInt() : Integer.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        for (Account account : accounts.values()) {
            int age = LocalDate.parse(text(account.user, "birthdate")).until(LocalDate.now()).getYears();
            if (account != me && age >= min && age <= max) {
                found.add(account.user);
            }
        }
        int start = Math.min(found.size(), params.has("start") ? params.get("start").getAsInt() : 0);
        int limit = params.has("limit") ? params.get("limit").getAsInt() : found.size();
        return json("exact", found.subList(start, Math.min(found.size(), start + limit)), "around", new JsonArray(),
                "filter", me.filter, "totalcount", found.size());
    }

    private JsonElement send(Account me, JsonObject params) {
        Account to = user(text(params, "receiver"));
        JsonObject message = json("messageId", String.valueOf(messages.size() + 1), "message", text(params, "message"),
                "type", "text", "date", String.valueOf(System.currentTimeMillis() / 1000), "fromId", text(me.user, "userid"),
                "toId", text(to.user, "userid"), "premium", params.has("premium") && params.get("premium").getAsBoolean(),
                "unread", true);
        messages.add(message);
        return json("success", true, "message", message, "itemid", messages.size());
    }

    /** One thread a person the account has messages with: the last message; newest thread first. */
    private List<JsonObject> threads(Account me) {
        String id = text(me.user, "userid");
        Map<String, JsonObject> threads = new LinkedHashMap<>();
        for (JsonObject message : messages) {
            String other = id.equals(text(message, "fromId")) ? text(message, "toId") : text(message, "fromId");
            if ((id.equals(text(message, "fromId")) || id.equals(text(message, "toId"))) && accounts.containsKey(other)) {
                threads.remove(other);
                threads.put(other, json("threadid", Integer.parseInt(other), "otheruser", accounts.get(other).user,
                        "date", message.get("date"), "message", message.get("message"),
                        "unread", id.equals(text(message, "toId")) && message.get("unread").getAsBoolean(),
                        "replied", id.equals(text(message, "fromId"))));
            }
        }
        List<JsonObject> newestFirst = new ArrayList<>(threads.values());
        Collections.reverse(newestFirst);
        return newestFirst;
    }

    private JsonElement inbox(Account me, JsonObject params) {
        String excluded = params.has("excludeusers") ? params.get("excludeusers").toString() : "[]";
        boolean unreadOnly = params.has("onlyunread") && params.get("onlyunread").getAsBoolean();
        JsonArray inbox = new JsonArray();
        for (JsonObject thread : threads(me)) {
            String id = text(thread, "threadid");
            if (!excluded.contains("\"" + id + "\"") && (!unreadOnly || thread.get("unread").getAsBoolean())) {
                inbox.add(thread);
            }
        }
        return inbox;
    }

    /** The messages with the thread's person, older than startfrommessageid when given. */
    private JsonElement conversation(Account me, JsonObject params) {
        String other = text(user(text(params, "threadid")).user, "userid");
        long before = params.has("startfrommessageid") ? params.get("startfrommessageid").getAsLong() : Long.MAX_VALUE;
        JsonArray found = new JsonArray();
        int otherUnread = 0;
        for (JsonObject message : between(me, other)) {
            if (Long.parseLong(text(message, "messageId")) < before) {
                found.add(message);
                otherUnread += other.equals(text(message, "toId")) && message.get("unread").getAsBoolean() ? 1 : 0;
            }
        }
        return json("messages", found, "otherUnread", otherUnread,
                "lastMessageId", found.size() == 0 ? null : found.get(found.size() - 1).getAsJsonObject().get("messageId"));
    }

    private List<JsonObject> between(Account me, String other) {
        String id = text(me.user, "userid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages) {
            String from = text(message, "fromId");
            String to = text(message, "toId");
            if (from.equals(id) && to.equals(other) || from.equals(other) && to.equals(id)) {
                found.add(message);
            }
        }
        return found;
    }

    private Account account(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(String.valueOf(email))) {
                return account;
            }
        }
        return null;
    }

    private Account user(String id) {
        Account account = id == null ? null : accounts.get(id);
        if (account == null) {
            throw new Refused(404, "User not found");
        }
        return account;
    }

    /** A JSON object of key, value pairs (values as JSON, or as Gson writes them). */
    private static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The password's hash as the app's log-in sends it: SHA-256, Base64. */
    private static String hash(String password) {
        try {
            return Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The multipart form's text fields (file parts are read past). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1);
        if (!type.contains("boundary=")) {
            return fields;
        }
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find() && !part.substring(0, split).contains("filename=")) {
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
