/*
 * Holds the per-brand settings and small behaviours the app asks for: labels, resource ids,
 * feature flags, search and display hooks, activation messages and word-list row binding.
 * getInstance reads the brand name from AppConfig once, builds the matching profile, and returns
 * that same object on every later call. Subclasses override some of these methods, so each method
 * here is the fallback behaviour. The instance also caches the list of enabled dictionary entries
 * for the current language until clearCache drops it.
 */
package com.evrivo.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.article.ArticleRef;
import com.evrivo.component.guard.ResponseGuardV5;
import com.evrivo.core.Brand;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryCollection;
import com.evrivo.core.DictionaryItem;
import com.evrivo.core.DictionaryListener;
import com.evrivo.core.IntentFactory;
import com.evrivo.core.ItemKind;
import com.evrivo.core.LangCodes;
import com.evrivo.core.WordItem;
import com.evrivo.core.util.FlashcardSession;
import com.evrivo.core.text.TextFormatter;
import com.evrivo.core.adapters.WordListEvent;
import com.evrivo.print.PrintModel;
import com.evrivo.search.SearchMode;
import com.evrivo.search.sound.SoundPreloader;
import com.evrivo.translation.MorphoHtmlBuilder;
import com.evrivo.translation.MorphoManager;
import com.evrivo.translation.util.TranslationChecker;
import com.evrivo.translation.view.FlashcardAction;
import com.evrivo.translation.blocks.TranslationItem;
import com.evrivo.wrappers.engine.JNIEngine;

import it.dalvotec.dictionaries.ActivationState;
import it.dalvotec.dictionaries.AppConfig;
import it.dalvotec.dictionaries.DescriptionBlock;
import it.dalvotec.dictionaries.DictionaryInfo;
import it.dalvotec.dictionaries.DictionaryUtils;
import it.dalvotec.dictionaries.MediaType;
import it.dalvotec.dictionaries.R;
import it.dalvotec.dictionaries.flashcard.model.FlashcardMode;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingFormatArgumentException;

import org.apache.http.conn.scheme.SocketFactory;

public class BrandProfile {
	/**
	 * The single profile built by getInstance; clearCache reaches the entry cache through it.
	 */
	private static BrandProfile instance;
	/**
	 * Brand resolved from AppConfig when the instance is first created; it is not read again
	 * afterwards.
	 */
	private static Brand brandType;
	
	// Entries cached for the language they were built for
	private Pair<LangCodes, LinkedList<Pair<Boolean, Pair<Integer, LangCodes>>>> cachedPairs;
	
	/**
	 * A null or empty ordered list yields one card per article; any element at all switches to
	 * several cards per article.
	 */
	public static FlashcardMode flashcardModeFor(List orderedWords) {
		if (orderedWords == null || orderedWords.isEmpty()) {
			return FlashcardMode.ONE_CARD_FOR_ARTICLE;
		} else {
			return FlashcardMode.MANY_CARDS_FOR_ARTICLE;
		}
	}
	
	/**
	 * Drops the cached dictionary entries so the next getDictionaryEntries call rebuilds them;
	 * before getInstance has ever run there is nothing to clear and the call does nothing.
	 */
	public static void clearCache() {
		if (instance != null) {
			instance.cachedPairs = null;
		}
	}
	
	public static void prepareDictionaryAudio(DictionaryInfo dictionary, MediaType mediaType) {
		// Only items classed as dictionaries are preloaded, and only when the media type includes
		// the dictionary flag or either sound flag; because of the short-circuit, mediaType is
		// read only for dictionaries.
		if (ItemKind.of(dictionary) == ItemKind.DICTIONARY && mediaType.containsAny(MediaType.DICT, MediaType.SOUND1, MediaType.SOUND2)) {
			SoundPreloader.preload(dictionary);
		}
	}
	
	/**
	 * Creates the profile lazily on the first call from the configured brand name; several brand
	 * constants share one profile class, and any unlisted brand gets this base class. Later calls
	 * return the same object even if the configured brand changes.
	 */
	public static BrandProfile getInstance() {
		if (instance == null) {
			brandType = Brand.fromName(AppConfig.getInstance().getBrandName());
			switch(brandType) {
				case CAMBRIDGE:
					instance = new CambridgeProfile();
					break;
				case DUDEN:
					instance = new DudenProfile();
					break;
				case WAHRIG:
					instance = new WahrigVariant();
					break;
				case DROFA:
					instance = new DrofaProfile();
					break;
				case KUZNETSOV:
					instance = new KuznetsovProfile();
					break;
				case LANGENSCHEIDT:
				case BERLITZ:
				case MONDADORI:
					instance = new LangenscheidtProfile();
					break;
				case PONS:
					instance = new PonsProfile();
					break;
				case REDHOUSE:
					instance = new LookupVariant();
					break;
				case MYJMK:
					instance = new MyJmkProfile();
					break;
				case EVRIVO:
					instance = new IndexedVariant();
					break;
				default:
					instance = new BrandProfile();
			}
		}
		return instance;
	}

