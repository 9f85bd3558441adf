package com.kwai.net.delay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The delay rules by request path; it holds none until one is put.
 */
public final class DelayRuleRegistry {
    private static final DelayRuleRegistry INSTANCE = new DelayRuleRegistry();
    private final Map<String, DelayRule> rules = new ConcurrentHashMap<>();

    public static DelayRuleRegistry getInstance() {
        return INSTANCE;
    }

    public DelayRule getRule(String path) {
        return rules.get(path);
    }
}
