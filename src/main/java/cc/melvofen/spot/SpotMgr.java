/*
 * Keeps the app-wide in-memory spot lists (the paged main list, the recommended list and the
 * direct list) and forwards every spot operation to EndPointMgr.INSTANCE, turning its asynchronous
 * results into the small callback interfaces declared at the bottom. Each endpoint callback first
 * passes any error other than NONE to errorProcess and then notifies the caller. Main-list loads
 * are gated by mLoading and mInterrupt, and they notify the registered SpotLoadEvent listeners on
 * start and on completion. The PageConfig from the last successful load is handed back out through
 * getSpotParam for the next page. init should run before use, because it rebuilds every list and
 * reads the distance unit from settings.
 */
package cc.melvofen.spot;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import cc.melvofen.LocationControl;
import cc.melvofen.TaskLog;
import cc.melvofen.data.CommentItem;
import cc.melvofen.data.CommonItemParam;
import cc.melvofen.data.ModifyPeopleItem;
import cc.melvofen.db.DBMgr;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.SpotEndPointConnector;
import cc.melvofen.more.MelvofenSettings;
import cc.melvofen.plugin.PluginItem;
import cc.melvofen.plugin.PluginPeopleItem;
import cc.melvofen.plugin.PluginRegisterItem;
import cc.melvofen.util.PLog;

import com.appspot.melvofen_prd.api.model.MelvofenVosImageUploadInfoVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosLikeVO;
import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single enum constant makes INSTANCE the only instance, so every field below is shared by all
 * callers in the process.
 */
public enum SpotMgr {
    INSTANCE;

    private static final String TAG = "SpotMgr";

    public static final String GALLERY_PAGE_COUNT = "30";
    /**
     * 한번에 읽어올 매장 게수
     */
    public static final int SPOT_PAGE_MAXIMUM = 200;

    /**
     * 한번 로딩할때 갯수.
     */
    public static final int PAGE_COUNT_MAX = 50;
    /**
     * 한번 로딩할때 갯수.
     */
    public static final int PAGE_DEBUG_COUNT = 15;

    /**
     * 한번 로딩할때 갯수.
     */
    public static final int PAGE_COUNT = 30;

    /**
     * Pages from successive successful loads are appended here, not replaced. Only init and reset
     * start a new list, and they do it by swapping in a fresh object, so references taken earlier
     * through getSpotItems stop seeing updates.
     */
    private List<SpotItem> mSpotItems = Collections.synchronizedList(new ArrayList<SpotItem>());

    /**
     * Cleared and refilled on every recommend response, and handed to callbacks and getters as
     * this same object rather than a copy.
     */
    private List<SpotItem> mRecommendSpot = Collections.synchronizedList(new ArrayList<SpotItem>());

    /**
     * Filled either from the server by loadDirectSpot or directly by setDirectSpot. Only the
     * server path also rewrites the database copy.
     */
    private List<SpotItem> mDirectSpot = Collections.synchronizedList(new ArrayList<SpotItem>());

    /**
     * 스토어 데이터 업데이트 이벤트.
     */
    private List<SpotLoadEvent> mSpotEvents = Collections.synchronizedList(new ArrayList<SpotLoadEvent>());
    /**
     * 필터링.
     */
    private final SpotFilterItem mFilterItem = new SpotFilterItem();
    /**
     * 가맹점 정보 불러오기 체크.
     */
    private AtomicBoolean mLoading = new AtomicBoolean(false);

    /**
     * Paging state from the last successful main load. It is null after init or reset, and also
     * when the server returned no config, and getSpotParam passes it on as is.
     */
    private PageConfig mItemConfig;

    /**
     * Starts at PAGE_COUNT (30). In this class it is only read and written through its getter and
     * setter.
     */
    private int mPageCount = PAGE_COUNT;

    /**
     * Once set by interrupt(), only init clears it. While set, new main loads start no request,
     * and responses from loads already in flight are dropped without notifying listeners.
     */
    private boolean mInterrupt = false;

    /**
     * 키로미터  셋팅.
     */
    private boolean mKm = true;


    /**
     * Updated only by the main, recommend and direct list loads: true when the flag is success and
     * the list is non-null, false otherwise. Other calls leave it unchanged.
     */
    private boolean mServerConnected = false;