	/**
	 * Turns the article's language into a localized display title. A language index of -1 means
	 * the title itself names the language, resolved with LangCodes.fromName; any other index is
	 * first mapped to a language code. The string keyed by that language's titleKey is looked up
	 * with the raw title passed as the default.
	 */
	protected static CharSequence buildHighlightedTitle(Context context, ArticleRef articleRef) {
		String title = articleRef.getTitle(IntentFactory.getInterfaceLanguage());
		LangCodes l ;
		if (articleRef.getLanguageIndex() == -1) {
			l = LangCodes.fromName(title);
		} else {
			l = LangCodes.fromCode(IntentFactory.getLanguageCode(articleRef.getLanguageIndex()));
		}
		return DictionaryUtils.getLangStringOrDefault(context, l.titleKey, title);
	}
	
	/**
	 * The constant getters from here on are this default profile's values; brand subclasses
	 * replace some of them.
	 */
	public boolean hasExtraFeature() {
		return false;
	}
	
	public String getAlignment() {
		return "center";
	}
	
	public boolean isVisibleInMenu() {
		return true;
	}

	public boolean isPremium() {
		return false;
	}

	public String[] getHiddenLanguages() {
		return new String[] {};
	}

	public String[] getDisabledLanguages() {
		return new String[] {};
	}

	public boolean isFavoritesEnabled() {
		return true;
	}

	public boolean isSearchEnabled() {
		return true;
	}

	public LaunchMode getLaunchMode() {
		return LaunchMode.AS_CHILD_ACTIVITY;
	}
	
	public SocketFactory getSocketFactory() {
		return null;
	}
	
	/**
	 * The default single entry {0} makes applyConversion return text unchanged.
	 */
	public int[] getTabIndexes() {
		return new int[] { 0 };
	}

	public String getMyDictionariesTitle() {
		return DictionaryUtils.getString(R.string.drawer_my_dictionaries);
	}

	public String getFindDictionaryTitle() {
		return DictionaryUtils.getString(R.string.drawer_find_dictionary);
	}

	public boolean isDrawerEnabled() {
		return true;
	}

	public boolean isDictionaryListEnabled() {
		return true;
	}

	public int getSerialPromptId() {
		return R.string.enter_serial;
	}

	public String getAltSerialLabel() {
		return null;
	}

	public int getRegisterLayoutId() {
		return R.layout.register_dialog;
	}

	public int getOkButtonTextId() {
		return R.string.ok;
	}

	public boolean isPurchaseAvailable() {
		// Needs dictionary info, billing support and a ready current dictionary; the checks stop
		// at the first false, so billing is not queried when there is no dictionary info.
		DictionaryInfo dictionary = LaunchApplication.getDictionaryInfo();
		return dictionary != null
				&& LaunchApplication.getInstance().isBillingSupported()
				&& DictionaryUtils.isCurrentDictionaryReady();
	}

	public boolean isRatingEnabled() {
		return true;
	}

	public int getMorphoformsTitleId() {
		return R.string.shdd_morphoforms;
	}
	
	public String getSoundIconUrl(String prefix) {
		return "file:///android_asset/sound/sound.png";
	}
	
	public int getFlashcardInfoHtmlId() {
		return R.string.flashcard_settings_info_html;
	}
	
	public String getExtraTitle(String title) {
		return null;
	}

	public boolean isTrialAllowed() {
		return false;
	}

	public List getSkippedSymbols() {
		// Collections.singletonList is immutable, so a caller must copy the list before adding
		// symbols to it.
		return Collections.singletonList("~");
	}

	public boolean isSoundEnabled() {
		return true;
	}
	
	public int getNewTagIconId(Context context, Resources r) {
		return DictionaryUtils.getLocalizedDrawableId(context, r, "tag_new");
	}

	public int getDownloadTitleId(Context context, boolean isUpdate, DictionaryInfo dictionary) {
		return isUpdate ? R.string.download_dictionary : R.string.downloaded_dictionary;
	}
	
