package com.quarenor.rules;

/**
 * The host API's rules (prompts and paywalls it asks the app to start for the user).
 */
public interface RuleService {
    /** Forgets the cached rules of the user's contacts, so they are fetched again. */
    void evictUserRules();
}
