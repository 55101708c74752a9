package com.app.matchui;

final public class BuildConfig {
}
