/*
 * Maps each inflated tag name to candidate class names with the same simple name and builds the
 * first candidate that exists. supportNames chooses the candidates by prefix, constructor loads
 * each one through a shared static cache, and createView calls the two-argument constructor that
 * layout inflation uses.
 */
package com.taltarex.Helper;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The view inflater of the support-library screens (theme attribute viewInflaterClass, styles
 * AppTheme.Support and AppTheme.NoActionBar.Support). The build serves one copy of the shared
 * AppCompat and design layouts, the androidx one, whose tags name androidx and material classes;
 * the support library casts those views to its own classes, so its screens build the support class
 * of the same name instead (androidx.appcompat.widget.Toolbar as android.support.v7.widget.Toolbar,
 * com.google.android.material.internal.NavigationMenuView as
 * android.support.design.internal.NavigationMenuView, ...).
 */
public class SupportViewInflater extends AppCompatViewInflater {

    private static final Class<?>[] SIGNATURE = {Context.class, AttributeSet.class};
    /**
     * Caches misses as null as well as hits, so a name with no support class is looked up only
     * once per process.
     */
    private static final Map<String, Constructor<? extends View>> CONSTRUCTORS = new HashMap<>();

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String candidate : supportNames(name)) {
            Constructor<? extends View> constructor = constructor(context, candidate);
            if (constructor != null) {
                try {
                    // A class that is found but then fails to construct stops inflation here
                    // instead of moving on to the next candidate.
                    return constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + candidate + " for " + name, e);
                }
            }
        }
        // Reached for tags outside the three mapped families, or when no candidate class exists.
        return null;
    }

    private static String[] supportNames(String name) {
        String simple = name.substring(name.lastIndexOf('.') + 1);
        // Tested before the generic androidx rule, because androidx.appcompat.widget.Toolbar also
        // contains ".widget." and would otherwise be tried as android.support.v4.widget.Toolbar
        // first.
        if (name.startsWith("androidx.appcompat.")) {
            return new String[]{"android.support.v7." + name.substring("androidx.appcompat.".length())};
        }
        if (name.startsWith("androidx.") && name.contains(".widget.")) {
            // Order decides: androidx.core.widget.NestedScrollView tries the v4 package before v7.
            return new String[]{"android.support.v4.widget." + simple, "android.support.v7.widget." + simple};
        }
        if (name.startsWith("com.google.android.material.")) {
            return new String[]{"android.support.design.internal." + simple, "android.support.design.widget." + simple};
        }
        return new String[0];
    }

    /**
     * Synchronized because the static HashMap has no locking of its own; loading with initialize
     * false delays static setup until the first instance is made.
     */
    @SuppressWarnings("unchecked")
    private static synchronized Constructor<? extends View> constructor(Context context, String name) {
        if (CONSTRUCTORS.containsKey(name)) {
            return CONSTRUCTORS.get(name);
        }
        Constructor<? extends View> constructor = null;
        try {
            Class<? extends View> cls = (Class<? extends View>) Class.forName(name, false, context.getClassLoader());
            constructor = cls.getConstructor(SIGNATURE);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // no support class of that name
        }
        CONSTRUCTORS.put(name, constructor);
        return constructor;
    }
}
