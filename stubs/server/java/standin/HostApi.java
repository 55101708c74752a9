/*
 * Stand-in for the host's JSON API (host D and A, com.quarenor.system.api.Api): one multipart POST whose
 * "requests" field is a JSON array of {method, params}, with the session "token"; the answer is an array with
 * one {"result": ...} or {"error": {"code", "response"}} per call, in order. This file keeps in memory the
 * accounts that sign-up makes (the password as the log-in's hash), the session tokens, the profiles, their
 * details (named by its own small catalog of profile details) and edits, the photos (uploaded, moved, described,
 * deleted, the avatar), the filter, the settings (account state, e-mail notifications, anonymous browsing, the push
 * device), the feedback and tracking events the app sends, and the messages (and the threads each account deleted
 * from its inbox); people search, the inbox and conversations are read from them. It answers the splash's
 * configuration (with its own about pages, and its payment terms page: GET /jsonapi/terms names the price points
 * asked) and the sign-up form's places, work states, educations and jobs from its own catalogs. A log-in or sign-up
 * in a batch opens the session for the calls after it. The other families are HostMatching (Q&A, game, likes,
 * matches, visitors), HostCredits (credits, boost, spotlight, bottles, gifts, stickers, payments) and HostInvite
 * (imported contacts); a method none of them serves gets the error answer "Unknown method".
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HostApi implements HttpHandler {
    static final String PATH = "/jsonapi";

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Gson GSON = new Gson();

    /** The profile details an account can fill in, by category: {id, title, then per detail id, label, type, options}. */
    private static final String[][][] DETAILS = {
            {{"personality", "Personality"},
                    {"lovestate", "Relationship", "select_single", "Single", "In a relationship", "Married"},
                    {"smoking", "Smoking", "select_single", "No", "Sometimes", "Yes"}},
            {{"lifestyle", "Lifestyle"},
                    {"languages", "Languages", "select_multiple", "English", "Dutch", "French", "German"},
                    {"sports", "Sports", "text"}},
            {{"favorites", "Favorites"},
                    {"music", "Music", "text"},
                    {"movies", "Movies", "text"}}};

    /** The places that sign-up and the location step pick from: {id, name, country, country code, latitude, longitude}. */
    private static final Object[][] PLACES = {
            {1, "Brussels", "Belgium", "BE", 50.85, 4.35}, {2, "Antwerp", "Belgium", "BE", 51.22, 4.40},
            {3, "Gent", "Belgium", "BE", 51.05, 3.72}, {4, "Amsterdam", "Netherlands", "NL", 52.37, 4.90},
            {5, "Paris", "France", "FR", 48.86, 2.35}, {6, "London", "United Kingdom", "GB", 51.51, -0.13}};

    /** The filter's gender orientations (1 men, 2 women, 3 both), as the profile and as the filter name them. */
    private static final JsonObject[] GENDERS = {json("1", "Looking for men", "2", "Looking for women", "3", "Looking for men and women"),
            json("1", "Men", "2", "Women", "3", "Men and women")};

    /** The about pages (key, title), each the stand-in's own page of its title. */
    private static final String[][] ABOUT_PAGES = {{"about", "About"}, {"terms", "Terms"}, {"safety", "Safety"},
            {"code", "Code of conduct"}, {"privacy", "Privacy"}};

    /** The educations the sign-up form offers (numbered from 1). */
    private static final String[] EDUCATIONS = {"Secondary school", "Bachelor", "Master", "Doctorate"};

    /** The jobs the job field suggests (numbered from 1). */
    private static final String[] JOBS = {"Accountant", "Architect", "Baker", "Designer", "Engineer", "Nurse", "Teacher"};

    /** The work states the sign-up form offers: key, label. */
    private static final String[][] WORK_STATES = {
            {"WORKING", "Working"}, {"STUDYING", "Studying"}, {"SEEKING", "Looking for work"}, {"RETIRED", "Retired"}};

    /** One account: its log-in, the profile as the client reads a User, its search filter, details and settings. */
    static final class Account {
        String email;
        String hash;
        JsonObject user;
        JsonObject filter = new JsonObject();
        /** The profile details it filled in, by detail id: {value, selectedOptions}. */
        JsonObject details = new JsonObject();
        String state = "ACTIVE";
        JsonObject emailnotifications = json("updateMail", "WEEKLY", "notificationLikeMail", "YES",
                "notificationVisitorMail", "YES", "notificationMatchMail", "YES", "notificationMessageMail", "YES",
                "notificationsPurchase", "YES", "offersAndPromotionsMail", "YES", "tipsAndTricksMail", "YES");
        int credits; // none until a payment, and no payment is taken
        List<JsonObject> feedback = new ArrayList<>();
        /** Whether it browses anonymously: its visits are shown blurred. */
        boolean anonymous;
        /** The push device it registered. */
        String device;

        String id() {
            return text(user, "userid");
        }
    }

    /** A call's error answer. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String response) {
            super(response);
            this.code = code;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** Messages an account deleted from its own inbox, "userid>messageId". */
    private final Set<String> deleted = new HashSet<>();
    /** The tracking events the app logged: {action, params, userid}. */
    private final List<JsonObject> stats = new ArrayList<>();
    private int lastId;
    /** The API's own address, as the clients reach it. */
    private String base;
    final HostMatching matching = new HostMatching(this);
    final HostCredits credits = new HostCredits(this);
    private final HostInvite invite = new HostInvite(this);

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
        base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
        if (exchange.getRequestURI().getPath().equals(PATH + "/terms")) { // the configuration's payment terms page
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            byte[] page = HostCredits.terms(query.replaceAll(".*pricepointids=([^&]*).*", "$1")).getBytes(StandardCharsets.UTF_8);
            System.out.println("[stand-in] GET " + PATH + "/terms?" + query);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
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
        switch (method) {
            case "Register.create": return signUp(params, session);
            case "Auth.logInByUserPass": return logIn(params, session);
            case "Auth.getConfig": // the stand-in's one build: nothing newer, no message, no translations file
                JsonObject about = new JsonObject();
                for (String[] page : ABOUT_PAGES) {
                    about.addProperty(page[0], "data:text/html,<h1>" + page[1] + "</h1>");
                }
                return json("importinterval", 0, "registrationversion", 1, "latestbuild", 0, "aboutpages", about,
                        "paymentTermsURL", base + "/terms");
            case "location.getNearestKnown": return nearest(params);
            case "location.suggest": return suggest(params);
            case "userClustering.getWorkStatusses":
                JsonArray states = new JsonArray();
                for (String[] state : WORK_STATES) {
                    states.add(json(state[0], state[1]));
                }
                return states;
            case "userClustering.getEducations":
                JsonObject educations = new JsonObject();
                for (int i = 0; i < EDUCATIONS.length; i++) {
                    educations.add(String.valueOf(i + 1), json("translation", EDUCATIONS[i]));
                }
                return educations;
            case "UserClustering.getJobSuggestions":
                JsonArray jobs = new JsonArray();
                for (int i = 0; i < JOBS.length; i++) {
                    if (JOBS[i].toLowerCase().startsWith(String.valueOf(text(params, "query")).toLowerCase())) {
                        jobs.add(json("id", i + 1, "job", JOBS[i]));
                    }
                }
                return jobs;
            case "promo.get": // asked with or without a session; the stand-in runs no promotions
                return json("success", true);
            case "stats.log": // tracking, with or without a session
            case "stats.logEvent":
                params.addProperty("userid", session[0] == null ? null : session[0].id());
                stats.add(params);
                return json("success", true);
            case "auth.recoverpassword": // no mail is sent from here: a known address is answered done
                if (account(text(params, "email")) == null) {
                    throw new Refused(401, "Could not log in. Reason : User is unknown.");
                }
                return json("success", true);
            default:
                break;
        }
        Account me = session[0];
        if (me == null) {
            throw new Refused(401, "Unauthorized");
        }
        JsonElement answer = answer(method, params, me, session);
        answer = answer != null ? answer : matching.answer(method, params, me);
        answer = answer != null ? answer : credits.answer(method, params, me);
        answer = answer != null ? answer : invite.answer(method, params, me);
        if (answer == null) {
            throw new Refused(404, "Unknown method");
        }
        return answer;
    }

    /** The session's methods of this file's families, or null for a method it doesn't serve. */
    private JsonElement answer(String method, JsonObject params, Account me, Account[] session) {
        switch (method) {
            case "Auth.logout":
                sessions.values().removeIf(account -> account == me);
                session[0] = null;
                return json("success", true);
            case "pushnotifications.release":
            case "user.saveAID":
                return json("success", true);
            case "Settings.get":
                return credits.settings(me, json("accountstate", me.state, "browseanonymously", me.anonymous,
                        "recurringProducts", new JsonArray(), "rules", new JsonObject(), "emailnotifications", me.emailnotifications,
                        "qaQuestionMinimumRequiredLimit", HostMatching.QA_MINIMUM, "qaQuestionsAnsweredCount", matching.answered(me),
                        "genderSettings", GENDERS[0], "genderSettingsFilter", GENDERS[1]));
            case "Settings.refreshaccount": // a fresh start: the votes, visits and favorites are forgotten
                matching.reset(me);
                return json("success", true);
            case "Settings.changeAccountState":
                me.state = text(params, "state");
                return json("success", true, "state", me.state);
            case "Settings.updateEmailNotifications":
                for (String key : me.emailnotifications.keySet()) {
                    if (params.has(key)) {
                        me.emailnotifications.add(key, params.get(key));
                    }
                }
                return json("success", true);
            case "user.saveAppFeedback":
                me.feedback.add(params);
                return json("success", true);
            case "pushnotifications.register":
                me.device = text(params, "deviceid");
                return json("success", true);
            case "userClustering.saveSexualOrientation":
                me.user.add("orientation", params.get("orientation"));
                return json("success", true);
            case "Settings.browseAnonymously":
                me.anonymous = params.get("state").getAsInt() == 1;
                return json("success", true, "state", me.anonymous ? 1 : 0);
            case "user.getMultipleRules": // no rule restricts anyone here
                JsonObject rules = new JsonObject();
                params.getAsJsonArray("userids").forEach(id -> rules.add(id.getAsString(), new JsonObject()));
                return rules;
            case "Photo.delete":
            case "Photo.setAsAvatar":
            case "Photo.move":
            case "Photo.updatedescription":
                return photo(me, method, params);
            case "User.self": return view(me, me);
            case "User.getcounters":
                List<JsonObject> threads = threads(me);
                return matching.counters(me, json("inbox", json("counter", threads.size(),
                        "new", threads.stream().filter(t -> t.get("unread").getAsBoolean()).count()),
                        "timestamp", System.currentTimeMillis() / 1000));
            case "filter.getFilter": return me.filter;
            case "filter.saveFilter":
                me.filter = params.getAsJsonObject("filter");
                return json("success", true);
            case "User.getEditProfile": return editProfile(me);
            case "filter.getAdvancedOptions":
            case "Messages.getGroupsInInbox":
                return new JsonArray();
            case "Messages.getChatServer":
            case "timeout.getStats":
                return new JsonObject();
            case "location.setGeoLocation": // the known place nearest to the point sent, at the point
                JsonObject location = nearest(params);
                for (String key : new String[] {"latitude", "longitude", "accuracy"}) {
                    location.add(key, params.get(key));
                }
                location.add("highAccurate", params.get("ishighaccurate"));
                me.user.add("location", location);
                return location;
            case "location.setGeoLocationById":
                for (Object[] place : PLACES) {
                    if (String.valueOf(place[0]).equals(text(params, "id"))) {
                        me.user.add("location", place(place));
                        return place(place);
                    }
                }
                throw new Refused(404, "Location not found");
            case "User.getprofile":
                Account account = user(text(params, "userid"));
                JsonObject profile = view(account, me);
                JsonObject details = matching.details(me, account, profile);
                responsiveness(account, details);
                profile.add("details", details);
                return profile;
            case "User.saveProfileDetailEntry":
                JsonObject entry = params.getAsJsonObject("entry");
                String id = text(entry, "id");
                JsonElement value = entry.has("value") ? entry.get("value") : entry.get("selectedOptions");
                if ("city".equals(id) || "status_job".equals(id)) {
                    me.user.add("city".equals(id) ? "location" : "job", value);
                } else {
                    me.details.add(id, json("value", value, "selectedOptions", entry.get("selectedOptions")));
                    if ("lovestate".equals(id)) {
                        me.user.add("relationshipStatus", value);
                    }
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
            case "Messages.deleteMultiple": // the threads leave this account's inbox; the other keeps them
                for (JsonElement thread : params.getAsJsonArray("threadids")) {
                    between(me, thread.getAsString()).forEach(m -> deleted.add(me.id() + ">" + text(m, "messageId")));
                }
                return json("success", true);
            case "messages.markAsRead":
                String other = text(params, "threadid");
                between(me, other).stream().filter(m -> other.equals(text(m, "fromId"))).forEach(m -> m.addProperty("unread", false));
                return json("success", true);
            default: return null;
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
        JsonObject location = json("id", params.get("locationid"));
        for (Object[] place : PLACES) {
            location = String.valueOf(place[0]).equals(text(params, "locationid")) ? place(place) : location;
        }
        account.user = json("userid", id, "firstName", text(params, "firstname"), "gender", text(params, "gender").toLowerCase(),
                "birthdate", LocalDate.of(params.get("birthyear").getAsInt(), params.get("birthmonth").getAsInt(),
                        params.get("birthday").getAsInt()).toString(),
                "orientation", text(params, "orientation"), "location", location,
                "job", json("id", params.get("job"), "job", params.has("jobname") || params.get("job").getAsInt() < 1
                        || params.get("job").getAsInt() > JOBS.length ? params.get("jobname") : JOBS[params.get("job").getAsInt() - 1]),
                "photos", json("photosProfile", new JsonArray(), "photosPublic", new JsonArray(), "photosPrivate", new JsonArray()),
                "profileDetails", new JsonObject());
        account.filter = json("genderOrientation", params.get("filtermale").getAsInt() + 2 * params.get("filterfemale").getAsInt(),
                "minAge", 18, "maxAge", 99);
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

    /** The place of the catalog nearest to the point sent. */
    private static JsonObject nearest(JsonObject params) {
        double latitude = params.get("latitude").getAsDouble();
        double longitude = params.get("longitude").getAsDouble();
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            nearest = distance(place, latitude, longitude) < distance(nearest, latitude, longitude) ? place : nearest;
        }
        return place(nearest);
    }

    private static double distance(Object[] place, double latitude, double longitude) {
        return Math.hypot((double) place[4] - latitude, (double) place[5] - longitude);
    }

    /** The places whose name starts with the city typed. */
    private static JsonElement suggest(JsonObject params) {
        String typed = String.valueOf(text(params, "city")).toLowerCase();
        JsonArray found = new JsonArray();
        for (Object[] place : PLACES) {
            if (((String) place[1]).toLowerCase().startsWith(typed)) {
                found.add(place(place));
            }
        }
        return found;
    }

    private static JsonObject place(Object[] place) {
        return json("id", place[0], "name", place[1], "country", place[2], "countryiso", place[3],
                "latitude", place[4], "longitude", place[5]);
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
        if (params.has("isverified") && params.get("isverified").getAsInt() == 1) { // a verification photo waits for a review
            me.user.add("verified", json("verified", false, "pending", true, "photo", photo, "services", new JsonObject()));
        }
        return json("success", true, "photo", photo);
    }

    /** Deletes, makes the avatar, moves to another album or describes one of the account's photos. */
    private JsonElement photo(Account me, String method, JsonObject params) {
        JsonObject photos = me.user.getAsJsonObject("photos");
        Map.Entry<String, JsonObject> found = findPhoto(me, text(params, "photoid"));
        String album = found.getKey();
        JsonObject photo = found.getValue();
        if (method.equals("Photo.setAsAvatar")) {
            me.user.add("avatar", photo);
            return json("success", true, "photo", photo);
        } else if (method.equals("Photo.updatedescription")) {
            photo.add("description", params.get("description"));
            return json("success", true);
        }
        photos.getAsJsonArray(album).remove(photo);
        photos.addProperty("photoCount" + album.substring(6), photos.getAsJsonArray(album).size());
        if (method.equals("Photo.move")) {
            String to = text(params, "type");
            String moved = "photos" + to.substring(0, 1).toUpperCase() + to.substring(1).toLowerCase();
            photo.addProperty("type", to.toLowerCase());
            photos.getAsJsonArray(moved).add(photo);
            photos.addProperty("photoCount" + moved.substring(6), photos.getAsJsonArray(moved).size());
        } else if (me.user.has("avatar") && photo.get("id").equals(me.user.getAsJsonObject("avatar").get("id"))) {
            me.user.remove("avatar");
        }
        return json("success", true);
    }

    /** The account's photo of this id with the album that holds it. */
    static Map.Entry<String, JsonObject> findPhoto(Account me, String id) {
        for (String album : new String[] {"photosProfile", "photosPublic", "photosPrivate"}) {
            for (JsonElement photo : me.user.getAsJsonObject("photos").getAsJsonArray(album)) {
                if (String.valueOf(id).equals(text(photo.getAsJsonObject(), "id"))) {
                    return Map.entry(album, photo.getAsJsonObject());
                }
            }
        }
        throw new Refused(404, "Photo not found");
    }

    /**
     * The account's user as the viewer reads it: its rules (none restrict), its filter (whom it looks for) and its
     * profile details by category, each detail filled in with its value and whether it is the viewer's too.
     */
    JsonObject view(Account account, Account viewer) {
        JsonObject user = account.user.deepCopy();
        user.add("rules", new JsonObject());
        user.add("filter", account.filter);
        JsonArray categories = new JsonArray();
        for (String[][] category : DETAILS) {
            JsonObject details = new JsonObject();
            for (int i = 1; i < category.length; i++) {
                String value = value(account, category[i][0]);
                details.add(category[i][0], json("label", category[i][1], "value", value,
                        "match", !value.isEmpty() && value.equals(value(viewer, category[i][0]))));
            }
            categories.add(json("id", category[0][0], "category", category[0][1], "details", details));
        }
        JsonObject profileDetails = user.getAsJsonObject("profileDetails");
        profileDetails.add("details", categories);
        matching.visitorCounts(account, profileDetails);
        return user;
    }

    /** The account's edit categories: each detail of the catalog with the value and options the account holds. */
    private JsonElement editProfile(Account me) {
        JsonArray categories = new JsonArray();
        for (String[][] category : DETAILS) {
            JsonObject details = new JsonObject();
            for (int i = 1; i < category.length; i++) {
                String[] detail = category[i];
                JsonObject entry = json("id", detail[0], "label", detail[1], "type", detail[2], "value", value(me, detail[0]));
                if (detail.length > 3) {
                    JsonArray options = new JsonArray();
                    for (int option = 3; option < detail.length; option++) {
                        options.add(json(String.valueOf(option - 2), detail[option]));
                    }
                    JsonElement selected = me.details.has(detail[0]) ? me.details.getAsJsonObject(detail[0]).get("selectedOptions") : null;
                    entry.add("possibleOptions", options);
                    entry.add("selectedOptions", selected == null || selected.isJsonNull() ? new JsonObject() : selected);
                    entry.addProperty("maxSelectedOptions", "select_multiple".equals(detail[2]) ? detail.length - 3 : 1);
                }
                details.add(detail[0], entry);
            }
            categories.add(json("id", category[0][0], "category", category[0][1], "details", details));
        }
        return categories;
    }

    /** The text of a detail the account filled in, "" when it didn't. */
    private static String value(Account account, String id) {
        JsonElement value = account.details.has(id) ? account.details.getAsJsonObject(id).get("value") : null;
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The active accounts held other than the searcher's, within the filter's ages when it gives them, one page. */
    private JsonElement search(Account me, JsonObject params) {
        JsonObject filter = params.has("filter") ? params.getAsJsonObject("filter") : new JsonObject();
        int min = filter.has("minAge") ? filter.get("minAge").getAsInt() : 0;
        int max = filter.has("maxAge") ? filter.get("maxAge").getAsInt() : Integer.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        for (Account account : accounts.values()) {
            int age = LocalDate.parse(text(account.user, "birthdate")).until(LocalDate.now()).getYears();
            if (account != me && age >= min && age <= max && "ACTIVE".equals(account.state)) {
                found.add(view(account, me));
            }
        }
        return json("exact", page(found, params), "around", new JsonArray(), "filter", me.filter, "totalcount", found.size());
    }

    /** One page of a list (start, limit). */
    static JsonArray page(List<JsonObject> all, JsonObject params) {
        int start = Math.min(all.size(), params.has("start") ? params.get("start").getAsInt() : 0);
        int limit = params.has("limit") ? params.get("limit").getAsInt() : all.size();
        JsonArray page = new JsonArray();
        for (JsonObject item : all.subList(start, Math.min(all.size(), start + limit))) {
            page.add(item);
        }
        return page;
    }

    private JsonElement send(Account me, JsonObject params) {
        JsonObject message = message(me, user(text(params, "receiver")), text(params, "message"));
        message.addProperty("premium", params.has("premium") && params.get("premium").getAsBoolean());
        return json("success", true, "message", message, "itemid", messages.size());
    }

    /** Keeps a text message from one account to another, unread. */
    JsonObject message(Account from, Account to, String text) {
        JsonObject message = json("messageId", String.valueOf(messages.size() + 1), "message", text,
                "type", "text", "date", String.valueOf(System.currentTimeMillis() / 1000), "fromId", from.id(),
                "toId", to.id(), "premium", false, "unread", true);
        messages.add(message);
        return message;
    }

    /** The share of people who wrote to the account that it answered, and its mean time to answer. */
    private void responsiveness(Account account, JsonObject details) {
        int asked = 0;
        int answered = 0;
        long waited = 0;
        for (JsonObject thread : threads(account)) {
            List<JsonObject> between = between(account, text(thread, "threadid"));
            JsonObject first = between.get(0);
            if (!account.id().equals(text(first, "fromId"))) {
                asked++;
                for (JsonObject message : between) {
                    if (account.id().equals(text(message, "fromId"))) {
                        answered++;
                        waited += message.get("date").getAsLong() - first.get("date").getAsLong();
                        break;
                    }
                }
            }
        }
        details.addProperty("responsiveness", asked == 0 ? 0 : 100 * answered / asked);
        details.addProperty("avgresponsetime", answered == 0 ? "-" : (waited / answered + 59) / 60 + " min");
    }

    /** One thread a person the account has messages with: the last message; newest thread first. */
    private List<JsonObject> threads(Account me) {
        String id = me.id();
        Map<String, JsonObject> threads = new LinkedHashMap<>();
        for (JsonObject message : messages) {
            String other = id.equals(text(message, "fromId")) ? text(message, "toId") : text(message, "fromId");
            if ((id.equals(text(message, "fromId")) || id.equals(text(message, "toId"))) && accounts.containsKey(other)
                    && !deleted.contains(id + ">" + text(message, "messageId"))) {
                threads.remove(other);
                threads.put(other, json("threadid", Integer.parseInt(other), "otheruser", view(accounts.get(other), me),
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
        String other = user(text(params, "threadid")).id();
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
        String id = me.id();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : messages) {
            String from = text(message, "fromId");
            String to = text(message, "toId");
            if ((from.equals(id) && to.equals(other) || from.equals(other) && to.equals(id))
                    && !deleted.contains(id + ">" + text(message, "messageId"))) {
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

    /** The account of a user id; a missing one is refused. */
    Account user(String id) {
        Account account = id == null ? null : accounts.get(id);
        if (account == null) {
            throw new Refused(404, "User not found");
        }
        return account;
    }

    /** A JSON object of key, value pairs (values as JSON, or as Gson writes them). */
    static JsonObject json(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    static String text(JsonObject object, String key) {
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
