/*
 * Handles one realtime payload. The payload is a JSON object whose top-level keys name a message
 * kind ("event" or "chat"), and each maps sequence ids to bodies; these are parsed into
 * LoppyMessage objects. READ events mark the inbox as read, and chat messages are saved with the
 * unread counter raised. Notification-type chats fetch the full message through a request whose
 * result arrives on the COMM bus. After the loop, the highest sequence ids seen are stored under
 * the keys LoppyHelper uses to build the URI, so the next connection resumes from them.
 */
package com.quarenor.system.loppy.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.MessageTypes;
import com.quarenor.model.data.LoppyEvent;
import com.quarenor.model.data.LoppyMessage;
import com.quarenor.model.data.Message;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetSingleMessageRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.hockeyapp.android.ExceptionHandler;

public class LoppyPayloadHandler implements Runnable {

    private final Context mContext;
    private final String payload;
    private final State state;
    private final Preference userPreference;
    /**
     * The bus registration is kept while this set is non-empty. Every access is made under a lock
     * on the set, because bus callbacks can run on another thread.
     */
    private final Set<Integer> mPendingRequestIds = new HashSet<Integer>();

    public LoppyPayloadHandler(Context context, State state, String payload) {
        this.mContext = context;
        this.state = state;
        this.payload = payload;
        // The state must have a current user, since the preference is bound to that user's id.
        userPreference = new Preference(context, state.getCurrentUser().getUserid());
    }

    @Override
    public void run() {
        Timber.d("Handling a payload... (" + payload + ")");
        // Any exception ends processing and is saved through ExceptionHandler. The stored ids are
        // then left unchanged, even for messages already handled.
        try {
            ArrayList<LoppyMessage> list = parseMessage(payload);
            // Check which of the messages have a LAST sequence ID.
            // [Chat / UserEvent]
            Long _lastchatSequenceId = 0L;
            // Starting at 0 means an empty payload never passes the stored-id checks below.
            Long _lastEventSequenceId = 0L;
            Long _lastMessageId = 0L;

            // Get the Current Sequence ids stored on the user preference.
            // if the lastSequenceId > the stored id then we update the the stored id.
            long storedSequenceId_chat = Long.parseLong(userPreference.get("com.stepout.pref.LOPPY_CURRENTCHATSEQUENCEID", "0"));
            long storedSequenceId_event = Long.parseLong(userPreference.get("com.stepout.pref.LOPPY_CURRENTEVENTSEQUENCEID", "0"));
            // The list follows HashMap order, not sequence order, so the maximum is tracked
            // instead of taking the last entry.
            for (LoppyMessage msg : list) {
                switch (msg.getMessageType()) {
                    case event:
                        // Update Last SequenceId if bigger.
                        Long currentSequenceId_events = Long.valueOf(msg.getSequenceId());
                        if (currentSequenceId_events > _lastEventSequenceId) {
                            _lastEventSequenceId = currentSequenceId_events;
                        }
                        gotEvent(msg);
                        break;
                    case chat:
                        // Update Last SequenceId if bigger.
                        Long currentChatSequenceId_chat = Long.valueOf(msg.getSequenceId());
                        if (currentChatSequenceId_chat > _lastchatSequenceId) {
                            // The message id comes from the chat with the highest sequence, so the
                            // stored id/sequence pair stays consistent.
                            _lastMessageId = Long.valueOf(((Message) msg.getBodyFromType(msg.getMessageType())).getMessageId());
                            _lastchatSequenceId = currentChatSequenceId_chat;
                        }
                        gotChatMessage(msg);
                        break;
                }
            }

            // if supposed to update the stored message id... because we got new stuff!
            if (storedSequenceId_chat < _lastchatSequenceId) {
                userPreference.put("com.stepout.pref.LOPPY_LASTMESSAGEID", String.valueOf(_lastMessageId));
                userPreference.put("com.stepout.pref.LOPPY_CURRENTCHATSEQUENCEID", String.valueOf(_lastchatSequenceId));
            }

            // if supposed to update the stored event id... because we got new stuff!
            if (storedSequenceId_event < _lastEventSequenceId) {
                userPreference.put("com.stepout.pref.LOPPY_CURRENTEVENTSEQUENCEID", String.valueOf(_lastEventSequenceId));
            }

        } catch (Exception e) {
            ExceptionHandler.saveException(e, null);
        }
    }

    private void gotEvent(LoppyMessage msg) {
        Timber.i("Got Event");
        LoppyEvent loppy_event = (LoppyEvent) msg.getBodyFromType(msg.getMessageType());
        boolean hasToID = !StringUtil.isEmpty(loppy_event.getToId());
        boolean hasUserId = !StringUtil.isEmpty(state.getCurrentUser().getUserid());
        // Only READ events addressed to the current user update the conversation with the sender.
        if (loppy_event.getAction().equals("READ")) {
            if (hasToID && hasUserId && loppy_event.getToId().equals(state.getCurrentUser().getUserid())) {
                DatabaseUtil.changeInboxReadByOtherState(mContext.getContentResolver(), loppy_event.getFromId(), true);
            }
        }
    }