    /**
     * Swaps in new list objects rather than clearing them, so listeners registered before init are
     * dropped and must register again. The filter, page count and server-connected flag keep their
     * values.
     */
    public void init(Context context) {
        mSpotItems = Collections.synchronizedList(new ArrayList<SpotItem>());
        mSpotEvents = Collections.synchronizedList(new ArrayList<SpotLoadEvent>());
        mRecommendSpot = Collections.synchronizedList(new ArrayList<SpotItem>());
        mDirectSpot = Collections.synchronizedList(new ArrayList<SpotItem>());
        mItemConfig = null;
        mLoading = new AtomicBoolean(false);
        mInterrupt = false;
        mKm = MelvofenSettings.INSTANCE.isKm(context);
    }

    /**
     * The list allows duplicates, so a listener registered twice is notified twice, and
     * removeEvent takes away only one occurrence.
     */
    public synchronized void registerEvent(SpotLoadEvent spotEvent) {
        mSpotEvents.add(spotEvent);
    }

    public synchronized void removeEvent(SpotLoadEvent spotEvent) {
        mSpotEvents.remove(spotEvent);
    }

    public synchronized void clearEvent() {
        mSpotEvents.clear();
    }

    public PageConfig getSpotConfig() {
        return mItemConfig;
    }

    /**
     * Sends one page request for the main list. On success the page is appended to mSpotItems, the
     * page config is stored, and every listener receives the page just fetched rather than the
     * accumulated list.
     */
    public void loadSpotEndPoint(final Context context, final SpotItemParam param) {
        // A call made while a previous load is still pending is ignored without any callback, so a
        // pager should wait for onLoadSpotDone before asking for the next page.
        if (mLoading.get() || context == null || param == null) {
            return;
        }

        PLog.d(TAG, "스토어 가져오기 : " + param);
        // The flag is set before the request goes out, so a second call made before the response
        // arrives is rejected by the check above.
        mLoading.set(true);
        if (!mInterrupt) {
            synchronized (mSpotEvents) {
                for (SpotLoadEvent spotEvent : mSpotEvents) {
                    spotEvent.onLoadSpotStart();
                }
            }
            // The flag passed here is true only while nothing has been loaded since the last init
            // or reset, that is, for the first page.
            EndPointMgr.INSTANCE.getSpotItems(context, param, mSpotItems.isEmpty() ? true : false, new SpotEndPointConnector.SpotListDone() {
                @Override
                public void onDone(boolean result, List<SpotItem> spotItems, PageConfig pageConfig, EndPointMgr.EndPointError err) {
                    boolean success = result;
                    // Cleared before any listener runs, so a listener may start the next page from
                    // inside onLoadSpotDone and have it accepted.
                    mLoading.set(false);

                    // Errors are reported even when the response is then discarded because of an
                    // interrupt.
                    if (err != EndPointMgr.EndPointError.NONE) {
                        EndPointMgr.INSTANCE.errorProcess(context, err);
                    }

                    if (!mInterrupt) {
                        if (success && spotItems != null) {
                            mServerConnected = true;
                            // A successful but empty page adds nothing, yet the config below is
                            // still replaced, which lets an empty last page end paging.
                            if (!spotItems.isEmpty()) {
                                mSpotItems.addAll(spotItems);
                                mSpotItems = Collections.synchronizedList(mSpotItems);
                            }
                            // Replaced even when the server sent no config, so getSpotParam then
                            // builds the next request with a null config.
                            mItemConfig = pageConfig;
                            if (mItemConfig != null) {
                                // Records which location this page was requested for, so the
                                // stored config tells later code where the paging started.
                                mItemConfig.setLocation(param.getLocation());
                            }

                        } else {
                            // On failure the items already loaded and the previous config are
                            // kept.
                            mServerConnected = false;
                            PLog.e(TAG, "스토어 정보가져오기 실패");
                        }

                        if (mSpotEvents != null) {
                            synchronized (mSpotEvents) {
                                try {
                                    // Iterates a copy so that a listener can unregister itself
                                    // during the callback without changing the list being walked.
                                    // On failure, listeners receive whatever list the endpoint
                                    // passed, which may be null.
                                    for (SpotLoadEvent spotEvent : new ArrayList<SpotLoadEvent>(mSpotEvents)) {
                                        spotEvent.onLoadSpotDone(spotItems);
                                    }
                                } catch (ConcurrentModificationException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the main load, this has no in-progress guard. Overlapping calls each clear and refill
     * the same shared list.
     */
    public void loadRecommendSpot(final Context context, SpotItemParam param, final SpotRecommendLoadEvent callback) {
        if (context == null || param == null) {
            return;
        }
        PLog.d(TAG, "추천 스토어 가져오기 : " + param);
        EndPointMgr.INSTANCE.getRecommendSpotItems(context, param, new SpotEndPointConnector.SpotListDone() {
            @Override
            public void onDone(boolean result, List<SpotItem> spotItems, PageConfig pageConfig, EndPointMgr.EndPointError err) {
                boolean success = result;

                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }

                // Cleared before the result is checked, so after a failure the callback receives
                // an empty list, not the previous recommendations.
                mRecommendSpot.clear();
                if (success && spotItems != null) {
                    mServerConnected = true;
                    mRecommendSpot.addAll(spotItems);
                } else {
                    mServerConnected = false;
                }

                if (callback != null) {
                    callback.onDone(mRecommendSpot);
                }
            }
        });
    }

    /**
     * Replaces the in-memory direct list from the server and, on success, rewrites the database
     * copy afterwards. On failure the memory list is left empty and the database is untouched.
     */
    public void loadDirectSpot(final Context context, final SpotRecommendLoadEvent callback) {
        if (context == null) {
            return;
        }
        EndPointMgr.INSTANCE.getDirectSpotItems(context, new SpotEndPointConnector.SpotListDone() {
            @Override
            public void onDone(boolean result, List<SpotItem> spotItems, PageConfig pageConfig, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                PLog.d(TaskLog.SPOT, "::: loadDirectSpot loadDirectSpot");
                mDirectSpot.clear();
                if (success && spotItems != null) {
                    mServerConnected = true;
                    mDirectSpot.addAll(spotItems);

                    // Copies the response so that the deferred database write is not affected by
                    // later changes to mDirectSpot or to the endpoint's own list.
                    final List<SpotItem> backupItems = Lists.newArrayList(spotItems);
                    // A Handler built without a Looper binds to the current thread's Looper, so
                    // this callback has to run on a thread that has one. The post defers the
                    // database rewrite until after the callback returns.
                    Handler h = new Handler();
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes before saving so the table ends up holding only the latest
                            // set. Swapping the two calls would wipe the rows just saved.
                            deleteDirectSpot(context);

                            saveDirectSpot(context, backupItems);
                        }
                    });
                } else {
                    mServerConnected = false;
                }

                if (callback != null) {
                    callback.onDone(mDirectSpot);
                }
            }
        });
    }

    /**
     * Changes memory only; the database copy is not touched. A null argument makes addAll throw.
     */
    public void setDirectSpot(List<SpotItem> spotItems) {
        mDirectSpot.clear();
        mDirectSpot.addAll(spotItems);
    }

    private void saveDirectSpot(Context context, List<SpotItem> spotItems) {
        DBMgr.INSTANCE.addManddangItems(context, spotItems);
    }

    private void deleteDirectSpot(Context context) {
        DBMgr.INSTANCE.removeAllManddang(context);
    }

    public void loadSpot(Context context, SpotItemParam param) {
        loadSpotEndPoint(context, param);
    }

    /**
     * Returns the live list object, not a snapshot.
     */
    public List<SpotItem> getSpotItems() {
        return mSpotItems;
    }

    public boolean isEmpty() {
        return mSpotItems.isEmpty();
    }

    public List<SpotItem> getRecommendSpot() {
        return mRecommendSpot;
    }

    public boolean isEmptyRecommendSpot() {
        return mRecommendSpot.isEmpty();
    }

    public List<SpotItem> getDirectSpot() {
        return mDirectSpot;
    }

    public boolean isEmptyDirectSpot() {
        return mDirectSpot.isEmpty();
    }

    /**
     * Recomputes each main-list item's distance from the given location, for example after the
     * user moves. The recommend and direct lists are not updated. A null location leaves every
     * item unchanged.
     */
    public void updateStoreDistance(Location location) {
        if (location != null) {
            for (SpotItem item : mSpotItems) {
                item.setLocationDistance(location);
            }
        }
    }

    /**
     * Registers a new spot. The callback receives the upload info that comes back, when there is
     * one.
     */
    public void sendSpotEndPoint(final Context context, SpotItem item, final SpotRegisterEndPointEvent event) {
        EndPointMgr.INSTANCE.addSpotItem(context, item, new SpotEndPointConnector.SpotAddResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosImageUploadInfoVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }

                // Treated as success when either the flag is true or an upload-info object came
                // back. The original flag is passed on, so the event may receive false together
                // with a non-null object, for example when the flag is false but info is present.
                if (success || resultItem != null) {
                    if (event != null) {
                        event.onDone(success, resultItem);
                    }
                } else {
                    if (event != null) {
                        event.onDone(false, resultItem);
                    }
                }
            }
        });
    }

    /**
     * An empty id or empty JSON fails at once with false and sends no request. The event always
     * receives null in place of the service result.
     */
    public void sendModifySpot(final Context context, String spotId, String modifyJson, final SpotRegisterEvent event) {
        if (Strings.isNullOrEmpty(spotId) || Strings.isNullOrEmpty(modifyJson)) {
            if (event != null) {
                event.onDone(false, null);
            }
            return;
        }

        EndPointMgr.INSTANCE.modifySpotItem(context, new SpotEndPointConnector.SpotResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, null);
                }
            }
        }, spotId, modifyJson);
    }

    /**
     * Unlike init, this keeps the listeners, the recommend and direct lists and the interrupt
     * flag, and tells each listener onSpotReset. A main load still pending when reset runs will
     * append its page into the new list when it arrives, since the callback reads the field at
     * that time.
     */
    public synchronized void reset() {
        mSpotItems = Collections.synchronizedList(new ArrayList<SpotItem>());

        mItemConfig = null;
        mLoading.set(false);
        for (SpotLoadEvent spotEvent : mSpotEvents) {
            spotEvent.onSpotReset();
        }
    }

    public void loadDetailInfo(Context context, String spotId, SpotDetailEvent event) {
        loadDetailInfoEndPoint(context, spotId, event);
    }


    /**
     * Passes the flag and the item straight through. The item may be null when the lookup fails.
     */
    public void loadDetailInfoEndPoint(final Context context, String id, final SpotDetailEvent event) {
        EndPointMgr.INSTANCE.getSpotItem(context, new SpotEndPointConnector.SpotItemDone() {
            @Override
            public void onDone(boolean result, SpotItem item, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, item);
                }
            }
        }, id);
    }

    /**
     * Returns one page of plugin people together with the config for requesting the next page.
     */
    public void loadSpotPlugin(final Context context, String spotID, CommonItemParam param, final SpotPluginPeopleEvent eventLoadSpotPeople) {
        EndPointMgr.INSTANCE.getPlugin(context, spotID, param, new SpotEndPointConnector.PluginPeopleListDone() {
            @Override
            public void onDone(boolean result, List<PluginPeopleItem> item, PageConfig itemConfig, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (eventLoadSpotPeople != null) {
                    eventLoadSpotPeople.onDone(success, item, itemConfig);
                }
            }
        });
    }

    /**
     * Reads the spot id from item, so item must be non-null. Success is reported only when the
     * flag is true and a result object came back. The event always receives null for the JSON.
     */
    public void plugin(final Context context, PluginRegisterItem item, final SpotRegisterEvent event) {
        EndPointMgr.INSTANCE.plugin(context,
                item.getSpotId(),
                new SpotEndPointConnector.SpotResultDone() {
                    @Override
                    public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                        boolean success = result;
                        if (err != EndPointMgr.EndPointError.NONE) {
                            EndPointMgr.INSTANCE.errorProcess(context, err);
                        }
                        if (success && resultItem != null) {
                            if (event != null) {
                                event.onDone(success, null);
                            }
                        } else {
                            if (event != null) {
                                event.onDone(false, null);
                            }
                        }
                    }
                });
    }

    /**
     * Shares the live filter instance and the last page config, so the parameter carries the
     * user's current filter and the next offset; km is the search radius.
     */
    public SpotItemParam getSpotParam(LatLng location, int km) {
        return new SpotItemParam(location, mFilterItem, mItemConfig, km);
    }

    /**
     * A null context or empty id returns without calling the event, so the caller gets no
     * completion.
     */
    public void addSpotRate(final Context context, String spotId, float rate, final SpotRegisterEvent event) {
        if (context == null || Strings.isNullOrEmpty(spotId)) {
            return;
        }
        EndPointMgr.INSTANCE.addRate(context, spotId, rate, new SpotEndPointConnector.SpotResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, null);
                }
            }
        });
    }

    /**
     * Toggles a like. For direct spots the event receives the new count and state from the
     * response; for other spots it always receives 0 and false, so callers must reload like info
     * to show real values.
     */
    public void updateSpotLike(final Context context, String spotId, boolean isDirectSpot, final SpotLikeEvent event) {
        if (context == null || Strings.isNullOrEmpty(spotId)) {
            return;
        }
        if (isDirectSpot) {
            EndPointMgr.INSTANCE.updateDirectLike(context, spotId, new SpotEndPointConnector.SpotLikeResultDone() {
                @Override
                public void onDone(boolean result, MelvofenVosLikeVO resultItem, EndPointMgr.EndPointError err) {
                    boolean success = result;
                    if (err != EndPointMgr.EndPointError.NONE) {
                        EndPointMgr.INSTANCE.errorProcess(context, err);
                    }
                    // No response object means no callback at all, even when an error was
                    // reported.
                    if (resultItem != null && event != null) {
                        event.onDone(success, resultItem.getCount(), resultItem.getIsLike());
                    }
                }
            });
        } else {
            EndPointMgr.INSTANCE.updateLike(context, spotId, new SpotEndPointConnector.SpotResultDone() {
                @Override
                public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                    boolean success = result;
                    if (err != EndPointMgr.EndPointError.NONE) {
                        EndPointMgr.INSTANCE.errorProcess(context, err);
                    }
                    if (event != null) {
                        event.onDone(success, 0, false);
                    }
                }
            });
        }
    }

    public void addSpotComment(final Context context, String spotId, boolean isDirectSpot, String comment, final SpotRegisterEvent listener) {
        if (Strings.isNullOrEmpty(spotId) || Strings.isNullOrEmpty(comment)) {

        }
        // The direct flag is forwarded to choose the kind of spot. The listener always receives
        // null for the JSON.
        EndPointMgr.INSTANCE.addComment(context, spotId, isDirectSpot, comment, new SpotEndPointConnector.SpotResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (listener != null) {
                    listener.onDone(success, null);
                }
            }
        });
    }

    public void removeComment(final Context context, String spotId, String commentId, final SpotRegisterEvent event) {
        if (Strings.isNullOrEmpty(spotId) || Strings.isNullOrEmpty(commentId)) {

        }
        // Completion is reported through the event with the result flag only.
        EndPointMgr.INSTANCE.removeComment(context, spotId, commentId, new SpotEndPointConnector.SpotResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, null);
                }
            }
        });
    }

    /**
     * Returns one page of comments together with the config for the following page.
     */
    public void loadSpotComment(final Context context, String spotId, boolean isDirectSpot, final CommonItemParam param, final SpotCommentEvent event) {
        EndPointMgr.INSTANCE.getCommnet(context, param, spotId, isDirectSpot, new SpotEndPointConnector.CommentListDone() {
            @Override
            public void onDone(boolean result, List<CommentItem> commentItems, PageConfig pageConfig, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, commentItems, pageConfig);
                }
            }
        });
    }

    /**
     * Always queries the direct-spot like endpoint. The event is skipped entirely when no response
     * object arrives.
     */
    public void loadSpotLikeInfo(final Context context, String spotId, final SpotLikeEvent event) {
        EndPointMgr.INSTANCE.getDirectLike(context, spotId, new SpotEndPointConnector.SpotLikeResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosLikeVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (resultItem != null && event != null) {
                    event.onDone(success, resultItem.getCount(), resultItem.getIsLike());
                }
            }
        });
    }

    /**
     * Returns one page of edit history together with the config for the following page.
     */
    public void loadModifySpotHistory(final Context context, String spotId, final CommonItemParam param, final SpotModifyHistoryEvent eventModifyHistory) {
        EndPointMgr.INSTANCE.getModifySpotHistory(context, spotId, param, new SpotEndPointConnector.ModifySpotHistoryListDone() {
            @Override
            public void onDone(boolean result, List<ModifyPeopleItem> modifyPeopleItems, PageConfig pageConfig, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (eventModifyHistory != null) {
                    eventModifyHistory.onDone(success, modifyPeopleItems, pageConfig);
                }
            }
        });
    }

    /**
     * "result_list" 배열을 PluginItem 목록으로 변환. 잘못된 항목은 건너뛴다.
     */
    protected List<PluginItem> loadPlugin(JSONObject json) {
        // Parses a "result_list" array entry by entry. A missing array or null input yields an
        // empty list, never null.
        List<PluginItem> newItem = Lists.newArrayList();
        if (json == null) {
            return newItem;
        }

        JSONArray jsonResult;
        try {
            jsonResult = json.getJSONArray("result_list");
        } catch (JSONException e) {
            e.printStackTrace();
            return newItem;
        }

        int size = jsonResult.length();
        // The current location is read once for the whole batch, so every item's distance is
        // measured from the same point.
        Location location = LocationControl.getInstance().getCurretLocation();
        for (int index = 0; index < size; index++) {
            try {
                // The id, geo point, name, lat and lon are required. A missing one throws to the
                // outer catch, which drops only this entry and logs it.
                JSONObject jsonSpot = jsonResult.getJSONObject(index);
                String id = jsonSpot.getString("spot_id");
                JSONObject jsonPoint = jsonSpot.getJSONObject("geo_pt");
                String shopName = jsonSpot.getString("spot_name");
                double lat = jsonPoint.getDouble("lat");
                double lon = jsonPoint.getDouble("lon");

                PluginItem plugin;
                try {
                    // An entry that createPlugin rejects is skipped and the loop moves on to the
                    // next one.
                    plugin = PluginItem.createPlugin(id, shopName, new LatLng(lat, lon));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // The address, plugin count and type are also required: if any of them is absent,
                // the already created plugin is dropped. For example, an entry lacking
                // "plugin_count" is dropped, while one lacking only "thumbnail" is kept.
                String address = jsonSpot.getString("address1");
                plugin.setAddress(address);
                int pluginCount = jsonSpot.getInt("plugin_count");
                plugin.setPluginCount(pluginCount);
                String spotType = jsonSpot.getString("spot_type");
                plugin.setType(spotType);
                plugin.setLocationDistance(location);

                // The thumbnail is optional. A missing or empty value leaves the item's default
                // thumbnail in place.
                try {
                    String thumbnail = jsonSpot.getString("thumbnail");
                    if (!Strings.isNullOrEmpty(thumbnail)) {
                        plugin.setThumbUrl(thumbnail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                newItem.add(plugin);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Reads the entry again just to log it. If the entry is not an object at all,
                    // this read throws too and is caught below.
                    PLog.w(TAG, jsonResult.getJSONObject(index).toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return newItem;
    }

    public SpotFilterItem getFilterItem() {
        return mFilterItem;
    }

    /**
     * Searches by name around the current location, or with a null location when none is known. It
     * uses a fresh filter, so the user's filter is ignored, a radius of 5 and no page config, so
     * the first page is requested.
     */
    public void search(Context context, String spotName, SpotSearchEvent event) {
        if (Strings.isNullOrEmpty(spotName) || context == null) {
            return;
        }

        LatLng latlng = null;
        Location location = LocationControl.getInstance().getCurretLocation();
        if (location != null) {
            latlng = new LatLng(location.getLatitude(), location.getLongitude());
        }

        SpotItemParam param = new SpotItemParam(latlng, new SpotFilterItem(), null, 5);
        param.setKeyWord(spotName);
        searchSpot(context, param, event);
    }

    public void searchSpot(final Context context, SpotItemParam param, final SpotSearchEvent event) {

        // Passes false for the first-page flag. The results go only to the event and leave
        // mSpotItems, mLoading and mServerConnected unchanged.
        EndPointMgr.INSTANCE.getSpotItems(context, param, false, new SpotEndPointConnector.SpotListDone() {
            @Override
            public void onDone(boolean result, List<SpotItem> spotItems, PageConfig pageConfig, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, spotItems, pageConfig);
                }
            }
        });
    }

    /**
     * Asks the server to delete the spot. Local lists are not updated, so callers must reload to
     * drop the item.
     */
    public void removeSpot(final Context context, String id, final SpotRegisterEvent event) {
        EndPointMgr.INSTANCE.removeSpot(context, new SpotEndPointConnector.SpotResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, null);
                }
            }
        }, id);
    }

    /**
     * type and text are sent as given; the event receives only the success flag.
     */
    public void reportSpot(final Context context, String id, int type, String text, final SpotRegisterEvent event) {
        EndPointMgr.INSTANCE.reportSpot(context, id, type, text, new SpotEndPointConnector.SpotResultDone() {
            @Override
            public void onDone(boolean result, MelvofenVosResultVO resultItem, EndPointMgr.EndPointError err) {
                boolean success = result;
                if (err != EndPointMgr.EndPointError.NONE) {
                    EndPointMgr.INSTANCE.errorProcess(context, err);
                }
                if (event != null) {
                    event.onDone(success, null);
                }
            }
        });
    }

    public boolean isSpotLoading() {
        return mLoading.get();
    }

    /**
     * No reset exists except init, and the flag makes all later main loads inert.
     */
    public void interrupt() {
        mInterrupt = true;
    }

    public int getPageCount() {
        return mPageCount;
    }

    /**
     * Stored without any range check.
     */
    public void setPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
    }

    public boolean isKm() {
        return mKm;
    }

    public void setKm(boolean km) {
        mKm = km;
    }

    /**
     * Reflects whichever of the main, recommend or direct loads finished last.
     */
    public boolean isConnectedServer() {
        return mServerConnected;
    }

    /**
     * Paging cursor from one list response, plus the location the page was requested for. The
     * offset pair is fixed at construction, while the location is set afterwards.
     */
    public static class PageConfig {
        private final boolean hasNext;
        private final String nextOffset;

        private LatLng mLocation;

        public PageConfig(boolean hasNext, String nextOffset) {
            this.hasNext = hasNext;
            this.nextOffset = nextOffset;
        }

        /**
         * Requires both the flag and a non-empty offset. For example, (true, "") gives false, so a
         * server that reports more pages without an offset ends paging.
         */
        public boolean hasNext() {
            return hasNext && !Strings.isNullOrEmpty(nextOffset);
        }

        /**
         * Never returns null; a null offset comes back as "".
         */
        public String getNextOffset() {
            return Strings.isNullOrEmpty(nextOffset) ? "" : nextOffset;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            // Includes only the paging pair, not the location.
            stringBuilder.append("hasNext : " + hasNext + " nextOffset : " + nextOffset);
            return stringBuilder.toString();
        }

        public void setLocation(LatLng mLocation) {
            this.mLocation = mLocation;
        }

        public LatLng getLocation() {
            return mLocation;
        }
    }

    public interface SpotRegisterEndPointEvent {
        void onDone(boolean success, MelvofenVosImageUploadInfoVO imageUploadInfoVO);
    }

    /**
     * Every caller in this class passes null for serviceResult, so only the flag carries
     * information.
     */
    public interface SpotRegisterEvent {
        void onDone(boolean success, JSONObject serviceResult);
    }

    public interface SpotSearchEvent {
        void onDone(boolean success, List<SpotItem> spotItems, PageConfig pageConfig);
    }


    public interface SpotCommentEvent {
        void onDone(boolean success, List<CommentItem> spotItems, PageConfig pageConfig);
    }

    public interface SpotReportEvent {
        void onDone(boolean success);
    }

    /**
     * For non-direct likes, the count of 0 and false are fixed values rather than server state.
     */
    public interface SpotLikeEvent {
        void onDone(boolean success, int likeCount, boolean isLike);
    }

    public interface SpotPluginPeopleEvent {
        void onDone(boolean success, List<PluginPeopleItem> people, PageConfig pageConfig);
    }

    public interface SpotModifyHistoryEvent {
        void onDone(boolean success, List<ModifyPeopleItem> items, PageConfig pageConfig);
    }

    public interface SpotDetailEvent {
        void onDone(boolean success, SpotItem serviceResult);
    }

    public interface PluginLoadEvent {
        void onLoadSpotDone(boolean scucess, List<PluginItem> pluginItems, PageConfig safeConfig);
    }

    /**
     * onLoadSpotStart and onLoadSpotDone fire around each main load that is not interrupted;
     * onSpotReset fires from reset(). onLoadSpotDone receives only the newly fetched page,
     * possibly null on failure.
     */
    public interface SpotLoadEvent {
        void onLoadSpotStart();

        void onLoadSpotDone(List<SpotItem> spotItems);

        void onSpotReset();
    }

    /**
     * Receives the manager's own shared list, not a copy, so its contents change on the next load.
     */
    public interface SpotRecommendLoadEvent {
        void onDone(List<SpotItem> spotItems);
    }

}
