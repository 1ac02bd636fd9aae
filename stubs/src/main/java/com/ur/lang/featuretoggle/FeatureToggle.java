package com.ur.lang.featuretoggle;

/**
 * Plain stand-in for PolyScope's FeatureToggle: a feature is on when the system property of its name is true.
 */
public final class FeatureToggle {

    private FeatureToggle() {
    }

    public static boolean isActive(String name) {
        return Boolean.getBoolean(name);
    }
}
