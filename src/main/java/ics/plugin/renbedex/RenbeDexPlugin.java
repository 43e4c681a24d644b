/*
 * Launches a capture screen for one of three document kinds and turns its outcome into a Cordova
 * result. "initLib" stores a license string that each later capture passes to RenbeDexActivity as
 * an extra. The capture actions register this plugin for activity results and return without
 * answering. When the activity finishes, onActivityResult reads the shared CaptureResults holder,
 * builds a JSON object from the document images, encrypted payloads, face and optional NFC data,
 * answers OK or ERROR, and then clears the holder. If no initLib has run, the license extra is
 * null.
 */
package ics.plugin.renbedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import capture.CaptureType;

import kotlin.collections.CollectionsKt;

import holder.CaptureResults;

import ics.plugin.renbedex.activities.RenbeDexActivity;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.NfcActiveAuthInfo;
import result.NfcResult;
import result.PluginDocumentResult;
import result.PluginFaceResult;
import result.ResultForCordova;

/**
 * Bridges the JavaScript actions to RenbeDexActivity. Capture actions answer later, from
 * onActivityResult, through the callback context saved by the most recent execute call.
 */
public final class RenbeDexPlugin extends CordovaPlugin {

  /**
   * Marks this plugin's launch of RenbeDexActivity; onActivityResult builds a capture result only
   * when the returned request code equals it.
   */
  private static final int RENBEDEX_REQUEST_CODE = 2022;

  public static final Companion companion = new Companion();
  private Context context;
  /**
   * Set in initialize, and startCapture launches RenbeDexActivity from it.
   */
  private Activity icsActivity;
  /**
   * Replaced on every execute call, so the later capture answer goes to whichever call came last,
   * not necessarily the capture call.
   */
  private CallbackContext pluginCallbackContext;
  private String callbackId;
  /**
   * Null until initLib runs with arguments, and kept as it was when a later initLib has none.
   */
  private String license;

  private final void startCapture(final CaptureType captureType) {
    Intent intent = new Intent(icsActivity, RenbeDexActivity.class);
    intent.putExtra("LicenseBundleKey", license);
    intent.putExtra("CaptureTypeBundleKey", captureType);
    // Registering this plugin brings the launched activity's result back to this plugin's
    // onActivityResult.
    cordova.setActivityResultCallback(this);
    icsActivity.startActivityForResult(intent, RENBEDEX_REQUEST_CODE);
  }

  @Override
  public boolean execute(final String action, final CordovaArgs args,
                         final CallbackContext callbackContext) throws JSONException {

    // Saved before the switch because capture actions answer later, from onActivityResult, through
    // this context.
    pluginCallbackContext = callbackContext;
    callbackId = pluginCallbackContext.getCallbackId();

    if (action != null) {

      switch (action) {
        case "initLib":
          if (args != null) {
            // If args is null the stored license stays unchanged; getString throws JSONException
            // when index 0 is missing.
            final String license = args.getString(0);
            this.license = license;
          }

          final JSONObject jsonObjIn = new JSONObject();
          jsonObjIn.put("message", "success");

          final JSONArray jsonArray = new JSONArray();
          jsonArray.put(jsonObjIn);
          // Answers at once with a one-element array, [{"message":"success"}].
          pluginCallbackContext.sendPluginResult(
              new PluginResult(PluginResult.Status.OK, jsonArray));
          return true;

        case "startCaptureID":
          // Capture actions send nothing here, and the answer comes later from onActivityResult.
          startCapture(CaptureType.ID_CARD);
          return true;

        case "startCapturePassport":
          startCapture(CaptureType.PASSPORT);
          return true;

        case "startCaptureDL":
          startCapture(CaptureType.DRIVER_LICENSE);
          return true;
      }
    }
    // A null or unknown action answers NO_RESULT and still returns true, so Cordova counts it as
    // handled.
    pluginCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
    return true;
  }

