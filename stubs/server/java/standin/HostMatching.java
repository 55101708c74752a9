/*
 * Stand-in for the host JSON API's families of people meeting people (part of HostApi): Q&A over its own small
 * catalog of questions (D's qa.* and A's Questions.*: the answers each account gives, the next question one it
 * hasn't answered or skipped, a question asked of someone sent into their conversation, match scores from two
 * accounts' answers), the like game, the day's smart match and profile votes over the accounts held, the likes,
 * matches and favorites lists read from them, the visits that the profile screens tell of (the visitors list), blocks,
 * reports, photo likes and comments, requests for more information, verification or photos, and what a profile's
 * details say of the viewer and the person viewed.
 */
package standin;

import static standin.HostApi.json;
import static standin.HostApi.page;
import static standin.HostApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HostMatching {
    /** Questions an account answers before its own list shows (the settings' limit). */
    static final int QA_MINIMUM = 3;

    /** The questions: the text, then its answers (numbered from 1). */
    private static final String[][] QUESTIONS = {
            {"Cats or dogs?", "Cats", "Dogs", "Both", "Neither"},
            {"Do you like to travel?", "Yes, often", "Now and then", "Not really"},
            {"Are you a morning person?", "Yes", "No"},
            {"Do you want children some day?", "Yes", "No", "Not sure"},
            {"How often do you go out?", "Every week", "Every month", "Rarely"},
            {"Do you smoke?", "Yes", "Sometimes", "No"}};

    private final HostApi api;
    /** Each account's answers by question id: {answer, accepted, importance, isPrivate, explanation}. */
    private final Map<String, Map<Long, JsonObject>> answers = new HashMap<>();
    private final Map<String, Set<Long>> skipped = new HashMap<>();
    /** Votes, "from>to" to YES, NO or MAYBE, the latest last. */
    private final Map<String, String> votes = new LinkedHashMap<>();
    /** Visits, "from>to" to {date, count, unread}, the latest last. */
    private final Map<String, JsonObject> visits = new LinkedHashMap<>();
    /** Blocks, "from>to". */
    private final Set<String> blocked = new HashSet<>();
    /** What one account asked of another, "method>from>to": more information, a verification, private or profile photos. */
    private final Set<String> asked = new HashSet<>();
    /** Reports: {from, userid, reason, message}. */
    private final List<JsonObject> reports = new ArrayList<>();
    /** Photo likes, "liker>photo id". */
    private final Set<String> photoLikes = new HashSet<>();
    /** Favorites, "from>to". */
    private final Set<String> favorites = new HashSet<>();

    HostMatching(HostApi api) {
        this.api = api;
    }

    /** The answer to a method of these families, or null for a method they don't serve. */
    JsonElement answer(String method, JsonObject params, HostApi.Account me) {
        switch (method) {
            case "qa.getQuestionsForMe": return page(questions(me, me, false), params);
            case "qa.getQuestionsForUser": return page(questions(api.user(text(params, "userid")), me, true), params);
            case "qa.getNextQuestion":
                for (long id = 1; id <= QUESTIONS.length; id++) {
                    if (!answers(me).containsKey(id) && !skipped.computeIfAbsent(me.id(), key -> new HashSet<>()).contains(id)) {
                        return question(id, me, me);
                    }
                }
                throw new HostApi.Refused(404, "No question left");
            case "qa.answerQuestion":
                answer(me, params.get("questionid").getAsLong(), params.get("answer").getAsInt(), params.get("accepted"),
                        params.get("importance"), params.get("private").getAsBoolean(), params.get("explanation"));
                return json("success", true);
            case "qa.skipQuestion":
                skipped.computeIfAbsent(me.id(), key -> new HashSet<>()).add(params.get("questionid").getAsLong());
                return json("success", true);
            case "qa.getHighestPossibleMatchScore":
                int answered = answered(me);
                return json("score", Math.round(1000f * answered / (answered + 1)) / 10f);
            case "qa.getMatchScoreForUser": return json("score", score(me, api.user(text(params, "userid"))));
            case "Questions.getQuestionsForSelf": return page(questions(me, me, false), params);
            case "Questions.getQuestionsForUser": // A's lists: the questions by id
            case "Questions.getUnAnsweredQuestions":
            case "Questions.getRandomQuestions":
                HostApi.Account of = params.has("userid") ? api.user(text(params, "userid")) : me;
                JsonObject byId = new JsonObject();
                List<JsonObject> listed = method.endsWith("ForUser") ? questions(of, me, true) : new ArrayList<>();
                for (long id = 1; id <= QUESTIONS.length && !method.endsWith("ForUser"); id++) {
                    boolean excluded = params.has("excude") && params.get("excude").toString().matches(".*\\b" + id + "\\b.*");
                    if (!answers(of).containsKey(id) && !skipped.computeIfAbsent(of.id(), key -> new HashSet<>()).contains(id)
                            && !excluded) {
                        listed.add(question(id, of, me));
                    }
                }
                listed.stream().limit(params.has("count") ? params.get("count").getAsInt() : listed.size())
                        .forEach(each -> byId.add(text(each, "questionId"), each));
                return byId;
            case "Questions.answerQuestion": // A's answer: any answer of the other is accepted
                answer(me, params.get("questionid").getAsLong(), params.get("answerid").getAsInt(), new JsonArray(), null,
                        false, params.get("explanation"));
                return json("success", true);
            case "Questions.askQuestion": // the question goes into their conversation as a Q&A notification
                JsonObject asking = api.message(me, api.user(text(params, "userid")),
                        question(params.get("questionid").getAsLong(), me, me).get("question").getAsString());
                asking.addProperty("type", "NOTIFICATION");
                asking.addProperty("notificationType", 37);
                return json("success", true);
            case "game.getGames":
                JsonArray games = new JsonArray();
                games(me, params.has("amount") ? params.get("amount").getAsInt() : 10).forEach(games::add);
                return games;
            case "game.getGame":
                List<JsonObject> game = games(me, 1);
                if (game.isEmpty()) {
                    throw new HostApi.Refused(404, "No game left");
                }
                return game.get(0);
            case "smartmatch.get": // the day's best-scoring person not voted on yet
                HostApi.Account best = null;
                for (HostApi.Account other : api.accounts.values()) {
                    best = playable(me, other) && (best == null || score(me, other) > score(me, best)) ? other : best;
                }
                return best == null ? json("hasSmartMatch", false) : json("hasSmartMatch", true, "touser", api.view(best, me),
                        "ttl", LocalTime.now().until(LocalTime.MAX, ChronoUnit.SECONDS));
            case "smartmatch.vote":
                HostApi.Account liked = vote(me, api.user(text(params, "toid")), params.get("vote").getAsBoolean() ? "YES" : "NO");
                return json("success", true, "user", api.view(liked, me), "match", match(me, liked));
            case "User.favorize":
                HostApi.Account favorite = api.user(text(params, "userid"));
                if (params.get("add").getAsBoolean()) {
                    favorites.add(me.id() + ">" + favorite.id());
                } else {
                    favorites.remove(me.id() + ">" + favorite.id());
                }
                return json("success", true, "relation", relation(me, favorite));
            case "Matches.myfavorites":
            case "matches.favoritedme":
                List<JsonObject> favored = new ArrayList<>();
                for (HostApi.Account other : api.accounts.values()) {
                    String pair = method.startsWith("Matches") ? me.id() + ">" + other.id() : other.id() + ">" + me.id();
                    if (favorites.contains(pair) && !blocked(me, other)) {
                        favored.add(api.view(other, me));
                    }
                }
                return page(favored, params);
            case "game.gameVote":
                HostApi.Account voted = vote(me, api.user(text(params, "userid")), text(params, "vote"));
                return json("success", true, "newmatch", match(me, voted));
            case "User.vote":
                return json("success", true, "relation", relation(me, vote(me, api.user(text(params, "userid")), text(params, "vote"))));
            case "payment.getGameUnlockTriggers": // the likes and visitors lists are open: no votes unlock them
                return json("applyLogic", false, "isLocked", false);
            case "Matches.ilike": return page(voted(me, true, false), params);
            case "Matches.likesme": return page(voted(me, false, true), params);
            case "Matches.mymatches": return page(voted(me, true, true), params);
            case "Visitors.visit": // the profile screens tell of a look at someone else's profile
                HostApi.Account visited = api.user(text(params, "userid"));
                if (visited != me) { // a visitor browsing anonymously is shown blurred
                    JsonObject visit = visits.remove(me.id() + ">" + visited.id());
                    visits.put(me.id() + ">" + visited.id(), json("date", System.currentTimeMillis() / 1000,
                            "count", visit == null ? 1 : visit.get("count").getAsInt() + 1, "unread", true,
                            "anonymous", me.anonymous, "hasAskedReveal", visit != null && visit.get("hasAskedReveal").getAsBoolean()));
                }
                return json("success", visited != me);
            case "Visitors.askrevealidentity":
                visits.forEach((key, visit) -> visit.addProperty("hasAskedReveal", visit.get("hasAskedReveal").getAsBoolean()
                        || key.endsWith(">" + me.id()) && params.get("visitid").getAsInt() == (key.hashCode() & 0xffffff)));
                return json("success", true);
            case "Visitors.get":
                JsonArray visitors = page(visitors(me), params);
                visits.forEach((key, visit) -> visit.addProperty("unread",
                        visit.get("unread").getAsBoolean() && !key.endsWith(">" + me.id())));
                return visitors;
            case "User.block":
            case "User.unblock":
                HostApi.Account other = api.user(text(params, "userid"));
                if (method.equals("User.block")) {
                    blocked.add(me.id() + ">" + other.id());
                } else {
                    blocked.remove(me.id() + ">" + other.id());
                }
                return json("success", true, "relation", relation(me, other));
            case "User.report":
                reports.add(json("from", me.id(), "userid", api.user(text(params, "userid")).id(), "reason", params.get("reason"),
                        "message", params.get("message")));
                return json("success", true, "userid", text(params, "userid"));
            case "User.requestMoreInformation":
            case "User.requestVerification":
            case "Photo.requestPrivateAccess":
            case "Photo.requestUploadProfilePhoto":
                asked.add(method + ">" + me.id() + ">" + api.user(text(params, "userid")).id());
                return json("success", true);
            case "Photo.comment": // the comment goes into the owner's conversation as a photo comment
                JsonObject comment = api.message(me, api.user(text(params, "userid")), text(params, "message"));
                comment.addProperty("type", "NOTIFICATION");
                comment.addProperty("notificationType", 4);
                return json("success", true, "pending", false);
            case "Photo.like":
                photoLikes.add(me.id() + ">" + text(params, "photoid"));
                return json("success", true);
            case "User.getBlockedList":
                JsonArray list = new JsonArray();
                api.accounts.values().stream().filter(each -> blocked.contains(me.id() + ">" + each.id()))
                        .forEach(each -> list.add(api.view(each, me)));
                return list;
            case "User.getBlockedListCount":
                return json("count", api.accounts.values().stream().filter(each -> blocked.contains(me.id() + ">" + each.id())).count());
            case "User.getPrivateAccessListCount": // no method grants access to private photos here
                return json("count", 0);
            case "User.getPrivateAccessList": return new JsonArray();
            default: return null;
        }
    }

    /** Forgets the account's votes, visits and favorites, given and received. */
    void reset(HostApi.Account me) {
        for (Set<String> pairs : List.of(votes.keySet(), visits.keySet(), favorites)) {
            pairs.removeIf(pair -> List.of(pair.split(">")).contains(me.id()));
        }
    }

    /**
     * What a profile says of the person viewed to the viewer; its photos say which the viewer liked, their likes,
     * and whether the viewer asked for private or profile photos.
     */
    JsonObject details(HostApi.Account me, HostApi.Account account, JsonObject profile) {
        boolean other = account != me;
        JsonObject photos = profile.getAsJsonObject("photos");
        for (String album : new String[] {"photosProfile", "photosPublic", "photosPrivate"}) {
            for (JsonElement photo : photos.getAsJsonArray(album)) {
                String id = text(photo.getAsJsonObject(), "id");
                photo.getAsJsonObject().addProperty("liked", photoLikes.contains(me.id() + ">" + id));
                photo.getAsJsonObject().addProperty("likesCount", photoLikes.stream().filter(like -> like.endsWith(">" + id)).count());
            }
        }
        photos.addProperty("hasAskedPrivateAccess", asked.contains("Photo.requestPrivateAccess>" + me.id() + ">" + account.id()));
        photos.addProperty("hasAskedUploadProfilePhoto", asked.contains("Photo.requestUploadProfilePhoto>" + me.id() + ">" + account.id()));
        int age = LocalDate.parse(text(account.user, "birthdate")).until(LocalDate.now()).getYears();
        return json("relation", relation(me, account), "canInteract", other, "canVisit", other,
                "canChat", other && !blocked(me, account), "canLike", other, "canContact", other && !blocked(me, account),
                "matchscore", json("score", score(me, account), "amIMissingInfo", answers(me).isEmpty(),
                        "isOtherMissingInfo", answers(account).isEmpty()),
                "hasAskedMoreInformation", asked.contains("User.requestMoreInformation>" + me.id() + ">" + account.id()),
                "isGenderMatch", true, "isAgeMatch", (!me.filter.has("minAge") || age >= me.filter.get("minAge").getAsInt())
                        && (!me.filter.has("maxAge") || age <= me.filter.get("maxAge").getAsInt()));
    }

    /** The counters of the account's visitors, matches and likes, and its popularity. */
    JsonObject counters(HostApi.Account me, JsonObject counters) {
        List<JsonObject> visitors = visitors(me);
        counters.add("visitors", json("counter", visitors.size(),
                "new", visitors.stream().filter(v -> v.getAsJsonObject("visit").get("unread").getAsBoolean()).count()));
        counters.add("matches", json("counter", voted(me, true, true).size()));
        List<JsonObject> likes = voted(me, false, true);
        counters.add("wholikesme", json("counter", likes.size(), // new: the likes not voted back on
                "new", likes.stream().filter(like -> !votes.containsKey(me.id() + ">" + text(like, "userid"))).count()));
        counters.add("whoilike", json("counter", voted(me, true, false).size()));
        counters.addProperty("popularity", popularity(me));
        return counters;
    }

    /** 100 while boosted, else ten a like or visitor received. */
    int popularity(HostApi.Account me) {
        return api.credits.boosted(me) ? 100 : Math.min(99, 10 * (voted(me, false, true).size() + visitors(me).size()));
    }

    /** The profile's visitor counts of today and of the last 30 days. */
    void visitorCounts(HostApi.Account account, JsonObject profileDetails) {
        long now = System.currentTimeMillis() / 1000;
        int day = 0;
        int month = 0;
        for (Map.Entry<String, JsonObject> visit : visits.entrySet()) {
            long date = visit.getValue().get("date").getAsLong();
            if (visit.getKey().endsWith(">" + account.id())) {
                day += now - date < 86400 ? 1 : 0;
                month += now - date < 30 * 86400 ? 1 : 0;
            }
        }
        profileDetails.addProperty("visitorsDay", day);
        profileDetails.addProperty("visitorsMonth", month);
    }

    int answered(HostApi.Account me) {
        return answers(me).size();
    }

    private Map<Long, JsonObject> answers(HostApi.Account account) {
        return answers.computeIfAbsent(account.id(), key -> new LinkedHashMap<>());
    }

    /** A question as the viewer sees it of the account: its answers, the account's answer and the viewer's own (of another's). */
    private JsonObject question(long id, HostApi.Account account, HostApi.Account viewer) {
        String[] question = QUESTIONS[(int) id - 1];
        JsonObject possible = new JsonObject();
        for (int answer = 1; answer < question.length; answer++) {
            possible.addProperty(String.valueOf(answer), question[answer]);
        }
        JsonObject shown = json("questionId", id, "userId", account.id(), "question", question[0], "answers", possible);
        JsonObject answer = answers(account).get(id);
        if (answer != null) {
            answer.entrySet().forEach(entry -> shown.add(entry.getKey(), entry.getValue()));
        }
        JsonObject mine = answers(viewer).get(id);
        shown.add("myAnswer", mine == null || viewer == account ? new JsonPrimitive(0) : mine.get("answer"));
        return shown;
    }

    /** The questions the account answered (the private ones only to itself), in the catalog's order. */
    private List<JsonObject> questions(HostApi.Account account, HostApi.Account viewer, boolean publicOnly) {
        List<JsonObject> found = new ArrayList<>();
        for (long id = 1; id <= QUESTIONS.length; id++) {
            JsonObject answer = answers(account).get(id);
            if (answer != null && !(publicOnly && answer.has("isPrivate") && answer.get("isPrivate").getAsBoolean())) {
                found.add(question(id, account, viewer));
            }
        }
        return found;
    }

    /**
     * The match score of two accounts: over the questions both answered, how far each accepts the other's
     * answers (weighted by how important it said they are), the two shares' geometric mean, less the margin of
     * few questions; 0 without a common question.
     */
    private int score(HostApi.Account me, HostApi.Account other) {
        List<Long> common = new ArrayList<>(answers(me).keySet());
        common.retainAll(answers(other).keySet());
        return common.isEmpty() ? 0 : Math.round((float) (100 * Math.sqrt(accepts(me, other, common) * accepts(other, me, common))
                * common.size() / (common.size() + 1)));
    }

    private double accepts(HostApi.Account judge, HostApi.Account judged, List<Long> common) {
        double accepted = 0;
        double weight = 0;
        for (long id : common) {
            JsonObject answer = answers(judge).get(id);
            JsonElement allowed = answer.get("accepted");
            JsonElement stated = answer.get("importance");
            double importance = 1 + (stated != null && !stated.isJsonNull() ? stated.getAsInt() : 0);
            weight += importance;
            boolean any = allowed == null || !allowed.isJsonArray() || allowed.getAsJsonArray().size() == 0;
            accepted += any || allowed.getAsJsonArray().contains(answers(judged).get(id).get("answer")) ? importance : 0;
        }
        return accepted / weight;
    }

    /** Keeps a vote; the account voted on. */
    private HostApi.Account vote(HostApi.Account me, HostApi.Account other, String vote) {
        votes.remove(me.id() + ">" + other.id());
        votes.put(me.id() + ">" + other.id(), vote);
        return other;
    }

    /** Keeps an answer to a question of the catalog; a question or answer not in it is refused. */
    private void answer(HostApi.Account me, long question, int answer, JsonElement accepted, JsonElement importance,
            boolean isPrivate, JsonElement explanation) {
        if (question < 1 || question > QUESTIONS.length || answer < 1 || answer >= QUESTIONS[(int) question - 1].length) {
            throw new HostApi.Refused(400, "Unknown question or answer");
        }
        answers(me).put(question, json("answer", answer, "accepted", accepted, "importance", importance, "isPrivate", isPrivate,
                "explanation", explanation));
    }

    /** Whether the other account can be played: an active one the account hasn't voted on, with no block between them. */
    private boolean playable(HostApi.Account me, HostApi.Account other) {
        return other != me && !votes.containsKey(me.id() + ">" + other.id()) && !blocked(me, other) && "ACTIVE".equals(other.state);
    }

    /** The like games: one for each account that can be played, up to the amount asked. */
    private List<JsonObject> games(HostApi.Account me, int amount) {
        List<JsonObject> games = new ArrayList<>();
        for (HostApi.Account other : api.accounts.values()) {
            if (games.size() < amount && playable(me, other)) {
                games.add(json("gameid", "hotornot-" + other.id(), "gametext", "Would you like to meet "
                        + text(other.user, "firstName") + "?", "ishotornot", true, "isdotheymatch", false,
                        "userone", api.view(other, me)));
            }
        }
        return games;
    }

    private boolean match(HostApi.Account me, HostApi.Account other) {
        return "YES".equals(votes.get(me.id() + ">" + other.id())) && "YES".equals(votes.get(other.id() + ">" + me.id()));
    }

    private boolean blocked(HostApi.Account me, HostApi.Account other) {
        return blocked.contains(me.id() + ">" + other.id()) || blocked.contains(other.id() + ">" + me.id());
    }

    /** The relation names the client reads: the viewer's vote, a like back, a match, a visit, a block. */
    private JsonArray relation(HostApi.Account me, HostApi.Account other) {
        JsonArray relation = new JsonArray();
        String mine = votes.get(me.id() + ">" + other.id());
        if (mine != null) {
            relation.add("ivote" + mine.toLowerCase());
        }
        if ("YES".equals(votes.get(other.id() + ">" + me.id()))) {
            relation.add("likes");
        }
        if (match(me, other)) {
            relation.add("match");
        }
        if (visits.containsKey(other.id() + ">" + me.id())) {
            relation.add("visitor");
        }
        if (blocked.contains(me.id() + ">" + other.id())) {
            relation.add("blocked");
        }
        if (favorites.contains(me.id() + ">" + other.id())) {
            relation.add("favorite");
        }
        return relation;
    }

    /** The people the account liked (mine), who liked it (theirs), or both: the latest vote first. */
    private List<JsonObject> voted(HostApi.Account me, boolean mine, boolean theirs) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, String> vote : votes.entrySet()) {
            String[] pair = vote.getKey().split(">");
            String other = pair[0].equals(me.id()) ? pair[1] : pair[0];
            HostApi.Account account = api.accounts.get(other);
            if (account != null && !blocked(me, account) && (mine && theirs ? pair[0].equals(me.id()) && match(me, account)
                    : (mine ? pair[0] : pair[1]).equals(me.id()) && "YES".equals(vote.getValue()))) {
                found.add(0, api.view(account, me));
            }
        }
        return found;
    }

    /** The account's visitors, the latest first, each with its visit. */
    private List<JsonObject> visitors(HostApi.Account me) {
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, JsonObject> visit : visits.entrySet()) {
            String[] pair = visit.getKey().split(">");
            HostApi.Account visitor = api.accounts.get(pair[0]);
            if (pair[1].equals(me.id()) && visitor != null && !blocked(me, visitor)) {
                long date = visit.getValue().get("date").getAsLong();
                JsonObject user = api.view(visitor, me);
                user.add("visit", json("visitId", visit.getKey().hashCode() & 0xffffff, "dateVisited", date,
                        "count", visit.getValue().get("count"), "isToday", now - date < 86400, "isWeek", now - date < 7 * 86400,
                        "unread", visit.getValue().get("unread"), "anonymous", visit.getValue().get("anonymous"),
                        "isBlurred", visit.getValue().get("anonymous"), "hasAskedReveal", visit.getValue().get("hasAskedReveal")));
                found.add(0, user);
            }
        }
        return found;
    }
}
