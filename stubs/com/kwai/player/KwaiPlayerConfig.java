package com.kwai.player;

/**
 * Stand-in for the player SDK's KwaiPlayerConfig, which no package registry serves. The app only
 * passes it on, so it holds nothing.
 */
public class KwaiPlayerConfig {
}
