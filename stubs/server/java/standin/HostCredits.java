/*
 * Stand-in for the host JSON API's families of credits (part of HostApi): the products the settings list (its own
 * small catalog of prices), each account's credits (a new account has none; what a boost, a spotlight, a bottle, a
 * gift, a sticker pack, a pick-me or first-in-search costs is taken from them, and past the balance the client is
 * told "not enough credits"), the boost and the spotlight it keeps, bottles thrown and answered,
 * gifts and stickers sent into conversations, and its own catalogs of gifts, sticker packs (names only: it serves no
 * images) and bottle suggestions. Payments answer unpaid: credit packs and unlimited plans are offered and an
 * order can be made and cancelled, but no payment is ever taken or verified, so credits never rise from a payment.
 */
package standin;

import static standin.HostApi.json;
import static standin.HostApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HostCredits {
    private static final int SPOTLIGHT = 2;
    private static final int PICKME = 5;
    private static final int GIFT = 11;
    private static final int MIAB = 23;
    private static final int BOOST = 25;
    private static final int FIS = 26;
    private static final int STICKERPACK = 47;

    /** The products: id, name, credits. */
    private static final Object[][] PRODUCTS = {
            {SPOTLIGHT, "spotlight", 10}, {PICKME, "pickme", 5}, {GIFT, "gift", 2}, {19, "priomessage", 3},
            {20, "contactpopular", 5}, {21, "contactlocationmatch", 5}, {22, "contactmorepeople", 5}, {MIAB, "miab", 2},
            {BOOST, "boost", 12}, {FIS, "firstinsearch", 8}, {33, "likeoneway", 3}, {34, "likepopular", 3},
            {35, "likemorepeople", 3}, {STICKERPACK, "stickerpack", 6}};

    /** Credit packs: price point id, credits, price in euro. */
    private static final Object[][] PRICE_POINTS = {{"credits20", 20, 4.99}, {"credits50", 50, 9.99}, {"credits120", 120, 19.99}};

    /** Unlimited plans: price point id, months, price in euro. */
    private static final Object[][] PLANS = {{"unlimited1", 1, 9.99}, {"unlimited3", 3, 24.99}};

    /** The payment providers offered (Google Play and Fortumo's SMS). */
    private static final String[] PROVIDERS = {"ANDROID", "FORTUMO_ANDROID"};

    private static final String[] GIFTS = {"rose", "heart", "teddy", "cake"};

    /** Sticker packs: id, name, description, how many stickers (numbered pack id * 100 + 1, 2, ...), its artist. */
    private static final String[][] PACKS = {{"1", "Smileys", "Faces for every mood", "3", "Mia"},
            {"2", "Animals", "Cats, dogs and more", "3", "Leo"}};

    private static final String[] SUGGESTIONS = {"What made you smile today?", "Where would you travel tomorrow?",
            "Tell me the last film you loved.", "Coffee or tea, and why?"};

    private final HostApi api;
    private long lastItem;
    private int lastSuggestion;
    private final Map<String, Long> boostedUntil = new HashMap<>();
    /** The spotlight's entries in the order bought: {userid, photo}. */
    private final List<JsonObject> spotlight = new ArrayList<>();
    /** Bottles by id: {from, message, to}. */
    private final Map<Long, JsonObject> bottles = new HashMap<>();
    /** Sticker packs each account added. */
    private final Map<String, List<String>> packs = new HashMap<>();
    /** Orders by id: {userid, method, pricepointid, state}. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    HostCredits(HostApi api) {
        this.api = api;
    }

    /** The payment terms page of the price points named (their ids, comma-separated): credit packs and plans. */
    static String terms(String pricepointIds) {
        StringBuilder page = new StringBuilder("<h1>Terms</h1><ul>");
        for (Object[][] points : new Object[][][] {PRICE_POINTS, PLANS}) {
            for (Object[] point : points) {
                if (List.of(pricepointIds.split(",")).contains(point[0])) {
                    page.append("<li>").append(point[1]).append(points == PLANS ? " month(s): " : " credits: ").append(point[2])
                            .append(points == PLANS ? " EUR a period</li>" : " EUR, once</li>");
                }
            }
        }
        return page.append("</ul>").toString();
    }

    /** The settings' credits part: the balance, the products and the boost. */
    JsonObject settings(HostApi.Account me, JsonObject settings) {
        JsonArray products = new JsonArray();
        for (Object[] product : PRODUCTS) {
            products.add(json("id", product[0], "name", product[1], "credits", product[2]));
        }
        settings.addProperty("credits", me.credits);
        settings.add("products", products);
        settings.add("boost", boost(me));
        return settings;
    }

    boolean boosted(HostApi.Account me) {
        return boostedUntil.getOrDefault(me.id(), 0L) > System.currentTimeMillis();
    }

    /** The answer to a method of these families, or null for a method they don't serve. */
    JsonElement answer(String method, JsonObject params, HostApi.Account me) {
        switch (method) {
            case "boost.get": return boost(me);
            case "boost.add":
                if (!me.user.has("avatar")) {
                    return json("success", false, "reason", "no avatar");
                }
                JsonObject boost = spend(me, BOOST, 1);
                if (boost.get("success").getAsBoolean()) {
                    boostedUntil.put(me.id(), System.currentTimeMillis() + 3600_000);
                }
                return boost;
            case "game.pickMe": return spend(me, PICKME, 1);
            case "search.addfirst":
                if (me.user.has("firstinsearch") && me.user.get("firstinsearch").getAsBoolean()) {
                    return json("success", false, "reason", "already first in search");
                }
                JsonObject first = spend(me, FIS, 1);
                me.user.addProperty("firstinsearch", first.get("success").getAsBoolean());
                return first;
            case "Spotlight.get":
                JsonArray users = new JsonArray();
                List<String> shown = new ArrayList<>();
                for (int i = spotlight.size() - 1; i >= 0; i--) {
                    String id = text(spotlight.get(i), "userid");
                    if (!shown.contains(id) && api.accounts.containsKey(id) && current(id) == spotlight.get(i)) {
                        shown.add(id);
                        JsonObject user = api.view(api.accounts.get(id), me);
                        user.add("avatar", spotlight.get(i).get("photo"));
                        users.add(user);
                    }
                }
                return users;
            case "Spotlight.add":
                JsonElement photo = HostApi.findPhoto(me, text(params, "photoid")).getValue();
                JsonObject added = spend(me, SPOTLIGHT, 1);
                if (added.get("success").getAsBoolean()) {
                    // a second spotlight waits for the one that shows
                    added.addProperty("reason", current(me.id()) != null ? "spotlightqueued" : "spotlightadded");
                    spotlight.add(json("userid", me.id(), "photo", photo, "message", params.get("message")));
                }
                return added;
            case "Spotlight.change":
                JsonObject current = current(me.id());
                if (current == null) {
                    return json("success", false, "reason", "not in the spotlight");
                }
                current.add("photo", HostApi.findPhoto(me, text(params, "photoid")).getValue());
                return json("success", true);
            case "Miab.create":
                int amount = Math.max(1, params.get("amount").getAsInt());
                JsonObject thrown = spend(me, MIAB, amount);
                if (thrown.get("success").getAsBoolean()) {
                    JsonArray to = new JsonArray();
                    api.accounts.values().stream().filter(each -> each != me && "ACTIVE".equals(each.state))
                            .limit(amount).forEach(each -> to.add(each.id()));
                    bottles.put(thrown.get("itemid").getAsLong(), json("from", me.id(), "message", text(params, "message"), "to", to));
                    thrown.addProperty("bottlesSent", to.size());
                    thrown.addProperty("totalBottles", amount);
                }
                return thrown;
            case "Miab.reply":
            case "Miab.throwback":
                JsonObject bottle = bottles.get(params.get("bottleid").getAsLong());
                if (bottle == null || !bottle.getAsJsonArray("to").contains(new JsonPrimitive(me.id()))) {
                    throw new HostApi.Refused(404, "Bottle not found");
                }
                bottle.getAsJsonArray("to").remove(new JsonPrimitive(me.id()));
                if (method.equals("Miab.reply")) {
                    api.message(me, api.user(text(bottle, "from")), text(params, "message"));
                }
                return json("success", true);
            case "miab.getSuggestion": return json("suggestion", SUGGESTIONS[lastSuggestion++ % SUGGESTIONS.length]);
            case "Gifts.getGifts":
                JsonArray gifts = new JsonArray();
                for (String gift : GIFTS) {
                    gifts.add(json("giftid", gift));
                }
                return gifts;
            case "Gifts.sendGift":
                HostApi.Account receiver = api.user(text(params, "recieverid"));
                if (!List.of(GIFTS).contains(text(params, "giftid"))) {
                    throw new HostApi.Refused(404, "Gift not found");
                }
                JsonObject gift = spend(me, GIFT, 1);
                if (gift.get("success").getAsBoolean()) { // the conversation shows it as a gift notification
                    JsonObject message = api.message(me, receiver, text(params, "message"));
                    message.addProperty("type", "GIFT");
                    message.addProperty("notificationType", 17);
                }
                return gift;
            case "stickers.sendSticker":
                HostApi.Account to = api.user(text(params, "recieverid"));
                String pack = String.valueOf(params.get("stickerid").getAsInt() / 100);
                if (!packs.getOrDefault(me.id(), List.of()).contains(pack)) {
                    return json("success", false, "reason", "sticker pack not added");
                }
                JsonObject sticker = api.message(me, to, "");
                sticker.addProperty("type", "NOTIFICATION");
                sticker.addProperty("notificationType", 58); // the conversation's sticker row
                return json("success", true, "itemid", ++lastItem);
            case "Stickers.getHighlightedPacks": return json("packs", packs(me), "newCount", 0);
            case "Stickers.getPacks": return packs(me);
            case "stickers.BuyPack":
            case "stickers.AddPack":
                JsonObject bought = method.equals("stickers.AddPack") ? json("success", true) : spend(me, STICKERPACK, 1);
                if (bought.get("success").getAsBoolean()) {
                    packs.computeIfAbsent(me.id(), key -> new ArrayList<>()).add(text(params, "packId"));
                }
                return bought;
            case "Payment.getCreditPricePoints":
                JsonObject providers = new JsonObject();
                for (String provider : PROVIDERS) {
                    JsonArray points = new JsonArray();
                    for (Object[] point : PRICE_POINTS) {
                        points.add(json("pricepointId", point[0], "identifier", point[0], "credits", point[1],
                                "price", point[2], "currencyCode", "EUR"));
                    }
                    providers.add(provider, json("hasAlias", false, "pricepoints", points, "topupCap", 0));
                }
                return providers;
            case "Payment.getDiamondPricepoints": // unlimited (diamond) months
            case "Payment.getPackagePricepoints":
                JsonObject offered = new JsonObject();
                for (String provider : PROVIDERS) {
                    JsonArray points = new JsonArray();
                    for (Object[] plan : PLANS) {
                        points.add(json("pricepointId", plan[0], "packageid", plan[1], "packagePeriod", plan[1],
                                "packagePeriodname", "month", "packageDescription", plan[1] + " month", "price", plan[2],
                                "currencyCode", "EUR"));
                    }
                    offered.add(provider, json("hasAlias", false, "pricepoints", points));
                }
                return offered;
            case "Payment.getPackageDetails":
                return json("packageType", params.get("packageType"), "title", "Unlimited", "body", "Everything, every month");
            case "Payment.createCreditsOrder":
            case "Payment.createDiamondOrder":
            case "Payment.createOrderForPackage":
            case "payment.createProductOrder":
                String order = "order" + (orders.size() + 1);
                orders.put(order, json("userid", me.id(), "method", method, "pricepointid",
                        params.has("pricepointid") ? params.get("pricepointid") : params.get("pricepointId"), "state", "open"));
                return json("success", true, "orderid", order);
            case "Payment.cancelOrder":
                JsonObject cancelled = order(me, text(params, "orderid"));
                cancelled.addProperty("state", "cancelled");
                return json("success", true, "orderId", text(params, "orderid"));
            case "Payment.checkPaymentState": // nothing is ever paid: an open order stays unpaid, not pending
                order(me, text(params, "orderid"));
                return json("success", false, "pending", false);
            case "Payment.doCreditsAliasPayment":
            case "Payment.doDiamondAliasPayment":
            case "payment.doAddonAliasPayment":
                return json("success", false, "reason", "no payment alias");
            case "Payment.verifyAndroidPayment": // no store purchase is real here
                order(me, text(params, "orderid"));
                return json("success", false, "orderid", text(params, "orderid"));
            case "Payment.stopProductRecurring": // nothing recurs: stopping is done at once
            case "payment.stopCreditsTopup":
            case "payment.stopUnlimitedRecurring":
                return json("success", true);
            case "Payment.getAddon": return json("success", false);
            default: return null;
        }
    }

    /**
     * Takes the product's price (times count) from the account's credits: the success answer with the item's
     * id, or the refusal that the client reads as buy credits first, with the credits still needed.
     */
    private JsonObject spend(HostApi.Account me, int product, int count) {
        int price = 0;
        for (Object[] each : PRODUCTS) {
            price = (int) each[0] == product ? (int) each[2] * count : price;
        }
        long item = ++lastItem;
        if (me.credits < price) {
            return json("success", false, "reason", "not enough credits", "itemid", item, "neededCredits", price - me.credits);
        }
        me.credits -= price;
        return json("success", true, "itemid", item);
    }

    private JsonObject boost(HostApi.Account me) {
        return json("popularity", api.matching.popularity(me), "translations",
                json("25", "Low", "50", "Average", "75", "High", "99", "Very high", "100", "Top"));
    }

    /** The account's spotlight entry that shows: its first one. */
    private JsonObject current(String id) {
        return spotlight.stream().filter(entry -> id.equals(text(entry, "userid"))).findFirst().orElse(null);
    }

    /** The sticker packs, each marked added when the account added or bought it. */
    private JsonArray packs(HostApi.Account me) {
        JsonArray found = new JsonArray();
        for (String[] pack : PACKS) {
            JsonArray stickers = new JsonArray();
            for (int i = 1; i <= Integer.parseInt(pack[3]); i++) {
                stickers.add(json("id", Integer.parseInt(pack[0]) * 100 + i));
            }
            found.add(json("id", Integer.parseInt(pack[0]), "productId", STICKERPACK, "firstName", pack[4], "name", pack[1],
                    "description", pack[2], "price", PRODUCTS[PRODUCTS.length - 1][2],
                    "added", packs.getOrDefault(me.id(), List.of()).contains(pack[0]), "stickers", stickers));
        }
        return found;
    }

    /** The account's order of that id; another's or a missing one is refused. */
    private JsonObject order(HostApi.Account me, String id) {
        JsonObject order = orders.get(id);
        if (order == null || !me.id().equals(text(order, "userid"))) {
            throw new HostApi.Refused(404, "Order not found");
        }
        return order;
    }
}