	public int findWordPosition(Dictionary current, String aLexeme) {
		// Prefers the dictionary's scroll index for its current direction; without one the engine
		// looks the word up directly.
		if (current.hasScrollIndex(current.getDirection())) {
			int position = current.findScrollIndex(aLexeme);
			
			// A negative result from the Java-side index falls back to the native core's scroll
			// index for the same engine id and direction; that second result is returned as is,
			// negative or not.
			if (position < 0) {
				JNIEngine engine = current.getEngine();
				int direction = current.getDirection();
				position = engine.nativeCore.getScrollIndex(engine.nativeCore.getId(), direction, aLexeme);
			}
			
			return position;
		} else {
			return current.getEngine().findWord(aLexeme, false);
		}
	}
	
	public int getLaunchAppTitleId(DictionaryInfo info) {
		return R.string.launch_app;
	}
	
	public boolean isCardIndexSupported(DictionaryItem card, int index) {
        return false;
    }
		
	public boolean isOnlineOnly(Context context) {
		return false;
	}
	
	public Intent buildEmailIntent(Context context, String dictType) {
		// dictType is parsed as the whole target URI, so it must already carry its scheme, such as
		// mailto:, since ACTION_SENDTO addresses that data URI.
		Uri uri = Uri.parse(dictType);
		return new Intent(Intent.ACTION_SENDTO, uri);
	}
	
	public View createPurchaseDialog(ActionBarActivity activity, String message, DictionaryInfo... dictionaries) {
		// Inflated without a parent, so the caller attaches the view, for example as a dialog's
		// content.
		View purchaseView = activity.getLayoutInflater().inflate(R.layout.mpurchase_dialog, null);
		// A null or empty message hides the message view instead of showing blank text.
		if (TextUtils.isEmpty(message)) {
			purchaseView.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			((TextView)purchaseView.findViewById(R.id.message)).setText(message);
		}
	    
	    return purchaseView;		
	}
	
	public CharSequence getSubtitle(ActivationState state, DescriptionBlock activeDescription) {
		// Fully activated products get no subtitle; any other state shows the active description's
		// text, so activeDescription must then be non-null.
		return (state == ActivationState.ALL) ? null : activeDescription.text;
	}

	public String getDemoBuyInfo(Activity activity) {
		// Part one is formatted with the in-app-buy label and joined to part two by one space.
		return activity.getString(R.string.demo_entry_buy_info_part1, activity.getString(R.string.in_app_buy)) + " " + 
				activity.getString(R.string.demo_entry_buy_info_part2);
	}
	
	public String getSoftwareInfo(Context context) {
		return context.getString(R.string.drawer_software_info);
	}
	
	public boolean isLandscapeOnly() {
	    return false; 
	}
	
	public boolean isSearchSuggested() {
	    return false;
	}
	
	public Boolean isLegacyLayout() {
	    return false;
	}
	
	public String getSerialParamName() {
	    return "serial";
	}
	
	public boolean isOfflineAllowed() {
	    return true;
    }
	
	public boolean isExternalLinkAllowed() {
		return false;
	}
	
	public boolean usesSerialActivation() {
	    return true;
	}
	
	public String getTranslateMorphTitle(Context context, ArticleRef articleRef) {
		return context.getString(R.string.shdd_translate_morph_title, buildHighlightedTitle(context, articleRef));
	}

	public String getStateLabel(Context context, ActivationState state) {
		// The label resource is found by name at run time, state_ followed by the state's key; if
		// no such string exists getIdentifier returns 0 and getString throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier("state_" + state.key, "string", context.getPackageName()));
	}
	
	public String getSerialAcceptedMessage(Context context, String serial, List states) {
		// A null or empty serial gives the permanent-acceptance text; any other serial is inserted
		// into the temporary-acceptance text.
		return TextUtils.isEmpty(serial)
				? context.getString(R.string.enter_serial_accepted_permanently)
				: context.getString(R.string.enter_serial_accepted_temporary, serial);
	}

	public String getFindOnPageLabel(Context context, boolean selectOptionsMenu) {
		return context.getString(R.string.find_on_page);
	}

	public String getBackyardUrl() {
		return "https://backyard.example/application/";
	}
	
	public boolean isHistoryEnabled() {
	    return true;
	}
	
	public boolean isSwipeEnabled() {
	    return true;
	}
	
	public String getAppIdSuffix() {
		return "APP_ID_PLACEHOLDER";
	}
	
