/*
 * Runs the parental-control settings screen. It inflates the entries, sets up the PIN entry, and
 * keeps the locked-categories entry disabled until the category table first reports a non-empty
 * list. checkPinAndShowCategories either asks for a PIN via EditPinCodeDialog with this activity
 * as listener, reaching showCategoriesDialog through onAccepted, or opens the categories dialog at
 * once. The dialog is fed by a forever-observer over category LiveData, which this class tracks
 * and detaches in onDestroy, and a saved-state flag reopens the dialog after recreation.
 */
package ru.bellevio.android.iptv.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;

import com.secuoia.player.R;

import java.util.List;

import app.channel.dao.Category;

import categories.CategoriesDialog;

import parentcontrol.ParentControlClickListener;

import ru.bellevio.android.iptv.common.AppCompatPreferenceActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.ObserverDispatcher;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.parent.EditPinCodeDialog;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;

/**
 * Activity with parental control preferences.
 */
public class ParentControlPreferenceActivity extends AppCompatPreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener, PinCodeHelper.PinCodeDialogListener {

    /**
     * Replaced on each showCategoriesDialog call; read when saving state and dismissed when the
     * window detaches.
     */
    private CategoriesDialog categoriesDialog;

    /**
     * Category data and observer that currently feed the categories dialog.
     */
    private LiveData<List<Category>> categoriesDialogData;
    private ObserverDispatcher categoriesDialogObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.parental_control_title);

        IptvApplication iptvApplication = ((IptvApplication) getApplication());
        iptvApplication.initFeatures();
        addPreferencesFromResource(R.xml.parental_control_settings);

        // The change-PIN entry is set up here and again whenever parental_control_pin_code
        // changes.
        PinCodeHelper.initPinPreference(this.getPreferenceScreen().findPreference("parental_control_change_pin"));

        Preference lockedCategoriesPreference = this.getPreferenceScreen().findPreference("parental_control_locked_categories");

        // Starts disabled so it cannot be clicked before the category list has been checked;
        // EnableOnNonEmptyObserver sets it after the first emission and then stops listening.
        lockedCategoriesPreference.setEnabled(false);
        LiveData<List<Category>> categories = AppDatabase.getInstance(this).categoryDao().observeCategories();
        categories.observeForever(new EnableOnNonEmptyObserver(categories, lockedCategoriesPreference));

        lockedCategoriesPreference.setOnPreferenceClickListener(new ParentControlClickListener(this));

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Rebuilds the dialog only when onSaveInstanceState recorded it as showing; the PIN is not
        // asked for again on this path.
        if (savedInstanceState != null && savedInstanceState.getBoolean("categories_dialog_show")) {
            showCategoriesDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (categoriesDialog != null && categoriesDialog.getDialog() != null
                && categoriesDialog.getDialog().isShowing()) {
            outState.putBoolean("categories_dialog_show", true);
        }
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        // observeForever is not tied to a lifecycle, so the dialog's observer must be removed by
        // hand, or the LiveData keeps this activity reachable.
        removeCategoriesDialogObserver();

        super.onDestroy();
    }

    public static void checkPinAndShowCategories(ParentControlPreferenceActivity activity, Preference preference) {
        // Skips showing dialogs on an activity that is already finishing.
        if (activity.isFinishing()) return;

        Context context = preference.getContext();
        if (!ParentalControlSettings.viewSettings(context).hasValue()) {
            EditPinCodeDialog.createDialog(activity, context, true).show();
        } else {
            activity.showCategoriesDialog();
        }
    }

    private void showCategoriesDialog() {
        // Detaching the previous observer first keeps repeated calls from leaving several
        // observers feeding dialogs.
        removeCategoriesDialogObserver();
        categoriesDialog = new CategoriesDialog(this);

        LiveData<List<Category>> categories = AppDatabase.getInstance(categoriesDialog.getContext()).categoryDao().observeCategories();
        ObserverDispatcher observer = new ObserverDispatcher(categoriesDialog, 5);
        categories.observeForever(observer);
        // The data and the observer are stored together so removeCategoriesDialogObserver can pair
        // them later.
        categoriesDialogData = categories;
        categoriesDialogObserver = observer;
    }

    private void removeCategoriesDialogObserver() {
        if (categoriesDialogData != null && categoriesDialogObserver != null) {
            categoriesDialogData.removeObserver(categoriesDialogObserver);
        }
        // Both fields are cleared even when only one was set, so a later call starts with neither.
        categoriesDialogData = null;
        categoriesDialogObserver = null;
    }

    @Override
    public void onAccepted(Object cookie, Context context) {
        showCategoriesDialog();
    }

    @Override
    public void onCancelled(Object cookie) {

    }

    public static final Parcelable.Creator<ParentControlPreferenceActivity> CREATOR
            = new Parcelable.Creator<ParentControlPreferenceActivity>() {
        @Override
        public ParentControlPreferenceActivity createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public ParentControlPreferenceActivity[] newArray(int size) {
            return new ParentControlPreferenceActivity[0];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("parental_control_pin_code".equals(key)) {
            PinCodeHelper.initPinPreference(this.getPreferenceScreen().findPreference("parental_control_change_pin"));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the dialog along with the window so it does not outlive it.
        if (categoriesDialog != null) {
            categoriesDialog.dismiss();
        }
    }
}
