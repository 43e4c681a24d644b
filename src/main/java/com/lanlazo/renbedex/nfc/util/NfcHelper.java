/*
 * Checks whether the device has an NFC adapter and whether it is switched on, and offers the user
 * a route to the system NFC settings. Every check goes through getNfcAdapter, so a device without
 * NFC reads as both absent and disabled. showNfcDialog builds a two-button dialog the user cannot
 * dismiss any other way. Its positive button leads to the settings check, and its negative button
 * runs the caller's callback.
 */
package com.lanlazo.renbedex.nfc.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.CharsKt;

public final class NfcHelper {
    public static final NfcHelper instance = new NfcHelper();

    private NfcHelper() {
    }

    public static final void openNfcSettingsIfDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The settings screen opens only while NFC is off. If the user has enabled NFC in the
        // meantime, the call does nothing.
        if (!isNfcEnabled(context)) {
            context.startActivity(new Intent("android.settings.NFC_SETTINGS"));
        }
    }

    public static final NfcAdapter getNfcAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // NfcAdapter.getDefaultAdapter returns null on devices without NFC hardware, and the other
        // checks rely on that.
        return NfcAdapter.getDefaultAdapter(context);
    }

    public static final boolean isNfcEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!hasNfcAdapter(context)) {
            return false;
        }
        // The adapter is fetched again after the presence check and null-checked once more, so a
        // missing adapter always gives false.
        NfcAdapter adapter = getNfcAdapter(context);
        return adapter != null ? adapter.isEnabled() : false;
    }

    public static final boolean hasNfcAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getNfcAdapter(context) != null;
    }

    public static final AlertDialog showNfcDialog(final ContextThemeWrapper context, int themeResId, String title, String message, String settingsButtonText, String cancelButtonText, final Function0<Unit> cancelFunction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(settingsButtonText, "settingsButtonText");
        Intrinsics.checkNotNullParameter(cancelButtonText, "cancelButtonText");
        Intrinsics.checkNotNullParameter(cancelFunction, "cancelFunction");
        // setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so
        // it closes only through one of its buttons. The dialog is already showing when it is
        // returned.
        AlertDialog dialog = new AlertDialog.Builder(context, themeResId).setCancelable(false).setTitle(title).setMessage(message).setPositiveButton(settingsButtonText, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Goes through openNfcSettingsIfDisabled, so pressing the settings button when NFC
                // is already on does not open the settings screen.
                NfcHelper.onSettingsClicked(context, dialogInterface, which);
            }
        }).setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                // The callback is the only action taken on cancel, and it receives nothing about
                // the dialog or the button.
                NfcHelper.onCancelClicked(cancelFunction, dialogInterface, which);
            }
        }).show();
        Intrinsics.checkNotNullExpressionValue(dialog, "Builder(context, themeRe…e() }\n            .show()");
        return dialog;
    }

    public static AlertDialog showNfcDialogDefault(ContextThemeWrapper context, int themeResId, String title, String message, String settingsButtonText, String cancelButtonText, Function0 cancelFunction, int mask, Object unusedMarker) {
        // Bit value 2 in mask marks themeResId as not given. It is then replaced by 0, which lets
        // AlertDialog.Builder take the dialog theme from the context.
        if ((mask & 2) != 0) {
            themeResId = 0;
        }
        return showNfcDialog(context, themeResId, title, message, settingsButtonText, cancelButtonText, cancelFunction);
    }

    private static final void onSettingsClicked(ContextThemeWrapper context, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(context, "$context");
        openNfcSettingsIfDisabled(context);
    }

    private static final void onCancelClicked(Function0 cancelFunction, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(cancelFunction, "$cancelFunction");
        cancelFunction.invoke();
    }

    public final String toHexString(int value) {
        // Formats in base 16 with a minus sign for negatives rather than two's complement. For
        // example, 255 gives "ff" and -16 gives "-10".
        return Integer.toString(value, CharsKt.checkRadix(16));
    }

}