	public String getRestorePurchaseTitle(Resources resources) {
		return resources.getString(R.string.restore_purchase_standalone_title);
	}
	
    public int getPageSize() {
        return 22;
    }
	
	public boolean isTranslatable(WordItem wordItem, DictionaryCollection dicts) {
		boolean translatable;
		// Morphology dictionaries are translatable only when the word has morphological forms;
		// words from other dictionaries need MorphoHtmlBuilder to be able to build for their
		// dictionary.
		if (MorphoManager.isMorphoDictionary(wordItem.getMeta().getDictionaryId())) {
			translatable = MorphoManager.hasMorphoForms(wordItem);
		} else {
			translatable = MorphoHtmlBuilder.canBuild(dicts.getDictionaryFor(wordItem), wordItem);
		}
		return translatable;
	}
	
	public int getMaxHistorySize() {
	    return 124;
	}
	
	public String getShareText(ArticleRef articleRef) {
		return getTranslateMorphTitle(LaunchApplication.getInstance(), articleRef) + "<br/>© Example Studio, 2016";
	}
	
	public String getPrintHtml(PrintModel model) {
		return model.getContent().toHtml(IntentFactory.getCurrentLanguage().code) + "<br/>© Example Studio, 2016";
	}
	
	public String getDictionaryDescription(Dictionary current, Context context) {
		int langCode = IntentFactory.getInterfaceLanguage();
		// Reads slot 4 of the description texts in the interface language; one subclass reads slot
		// 3 of the title texts instead.
		return current.getDescriptionTexts().getText(langCode, 4);
	}
	public String getDictionaryName(Dictionary d, Context context) {
		int langCode = IntentFactory.getInterfaceLanguage();
		String res = d.getTitleTexts().getText(langCode, 5);
		// In the full version the app-name string always wins and the title read above is
		// discarded; otherwise an empty slot-5 title falls back to the dictionary's display name.
		if (AppConfig.getInstance().isFullVersion()) {
			res = context.getString(R.string.mapp_name_full);
		} else {
			if (TextUtils.isEmpty(res)) {
				res = d.getDisplayName(context);
			}
		}
		return res;
	}
	
	public String getHeadword(WordItem wordDef) {
		return wordDef.getHeadword();
	}
	
	public boolean isTabEnabled(int tabIndex) {
		return true;
	}

	public boolean isDictionaryLocked(Dictionary dict) {
		return false;
	}
	
	public boolean isCardSupported(DictionaryItem di) {
	    return false;
	}
	
	public int getLogoId() {
		return R.drawable.morpho;
	}

	public FlashcardAction getDefaultCloseAction() {
		return FlashcardAction.Close;
	}

	public int getSettingsItemLayoutId() {
		return R.layout.mflashcard_settings_item;
	}

	public int getSelectFlashcardInfoId() {
		return R.string.translation_select_flashcard_info;
	}

	public String getBrandCode() {
		return AppConfig.getInstance().getProductCode();
	}
	
	public Boolean isSyncEnabled() {
		return false;
	}
	
	public String getMyDictionariesLabel(Context context) {
        return context.getString(R.string.ivs_my).replace("%brand%", AppConfig.getInstance().getBrandName());
    }

    /**
     * Returns one entry per enabled dictionary id for the current language. The outer flag is
     * false for a dictionary whose only direction, 0, is unavailable, and the inner pair holds the
     * id and the language to show. Example: ids 3 and 7 enabled, with 7 one-directional, gives
     * (true,(3, target language of 3)) then (false,(7, language 0 of 7)).
     */
    public final LinkedList<Pair<Boolean,Pair<Integer,LangCodes>>> getDictionaryEntries(DictionaryCollection dicts) {
		// The cache hits only when the stored language is the same reference as the current one.
		// The list handed back is the cached object itself, so a caller that edits it changes
		// later results.
		if (cachedPairs != null && cachedPairs.first == IntentFactory.getCurrentLanguage()) {
			return cachedPairs.second;
		} else {
			// A language change replaces the cache before the loop fills it, so the new entries
			// belong to this language.
			cachedPairs = new Pair<LangCodes, LinkedList<Pair<Boolean, Pair<Integer, LangCodes>>>>(
					IntentFactory.getCurrentLanguage(), new LinkedList<Pair<Boolean, Pair<Integer, LangCodes>>>());
		}
		List<Integer> enabledDicts = (List<Integer>) dicts.getRegistry().getEnabledIds();
		for (int dictNum : enabledDicts) {
			Dictionary dict = dicts.getDictionary(dictNum);
			// One-directional means exactly one direction with direction 0 unavailable; such a
			// dictionary reports its own language 0, and the others report the target language
			// IntentFactory derives from the cached language.
			boolean oneDirectionDict = dict.getDirectionCount() == 1 && !dict.isDirectionAvailable(0);
			cachedPairs.second.add(new Pair<Boolean,Pair<Integer,LangCodes>>(
					!oneDirectionDict,
					new Pair<Integer,LangCodes>(dictNum, oneDirectionDict ? dict.getLanguage(0) : IntentFactory.getTargetLanguage(dict, cachedPairs.first))));
		}
		return cachedPairs.second;
	}

