/*
 * Groups the app's shared helpers: a single text-to-speech engine kept in static fields, menu
 * routing to screens, share and mail choosers and web pages, login details stored in the "login"
 * shared preferences, and adaptive banner ads. initTts must run before speak or speakHindi,
 * because both use the static engine directly. speakHindi switches the engine to Hindi and speak
 * switches it back to UK English, so each call sets its own locale. A singleton from getInstance
 * holds the word and meaning lists for the start and paged views, reads raw resources line by line
 * and copies text to the clipboard. Handing a word to a companion dictionary package checks that
 * package's installed version code before launching it.
 */
package com.telmetor.hindidictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class AppUtils {
    public static String userEmail = "";
    /**
     * Captured once, when the class loads.
     */
    public static int sdkVersion = android.os.Build.VERSION.SDK_INT,
            htmlSdkThreshold = android.os.Build.VERSION_CODES.N,
            clipboardSdkThreshold = android.os.Build.VERSION_CODES.HONEYCOMB;
    public static boolean adsEnabled;
    public static String currentLanguage = "English";
    /**
     * Set by initTts from getApplicationContext(), which lives as long as the process rather than
     * a single screen.
     */
    static Context appContext;
    /**
     * Set true only in the init listener when the status is not ERROR; it stays false if setup
     * fails, and shutdownTts does not reset it.
     */
    static boolean ttsReady;
    /**
     * One engine shared by every caller: initTts creates it and shutdownTts stops and releases it.
     */
    private static TextToSpeech tts;
    private static String aboutHtml =
            "English Hindi Dictionary" +
                    "<br>Version: 4.1.0<br>" +
                    "Copyrights &#169;2021<br>Bluefern Software.<br>All Rights Reserved.<br>" +
                    "www.bluefern.example";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppUtils instance;
    /**
     * Instance state reached only through the getInstance singleton. Each setter stores the
     * caller's list itself, not a copy, so later changes the caller makes are visible here.
     */
    private ArrayList<String> startWords, startMeanings, pagedWords, pagedMeanings;

    public static void openHome(Context context) {
        Intent activityIntent = new Intent(context, Home.class);
        context.startActivity(activityIntent);
    }

    /**
     * Checks connectivity first, so the registration screen opens only when a connected network
     * exists; otherwise it shows a long toast and starts nothing.
     */
    public static void openRegister(Context context) {
        if (isNetworkAvailable(context)) {
            Intent activityIntent = new Intent(context, Register.class);
            context.startActivity(activityIntent);
        } else
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser, so the user picks the target app each time
     * instead of a saved default.
     */
    static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Dictionary for Your Smartphone");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey,\n\n" +
                        "Check out Bluefern Hindi Dictionary for your smartphone.\n\n" +
                        "Get it from: https://play.google.com/store/apps/details?id=com.telmetor.hindidictionary\n\n" +
                        "Bluefern Hindi Dictionary is available for Android, iPhone and Windows Phone. It is free to download and use.");
        context.startActivity(Intent.createChooser(sendIntent, "Share by..."));
    }

    /**
     * Speaks the given text unless speech is already in progress.
     *
     * @param textToSpeak String to be spoken
     */
    public static void speak(String textToSpeak) {
        if (tts.isSpeaking())
            return;

        // English (UK, as initTts sets it) again, in case speakHindi switched to Hindi.
        tts.setLanguage(Locale.UK);

        // Before Lollipop only the three-argument speak exists; from Lollipop the four-argument
        // form takes a Bundle and an utterance id, both null here. QUEUE_FLUSH drops anything
        // still queued.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
        else
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Switches speech to Hindi and speaks the given text unless speech is already in progress.
     *
     * @param textToSpeak String to be spoken
     */
    public static void speakHindi(String textToSpeak) {
        // Logs before the busy check, so the text is logged even when the call is then dropped.
        Log.i("TTS", textToSpeak);
        if (tts.isSpeaking())
            return;

        // speak sets English again.
        tts.setLanguage(new Locale("hi"));
        // Same SDK split as in speak.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
        else
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * The null check lets this run even if initTts never did. After shutdown the engine cannot
     * speak until initTts builds a new one.
     */
    public static void shutdownTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Removes only the email and password keys. apply writes them asynchronously, and clearing
     * userEmail at once keeps memory in step before that write finishes.
     */
    public static void logout(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        editor.remove("email");
        editor.remove("password");
        editor.apply();
        userEmail = "";
    }

    /**
     * Gives an adaptive banner size for the current orientation, based on the screen width in dp.
     * Example: 1080 px wide at density 2.75 is 392.7, which the int cast truncates to 392 dp.
     */
    public static AdSize getAdSize(Context context, Activity hostActivity) {
        // Determine the screen width to use for the ad width.
        Display display = hostActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance; the
     * first call creates it and every later call returns the same object.
     */
    public static synchronized AppUtils getInstance() {
        if (AppUtils.instance == null)
            AppUtils.instance = new AppUtils();

        return AppUtils.instance;
    }

    /**
     * Returns the package's versionCode, or 0 if any exception is thrown, for example when the
     * package is not installed. Callers compare the result against a minimum, so 0 always counts
     * as too old.
     */
    private int getAppVersionCode(Context context, String packageName) {
        try {
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            return pInfo.versionCode;
        } catch (Exception ex) {
            //ignore
        }

        return 0;
    }

    /**
     * Engine setup is asynchronous: the constructor returns at once, and ttsReady becomes true
     * only later, inside onInit.
     */
    public static void initTts(Context context) {
        // The listener reads the static tts field, which is assigned before the engine reports
        // back. The failure toast uses appContext.
        appContext = context.getApplicationContext();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as success and sets the default locale.
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                    ttsReady = true;
                    Log.d("TTS", "Text To Speech success...");
                } else {
                    Toast.makeText(appContext, "Sorry! Text To Speech failed...",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Uses the launch intent as the test, so an installed package with no launcher activity counts
     * as not installed.
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // True only for an active network that is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Creates the AdView for the activity, reads the ad unit id from resources, adds the view to
     * placeholderView, then requests an ad sized by getAdSize to the screen width.
     */
    public static void loadBannerAd(Context context, Activity activity, FrameLayout placeholderView) {
        final AdView adView = new AdView(activity);

        adView.setAdUnitId(context.getString(R.string.admob_id));
        placeholderView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize(context, activity));
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.v("Ad", "Ad Closed");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A false view tag marks that this banner failed to load.
                adView.setTag(false);
            }
            @Override
            public void onAdLoaded() {
                // Only a GONE view is made visible again; an INVISIBLE view stays hidden after a
                // successful load.
                if (adView.getVisibility() == View.GONE)
                    adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdOpened() {
                Log.v("Ad", "Ad Opened");
            }
        });
    }

    /**
     * Sends each known menu id to a screen, chooser or browser intent. Ids not listed match no
     * case and do nothing.
     */
    public static void onMenuItemSelected(Context context, MenuItem selected) {
        Intent intent;
        switch (selected.getItemId()) {
            case R.id.mnu_home:
                openHome(context);
                break;
            case R.id.mnu_register:
                openRegister(context);
                break;
            case R.id.mnu_about:
                showAboutDialog(context);
                break;
            case R.id.mnu_contact:
                sendFeedbackEmail(context);
                break;
            case R.id.mnu_rate_me:
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.telmetor.hindidictionary"));
                context.startActivity(intent);
                break;
            case R.id.mnu_share_me:
                shareApp(context);
                break;
            case R.id.mnu_more_apps:
                intent = new Intent(context, MoreApps.class);
                context.startActivity(intent);
                break;
            case R.id.mnu_website:
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://bluefern.example/"));
                context.startActivity(intent);
                break;
            case R.id.mnu_like_us:
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://www.facebook.com/BluefernSoftware"));
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Returns two elements, email then password. Either one is null if it was never saved or was
     * removed by logout.
     */
    public static String[] getSavedCredentials(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        return new String[]{sp.getString("email", null), sp.getString("password", null)};
    }

    public static void saveCredentials(Context context, String email, String password) {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear() empties the whole login file first, so only these two keys remain after apply.
        editor.clear();
        editor.putString("email", email);
        editor.putString("password", password);
        editor.apply();
    }

    static void showAboutDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("About Dictionary");

        // The FROM_HTML_MODE_LEGACY overload exists only from N; older releases use the
        // one-argument fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            alertDialog.setMessage(Html.fromHtml(aboutHtml, Html.FROM_HTML_MODE_LEGACY));
        else
            alertDialog.setMessage(Html.fromHtml(aboutHtml));

        // Must come before findViewById, because the dialog builds its message view when it is
        // first shown.
        alertDialog.show();

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setLineSpacing(3, 1);
        textView.setTextSize(15);
        // Linkify.ALL turns web addresses, email addresses and phone numbers in the text into
        // tappable links.
        Linkify.addLinks(textView, Linkify.ALL);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    }

    /**
     * Show the dialog requesting user to update malayalam dictionary app
     *
     * @param context - calling context
     * @param title   - dialog title
     * @param message - dialog body
     * @param url     - url to open when update button is clicked
     */
    private void showUpdateDialog(final Context context, String title, String message, final String url) {
        // The dialog built from this builder is the one that is shown, with message passed as
        // plain text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        if (!(title.equals("")))
            builder.setTitle(title);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            alertDialog.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        else
            alertDialog.setMessage(Html.fromHtml(message));

        // Update is set as the negative button and Cancel as the positive one; making the dialog
        // cancelable lets back or an outside tap dismiss it too.
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // NEW_TASK is needed when context is not an activity, because
                                // startActivity from a non-activity context requires it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        })
                .setPositiveButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets only the recipient and a subject made of the app name and its version string; there is
     * no body text.
     */
    static void sendFeedbackEmail(Context context) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]
                {"contact@bluefern.example"});
        String subject = String.format("%s %s", "Android: English Hindi Dictionary", "4.1.0");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    /**
     * Uses the older text ClipboardManager below Honeycomb and ClipData from Honeycomb on. The
     * annotations silence lint for the deprecated class in one branch and the newer API in the
     * other.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    void copyToClipboard(Context context, String text2Copy) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text2Copy);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text label", text2Copy));
        }

        Toast.makeText(context.getApplicationContext(), "Text copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates to copyToClipboard, which also shows the confirmation toast.
     */
    void copyText(Context context, String text2Copy) {
        copyToClipboard(context, text2Copy);
    }

    /**
     * Decodes the raw resource as UTF-8 and adds one element per line, with line terminators
     * removed. An empty resource gives an empty list, and an IOException while reading passes up
     * to the caller.
     */
    ArrayList<String> readRawLines(Context context, int resourceId) throws IOException {
        ArrayList<String> result = new ArrayList<>();

        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line;

        while ((line = reader.readLine()) != null) {
            result.add(line);
        }
        reader.close();

        return result;
    }

    ArrayList<String> getPagedMeanings() {
        return pagedMeanings;
    }

    void setPagedMeanings(ArrayList<String> pagedMeanings) {
        this.pagedMeanings = pagedMeanings;
    }

    ArrayList<String> getPagedWords() {
        return pagedWords;
    }

    void setPagedWords(ArrayList<String> pagedWords) {
        this.pagedWords = pagedWords;
    }

    ArrayList<String> getStartMeanings() {
        return startMeanings;
    }

    void setStartMeanings(ArrayList<String> startMeanings) {
        this.startMeanings = startMeanings;
    }

    ArrayList<String> getStartWords() {
        return startWords;
    }

    void setStartWords(ArrayList<String> startWords) {
        this.startWords = startWords;
    }

    /**
     * Tries the first companion package, then the second, and uses the first one installed. If its
     * version code is below the required minimum, only an update dialog is shown. If neither is
     * installed, the store page opens. Example: the first package at version code 5 is below 6, so
     * the dialog shows and intent stays null.
     */
    void sendToMalayalamDictionary(Context context, String word) {

        Intent intent = null;

        if (isPackageInstalled(context, "com.telmetor.malayalamdictionarypro")) {
            if (getAppVersionCode(context, "com.telmetor.malayalamdictionarypro") < 6) {
                showUpdateDialog(context, "Update App",
                        "Please update your Malayalam Dictionary Pro App to the latest version.",
                        "https://play.google.com/store/apps/details?id=com.telmetor.malayalamdictionarypro");
            } else {
                intent = new Intent();
                // Targets the EnglishMain activity inside the companion package explicitly and
                // sends the word as EXTRA_TEXT of a plain-text ACTION_SEND.
                intent.setComponent(new ComponentName("com.telmetor.malayalamdictionarypro",
                        String.format("%s.EnglishMain", "com.telmetor.malayalamdictionarypro")));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, word);
                intent.setType("text/plain");
                intent.setAction(Intent.ACTION_SEND);
            }
        } else if (isPackageInstalled(context, "com.telmetor.malayalamdictionary")) {
            if (getAppVersionCode(context, "com.telmetor.malayalamdictionary") < 19) {
                showUpdateDialog(context, "Update App",
                        "Please update your Malayalam Dictionary App to the latest version.",
                        "https://play.google.com/store/apps/details?id=com.telmetor.malayalam_dictionary");
            } else {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.telmetor.malayalamdictionary",
                        String.format("%s.EnglishMain", "com.telmetor.malayalamdictionary")));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, word);
                intent.setType("text/plain");
                intent.setAction(Intent.ACTION_SEND);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=com.telmetor.malayalam_dictionary"));
        }

        // intent is null only when an update dialog was shown, so nothing starts then; NEW_TASK
        // lets the start work from a non-activity context.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
