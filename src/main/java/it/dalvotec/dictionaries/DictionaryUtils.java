/*
 * Static helpers for a dictionary app. They cover Android UI chores such as keyboards, toasts and
 * list sizing, string and drawable lookups by name through the LaunchApplication singleton, and
 * null-tolerant closing of streams and cursors. They also format sizes, durations, dates and
 * prices, and check whether dictionary files are present and match. Several methods open a
 * JNIEngine on either the APK at an asset offset or a downloaded file, read word lists or the
 * version, then close it. Which of the two is opened depends on DictionaryManager's LocationType
 * and the DictionaryFile status. Shared state is limited to the lazily filled specialOfferCache
 * and the pendingItems list handed out by getPendingItems.
 */
package it.dalvotec.dictionaries;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.LangCodes;
import com.evrivo.core.StoreConfig;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public final class DictionaryUtils
{
    /**
     * Byte counts for formatFileSize, each 1024 times the previous one, so GIB is 1073741824.
     */
    public static long KIB = 1024;
    public static long MIB = KIB * 1024;
    public static long GIB = MIB * 1024;

    /**
     * Looks the view up anywhere below parent and removes it from its direct ViewGroup parent,
     * which need not be parent itself. findViewById returns null for an unknown id, so that case
     * ends in a NullPointerException.
     */
    public static void removeViewById(int id, final View parent)
    {
        View view = parent.findViewById(id);
        ViewGroup viewParent = (ViewGroup)view.getParent();
        viewParent.removeView(view);
    }

    /**
     * Floating-point division and then ceil round up to whole days: 1 ms gives 1, 86400000 gives
     * 1, 86400001 gives 2 and 0 gives 0.
     */
    public static int millisToDays(final long time)
    {
        return (int)Math.ceil(time / (1000.0 * 60 * 60 * 24));
    }

    /**
     * Each call builds a new formatter because SimpleDateFormat is not thread-safe. The pattern
     * gives a four-digit year and a zero-padded month and day, separated by dots, in the default
     * locale.
     */
    public static String formatDate(final Date date)
    {
        final DateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        return format.format(date);
    }

    public static String getString(final int strId)
    {
        // Goes through the application singleton, so callers need no Context of their own.
        return LaunchApplication.getInstance().getString(strId);
    }

    public static int getStringResourceId(String stringName)
    {
        // Resources.getIdentifier returns 0 when no string resource has that name.
        return LaunchApplication.getInstance().getResources().getIdentifier(stringName, "string", LaunchApplication.getInstance().getPackageName());
    }

    /**
     * Turns every ASCII apostrophe into a right single quotation mark. A null input is returned
     * unchanged.
     */
    public static String replaceApostrophes(String original)
    {
        if (original != null)
        {
          return original.replace('\'', '’');
        } else
        {
            return original;
        }
    }

    /**
     * Read all the text in a stream as string. Will read UTF-8 data. After reading the stream will be automatically closed.
     * 
     * @param stream
     *            - input stream for getting the data.
     * @return All read text data.
     * @throws IOException
     *             When IO error occur. Note that the stream will be closed in this case too.
     */
    public static String readAllText(final InputStream stream)
        throws IOException
    {

        // Passes addNewLine as false, so line breaks are dropped and the lines are joined: "a\nb"
        // reads as "ab".
        return readStream(false, stream);
    }

    /**
     * Read all the text in a stream as string. Will read UTF-8 data. After reading the stream will be automatically closed.
     *
     * @param addNewLine
     *            - whether a line break is put before every read line.
     * @param stream
     *            - input stream for getting the data.
     * @return Read UTF-8 data.
     * @throws IOException
     *             When IO error occur. Note that the stream will be closed in this case too.
     */
    public static String readStream(boolean addNewLine, final InputStream stream)
            throws IOException
    {
        // With addNewLine set, the break goes before each line, so "a\nb" gives "\na\nb" with a
        // leading newline. An empty stream gives "". readLine also strips "\r\n" endings.
        final StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (addNewLine) sb.append("\n");
                sb.append(line);
            }

        } finally
        {
            // Closing the reader also closes the wrapped stream. Close errors are swallowed so
            // that an IOException from reading is the one that reaches the caller.
            try
            {
                reader.close();
            } catch (final Exception e)
            {
                // Do nothing.
            }
        }
        return sb.toString();
    }

    public static String getMoreFromBrandText(Object... formatArgs)
    {
        // formatArgs fill the placeholders of the more_from_brand string.
        return LaunchApplication.getInstance().getString(R.string.more_from_brand, formatArgs);
    }

    public static boolean checkNetworkOrToast(final Context context)
    {
        // Serves as a guard: when offline it shows a long toast and returns false, otherwise it
        // returns true with no visible effect.
        if (!isNetworkAvailable(context))
        {
            Toast.makeText(context, R.string.cant_start_download_network_unavailable, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public static boolean checkNotDownloading(final Context ctx, final DictionaryInfo dictInfo, final MediaType... mediaTypes) {
        // Same guard pattern as the network check, but it refuses while DictionaryManager reports
        // a download for any of the given media types.
        if (DictionaryManager.isDownloading(dictInfo, mediaTypes)) {
            Toast.makeText(ctx, R.string.cant_open_dictionary_active_downloading, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable(final Context context)
    {
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // unavailable.
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Check there If we have network in current application context.
     * 
     * @return True is network is available. False - in other cases.
     */
    public static boolean isNetworkAvailable()
    {
        return isNetworkAvailable(LaunchApplication.getInstance());
    }

    /**
     * Null-tolerant and swallows close errors, so it can sit in a finally block without hiding an
     * earlier exception.
     */
    public static void closeStream(final OutputStream outputStream)
    {
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            } catch (final Exception e)
            {
                // Just ignore any exception if we cant close the stream.
            }
        }
    }

    public static void closeStream(final InputStream stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            } catch (final Exception e)
            {
                // Just ignore any exception if we cant close the stream.
            }
        }
    }

    /**
     * Same contract as closeStream, for database cursors.
     */
    public static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Exception ignored)
            {
            }
        }
    }

    /**
     * Sizes the list from a fixed row height rather than by measuring each row, so the whole list
     * shows without scrolling itself. Example: 3 items, row_size of 48 px and a 1 px divider give
     * 3*48 + 3 = 147 px. getDimension returns pixels, and the cast truncates each row's share.
     */
    public static void fitListViewHeight(ListView list, Context context)
    {
        ListAdapter listAdapter = list.getAdapter();
        if (listAdapter != null)
        {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++)
            {
                float dividerHeight = context.getResources().getDimension(R.dimen.row_size);
                totalHeight += (int)dividerHeight;
            }
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount()));
            list.setLayoutParams(params);
            list.requestLayout();
        }
    }

    /**
     * A null value becomes an IllegalArgumentException. That exception, and any other from the
     * lookup, reaches the caller wrapped in ExceptionInInitializerError. Because that is an Error,
     * catch (Exception) blocks in callers do not stop it.
     */
    public static String getInAppGroupId()
    {
        try
        {
            String str = AppConfig.getInstance().getConfig().getString("in_app_group_id");
            if (str == null) {
                throw new IllegalArgumentException("Developer error: missing in-app group id. Its must be defined in '" + StoreConfig.store + "' apptore config file.");
            }
            return str;
        }
        catch (Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    @TargetApi(11)
    public static void executeSerial(android.os.AsyncTask task, Object... params)
    {
        if (VersionUtils.isHoneycombOrLater())
        {
            task.executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR, params);
        }
        else
        {
            task.execute(params);
        }
    }

    /**
     * THREAD_POOL_EXECUTOR lets this task run at the same time as other tasks. On releases older
     * than API 11 it falls back to execute().
     */
    @TargetApi(11)
    public static void executeParallel(android.os.AsyncTask task, Object... params)
    {
        if (VersionUtils.isHoneycombOrLater())
        {
            task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        else
        {
            task.execute(params);
        }
    }

    /**
     * Appends a fixed suffix to msg, hashes the default-charset bytes with MD5 and prints the
     * digest as positive hex. BigInteger drops leading zeros, so the format pads to 32 characters
     * and the spaces become zeros: a 29-character hex string gets three leading zeros. Returns
     * null only if MD5 is unavailable.
     */
    public static String md5WithSalt(String msg) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        m.update((msg+"MD5_SALT_PLACEHOLDER").getBytes());
        String hash = new BigInteger(1,m.digest()).toString(16);
        return String.format("%1$32s", hash).replace(' ', '0');
    }

    /**
     * Uses the view's window token to find which window's keyboard to hide. A null view is
     * ignored.
     */
    public static void hideKeyboard(View view)
    {
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard is requested only if the view actually takes focus. SHOW_FORCED keeps it open
     * until it is explicitly hidden.
     */
    public static void showKeyboard(View view)
    {
        if (view != null)
        {
            if (view.requestFocus())
            {
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Shows a centred short toast built from a custom layout, with the text chosen by addedToFav.
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the UI thread.
     */
    public static void showFavToast(View context, Activity activity, boolean addedToFav)
    {
        // Inflate the XML layout for the Toast
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.toast_add_to_fav, (ViewGroup)activity.findViewById(R.id.toast_layout_root));

        // Create an ImageView object and set its image
        final ImageView image = (ImageView)layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.icon_toast);
        final TextView text = (TextView)layout.findViewById(R.id.text);
        if (addedToFav)
        {
            text.setText(activity.getResources().getString(R.string.word_added_to_fav));
        }
        else
        {
            text.setText(activity.getResources().getString(R.string.word_remove_from_fav));
        }

        final Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        toast.show();

        // The passed view is disabled here and handed, with the toast, to a ToastDismisser that
        // runs 700 ms later.
        context.setEnabled(false);


        new Handler().postDelayed(new ToastDismisser(toast, context), 700);
    }

    public static void showInsufficientSpaceToast(Context c) {
        Toast.makeText(c, R.string.download_insufficient, Toast.LENGTH_LONG).show();
    }

    /**
     * For the GOOGLE store, each check either passes or shows a message and breaks out of the
     * switch: first at least one account must exist, then the network must be up. The SAMSUNG
     * branch skips both checks and passes null accounts. Any other store throws
     * IllegalArgumentException.
     */
    public static void restorePurchases(ActionBarActivity activity)
    {
        switch (StoreConfig.store)
        {
            case GOOGLE:
                Account[] accounts = DictionaryUtils.getGoogleAccounts(activity);
                if (accounts == null || accounts.length == 0)
                {
                    MessageHelper.showMessage(activity, activity.getString(R.string.restore_purchasing_no_account));
                    break;
                }
                if (!DictionaryUtils.isNetworkAvailable(activity))
                {
                    MessageHelper.showMessage(activity, activity.getString(R.string.restore_purchasing_no_network_connection));
                    break;
                }
                InAppPurchaseManager.getInstance().restorePurchases(activity, false, accounts);
                break;
            case SAMSUNG:
                InAppPurchaseManager.getInstance().restorePurchases(activity, false, null);
                break;
            default:
            throw new IllegalArgumentException();
        }
    }

    public static String getAppVersionName()
    {
        return getAppVersionName(LaunchApplication.getInstance());
    }

    /**
     * The app's own package is always installed, so NameNotFoundException is not expected here. It
     * is rethrown unchecked.
     */
    public static String getAppVersionName(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns an empty list when extras are disabled. Otherwise it gathers the product ids of
     * whichever sound and game media types are available. The HashSet keeps one copy of an id
     * shared by several types, so the result has no duplicates and no set order.
     */
    public static List getSoundAndGameIds(DictionaryInfo dictInfo)
    {
        if (!LaunchApplication.getInstance().isExtrasEnabled())
        {
            return new ArrayList();
        }
        Set distinctIds = new HashSet();
        if (MediaType.SOUND1.isAvailable(dictInfo))
        {
            distinctIds.add(MediaType.SOUND1.getProductId(dictInfo));
        }
        if (MediaType.GAME1.isAvailable(dictInfo))
        {
            distinctIds.add(MediaType.GAME1.getProductId(dictInfo));
        }
        if (MediaType.SOUND2.isAvailable(dictInfo))
        {
            distinctIds.add(MediaType.SOUND2.getProductId(dictInfo));
        }
        if (MediaType.GAME2.isAvailable(dictInfo))
        {
            distinctIds.add(MediaType.GAME2.getProductId(dictInfo));
        }
        return new ArrayList(distinctIds);
    }

    /**
     * Returns null when decoding yields no bitmap or throws a RuntimeException such as
     * Resources.NotFoundException. The exception is printed, not thrown. The stream is closed on
     * every path.
     */
    public static BitmapDrawable loadBitmapDrawable(Resources resources, int resId)
    {
        // Get input stream
        InputStream stream = null;
        BitmapDrawable result = null;
        try
        {
            stream = resources.openRawResource(resId);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null)
            {
                result = new BitmapDrawable(resources, bitmap);
            }
        }
        catch (RuntimeException e)
        {
            new RuntimeException("Can't decode bitmap '" + resId + "'", e).printStackTrace();
        }
        finally
        {
            closeStream(stream);
        }
        return result;
    }

    public static String getCurrentDate()
    {
        // Today's date in the default time zone, in formatDate's pattern.
        return formatDate(new Date());
    }

    public static String formatLangString(String id, Object... formatArgs)
    {
        // An unknown name resolves to id 0, and getString(0) then throws
        // Resources.NotFoundException.
        return LaunchApplication.getInstance().getString(getStringResourceId(id), formatArgs);
    }

    public static String getLangString(String id)
    {
        return LaunchApplication.getInstance().getString(getStringResourceId(id));
    }

    /**
     * Builds the name as "lang_" plus the code, so "en" looks up "lang_en". The package name
     * always comes from the application, whatever Resources are passed in. Returns 0 when no such
     * string exists.
     */
    public static int getLangStringId(Resources resources, String wordListLang)
    {
        return resources.getIdentifier("lang_" + wordListLang, "string", LaunchApplication.getInstance().getPackageName());
    }

    public static CharSequence getLangStringOrDefault(Context context, String wordListLang, String defaultValue)
    {
        int resId = getLangStringId(context.getResources(), wordListLang);
        // Id 0 means no resource exists, so the default is returned instead.
        return resId != 0 ? context.getString(resId) : defaultValue;
    }

    /**
     * Follows subSequence's bounds rules; end is exclusive.
     */
    public static CharSequence subSequenceOf(CharSequence text, int start, int end)
    {
        return text.subSequence(start, end);
    }

    /**
     * Returns one of three answers. null means it can't tell: the dictionary is not in assets or
     * downloaded, the downloaded file's status is not NORMAL, or the engine threw. TRUE means at
     * least two DICTIONARY word lists; FALSE means at most one. Assets open through the APK path
     * at the asset's offset, and downloaded files open at offset 0. The finally block closes the
     * engine on every path.
     */
    private static Boolean isMultiDictionary(Context context, DictionaryInfo di, MediaType mt)
    {
        int dictionaryCount = 0;
        LocationType locationType = DictionaryManager.getInstance().getLocation(di, mt);
        if (!locationType.isOneOf(LocationType.ASSETS, LocationType.DOWNLOADED))
        {
            return null;
        }
        JNIEngine engine = new JNIEngine();
        try
        {
            if (locationType == LocationType.ASSETS)
            {
                engine.open(IntentFactory.getApkPath(context), IntentFactory.getAssetOffset(context, di, mt));
            }
            else
            {
                DictionaryFile dictionaryFile = DictionaryManager.getInstance().getDictionaryFile(di, mt);
                if (dictionaryFile.status != FileStatus.NORMAL)
                {
                    engine.close();
                    return null;
                }
                engine.open(new File(dictionaryFile.path).getAbsolutePath(), 0L);
            }
            int count = engine.getWordListCount();
            for (int i = 0; i < count; i++)
            {
                // Thanks to &&, the counter rises only for DICTIONARY lists. The loop returns as
                // soon as it reaches 2, without scanning the rest.
                if (engine.getWordList(i).getType() == JNIEngine.eWordListType.DICTIONARY && ++dictionaryCount > 1)
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            engine.close();
        }
        return null;
    }

    /**
     * Collects the languages of the dictionary and in-app word lists of the specified dictionary.
     * @param di
     * @param mt
     * @return List of language codes, empty if the dictionary is not available
     */
    public static ArrayList getAvailableWordLists(Context context, DictionaryInfo di,
                                              MediaType mt)
    {
        // A set, so a language found in several word lists is reported once.
        Set langSet = new HashSet();

        // Only the given media type is tried. null means it is neither in assets nor downloaded,
        // and the result is empty.
        Pair dictAvailableAt = findAvailableDictionary(di, new MediaType[] {
            mt
        });
        if (dictAvailableAt == null)
        {
            return new ArrayList();
        } else
        {
            LocationType dir = (LocationType)dictAvailableAt.first;
            JNIEngine engine = new JNIEngine();
            try {
                if (dir == LocationType.ASSETS) {
                    engine.open(IntentFactory.getApkPath(context), IntentFactory.getAssetOffset(context, di, mt));
                } else {
                    DictionaryFile df = DictionaryManager.getInstance().getDictionaryFile(di, mt);
                    if (df.status == FileStatus.NORMAL) {
                        engine.open(new File(df.path).getAbsolutePath(), 0L);
                    } else {
                        engine.close();
                        return new ArrayList();
                    }
                }

                for (int i = 0; i < engine.getWordListCount(); i++) {
                    // The engine reports language codes with reversed byte order
                    int code = engine.getWordList(i).getLanguageCode();
                    String langText = LangCodes.fromCode(Integer.reverseBytes(code)).code;
                    // Keeps a language only if it is not excluded, the word list is a DICTIONARY
                    // or IN_APP list, and the language is di's source or target.
                    if (!DictionaryInfo.excludedLanguages.contains(langText)
                            && engine.getWordList(i).getType().isOneOf(
                            JNIEngine.eWordListType.DICTIONARY,
                            JNIEngine.eWordListType.IN_APP)
                            && (langText.equals(di.targetLanguage) || langText.equals(di.sourceLanguage))) {
                        langSet.add(langText);
                    }
                }
                // Closed here, before isMultiDictionary below opens its own engine.
                engine.close();
            } catch (Exception e) {
                e.printStackTrace();
                engine.close();
                // Any engine failure gives an empty list rather than a partial one.
                return new ArrayList();
            }

            // With a single dictionary in the application, drop the current language when source and target differ
            if (isMultiDictionary(LaunchApplication.getInstance(), LaunchApplication.getDictionaryInfo(),
                    LaunchApplication.isDemoApp() ? MediaType.DEMO_DICT : MediaType.DICT) == Boolean.FALSE
                    && langSet.size() > 1)
            {
                // Removal must go through the iterator to avoid ConcurrentModificationException.
                // Example: set {en, de}, current target en, di from en to de leaves {de}. If di's
                // source equals its target, nothing is removed.
                Iterator langListIter = langSet.iterator();
                while (langListIter.hasNext()) {
                    String element = (String)langListIter.next();
                    String appDictLang = LaunchApplication.getInstance().getSearchController().getCurrentDirection().getTarget().getLanguage().code;
                    if (element.equals(appDictLang))
                    {
                        if (!di.sourceLanguage.equals(di.targetLanguage)) {
                            langListIter.remove();
                        }
                    }
                }
            }


            return new ArrayList(langSet);
        }
    }

    /**
     * Returns a (LocationType, MediaType) pair for the first media type, in the given order, that
     * is in assets or downloaded. Returns null when none is, or when the array is empty.
     */
    private static Pair findAvailableDictionary(DictionaryInfo dict, MediaType... mediaTypesPriority) {
        for (int i = 0; i <= mediaTypesPriority.length - 1; i++) {
            MediaType currentMediaType = mediaTypesPriority[i];
            LocationType locationType = DictionaryManager.getInstance().getLocation(dict, currentMediaType);
            if (locationType.isOneOf(LocationType.ASSETS, LocationType.DOWNLOADED)) {
                return new Pair(locationType,
                        currentMediaType);
            }
        }
        return null;
    }

    /**
     * Each occurrence of each key is replaced by a single "$" that carries an ImageSpan of the
     * drawable id in replacement.second. Keys are handled in argument order, and each until none
     * is left. Example: "Tap [x] now" with key "[x]" gives start 4 and end 7, the text becomes
     * "Tap $ now", and the span covers 4..5, since end minus the key length plus 1 is start plus
     * 1.
     */
    public static SpannableStringBuilder replaceWithImageSpans(Context context, String text, final Pair... replacements) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (Pair replacement : replacements) {
            while (ssb.toString().contains((String)replacement.first)) {
                int start = ssb.toString().indexOf((String)replacement.first);
                int end = start + ((String)replacement.first).length();
                ssb.replace(start, end, "$");
                ssb.setSpan(new ImageSpan(context, (Integer)replacement.second, 0),
                        start,
                        end - ((String)replacement.first).length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * Builds "old  new" with two spaces between. Only the old price range is styled: opaque red,
     * struck through, and 11 dip, because the AbsoluteSizeSpan dip flag is true. Example: "5" and
     * "3" give "5  3" with spans on 0..1.
     */
    public static Spannable buildStrikedPriceText(PriceLabel di)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder(di.oldPrice.text + "  " + di.newPrice.text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(0xFFFF0000);
        ssb.setSpan(fcs, 0, di.oldPrice.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StrikethroughSpan(), 0, di.oldPrice.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(11, true), 0, di.oldPrice.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Negative input gives "0" with no unit. Bytes show whole, KiB is truncated integer division,
     * and MiB and GiB show one decimal. Locale.ENGLISH keeps the decimal point a dot. Examples:
     * 1023 gives "1023 B", 1536 gives "1 KiB", 1572864 gives "1.5 MiB".
     */
    public static String formatFileSize(long bytes)
    {
        if (bytes < 0) return "0";

        if (bytes < KIB)
        {
            return bytes + " B";
        }
        else if (bytes < MIB)
        {
            return (bytes / KIB) + " KiB";
        }
        else if (bytes < GIB)
        {
            return String.format(Locale.ENGLISH, "%.1f", ((double) bytes / (MIB))) + " MiB";
        }
        else
        {
            return String.format(Locale.ENGLISH, "%.1f", ((double) bytes / (GIB))) + " GiB";
        }
    }

    /**
     * Splits the ARGB colour into a CSS rgba() string with alpha scaled to 0..1. The unsigned
     * shift keeps alpha in 0..255, because the masked int is negative when the top bit is set.
     * Example: 0x80FF0000 gives "rgba(255,0,0,0.5019608)".
     */
    public static String getPartOfSpeechColorRgba()
    {
        int intColor = LaunchApplication.getInstance().getResources().getColor(R.color.part_of_speech_in_list);
        int red = (intColor & 0xFF0000) >>> 16;
        int green = (intColor & 0xFF00) >>> 8;
        int blue = (intColor & 0xFF);
        int alpha = (intColor & 0xFF000000) >>> 24;
        return "rgba(" + red + "," + green + "," + blue + "," + (float)alpha / 255 + ")";
    }

    /**
     * Adds half a unit before integer division, so it rounds half up to hours, minutes or seconds.
     * The unit is picked before rounding: 89999 ms gives "1m", 90000 ms gives "2m", and 59600 ms
     * stays in the seconds branch as "60s".
     */
    public static String formatDuration(long millis) {
        String durationString = null;
        if (millis >= 60 * 60 * 1000) {
            durationString = (int)((millis + 30*60*1000) / (60 * 60 * 1000)) + "h";
        }
        //больше или равно 1 мин
        else if (millis >= 60 * 1000) {
            durationString = (int)((millis + 30*1000) / (60 * 1000)) + "m";
        }
        //меньше минуты
        else {
            durationString = (int)((millis + 500) / 1000) + "s";
        }
        return durationString;
    }

    /**
     * Uses the given pattern with the default locale and time zone. Text that cannot be parsed
     * becomes an IllegalArgumentException wrapping the ParseException.
     */
    public static Calendar parseCalendar(final String format, final String s)
    {
        final Calendar calendar = Calendar.getInstance();
        try
        {
            final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(format);
            calendar.setTime(dateTimeFormat.parse(s));
            return calendar;
        } catch (final ParseException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * FLAG_SYSTEM is bit 0, so comparing the masked flags with 1 tests that bit. An unknown
     * package is rethrown as IllegalStateException.
     */
    private static boolean isSystemApp(Context context, final String packageName)
            throws IllegalStateException
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isCurrentAppSystem()
    {
        return isSystemApp(LaunchApplication.getInstance(), LaunchApplication.getInstance().getPackageName());
    }

    public static boolean isSdkAtLeast(final int api)
    {
        return Build.VERSION.SDK_INT >= api;
    }

    /**
     * Valid only for the GOOGLE store; every other store throws IllegalArgumentException.
     * restorePurchases calls it only in that case.
     */
    public static Account[] getGoogleAccounts(Context context)
    {
        switch (StoreConfig.store)
        {
            case GOOGLE:
                return ((AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE)).getAccountsByType("com.google");
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * optString turns non-string elements into text, so "1" matches a numeric 1. The whole array
     * is scanned even after a match. str must not be null.
     */
    public static boolean containsString(String str, JSONArray list){
        boolean result = false;
        for (int i = 0; i < list.length(); i++){
            if (str.equals(list.optString(i))){
                result = true;
            }
        }
        return result;
    }

    /**
     * Hands out the shared list itself, not a copy, so every caller sees the others' changes.
     */
    public static LinkedList getPendingItems()
    {
        return pendingItems;
    }

    /**
     * null until the first call of isSpecialOfferActive, then holds whether the config has the
     * offer key. Later config changes are not picked up.
     */
    private static Boolean specialOfferCache = null;
    public static boolean isSpecialOfferActive() {
        return specialOfferCache == null ? (specialOfferCache = AppConfig.getInstance().getConfig().has("spec_till_01.08.2015")) : specialOfferCache;
    }

    /**
     * Tries the name plus "_" plus the locale string resource, so "banner" with locale "de" tries
     * "banner_de". It then tries the AppConfig default locale suffix. Returns 0 when neither
     * exists.
     */
    public static int getLocalizedDrawableId(final Context ctx, final Resources resources, final String drawableId) {
        final String localeSpecificDrawableId = drawableId + "_" + ctx.getString(R.string.locale);
        int returnId = resources.getIdentifier(localeSpecificDrawableId, "drawable", ctx.getPackageName());
        if (returnId == 0) {
            returnId = resources.getIdentifier(drawableId + "_" + AppConfig.getInstance().getDefaultLocale(), "drawable", ctx.getPackageName());
        }
        return returnId;
    }

    /**
     * Checks DICT when the dictionary has a full version, otherwise DEMO_DICT. Ready means
     * downloaded or in assets. With no current dictionary it returns false.
     */
    public static boolean isCurrentDictionaryReady() {
        final DictionaryInfo dict = LaunchApplication.getDictionaryInfo();
        if (dict == null) {
            return false;
        }
        else {
            return (dict.hasFullVersion() ? DictionaryManager.getInstance().getLocation(dict, MediaType.DICT) : DictionaryManager.getInstance().getLocation(dict, MediaType.DEMO_DICT)).isOneOf(LocationType.DOWNLOADED, LocationType.ASSETS);
        }
    }

    /**
     * && binds tighter than ||, so any one of three cases is enough: a full app without ownership,
     * a bundle app whose bundle is locked, or a demo app whose dictionary has a full version.
     */
    public static boolean needsDictionaryAction() {
        final DictionaryInfo dict = LaunchApplication.getDictionaryInfo();
        return LaunchApplication.isFullApp() && !ProductUtils.isOwned(dict) || LaunchApplication.isBundleApp() && !DictionaryInfo.getBundle().isUnlocked() || LaunchApplication.isDemoApp() && dict.hasFullVersion();
    }

    /**
     * Returns true only when the file exists and passes the checks for its status. The callbacks
     * are optional. A missing file or any Throwable from the engine runs onEngineError, and a
     * wrong version, a wrong size or UPDATE status runs onVersionMismatch. CHECK opens the engine
     * before comparing the size. NORMAL compares the size first, so a wrong size never reaches the
     * engine. Any other status throws IllegalArgumentException.
     */
    public static boolean verifyDictionaryFile(final DictionaryInfo dictionaryInfo, final MediaType mediaType, final DictionaryFile df, final Runnable onVersionMismatch, final Runnable onEngineError) {
        final File file = new File(df.path);
        if (!file.exists()) {
            if (onEngineError != null) {
                onEngineError.run();
            }
            return false;
        }
        JNIEngine engine;
        switch (df.status) {
            case CHECK: {
                engine = null;
                try {
                    engine = new JNIEngine();
                    engine.open(file.getAbsolutePath(), 0L);
                    // The version is compared as text: major 2 and minor 10 give "2.10", which
                    // does not equal "2.1".
                    final String version = engine.getMajorVersion() + "." + engine.getMinorVersion();
                    if (!version.equals(mediaType.getVersion(dictionaryInfo))) {
                        if (onVersionMismatch != null) {
                            onVersionMismatch.run();
                        }
                        return false;
                    }
                    // The file length must equal the size expected for the media type exactly.
                    if (file.length() != mediaType.getFileSize(dictionaryInfo)) {
                        if (onVersionMismatch != null) {
                            onVersionMismatch.run();
                        }
                        return false;
                    }
                    return true;
                }
                catch (final Throwable t) {
                    t.printStackTrace();
                    if (onEngineError != null) {
                        onEngineError.run();
                    }
                    return false;
                }
                finally {
                    // engine stays null if the constructor threw, so only an opened engine is
                    // closed. Close errors are ignored so they do not replace the returned result.
                    if (engine != null) {
                        try {
                            engine.close();
                        }
                        catch (Exception ex) {}
                    }
                }
            }
            case NORMAL: {
                if (file.length() != mediaType.getFileSize(dictionaryInfo)) {
                    if (onVersionMismatch != null) {
                        onVersionMismatch.run();
                    }
                    return false;
                }
                engine = null;
                try {
                    engine = new JNIEngine();
                    engine.open(file.getAbsolutePath(), 0L);
                    final String version = engine.getMajorVersion() + "." + engine.getMinorVersion();
                    if (!version.equals(mediaType.getVersion(dictionaryInfo))) {
                        if (onVersionMismatch != null) {
                            onVersionMismatch.run();
                        }
                        return false;
                    }
                    return true;
                }
                catch (final Throwable t) {
                    t.printStackTrace();
                    if (onEngineError != null) {
                        onEngineError.run();
                    }
                    return false;
                }
                finally {
                    if (engine != null) {
                        try {
                            engine.close();
                        }
                        catch (Exception ex2) {}
                    }
                }
            }
            // UPDATE status counts as a mismatch without opening the file.
            case UPDATE:
                if (onVersionMismatch != null) {
                    onVersionMismatch.run();
                }
                return false;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Finishes the activity and returns true only when the offer flag is set and the current time
     * is past a fixed cutoff. A parse failure is printed and counts as not expired.
     */
    public static boolean finishIfOfferExpired(final Activity activity)
    {
        try
        {
            if (isSpecialOfferActive() && new SimpleDateFormat("yyyy.MM.dd").parse("2015.08.01").before(new Date()))
            {
                activity.finish();
                return true;
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any existing target is deleted first, then the asset is copied in 8 KiB chunks.
     */
    public static boolean copyAssetToFile(Context context, final String assetName, final File outFile) {
        if (outFile.exists()) {
            outFile.delete();

        }
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(context.getAssets().open(assetName));
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            final byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            // Closed inside the try so that a failing final flush counts as a failed copy and
            // deletes the partial file. Setting out to null stops the finally block from closing
            // it again.
            out.close();
            out = null;

            return true;
        }
        catch (final Exception e) {
            e.printStackTrace();
            outFile.delete();
        }
        finally {
            closeStream(in);
            closeStream(out);
        }
        return false;
    }

    /**
     * Asks whether the file system holding fi.path has the media type's required space. When it
     * does not, it shows the insufficient-space toast and returns false.
     */
    public static boolean hasEnoughFreeSpace(final Context context, final DictionaryInfo dictionaryInfo, final FileInfo fi, final MediaType ct) {
        final File f = new File(fi.path);
        if (Utils.hasEnoughFreeSpaceInFileSystemFor(f, ct.getRequiredSpace(dictionaryInfo, fi))) {
            return true;
        }
        else {
            showInsufficientSpaceToast(context);
            return false;
        }
    }

    /**
     * Reads an object written by writeObject; null when the file is missing or unreadable.
     */
    public static Object readObject(final File file)
    {
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller must cast the result, and the stored object's class must be loadable, or
            // the null fallback applies.
            return in.readObject();
        }
        catch (final Exception e)
        {
            return null;
        }
        finally
        {
            closeStream(in);
        }
    }

    /**
     * Overwrites the file with the serialized object. IOExceptions are only printed, and the
     * method returns normally either way.
     */
    public static void writeObject(final File file, final Object object)
    {
        ObjectOutputStream out = null;
        try
        {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeStream(out);
        }
    }

    /**
     * With resolveRefs set to true, references are followed to the end, so an alias resource gives
     * the id it finally points to.
     */
    public static int resolveResourceId(final Context context, final int actualResId) {
        final TypedValue v = new TypedValue();
        context.getResources().getValue(actualResId, v, true);
        return v.resourceId;
    }

    /**
     * Created once when the class loads and shared by everyone through getPendingItems. It is a
     * plain LinkedList with no synchronization.
     */
    private static final LinkedList pendingItems = new LinkedList();

}
