/*
 * Stand-in for the host JSON API's invite family (part of HostApi): the contacts an account imports from its
 * address book (each marked when an account with its e-mail is held, and once invited), the list of them, the
 * invitations and deletions, and the invite mail. Importing through a mail service's log-in is refused: the
 * stand-in reaches no mail service.
 */
package standin;

import static standin.HostApi.json;
import static standin.HostApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class HostInvite {
    /** The address book's tool id (the only tool it imports from). */
    private static final int ADDRESS_BOOK = -1;

    private final HostApi api;
    /** Each account's contacts by invite id. */
    private final Map<String, Map<String, JsonObject>> contacts = new HashMap<>();
    private int lastContact;

    HostInvite(HostApi api) {
        this.api = api;
    }

    /** The answer to a method of this family, or null for a method it doesn't serve. */
    JsonElement answer(String method, JsonObject params, HostApi.Account me) {
        Map<String, JsonObject> mine = contacts.computeIfAbsent(me.id(), key -> new LinkedHashMap<>());
        switch (method) {
            case "invite.getImportTools":
                JsonArray tools = new JsonArray();
                tools.add(ADDRESS_BOOK);
                return tools;
            case "invite.importList":
                for (JsonElement each : params.getAsJsonArray("contactList")) {
                    String email = text(each.getAsJsonObject(), "emailAddress");
                    if (mine.values().stream().noneMatch(contact -> email.equalsIgnoreCase(text(contact, "email")))) {
                        String id = String.valueOf(++lastContact);
                        mine.put(id, json("inviteid", id, "tool", ADDRESS_BOOK, "name", text(each.getAsJsonObject(), "fullName"),
                                "email", email, "isinvited", false,
                                "isontwoo", api.accounts.values().stream().anyMatch(account -> email.equalsIgnoreCase(account.email))));
                    }
                }
                return json("success", true);
            case "invite.importwithtool": return json("success", false);
            case "invite.getCompleteList":
            case "invite.getList":
                JsonArray list = new JsonArray();
                mine.values().stream().filter(contact -> !params.has("tool") || params.get("tool").equals(contact.get("tool")))
                        .forEach(list::add);
                return list;
            case "invite.inviteList":
            case "invite.inviteAll":
                for (JsonObject contact : mine.values()) {
                    if (method.equals("invite.inviteAll") || params.getAsJsonArray("contactIdList").contains(contact.get("inviteid"))) {
                        contact.addProperty("isinvited", true);
                    }
                }
                return json("success", true);
            case "invite.deleteContact":
                return json("success", mine.remove(text(params, "contactid")) != null);
            case "invite.getInviteMail":
                String name = text(me.user, "firstName");
                return json("subject", name + " invites you", "body", name + " would like to meet you. Join and say hello!");
            default: return null;
        }
    }
}
