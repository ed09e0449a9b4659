package com.melnefen.reel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import c.p_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.o_2;

import app.media.SettingsOption;

import d1.h0_2;
import d1.t_2;

import events.InsetsListener;

import i.l_2;

import n0.g0_2;

import u3.u_2;

import v5.q_2;

public final class SettingsActivity extends l_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the amoled style applies.
        String string = getSharedPreferences(u_2.a(this), 0).getString("theme", "dark");
        if (string == null) {
            string = "dark";
        }
        if (string.equals("amoled")) {
            setTheme(R.style.Theme_Reel_Amoled);
        }
        p_2.a(this);
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        MaterialToolbar materialToolbar = new MaterialToolbar(this, null);
        materialToolbar.setTitle(getString(R.string.settings));
        materialToolbar.setNavigationIcon(R.drawable.ic_back);
        materialToolbar.setNavigationOnClickListener(new o_2(1, this));
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.settings_box);
        linearLayout.addView(materialToolbar, new LinearLayout.LayoutParams(-1, f4.a_2.J(this, 64)));
        // Height 0 with weight 1 lets the fragment container fill whatever the toolbar leaves.
        linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        setContentView(linearLayout);
        g0_2.u(linearLayout, new InsetsListener(19));
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            t_2 fragmentHost = (t_2) C.l;
            h0_2 fragmentManager = fragmentHost.v;
            d1.a_2 fragmentTransaction = new d1.a_2(fragmentManager);
            fragmentTransaction.e(R.id.settings_box, new SettingsFragment(), null, 2);
            fragmentTransaction.d(false);
        }
    }

    public static final class SettingsFragment extends u3.p_2 {

        // Inflates the preference screen, then sets the version summary and the click handlers
        @Override
        public final void K(String rootKey) {
            u_2 manager = this.f0;
            if (manager == null) {
                // Precondition: the preference manager must already exist, and it is created in
                // super.onCreate.
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context cl = F();
            manager.e = true;
            u3.t_2 inflater = new u3.t_2(cl, manager);
            XmlResourceParser xml = cl.getResources().getXml(R.xml.prefs);
            PreferenceGroup preferenceGroupInflate;
            try {
                preferenceGroupInflate = inflater.c(xml);
            } finally {
                // The parser is closed even if inflation throws.
                xml.close();
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) preferenceGroupInflate;
            Preference preferenceScreen2 = preferenceScreen;
            preferenceScreen2.k(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null) {
                editor.apply();
            }
            manager.e = false;
            // A non-null rootKey selects a nested screen; any other preference type throws
            // IllegalArgumentException.
            if (rootKey != null) {
                preferenceScreen2 = preferenceScreen.y(rootKey);
                if (!(preferenceScreen2 instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException(c.f_2.h("Preference object with key ", rootKey, " is not a PreferenceScreen"));
                }
            }
            PreferenceScreen preferenceScreen3 = (PreferenceScreen) preferenceScreen2;
            u_2 manager2 = this.f0;
            PreferenceGroup preferenceScreen4 = manager2.g;
            // The screen is swapped only when it changes; the previous screen's n() is called
            // first.
            if (preferenceScreen3 != preferenceScreen4) {
                if (preferenceScreen4 != null) {
                    preferenceScreen4.n();
                }
                manager2.g = preferenceScreen3;
                this.h0 = true;
                if (this.i0) {
                    Handler handler = this.k0;
                    // Checking for a queued message 1 keeps repeated calls from posting it more
                    // than once.
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
            u_2 manager3 = this.f0;
            Preference preferenceFindPreference = manager3 != null && manager3.g != null ? manager3.g.y("version") : null;
            if (preferenceFindPreference != null) {
                Object summaryCheckedError;
                try {
                    PackageInfo packageInfo = F().getPackageManager().getPackageInfo(F().getPackageName(), 0);
                    // getLongVersionCode exists only from API 28; older devices read the int
                    // versionCode field.
                    long versionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                    summaryCheckedError = k().getString(R.string.version_value, new Object[]{packageInfo.versionName, versionCode});
                } catch (Throwable th) {
                    summaryCheckedError = q_2.c(th);
                }
                // The summary is null when the result is a u5.c_2; otherwise it is the formatted
                // version string.
                preferenceFindPreference.v((CharSequence) (summaryCheckedError instanceof u5.c_2 ? null : summaryCheckedError));
            }
            u_2 manager4 = this.f0;
            Preference preferenceFindPreference2 = manager4 != null && manager4.g != null ? manager4.g.y("theme") : null;
            if (preferenceFindPreference2 != null) {
                // Handlers are attached only when prefs.xml defines the key; a missing key is
                // skipped without an error.
                preferenceFindPreference2.o = new SettingsOption(this, 0);
            }
            u_2 manager5 = this.f0;
            Preference preferenceFindPreference3 = manager5 != null && manager5.g != null ? manager5.g.y("lock_controls") : null;
            if (preferenceFindPreference3 != null) {
                preferenceFindPreference3.o = new SettingsOption(this, 1);
            }
        }
    }
}