  @Override
  public void initialize(final CordovaInterface cordova, final CordovaWebView webView) {
    super.initialize(cordova, webView);
    // Both are taken once, here, before any execute call can use them.
    context = cordova.getContext();
    icsActivity = cordova.getActivity();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // All keys are literals; a failing put is rethrown unchecked.
    try {
      // Success needs RESULT_OK and this plugin's request code. The cancel branch below checks
      // only the result code, and any other combination sends nothing.
      if (resultCode == Activity.RESULT_OK && requestCode == RENBEDEX_REQUEST_CODE) {
        // The capture outcome is read from the static CaptureResults holder, not from the returned
        // Intent; data is never read.
        final ResultForCordova cordovaResult = CaptureResults.Companion.getResult();
        // Both the face result and the document list must be non-null. Otherwise the error branch
        // runs, and with no error text set it answers RENBEDEX_WORKFLOW_UNKNOWN_ERROR.
        if (cordovaResult != null && cordovaResult.getFaceResult() != null
            && cordovaResult.getPluginDocumentResults() != null) {
          final ResultForCordova m = CaptureResults.Companion.getResult();
          if (m != null) {
            // Example: documents idFront and idBack with images and payloads, a face, no QR and no
            // NFC give the keys idFront, encryptedPayloadIdFront, idBack, encryptedPayloadIdBack,
            // face and encryptedPayloadFace.
            final JSONObject resultObj = new JSONObject();
            final List<PluginDocumentResult> pluginDocumentResults =
                m.getPluginDocumentResults();
            if (pluginDocumentResults != null) {
              // Takes the first document whose type equals "idFront" exactly. firstOrNull gives
              // null when none match, and then both idFront keys are simply absent.
              final PluginDocumentResult idFront =
                  CollectionsKt.firstOrNull(pluginDocumentResults.stream()
                      .filter(doc -> "idFront".equals(doc.getDocType()))
                      .collect(Collectors.toList()));
              if (idFront != null) {
                final String docImage = idFront.getDocImageValue();
                if (docImage != null) {
                  resultObj.put("idFront", docImage);
                }
                final String encryptedPayloadIdFront =
                    idFront.getEncryptedPayload();
                if (encryptedPayloadIdFront != null) {
                  resultObj.put("encryptedPayloadIdFront", encryptedPayloadIdFront);
                }
              }
            }
            final List<PluginDocumentResult> pluginDocumentResults2 =
                m.getPluginDocumentResults();
            if (pluginDocumentResults2 != null) {
              // The same lookup for "idBack". Matching is case-sensitive, so the passport lookup
              // below finds only the type "Passport".
              final PluginDocumentResult idBack =
                  CollectionsKt.firstOrNull(pluginDocumentResults2.stream()
                      .filter(doc -> "idBack".equals(doc.getDocType()))
                      .collect(Collectors.toList()));
              if (idBack != null) {
                final String docImage2 = idBack.getDocImageValue();
                if (docImage2 != null) {
                  resultObj.put("idBack", docImage2);
                }
                final String encryptedPayloadIdBack =
                    idBack.getEncryptedPayload();
                if (encryptedPayloadIdBack != null) {
                  resultObj.put("encryptedPayloadIdBack", encryptedPayloadIdBack);
                }
              }
            }
            final List<PluginDocumentResult> pluginDocumentResults3 =
                m.getPluginDocumentResults();
            if (pluginDocumentResults3 != null) {
              final PluginDocumentResult passportImage =
                  CollectionsKt.firstOrNull(pluginDocumentResults3.stream()
                      .filter(doc -> "Passport".equals(doc.getDocType()))
                      .collect(Collectors.toList()));
              if (passportImage != null) {
                final String docImage3 = passportImage.getDocImageValue();
                if (docImage3 != null) {
                  // The passport image goes under the lowercase key "passport".
                  resultObj.put("passport", docImage3);
                }
                final String encryptedPayloadPassport =
                    passportImage.getEncryptedPayload();
                if (encryptedPayloadPassport != null) {
                  resultObj.put("encryptedPayloadPassport", encryptedPayloadPassport);
                }
              }
            }
            final String passportQr = m.getPassportQr();
            if (passportQr != null) {
              resultObj.put("passportQr", passportQr);
            }
            final PluginFaceResult pluginFaceResult = m.getFaceResult();
            if (pluginFaceResult != null) {
              resultObj.put("face", pluginFaceResult.getFaceImageValue());
              resultObj.put("encryptedPayloadFace",
                  pluginFaceResult.getEncryptedPayload());
            }
            final NfcResult nfcResult = m.getNfcResult();
            if (nfcResult != null) {
              // NFC fields go into a nested "nfc" object, each only when it is non-null. Several
              // are renamed on the way: the key becomes ecdsaPublicKey, the active-auth object
              // activeAuthInput, chipAuthInfo chipAuthOutput and photo portrait.
              final JSONObject nfc = new JSONObject();
              final String sod = nfcResult.getSod();
              if (sod != null) {
                nfc.put("sod", sod);
              }
              final String com = nfcResult.getCom();
              if (com != null) {
                nfc.put("com", com);
              }
              final String dataFormat = nfcResult.getDataFormat();
              if (dataFormat != null) {
                nfc.put("dataFormat", dataFormat);
              }
              final Map<String, String> dataGroups = nfcResult.getDataGroups();
              if (dataGroups != null) {
                final JSONObject nfcDataObject = new JSONObject();
                // forEach's lambda cannot throw the checked JSONException, so it is wrapped here;
                // each data group name becomes a key holding its string value.
                dataGroups.forEach((BiConsumer<String, String>) (k, v) -> {
                  try {
                    nfcDataObject.put(k, v);
                  } catch (final JSONException e) {
                    throw new IllegalStateException(e);
                  }
                });
                nfc.put("dataGroups", nfcDataObject);
              }
              final NfcActiveAuthInfo activeAuthInfo = nfcResult.getActiveAuthInfo();
              if (activeAuthInfo != null) {
                final JSONObject nfcAuth = new JSONObject();
                final String key = activeAuthInfo.getKey();
                if (key != null) {
                  nfcAuth.put("ecdsaPublicKey", key);
                }
                final String signature = activeAuthInfo.getSignature();
                if (signature != null) {
                  nfcAuth.put("signature", signature);
                }
                final String challenge = activeAuthInfo.getChallenge();
                if (challenge != null) {
                  nfcAuth.put("challenge", challenge);
                }
                nfc.put("activeAuthInput", nfcAuth);
              }
              final String chipAuthInfo = nfcResult.getChipAuthInfo();
              if (chipAuthInfo != null) {
                nfc.put("chipAuthOutput", chipAuthInfo);
              }
              final String photo = nfcResult.getPhoto();
              if (photo != null) {
                nfc.put("portrait", photo);
              }
              resultObj.put("nfc", nfc);
            }
            pluginCallbackContext.sendPluginResult(
                new PluginResult(PluginResult.Status.OK, resultObj));
          }
        } else {
          final ResultForCordova failedResult = CaptureResults.Companion.getResult();
          // Example: a missing holder or one with no error text gives the message
          // RENBEDEX_WORKFLOW_UNKNOWN_ERROR; otherwise the stored error text is sent.
          final String errorResult = failedResult != null && failedResult.getErrorResult() != null
              ? failedResult.getErrorResult() : "RENBEDEX_WORKFLOW_UNKNOWN_ERROR";
          final JSONObject errorObj = new JSONObject();
          errorObj.put("message", errorResult);
          pluginCallbackContext.sendPluginResult(
              new PluginResult(PluginResult.Status.ERROR, errorObj));
        }
        // Clearing the holder after either answer keeps the next capture from seeing this outcome;
        // the cancel path does not clear it.
        CaptureResults.Companion.setResult(null);
      } else if (resultCode == Activity.RESULT_CANCELED) {
        final JSONObject errorObj = new JSONObject();
        // A user cancel is reported as an ERROR whose message is "RENBEDEX_CANCELLED".
        errorObj.put("message", "RENBEDEX_CANCELLED");
        pluginCallbackContext.sendPluginResult(
            new PluginResult(PluginResult.Status.ERROR, errorObj));
      }
    } catch (final JSONException e) {
      throw new IllegalStateException(e);
    }
    // The superclass call runs only after any answer has been sent.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Type of the static companion field. It has no members, and its private constructor means
   * instances come only from inside RenbeDexPlugin.
   */
  public static final class Companion {
    private Companion() {
    }
  }

}