    private void gotChatMessage(LoppyMessage msg){
        Timber.i("Got Message");
        // Message-typed bodies are saved directly. Notification-typed bodies only identify a
        // message, so the full message is requested.
        Message chatMessage = (Message) msg.getBodyFromType(msg.getMessageType());
        if (MessageTypes.isMessageType(chatMessage.getType())) {
            saveMessage(chatMessage);
            if (MessageTypes.isMessageType(chatMessage.getType())
                    && !chatMessage.getFromId().equals(state.getCurrentUser().getUserid())) {
                // Only messages sent by someone else raise the unread inbox counter.
                int unreadMessageCount = state.getUserCounters().getInbox().getNewData();
                state.getUserCounters().getInbox().setNewData(unreadMessageCount + 1);
            }
        } else if (MessageTypes.isNotificationType(chatMessage.getType())) {
            // The handler registers before the first request id is added, so the completion event
            // for that request is not missed. It registers only when the set was empty, so it
            // never registers twice.
            synchronized (mPendingRequestIds) {
                if (mPendingRequestIds.isEmpty()) {
                    attach();
                }
                mPendingRequestIds.add(Requestor.send(mContext, new GetSingleMessageRequest(chatMessage.getFromId(), chatMessage.getMessageId())));
            }
        }
    }

    /**
     * The conversation is keyed by the other party. Example: current user U sending to V saves
     * under V, and V sending to U also saves under V.
     */
    private void saveMessage(Message chatMessage) {
        String currentUserId = state.getCurrentUser().getUserid();
        boolean isMyOwn = currentUserId.equals(chatMessage.getFromId());
        String withId = isMyOwn
                ? chatMessage.getToId()
                : chatMessage.getFromId();
        try {
            DatabaseUtil.saveMessage(mContext, withId, currentUserId, chatMessage, isMyOwn);
        } catch (Exception e) {
            // Save failures are logged and not rethrown, so one bad message does not stop the rest
            // of the payload.
            Timber.e(e, "Exception when saving a message from loppy");
        }
    }

    public void attach(){
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
    }

    public void detach(){
        Bus.COMM.unregister(this);
    }

    /**
     * Events for other request ids are ignored. On a match the handler unregisters once no request
     * is pending, then saves; on CommErrorEvent it saves nothing.
     */
    public void onEventMainThread(CommFinishedEvent event){
        Timber.i(event.toString());
        synchronized (mPendingRequestIds) {
            if(mPendingRequestIds.remove(event.requestId)){
                if (mPendingRequestIds.isEmpty()) {
                    detach();
                }
                saveMessage((Message) event.bundle.getParcelable("com.quarenor.services.executor.GetSingleMessageExecutor.RESULT"));
            }
        }
    }

    /**
     * A failed fetch is dropped from the pending set and is not retried, so that message is not
     * saved.
     */
    public void onEventMainThread(CommErrorEvent event){
        Timber.i(event.toString());
        synchronized (mPendingRequestIds) {
            if(mPendingRequestIds.remove(event.requestId) && mPendingRequestIds.isEmpty()){
                detach();
            }
        }
    }

    /**
     * The reader is lenient, and the top level must be an object. An unknown top-level key makes
     * valueOf throw. That error, like any parse error, is caught here, and the entries collected
     * before it are returned, so the list can be partial.
     */
    static ArrayList<LoppyMessage> parseMessage(String payload) {

        ArrayList<LoppyMessage> list = new ArrayList<LoppyMessage>();
        try {
            JsonReader reader = new JsonReader(new StringReader(payload));
            reader.setLenient(true);
            reader.beginObject();
            while (reader.hasNext()) {
                readMessages(list, reader);
            }
        } catch (Exception e) {
            System.out.println(payload);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads one top-level name and its value. Example: {"chat":{"41":{...}}} yields one chat
     * LoppyMessage with sequence id "41".
     */
    private static void readMessages(ArrayList<LoppyMessage> list, JsonReader reader) throws IOException {

        String name = reader.nextName();
        // Both maps start empty, so only the branch that was read yields entries in the loops
        // below.
        HashMap<String, Message> chats = new HashMap<String, Message>();
        HashMap<String, LoppyEvent> events = new HashMap<String, LoppyEvent>();

        switch (LoppyMessage.LoppyMessageTypes.valueOf(name)) {
            case event:
                Type eventType = new TypeToken<HashMap<String, LoppyEvent>>() {}.getType();
                events = new Gson().fromJson(reader, eventType);
                break;
            case chat:
                Type messageType = new TypeToken<HashMap<String, Message>>() {}.getType();
                chats = new Gson().fromJson(reader, messageType);
                break;
            default:
                break;
        }

        for (Map.Entry<String, LoppyEvent> message : events.entrySet()) {

            String sequenceKey = message.getKey();
            LoppyEvent messageValue = message.getValue();
            LoppyMessage loppyObject = new LoppyMessage();
            loppyObject.setSequenceId(sequenceKey);
            loppyObject.setMessageType(LoppyMessage.LoppyMessageTypes.event);

            // The content maps the message type to the parsed body. run reads the body back by
            // that type.
            HashMap value = new HashMap();
            value.put(loppyObject.getMessageType(), messageValue);
            loppyObject.setContent(value);
            list.add(loppyObject);
        }

        for (Map.Entry<String, Message> message : chats.entrySet()) {

            String sequenceKey = message.getKey();
            Message messageValue = message.getValue();
            LoppyMessage loppyObject = new LoppyMessage();
            loppyObject.setSequenceId(sequenceKey);
            loppyObject.setMessageType(LoppyMessage.LoppyMessageTypes.chat);

            HashMap value = new HashMap();
            value.put(loppyObject.getMessageType(), messageValue);
            loppyObject.setContent(value);
            list.add(loppyObject);
        }

    }

}
