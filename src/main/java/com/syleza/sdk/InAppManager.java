package com.syleza.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import condition.Condition;
import condition.ConditionMatcher;
import app.event.LoggedEvent;
import app.AppDataStore;
import app.inapp.core.rules.PreconditionException;
import jsonutil.JsonHelper;
import precondition.Precondition;
import precondition.PreconditionMatcher;

@TargetApi(16)
public class InAppManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "InApp";
    public static InAppManager instance = null;
    public final WeakReference<Context> contextRef;
    public String currentActivityName;
    public WeakReference<Activity> currentActivity;
    public InAppContainer inAppView;
    public static boolean sEnabled = false;

    public enum ActivityState {
        NOT_CREATED,
        CREATED,
        STARTED,
        RESUMED
    }

    public final Set<Long> expandedNotificationIds = new HashSet<>();
    public CountDownTimer displayTimer;
    public HashMap<Context, InAppManager.ActivityState> activityStates = new HashMap<>();
    public final AppDataStore dataStore;

    public final static List<String> hiddenActivityNames = new ArrayList<String>();

    public static InAppManager getInstance(Application app) {
        if (instance != null) {
            return instance;
        }

        final AppDataStore dataStore = AppDataStore.getInstance(app);
        instance = new InAppManager(app, dataStore);

        return instance;
    }

    public InAppManager(Application application, AppDataStore dataStore) {
        application.registerActivityLifecycleCallbacks(this);
        contextRef = new WeakReference<>(application.getApplicationContext());
        this.dataStore = dataStore;
    }

    public LinkedHashMap<String, JSONObject> historyCampaigns = null;
    public LinkedHashMap<String, JSONObject> activeCampaigns = null;

    // Whole days from local midnight of the start day to end.
    public int daysBetween(long start, long end) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.set(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH),
            0,
            0,
            0);

        // Millisecond difference over a day length, rounded down; start at 18:00 and end at 09:00
        // next day gives 15/24 of a day from midnight plus one day, so 1.
        return (int) Math.floor((end - c.getTimeInMillis()) / (1000 * 60 * 60 * 24d));
    }

    /**
     * Returns the first active campaign, in insertion order, that is inside its time window, under
     * its display caps, matches the event and passes preconditions; null if none.
     */
    public final JSONObject getMatchingCampaign(String event, JSONObject params) throws JSONException {
        Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign called");
        if (activeCampaigns == null) {
            return null;
        }

        for (Map.Entry<String, JSONObject> campaigns : activeCampaigns.entrySet()) {

            JSONObject currCampaign = campaigns.getValue();
            Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: campaign " + currCampaign);
            long startTime = currCampaign.getLong("startTime");
            long endTime = currCampaign.getLong("endTime");

            // The window is inclusive at both ends, so a campaign is still eligible at exactly
            // endTime.
            if (!(startTime <= System.currentTimeMillis() && endTime >= System.currentTimeMillis())) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: current time < startTime");
                continue;
            }

            // With showOnce absent it defaults to true, so one recorded display is enough to
            // suppress the campaign.
            boolean showOnce = currCampaign.optBoolean("showOnce", true);
            boolean shown = currCampaign.optBoolean("shown", false);

            if (showOnce && shown) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: showOnce && shown");
                continue;
            }

            boolean closePermanent = currCampaign.optBoolean("closePermanent");
            if (closePermanent) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: closePermanent");
                continue;
            }

            int maxNumTimesToShow = currCampaign.optInt("maxNumTimesToShow", -1);

            JSONArray displayHistory = currCampaign.optJSONArray("displayHistory");
            int historyLength = (displayHistory == null) ? 0 : displayHistory.length();

            // -1 means no total cap; a cap of 0 blocks the campaign even with no history.
            if (maxNumTimesToShow != -1 && maxNumTimesToShow <= historyLength) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: maxNumTimesToShow != -1 && maxNumTimesToShow <= numTimesShown");
                continue;
            }

            JSONObject when = currCampaign.getJSONObject("whenCond");
            boolean shouldDisplay = matchesWhenCondition(event, when, params);

            if (!shouldDisplay) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: condition not matching");
                continue;
            }

            int cycle = currCampaign.optInt("cycle", 0);
            // msgInterval is given in minutes; 5 becomes 300000 ms between displays.
            int msgInterval = 1000 * 60 * currCampaign.optInt("msgInterval", 0);
            long currTime = System.currentTimeMillis();

            // A campaign never displayed skips the interval and frequency checks entirely.
            if (displayHistory == null) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: displayHistory == null");
                if (checkPreconditions(currCampaign)) return currCampaign;
                else continue;
            }

            int historyCount = displayHistory.length();
            if (historyCount > 0) {
                long lastDisplayTimeStamp = displayHistory.optLong(historyCount - 1);
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: currTime == " + currTime);
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: lastDisplayTimeStamp == " + lastDisplayTimeStamp);
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: msgInterval == " + msgInterval);
                // Measured from the most recent entry, since recordDisplay appends timestamps in
                // display order.
                if (currTime - lastDisplayTimeStamp < msgInterval) {
                    Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: currTime - lastDisplayTimeStamp < msgInterval");
                    continue;
                }
            }

            int frequency = currCampaign.optInt("frequency", 0);

            // A frequency of 0 means no per-cycle limit, only the total cap above applies.
            if (frequency == 0) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: MATCH (total cap) !!!");
                if (checkPreconditions(currCampaign)) return currCampaign;
                else continue;
            }

            if (historyCount < frequency) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: historyLength < frequency");
                if (checkPreconditions(currCampaign)) return currCampaign;
                else continue;
            }

            // The entry frequency displays back; with frequency 3 and 5 entries this is index 2,
            // and the campaign may show again once that entry is at least cycle days old.
            long recordTimeStamp = displayHistory.optLong(historyCount - frequency);
            Calendar currTimeCalendar = Calendar.getInstance();
            currTimeCalendar.setTimeInMillis(currTime);
            Calendar recordTimeCalendar = Calendar.getInstance();
            recordTimeCalendar.setTimeInMillis(recordTimeStamp);

            int daysSinceRecord = daysBetween(recordTimeStamp, currTime);

            if (daysSinceRecord >= cycle) {
                Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: MATCH !!!");
                if (checkPreconditions(currCampaign)) return currCampaign;
                else continue;
            }

            Utility.logInfo(LogLevel.DEBUG, TAG, "getMatchingCampaign: currTime == " + currTime + " recordTimeStamp == " + recordTimeStamp + " cycle == " + cycle);
        }

        return null;
    }

    /**
     * Carries shown state, display history and permanent close from the stored copy into the new
     * campaign. Returns null to drop the campaign when the stored messageNo is newer or either
     * messageNo is missing.
     */
    public final JSONObject mergeHistory(JSONObject campaign, JSONObject historyCampaign) {

        String key = "shown";

        try {
            long currMsgNo = historyCampaign.getLong("messageNo");
            long msgNo = campaign.getLong("messageNo");

            if (currMsgNo > msgNo) {
                campaign = null;
                return campaign;
            } else {
                JsonHelper.copyKeys(historyCampaign, campaign, key, "displayHistory", "closePermanent");
            }

        } catch (JSONException e) {
            Utility.logInfo(LogLevel.DEBUG, TAG, "json exception: " + e);
            campaign = null;
        }

        return campaign;
    }

    /**
     * recordDisplay false is the re-show path after an activity change; it skips the duplicate
     * check, history and tracking. Only a positive type attaches a view; type 0 is only recorded.
     */
    public final void showCampaign(final Activity activity, final JSONObject campaign, final boolean recordDisplay) {
        try {
            boolean shouldDisplay = true;
            // Prevents showing the campaign already on screen again as a new display.
            if (inAppView != null && inAppView.payload != null && recordDisplay) {
                shouldDisplay = inAppView.payload.optLong("notificationId") != campaign.optLong("notificationId");
            }

            if (shouldDisplay) {
                InAppContainer inAppContainer = new InAppContainer(activity);
                inAppContainer.bind(campaign, this);
                int type = campaign.optInt("type", -1);
                if (type > 0) {
                    inAppContainer.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                    // Replace any view already shown
                    removeInAppView();
                    attachView(activity, inAppContainer);
                }

                if (recordDisplay) {
                    recordDisplay(campaign);
                    // Type 0 reports a received event instead of a displayed one.
                    inAppContainer.trackEvent(type == 0 ? "aiq_cg_received" : "qg_inapp_displayed");
                }
            }
        } catch (Exception e) {
            Utility.logFormatted(LogLevel.DEBUG, TAG, "Exception in displaying campaign - %s", e);
        }
    }

    /**
     * Adds the view over the activity's content area and makes it the current inAppView.
     */
    public final void attachView(Activity activity, InAppContainer view) {
        if (view == null) {
            return;
        }

        inAppView = view;

        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(inAppView);
    }

    /**
     * Rebuilds activeCampaigns from the fetched list, merging stored history by notificationId.
     * The stored list must be loaded first because the new map replaces the old one.
     */
    synchronized public void updateCampaigns(List<JSONObject> newCampaigns) {

        try {
            Context context = this.contextRef.get();

            loadCampaigns();

            activeCampaigns = new LinkedHashMap<>();

            for (JSONObject newConfig : newCampaigns) {
                String key;
                JSONObject campaign = newConfig.getJSONObject("inApp");

                key = Long.toString(campaign.getLong("notificationId"));
                if (historyCampaigns != null) {
                    JSONObject previousCampaign = historyCampaigns.get(key);

                    if (previousCampaign != null) {
                        campaign = mergeHistory(campaign, previousCampaign);
                    }

                    // Only reached when stored history exists; a null here means mergeHistory
                    // dropped it.
                    if (campaign == null) {
                        continue;
                    }
                }


                if (campaign.optBoolean("sendReceipt", false)) {
                    JSONObject trackingProperties = JsonHelper.subset(campaign, "notificationId", "messageNo");
                    AnalyticsClient.getOrCreate(context).trackEventWithParams("qg_inapp_received", trackingProperties);
                }

                cacheImages(campaign);

                activeCampaigns.put(key, campaign);
            }

            removeExpiredCampaigns();

            // History is only needed during the merge; later lookups use activeCampaigns.
            historyCampaigns = null;

        } catch (JSONException e) {
            Utility.logInfo(LogLevel.DEBUG, TAG, "json exception: " + e);
        } catch (IOException e) {
            Utility.logFormatted(LogLevel.DEBUG, TAG, "FetchingResourcesException - %s", e);
        }
    }

    /**
     * Caches the icon and any background images of the hero, body and actions sections. Type 0 has
     * no visual content, so nothing is cached.
     */
    public final void cacheImages(JSONObject campaign) throws IOException {
        if (campaign.optInt("type", -1) == 0) {
            return;
        }

        String url = campaign.optString("icon");

        Context context = contextRef.get();

        if (context == null) {
            return;
        }

        ImageLoader.cacheImage(context, url, "qginapp");

        JSONObject fbCreative = campaign.optJSONObject("fbCreative");
        if (fbCreative != null) {

            JSONObject fbPushCard = fbCreative.optJSONObject("fb_push_card");
            if (fbPushCard != null) {

                final String[] keys = new String[]{"hero", "body", "actions"};

                for (int i = 0; i < keys.length; i++) {

                    // Reset so a section without an image background does not re-cache the
                    // previous url.
                    url = null;
                    JSONObject section = fbPushCard.optJSONObject(keys[i]);
                    if (section != null) {

                        String elementKey = "background";
                        JSONObject component = section.optJSONObject(elementKey);
                        if (component != null) {

                            if ("Image".equalsIgnoreCase(component.optString("_type"))) {
                                url = component.optString("url");
                            }
                        }

                        if (url != null) {
                            ImageLoader.cacheImage(context, url, "qginapp");
                        }

                    }
                }
            }
        }
    }

    /**
     * An empty operator or empty condition list matches on the event name alone. Missing params
     * with conditions present never match and report inapp_param_missing.
     */
    public final boolean matchesWhenCondition(String event, JSONObject whenCond, JSONObject params) throws JSONException {

        String eventName = whenCond.optString("eventName");
        if (!eventName.equals(event)) {
            return false;
        }

        String operator = whenCond.optString("operator");
        if (operator == null || operator.equals("")) {
            return true;
        }

        operator = operator.toLowerCase(Locale.ENGLISH);

        JSONArray conditions = whenCond.optJSONArray("conditions");
        if (conditions == null || conditions.length() == 0) {
            return true;
        }

        if (params == null) {
            Context context = contextRef.get();
            if (context == null) {
                return false;
            }

            AnalyticsClient
                .getOrCreate(context)
                .trackEvent("inapp_param_missing");

            return false;
        }

        ConditionMatcher matcher = new ConditionMatcher();

        for (int i = 0; i < conditions.length(); i++) {
            JSONObject conditionObject = conditions.getJSONObject(i);
            final Condition condition = new Condition(conditionObject);

            boolean match = matcher.matches(condition, params);

            if (operator.equals("and")) {
                if (!match) {
                    return false;
                }
            } else if (operator.equals("or")) {
                if (match) {
                    return true;
                }
            }

        }

        // After the loop, "and" means every condition matched and "or" means none did; any other
        // operator counts as matched.
        return !operator.equals("or");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStates.put(activity, InAppManager.ActivityState.CREATED);
        Utility.logInfo(LogLevel.DEBUG, TAG, "activity created - " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStates.remove(activity);
        Utility.logInfo(LogLevel.DEBUG, TAG, "activity destroyed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Paused maps back to STARTED, mirroring the resume transition in reverse.
        activityStates.put(activity, InAppManager.ActivityState.STARTED);
        currentActivityName = activity.getClass().getSimpleName();
        Utility.logInfo(LogLevel.DEBUG, TAG, "activity paused: " + activity.getClass().getSimpleName());
    }

    /**
     * Re-shows a visible in-app on the newly resumed activity, since the view belongs to the
     * previous activity's window.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        activityStates.put(activity, InAppManager.ActivityState.RESUMED);
        currentActivityName = activity.getClass().getSimpleName();
        currentActivity = new WeakReference<>(activity);

        if (inAppView == null) {

        } else if (!isActivityAllowed(activity)) {

        } else if (inAppView != null && inAppView.payload != null) {
            try {
                final JSONObject campaign = new JSONObject(inAppView.payload.toString());

                // An expanded message that was already re-shown once comes back collapsed.
                if (expandedNotificationIds.contains(campaign.optLong("notificationId"))) {
                    campaign.put("expanded", false);
                }

                if (campaign.optBoolean("expanded")) {
                    long key = campaign.optLong("notificationId");
                    expandedNotificationIds.add(key);
                }


                if (inAppView.messageContainer != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        // Keeps the message at its current vertical position, converted to dp.
                        campaign.put("margin", Utility.pxToDp(context, (int)inAppView.messageContainer.getY()));
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCampaign(activity, campaign, false);
                    }
                });
            } catch (JSONException e) {
                Utility.logFormatted(LogLevel.DEBUG, TAG, "JSONException in displaying campaign: %s", e);
            }
        }
        Utility.logInfo(LogLevel.DEBUG, TAG, "activity resumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStates.put(activity, InAppManager.ActivityState.STARTED);
        currentActivityName = activity.getClass().getSimpleName();
        currentActivity = new WeakReference<>(activity);

        Utility.logInfo(LogLevel.DEBUG, TAG, "activity started: " + activity.getClass().getSimpleName());
    }

    /**
     * On the first stop of the last-tracked activity, sends the stored first exit push once; the
     * fal flag is cleared before sending so it never repeats.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        activityStates.put(activity, InAppManager.ActivityState.CREATED);
        try {
            Utility.logInfo(LogLevel.DEBUG, TAG, "activity stopped: " + activity.getClass().getSimpleName());
            Utility.logInfo(LogLevel.DEBUG, TAG, "mActivityName: " + currentActivityName);
            Utility.logInfo(LogLevel.DEBUG, TAG, "First app launch: " + Utility.getBooleanPreference(activity, "fal", true));
            if (currentActivityName.equals(activity.getClass().getSimpleName()) && Utility.getBooleanPreference(activity, "fal", true)) {
                Utility.setBooleanPreference("fal", Boolean.FALSE, activity);
                String msg = Utility.getStringPreferenceOrEmpty(activity, "fep");
                if (msg.isEmpty()) {

                } else {
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }

                    Intent intent = new Intent(context, NotificationJobIntentService.class);
                    intent.setAction("QG");
                    Bundle bundle = new Bundle();
                    Utility.logFormatted(LogLevel.DEBUG, TAG, "message: ", msg);
                    bundle.putString("message", msg);
                    intent.putExtras(bundle);
                    NotificationJobIntentService.enqueueWork(context, intent);

                    Utility.logInfo(LogLevel.DEBUG, TAG, "enqueued the first exit push");
                }
            }
        } catch (Exception e) {
            Utility.logInfo(LogLevel.DEBUG, TAG, "Exception: " + e);
        }
    }

    /**
     * Keys are collected first because removing during iteration over the map would throw.
     */
    public final void removeExpiredCampaigns() throws JSONException {
        if (activeCampaigns == null) {
            return;
        }

        List<String> trashKeys = new ArrayList<>();

        for (Map.Entry<String, JSONObject> campaignMap : activeCampaigns.entrySet()) {
            final String key = campaignMap.getKey();
            final JSONObject campaign = campaignMap.getValue();
            final long endTime = campaign.getLong("endTime");
            boolean expired = endTime < System.currentTimeMillis();

            if (expired) {
                trashKeys.add(key);
            }
        }

        for (int i = 0; i < trashKeys.size(); i++) {
            activeCampaigns.remove(trashKeys.get(i));
        }

        saveCampaigns();
    }

    /**
     * Stored form keyed by notificationId as an object.
     */
    public final void loadHistoryObject(JSONObject jsonObject) {
        try {
            historyCampaigns = new LinkedHashMap<>();
            Iterator<?> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONObject camp = jsonObject.getJSONObject(key);
                historyCampaigns.put(key, camp);
            }
        } catch (JSONException e) {
            Utility.logException(e, TAG, "Load history campaigns from JSONObject failed.");
        }
    }

    /**
     * Stored form as an array; the key is rebuilt from each notificationId.
     */
    public final void loadHistoryArray(JSONArray jsonArray) {
        try {
            historyCampaigns = new LinkedHashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject camp = jsonArray.getJSONObject(i);
                String key = Long.toString(camp.getLong("notificationId"));
                historyCampaigns.put(key, camp);
            }
        } catch (JSONException e) {
            Utility.logException(e, TAG, "Load history campaigns from JSONArray failed.");
        }
    }

    public final boolean isActivityAllowed(Activity activity) {
        String canonicalName = activity.getClass().getCanonicalName();
        Utility.logInfo(LogLevel.DEBUG, TAG, "hideShowInApp: " + canonicalName + " " + !hiddenActivityNames.contains(canonicalName));
        return !hiddenActivityNames.contains(canonicalName);
    }

    public boolean tryShowCampaign(String eventName, JSONObject eventParams) {
        try {
            JSONObject campaign = getMatchingCampaign(eventName, eventParams);
            Utility.logFormatted(LogLevel.DEBUG, TAG, "campaigns matched: %s", campaign);
            if (currentActivity == null) {
                return false;
            } else if (campaign != null) {

                if (inAppView != null && inAppView.messageContainer != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        campaign.put("margin", Utility.pxToDp(context, (int)inAppView.messageContainer.getY()));
                    }
                }

                final int delayInt = campaign.optInt("delayTime", 0) * 1000;

                if (displayTimer != null) {
                    displayTimer.cancel();
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new InAppShowTask(this, delayInt, campaign));
                return true;
            }

        } catch (JSONException e) {
            Utility.logFormatted(LogLevel.DEBUG, TAG, "JSONException in loading campaign - %s", e);
        } catch (Exception e) {
            Utility.logException(e, TAG, "Match and display inApp exception");
        }

        return false;
    }

    public final void loadCampaigns() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        String campaignString = Utility.getStringPreferenceOrEmpty(context, "campaignIdentifier");
        // An empty preference is read as an empty list.
        if ("".equals(campaignString)) {
            campaignString = "[]";
        }

        Object json;
        try {
            json = new JSONTokener(campaignString).nextValue();

            if (json instanceof JSONObject) {
                loadHistoryObject(new JSONObject(campaignString));
            } else if (json instanceof JSONArray) {
                loadHistoryArray(new JSONArray(campaignString));
            }
        } catch (JSONException e) {
            Utility.logException(e, TAG, "Parse JSONString failed.");
        }
    }

    /**
     * A campaign without preconditions always passes. A lost context or a bad schema fails it.
     */
    public boolean checkPreconditions(JSONObject campaign) {
        if (!campaign.isNull("preconditions")) {
            Context context = contextRef.get();

            if (context == null) {
                return false;
            }

            try {
                JSONObject jsonPrecondition = campaign.optJSONObject("preconditions");

                boolean fulfilled;

                Precondition precondition = Precondition.fromJson(jsonPrecondition);

                // Decide on the lower time range.
                final long minTime = System.currentTimeMillis() - precondition.getTimeRange().toMillis();

                LoggedEvent[] events = dataStore.getEventsSince(minTime);

                ConditionMatcher matcher = new ConditionMatcher();
                PreconditionMatcher preconditionMatcher = new PreconditionMatcher(precondition, matcher);

                fulfilled = preconditionMatcher
                    .matches(events);

                Utility.logInfo(LogLevel.DEBUG, TAG,
                    fulfilled ?
                        "getMatchingCampaign: precondition fulfilled." :
                        "getMatchingCampaign: precondition not fulfilled.");

                return fulfilled;
            } catch (PreconditionException e) {
                Utility.logException(e, TAG, "Precondition schema exception");
            }
            return false;
        }
        return true;
    }

    /**
     * Only clears inAppView when it is attached to a parent.
     */
    public void removeInAppView() {
        if (inAppView != null && inAppView.getParent() != null) {
            ViewGroup parent = (ViewGroup) inAppView.getParent();
            parent.removeView(inAppView);
            inAppView = null;
        }
    }

    /**
     * Appends now to the display history, marks it shown and persists all campaigns. Without a
     * context the in-memory campaign is updated but nothing is saved.
     */
    public final void recordDisplay(JSONObject camp) throws JSONException {
        String key = Long.toString(camp.getLong("notificationId"));

        JSONArray arrayHistory = camp.optJSONArray("displayHistory");
        if (arrayHistory == null) {
            arrayHistory = new JSONArray();
            camp.put("displayHistory", arrayHistory);
        }

        long currTime = System.currentTimeMillis();
        arrayHistory.put(currTime);
        camp.put("shown", true);

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        AnalyticsClient
            .getOrCreate(context)
            .saveNotificationTime("lastNotification", camp.getLong("notificationId"));
        activeCampaigns.put(key, camp);

        saveCampaigns();
    }

    /**
     * Persists active campaigns as a JSON array under the same key loadCampaigns reads.
     */
    public void saveCampaigns() {
        if (activeCampaigns == null) {
            Utility.logInfo(LogLevel.DEBUG, TAG, "`campaigns` are null");
        }

        try {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            JSONArray campaignArray = new JSONArray();

            for (Map.Entry<String, JSONObject> arrayMap : activeCampaigns.entrySet()) {
                JSONObject message = arrayMap.getValue();
                campaignArray.put(message);
            }

            Utility.setStringPreference("campaignIdentifier", campaignArray.toString(), context);

        } catch (Exception e) {
            Utility.logFormatted(LogLevel.DEBUG, TAG, "Exception - %s", e);
        }
    }
}