	public String pickMatchingString(String[] variants, DictionaryInfo d) {
		// One variant is returned directly; otherwise the first variant containing the product id
		// as a substring wins, with the first variant as the fallback. Example: productId 12 over
		// {a, x12} picks x12. An empty array throws ArrayIndexOutOfBoundsException.
		if (variants.length != 1) {
			for (String item : variants) {
				if (item.contains(d.productId)) {
					return item;
				}
			}
			
			return variants[0];
		} else {
			return variants[0];
		}
	}

	public List filterItems(Activity activity, List items) {
		return items;
	}
	
	public String getAltSoundUrl(String soundRef) {
		return null;
	}
	
	public boolean isHighlighted(WordItem wordItem) {
		return true;
	}
	
	public String getAltPath(String imgPath) {
		return null;
	}
	
	public String normalizeQuery(String query) {
		return query;
	}

	public String prepareSearchText(String text) {
		return text;
	}

	public String prepareDisplayText(String text) {
		return text;
	}
	
	// Converts the text for the position of tab index 0; null if no tab has index 0
	public final String applyConversion(String text) {
		final int [] indexes = getTabIndexes();
		// The default single tab {0} needs no conversion.
		if (1 == indexes.length && 0 == indexes[0]) return text;
		for (int index = 0; index < indexes.length; index ++) {
			// The position of the value 0 picks the conversion: position 0 uses plain convert, and
			// any later position p is passed on, so {2, 0} calls convertWithIndex(text, 1).
			if (indexes[index] == 0) {
				if (index == 0)  
					return TextFormatter.convert(text);
				else 
					return TextFormatter.convertWithIndex(text, index);
			}
		}
		return null;
	}

	public String getDownloadingLabel(Context context) {
		return context.getString(R.string.downloading);
	}
	
	public String formatTitle(Context context, String title) {
		return title;
	}
	
	public void refreshDictionaryView(Context context, FlashcardSession session) {
		session.refresh();
	}

	public String getFreeUntilSpecText(Resources res, Calendar free_until) {
		String text;
		try {
			// Calendar.MONTH is zero-based, so it indexes the month-name array directly, with
			// January at 0; day and year are passed as numbers.
			text = res.getString(R.string.free_until_spec, free_until.get(Calendar.DAY_OF_MONTH), res.getStringArray(R.array.month)[free_until.get(Calendar.MONTH)], free_until.get(Calendar.YEAR));            				
		} catch (MissingFormatArgumentException mfae) {
			// After a MissingFormatArgumentException the string is formatted again without the
			// year.
			text = res.getString(R.string.free_until_spec, free_until.get(Calendar.DAY_OF_MONTH), res.getStringArray(R.array.month)[free_until.get(Calendar.MONTH)]);
		}
		return text;
	}
	
	public String[] getNoNetworkMessages(Activity context) {
		return new String[] { context.getString(R.string.enter_serial_no_network_connection) };
	}
	
	public String[] getRejectMessages(Activity context, ResponseGuardV5 guard) {
		// Each known reject reason maps to one localized line, and the two expiry cases include
		// the relevant date from the guard; any other reason throws IllegalArgumentException.
		switch (guard.getRejectReason()) {
		case INVALID: return new String[] { context.getString(R.string.enter_serial_invalid) };
		case ACTIVATION_PERIOD_EXPIRED: return new String[] { context.getString(R.string.enter_serial_activation_period_expired, guard.getDateActivateNotAfter()) }; 
		case USAGE_PERIOD_EXPIRED: return new String[] {  context.getString(R.string.enter_serial_usage_period_expired, guard.getDateValidUntil()) }; 
		case MAX_USERS_EXCEEDED: return new String[] { context.getString(R.string.enter_serial_max_users_exceeded) }; 
		case BLOCKED: return new String[] { context.getString(R.string.enter_serial_blocked) };  
		case PLATFORM_NOT_ALLOWED: return new String[] { context.getString(R.string.enter_serial_platform_not_allowed) };
		default: throw new IllegalArgumentException();
		}
	}
	
