// Replacement for the RateThisApp library (com.kobakei:ratethisapp, not served): counts launches,
// keeps the first launch's date and asks for a rating once enough launches and days have passed.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    private static final int INSTALL_DAYS = 10;
    private static final int LAUNCH_TIMES = 10;
    private static final long DAY_IN_MILLISECONDS = 24L * 60 * 60 * 1000;

    private RateThisApp() {}

    public static void onStart(Context context) {
        SharedPreferences pref = getPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * Unlike the library's method, which returns whether it showed the dialog, this one returns
     * nothing.
     */
    public static void showRateDialogIfNeeded(Context context) {
        SharedPreferences pref = getPreferences(context);
        long installDate = pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        boolean due = !pref.getBoolean(KEY_OPT_OUT, false)
                && pref.getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCH_TIMES
                && System.currentTimeMillis() - installDate >= INSTALL_DAYS * DAY_IN_MILLISECONDS;
        if (due) {
            showRateDialog(context, true);
        }
    }

    public static void showRateDialog(final Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
                .setCancelable(cancelable)
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopPrompt(context);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopPrompt(context);
                    }
                })
                .show();
    }

    private static void stopPrompt(Context context) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
