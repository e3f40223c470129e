/*
 * Keeps a PreferenceManager built through reflection and shows its preference screen in a ListView
 * that this fragment creates itself. A screen set before onActivityCreated is bound there; one set
 * later is bound by a task posted to the main thread, and a pending task is dropped when the view
 * is destroyed. Stop, destroy and activity results are forwarded to the manager's hidden dispatch
 * methods. Every reflective lookup or call that fails is rethrown as IllegalStateException.
 */
package com.zennotec.cocallmobile.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 支持库 Fragment 版的 PreferenceFragment：可放进 getChildFragmentManager()，用法同
 * android.preference.PreferenceFragment（onCreate 中 addPreferencesFromResource，再 findPreference）。
 * PreferenceManager 的构造和 inflate/setPreferences 等方法对应用隐藏，这里经反射调用。
 */
public abstract class BasePreferenceFrag extends Fragment {

    /**
     * Passed as the int argument of the hidden PreferenceManager(Activity, int) constructor.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    /**
     * Null until onCreate; while it is null, invokeManager returns null and findPreference returns
     * null.
     */
    private PreferenceManager preferenceManager;
    /**
     * Exists only between onCreateView and onDestroyView; bindPreferences checks it for that
     * reason.
     */
    private ListView listView;
    /**
     * Set once a non-null screen has been accepted, and never reset.
     */
    private boolean havePrefs;
    /**
     * After this is true, a screen change is bound through the handler instead of waiting for
     * onActivityCreated.
     */
    private boolean initDone;
    /**
     * Tied to the main looper, so posted binds run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checks both values because it can run with no screen set yet, or with the list view already
     * gone.
     */
    private final Runnable bindPreferences = new Runnable() {
        @Override
        public void run() {
            PreferenceScreen screen = getPreferenceScreen();
            if (screen != null && listView != null) {
                // Attaches the screen to the list so its preferences are shown there.
                screen.bind(listView);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If a platform lacks this constructor, the exception below stops the fragment from
            // being created.
            Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            // getActivity() is used here, so the fragment must already be attached when onCreate
            // runs.
            preferenceManager = c.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager unavailable", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code rather than inflated, and given android.R.id.list as its id.
        listView = new ListView(inflater.getContext());
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers screens added in onCreate, before any view existed, by binding them right away.
        if (havePrefs) {
            bindPreferences.run();
        }
        initDone = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // An empty type array selects the method overload that takes no arguments.
        invokeManager("dispatchActivityStop", new Class[0]);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending bind so it cannot run after the view is gone; the null listView below is
        // also checked by bindPreferences.
        handler.removeCallbacks(bindPreferences);
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        invokeManager("dispatchActivityDestroy", new Class[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on unchanged to the manager's dispatchActivityResult.
        invokeManager("dispatchActivityResult", new Class[]{int.class, int.class, Intent.class},
                requestCode, resultCode, data);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        // Returns null while there is no manager.
        return (PreferenceScreen) invokeManager("getPreferenceScreen", new Class[0]);
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        // Only a true result counts: false, or null when no manager exists, leaves the state and
        // the binding unchanged.
        Object changed = invokeManager("setPreferences", new Class[]{PreferenceScreen.class}, screen);
        if (Boolean.TRUE.equals(changed) && screen != null) {
            havePrefs = true;
            // Before init, onActivityCreated does the binding, so nothing is posted here.
            if (initDone) {
                // Removing the pending task first means several screen changes in a row lead to
                // one bind.
                handler.removeCallbacks(bindPreferences);
                handler.post(bindPreferences);
            }
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed in so a second resource adds to it instead of replacing it.
        PreferenceScreen screen = (PreferenceScreen) invokeManager("inflateFromResource",
                new Class[]{android.content.Context.class, int.class, PreferenceScreen.class},
                getActivity(), preferencesResId, getPreferenceScreen());
        setPreferenceScreen(screen);
    }

    public Preference findPreference(CharSequence key) {
        // Reached directly, not through reflection, and null before onCreate.
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    /**
     * Looks the method up by name and exact parameter types on each call; a void method gives
     * null, and any lookup or call failure is rethrown with the method's name.
     */
    private Object invokeManager(String name, Class<?>[] types, Object... args) {
        if (preferenceManager == null) {
            return null;
        }
        try {
            // Matching is exact, so primitive parameters must be given as int.class rather than
            // Integer.class.
            Method m = PreferenceManager.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name + " failed", e);
        }
    }
}