	public String[] getFreeUntilLines(Resources res, Calendar free_until) {
		String text;
		try {
			text = res.getString(R.string.free_until, free_until.get(Calendar.DAY_OF_MONTH), res.getStringArray(R.array.month)[free_until.get(Calendar.MONTH)], free_until.get(Calendar.YEAR));
		} catch (MissingFormatArgumentException mfae) {
			text = res.getString(R.string.free_until, free_until.get(Calendar.DAY_OF_MONTH), res.getStringArray(R.array.month)[free_until.get(Calendar.MONTH)]);            				
		}
		// Each newline in the formatted text starts a new array element; text without one gives a
		// single element.
		return text.split("\n");
	}
	
	public boolean isTranslationSupported(TranslationItem old, WordItem wordDef, DictionaryCollection dicts) {
		return TranslationChecker.isSupported(old.content);
	}
	
	public int getFlashcardMenuId(Activity context) {
		return R.menu.flashcard_settings;
	}
	
	public int getPrimaryColor(Resources res) {
		return res.getColor(R.color.brand_color_primary);
	}
	
	public void setSearchHint(TextView searchText, SearchMode mode) {
		// Headword search gets the dictionary-specific hint; every other mode gets the general
		// one.
		searchText.setHint(mode == SearchMode.HEADWORD ? R.string.search_dict_hint : R.string.search_hint);
	}

	public void onWordShown(WordItem wordDef) {}

	public int getFtsSearchHelpId() {
		return R.string.search_help_fts;
	}

	public SpannableStringBuilder buildEmptyFlashcardsText(Activity context) {
		// The %icon% placeholder in the message is replaced by an image span of the add-flashcard
		// drawable.
		return DictionaryUtils.replaceWithImageSpans(context, 
				context.getString(R.string.flashcard_does_not_exist),
				new Pair[] { new Pair<String, Integer>("%icon%", R.drawable.empty_flashcards_add_icon) });
	}
	
	public boolean isRecordingEnabled() {
		return true;
	}

	public boolean isPrintEnabled() {
		return true;
	}

	public boolean isShareEnabled() {
		return true;
	}

	public void bindWordItemView(WordListEvent wordListEvent, WordItem def,
			DictionaryCollection dicts, DictionaryListener dl, CharSequence tab1Text, CharSequence title) {
		// The holder's tags, meta key, headword and index are filled before
		// IntentFactory.applyStyle runs on it.
		wordListEvent.tag = def.getTags();
		wordListEvent.key = def.getMeta();
		wordListEvent.wordView.setText(def.getHeadword());
		wordListEvent.index = def.getIndex();
		IntentFactory.applyStyle(def, wordListEvent);

		// The default binding always hides the extra view.
		wordListEvent.extraView.setVisibility(View.GONE);				
		// A listener is bound only when the registry resolves the word's meta to a dictionary.
		if (dicts.getRegistry().find(def.getMeta()) != null) {
			wordListEvent.bindListener(dl, def);        
		} 
		// With translation text the row shows it, plus a subtitle from the hint that is hidden
		// when the hint is empty. Without it both views are hidden and a non-null title replaces
		// the headword. Every branch sets visibility explicitly, so a reused holder keeps no state
		// from an earlier row.
		if (tab1Text != null) {
			wordListEvent.translationView.setVisibility(View.VISIBLE);
			wordListEvent.translationView.setText(tab1Text);                    
			if (!TextUtils.isEmpty(def.getHint())) {
				wordListEvent.subtitleView.setVisibility(View.VISIBLE);
				wordListEvent.subtitleView.setText(def.getHint());
			} else {
				wordListEvent.subtitleView.setVisibility(View.GONE);
			}
		} else {
			wordListEvent.translationView.setVisibility(View.GONE);
			wordListEvent.subtitleView.setVisibility(View.GONE);
			if (title != null) {
				wordListEvent.wordView.setText(title);
			}
		}
	}

	public boolean isSerialRequired() {
		return false;
	}

	/**
	 * Whether the product lets the user choose how hidden blocks open; its data says so.
	 */
	public boolean hasHideBlocksSettings(DictionaryInfo info) {
		return info.hasOption("hide_blocks");
	}
}
