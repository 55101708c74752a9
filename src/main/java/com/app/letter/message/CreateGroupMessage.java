package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;

import java.util.List;

import org.json.JSONArray;

/**
 * Creates a group named name with the given description and first members (no tags).
 */
public class CreateGroupMessage extends GroupCreateMessage {

    public CreateGroupMessage(String name, String description, List<String> memberUids, AsyncActionCallback callback) {
        this.name = name;
        this.description = description;
        this.memberUids = new JSONArray(memberUids);
        this.tags = new JSONArray();
        addSignature();
        build();
        setCallback(callback);
    }
}
