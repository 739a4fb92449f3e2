package com.dorbetia.base.language;

import com.blankj.utilcode.util.SPUtils;

import java.util.Locale;

/**
 * The app's language: the one chosen in the app, else the device's when the app has it, else
 * Uyghur. Callers read it both as the field and through the getter.
 */
public final class MultiLanguage {
    private static final String SP = "multi_language";

    public static Language language = load();

    private MultiLanguage() {}

    public static Language getLanguage() {
        return language;
    }

    public static void setLanguage(Language value) {
        language = value;
        SPUtils.getInstance(SP).put(SP, value.getCode());
    }

    private static Language load() {
        Language saved = Language.Companion.of(SPUtils.getInstance(SP).getString(SP, null));
        if (saved != null) return saved;
        Language device = Language.Companion.of(Locale.getDefault().getLanguage());
        return device != null ? device : Language.UG;
    }
}
