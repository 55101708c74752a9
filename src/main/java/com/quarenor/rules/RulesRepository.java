package com.quarenor.rules;

/**
 * The rule definitions and the rules per person.
 */
public interface RulesRepository {
    void evictUserRules();
}
