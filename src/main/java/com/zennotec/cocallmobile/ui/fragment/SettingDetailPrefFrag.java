/*
 * Builds the settings detail screen from the setting_details XML, backed by the private
 * shared-preferences file "cocall_sp", and attaches a click handler to each keyed entry. The
 * password, gesture password, recommend and about entries open their activities with a slide-in
 * animation; the version entry posts an EmptyRecord on the default EventBus; the APN entry shows a
 * shortcut tip dialog, or is removed from its group when AppPrefs.isApnEnable() is false. All
 * wiring happens once, in onCreate.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import com.zennotec.cocall.model.dto.EmptyRecord;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.ui.activity.AboutAty;
import com.zennotec.cocallmobile.ui.activity.ChangePwdAty;
import com.zennotec.cocallmobile.ui.activity.GesturePwdSettingAty;
import com.zennotec.cocallmobile.ui.activity.RecommendAty;
import com.zennotec.cocallmobile.ui.view.PreferAboutStyle;
import com.zennotec.cocallmobile.ui.view.PreferChangePwdStyle;
import com.zennotec.cocallmobile.ui.view.PreferGesturePwdStyle;
import com.zennotec.cocallmobile.ui.view.PreferenceFrag;
import com.zennotec.cocallmobile.ui.view.SystemTipDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingDetailPrefFrag extends PreferenceFrag {

    /**
     * Kept from getPreferenceManager so the storage mode and file name can be set before
     * inflation.
     */
    private PreferenceManager preferenceManager;
    private PreferChangePwdStyle changePwdPref;
    private PreferGesturePwdStyle gesturePwdPref;
    private PreferAboutStyle checkVersionPref;
    /**
     * Parent group of the APN entry, needed only to remove that entry when APN support is off.
     */
    private PreferenceGroup checkGroup;
    private PreferAboutStyle recommendPref;
    private PreferAboutStyle aboutPref;
    private PreferAboutStyle createApnPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceManager = getPreferenceManager();
        // Both settings must come before addPreferencesFromResource: preferences read and persist
        // their values through the manager, so inflating first would tie them to the default file
        // instead of "cocall_sp".
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);
        preferenceManager.setSharedPreferencesName("cocall_sp");
        addPreferencesFromResource(R.xml.setting_details);
        // Each key must match one in setting_details and its element must be of the cast type; a
        // missing key yields null here and a NullPointerException at the listener call below, a
        // wrong type a ClassCastException.
        changePwdPref = (PreferChangePwdStyle) findPreference("change_pwd");
        gesturePwdPref = (PreferGesturePwdStyle) findPreference("gesture_pwd");
        checkGroup = (PreferenceGroup) findPreference("group_check");
        checkVersionPref = (PreferAboutStyle) findPreference("check_new_version");
        createApnPref = (PreferAboutStyle) findPreference("create_apn");
        recommendPref = (PreferAboutStyle) findPreference("recommend_to_friends");
        aboutPref = (PreferAboutStyle) findPreference("about_cocall");

        changePwdPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), ChangePwdAty.class);
                getActivity().startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_right_out);
                // Returning false reports the click as unhandled, so an intent declared on this
                // preference in the XML would also be started.
                return false;
            }
        });
        gesturePwdPref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), GesturePwdSettingAty.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_right_out);
                        return false;
                    }
                });
        checkVersionPref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Only notifies subscribers of EmptyRecord; returning true marks the click
                        // as consumed.
                        EventBus.getDefault().post(new EmptyRecord());
                        return true;
                    }
                });
        // The APN entry gets its listener only when enabled; otherwise it is detached from
        // checkGroup and never shown.
        if(AppPrefs.isApnEnable()) {
            createApnPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // A new dialog is created on every click.
                            SystemTipDialog dialog = new SystemTipDialog(getActivity(), SystemTipDialog.TYPE_SHORTCUT, new String[0]);
                            dialog.show();
                            return true;
                        }
                    });
        }else{
            // createApnPref still holds the removed preference, but it is no longer part of the
            // screen.
            checkGroup.removePreference(createApnPref);
        }

        recommendPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), RecommendAty.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_right_out);
                // Same pattern as the change-password entry: false leaves the click to default
                // handling.
                return false;
            }
        });
        aboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), AboutAty.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_right_out);
                return false;
            }
        });
    }

}
