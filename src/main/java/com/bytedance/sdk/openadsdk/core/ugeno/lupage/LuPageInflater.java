/*
 * Builds a card page from a template and page data, and handles clicks and impressions on its
 * cards. Page data comes either from a model passed in or from a live fetch; convertToCards turns
 * it into keyed z8 cards, renderTemplate finds the template JSON locally or remotely, and
 * renderTemplateView inflates it, adds it to the container and wires the listeners. When the root
 * is a y8, its no-argument load callback calls loadPageAsync, which appends the next page while
 * active stays true. Clicks pass through handleMuteOrDispatch, which either toggles mute or goes
 * to handleClickAction, and that keeps one download model per card in cardCache. Counters shared
 * by these callbacks set impression positions and load counts for reporting.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.lupage;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.co.o;
import com.bytedance.sdk.openadsdk.core.gi.vb;
import com.bytedance.sdk.openadsdk.core.gi.wy;
import com.bytedance.sdk.openadsdk.core.it.mp;
import com.bytedance.sdk.openadsdk.core.it.z;
import com.bytedance.sdk.openadsdk.core.kx_2;
import com.bytedance.sdk.openadsdk.core.q;
import com.bytedance.sdk.openadsdk.core.ugeno.gt_2;
import com.xiaomi.ad.mediation.sdk.a8;
import com.xiaomi.ad.mediation.sdk.e8;
import com.xiaomi.ad.mediation.sdk.f8;
import com.xiaomi.ad.mediation.sdk.kk;
import com.xiaomi.ad.mediation.sdk.m7;
import com.xiaomi.ad.mediation.sdk.mk;
import com.xiaomi.ad.mediation.sdk.p7;
import com.xiaomi.ad.mediation.sdk.s8;
import com.xiaomi.ad.mediation.sdk.t7;
import com.xiaomi.ad.mediation.sdk.u7;
import com.xiaomi.ad.mediation.sdk.ug;
import com.xiaomi.ad.mediation.sdk.w8;
import com.xiaomi.ad.mediation.sdk.xg;
import com.xiaomi.ad.mediation.sdk.y8;
import com.xiaomi.ad.mediation.sdk.z8;
import com.xiaomi.ad.mediation.sdk.zk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The a8 renderer registers this class as its f8 click handler, and dc.lb.lb receives it as the
 * dc.gt instance for each card's download model. Each instance serves one container and one
 * adInfo.
 */
public class LuPageInflater implements f8, com.bytedance.sdk.openadsdk.core.dc.gt {
    
    public ViewGroup container;
    public com.bytedance.sdk.openadsdk.core.ugeno.v.gt templateModel;
    public Context context;
    public RenderCallback pageListener;
    /**
     * Cleared when a fetched page model's y() returns false, and while it is false a load request
     * shows a toast instead of fetching. It is written in fetch callbacks and read in the load
     * callback, which is why it is volatile.
     */
    public volatile boolean active = true;
    /**
     * Exposed through getRequestPosition. The y8.b position callback sets it to 1 whenever its
     * offset is positive, and nothing in this class resets it.
     */
    public AtomicInteger positionCounter;
    /**
     * Counts the extra page loads started. It is incremented before each loadPageAsync call and
     * sent with impressions as the load count.
     */
    public AtomicInteger loadCounter;
    public m7<View> rootElement;
    public com.bytedance.sdk.openadsdk.core.ugeno.v.lb pageModel;
    public o adInfo;
    /**
     * Keyed by the hash code of a card's JSON. A key is stored as true once that card's impression
     * is reported, so later shows of the same card are skipped.
     */
    public Map<Integer, Boolean> shownKeys;
    public Map<String, Object> extraParams;
    public PageDataHolder pageDataHolder;
    /**
     * Guards the one-time wy.lb(adInfo, extraParams) call on the first click, whichever click path
     * delivers that click.
     */
    public boolean firstRender = true;
    /**
     * Running total of cards handed to the root across all pages. Together with lastRequestCount
     * it gives the offset that is subtracted from impression positions.
     */
    public AtomicInteger totalItemCount = new AtomicInteger();
    public AtomicInteger lastRequestCount = new AtomicInteger();
    public z renderReporter;
    
    /**
     * Holds one CachedCard per card, keyed by the card JSON's hashCode. Repeat clicks on the same
     * card therefore reuse its download model and the listener already bound to it.
     */
    public Map<Integer, CachedCard> cardCache = new HashMap<>();
    
    public LuPageInflater(Context context, ViewGroup container,
            com.bytedance.sdk.openadsdk.core.ugeno.v.gt templateModel, z renderReporter,
            o adInfo) {
        this.container = container;
        this.templateModel = templateModel;
        this.context = context;
        this.renderReporter = renderReporter;
        this.adInfo = adInfo;
        shownKeys = new HashMap<>();
        positionCounter = new AtomicInteger();
        loadCounter = new AtomicInteger();
        // The holder from PageDataHolder.obtain(adInfo.le()) supplies the extra string, version,
        // loaded count and report params that fetches, impressions and click reports later read
        // and update.
        pageDataHolder = PageDataHolder.obtain(adInfo.le());
    }
    
    /**
     * Returns the live counter itself, so callers see later changes and can also change it.
     */
    public AtomicInteger getRequestPosition(){
        return positionCounter;
    }
    
    /**
     * Maps each non-null card JSON to a z8 keyed by the hashCode of a layout name, built from
     * image_mode and, under template "4", from the card type. For example, image_mode 5 under
     * template "4" with type "app" gives "lu_h_download", and image_mode 1 under any other
     * template gives "lu_v". Returns null for a null model or a null card list, and an empty list
     * when every entry is null.
     */
    private List<z8> convertToCards(com.bytedance.sdk.openadsdk.core.ugeno.v.lb lbPageModel) {
        if (lbPageModel == null) {
            return null;
        }
        List<z8> cards = new ArrayList<>();
        List<JSONObject> pageCards = lbPageModel.lb();
        if (pageCards != null && pageCards.size() >= 0) {
            for (JSONObject cardData : pageCards) {
                if (cardData == null) {
                    continue;
                }
                int imageMode = cardData.optInt("image_mode");
                String cardType = "v";
                if (imageMode == 3 || imageMode == 5) {
                    cardType = "h";
                }
                if (TextUtils.equals(templateModel.lb(), "4")){
                    if (TextUtils.equals(cardData.optString("type"), "app")){
                        cardType += "_download";
                    }else{
                        cardType += "_detail";
                    }
                }
                String card = "lu_" + cardType;
                int key = card.hashCode();
                cards.add(new z8(cardData, key));
            }
            return cards;
        }
        return null;
    }
    
    public void setPageListener(RenderCallback pageListener) {
        this.pageListener = pageListener;
    }
    
    /**
     * A null or empty model falls back to a live fetch. Otherwise the given model becomes
     * pageModel before rendering, because renderTemplateView later reads pageModel.mh(). Any
     * exception thrown on this call is reported and passed to the listener as code -3.
     */
    public void loadFromModel(com.bytedance.sdk.openadsdk.core.ugeno.v.lb lbPageModel) {
        try {
            if (lbPageModel == null || lbPageModel.lb() == null || lbPageModel.lb().size() <= 0) {
                mk.a("LuPageInflater", "实时加载");
                loadLivePage();
            } else {
                pageModel = lbPageModel;
                List<z8> cards = convertToCards(lbPageModel);
                renderTemplate(cards);
                mk.a("LuPageInflater", "缓存读取");
            }
        }catch (Exception e) {
            e.printStackTrace();
            renderReporter.lb(-3, e.getMessage());
            if (pageListener != null) {
                pageListener.onFail(-3);
            }
        }
    }
    
    /**
     * Fetches the first page with an empty version string. On success the response replaces
     * pageModel even when it is null, and rendering happens only if the response yields at least
     * one card. An empty result therefore reaches neither onRenderSuccess nor onFail. A failed
     * fetch reports -2.
     */
    public void loadLivePage() {
        com.bytedance.sdk.openadsdk.core.xq.gt.lb(pageDataHolder, "", new com.bytedance.sdk.openadsdk.core.xq.gt.gt_2() {
            @Override
            public void lb(com.bytedance.sdk.openadsdk.core.ugeno.v.lb response) {
                LuPageInflater.this.pageModel = response;
                if (response != null) {
                    LuPageInflater.this.active = response.y();
                }
                List<z8> cards = LuPageInflater.this.convertToCards(LuPageInflater.this.pageModel);
                if (cards != null && cards.size() > 0){
                    LuPageInflater.this.renderTemplate(cards);
                }
            }
            
            @Override
            public void lb() {
                mk.a("LuPageInflater", "load_fail");
                if (LuPageInflater.this.pageListener != null) {
                    LuPageInflater.this.pageListener.onFail(-2);
                }
            }
        });
    }
    
    /**
     * Looks the template up in gt_2.lb() by id and version. On a miss it fetches the template
     * remotely and renders from the callback; on a hit it renders at once. A missing template
     * model or a failed fetch is reported as -1.
     */
    public void renderTemplate(final List<z8> cards) {
        if (templateModel == null) {
            renderReporter.lb(-1, "template model is null");
            if (pageListener != null) {
                pageListener.onFail(-1);
            }
            return;
        }
        String templateId = templateModel.lb();
        String latestVersion = templateModel.gt();
        templateModel.y();
        JSONObject templateJson = gt_2.lb()
                .lb(templateId, latestVersion);
        if (templateJson == null) {
            com.bytedance.sdk.openadsdk.core.xq.gt.lb(templateModel, new com.bytedance.sdk.openadsdk.core.xq.gt.y() {
                public void lb(JSONObject jsonObject) {
                    renderTemplateView(jsonObject, cards);
                }
        
                public void lb() {
                    renderReporter.lb(-1, "template info load fail");
                    if (pageListener != null) {
                        pageListener.onFail(-1);
                    }
                }
            });
        } else {
            renderTemplateView(templateJson, cards);
        }
    }
    
    /**
     * 根据被点击的view获得对应的广告，然后走通用分发
     *
     * @param element 点击的view
     */
    private void handleMuteOrDispatch(m7 element) {
        // Elements with no bound JSON (wy() is null) are ignored for both mute and dispatch.
        if (element == null) {
            return;
        }
        if (element.wy() == null) {
            return;
        }
        //1、如果是mute
        if (TextUtils.equals(element.b(), "mute")) {
            // The mute element's direct parent is searched for a child named "video", and only the
            // video component class shown here is toggled.
            m7 root = (m7)element.bm();
            if (root != null) {
                m7 v = root.gt("video");
                if (v instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt) {
                    com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt ugenVideo = (com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt)v;
                    // mh() sets the direction: when it is true the video gets lb(false) and the
                    // icon becomes tt_unmute; otherwise it gets lb(true) and tt_mute. Each tap
                    // therefore flips the state and the icon together.
                    if (ugenVideo.mh()) {
                        ugenVideo.lb(false);
                        if (element instanceof p7) {
                            int iconId = zk.h(context, "tt_unmute");
                            ((p7) element).a(iconId);
                        }
                    } else {
                        ugenVideo.lb(true);
                        if (element instanceof p7) {
                            int iconId = zk.h(context, "tt_mute");
                            ((p7) element).a(iconId);
                        }
                    }
                }
            }
        } else {
            //2、通过找到父布局
            handleClickAction(element);
        }
    }
    
    /**
     * Inflation, listener wiring and addView all run inside a Runnable posted to kx_2.z(), so this
     * method returns before the view exists. cards must hold at least one entry, because the first
     * card's JSON is passed to renderer.a.
     */
    public void renderTemplateView(final JSONObject templateJson, final List<z8> cards) {
        final a8 renderer = new a8(context);
        kx_2.z().post(new Runnable() {
            public void run() {
                LuPageInflater.this.renderReporter.gt();
                LuPageInflater.this.rootElement = renderer.b(templateJson);
                if (LuPageInflater.this.rootElement == null) {
                    if (LuPageInflater.this.renderReporter != null) {
                        LuPageInflater.this.renderReporter.lb(-1, "ugeno render fail");
                    }
                    if (LuPageInflater.this.pageListener != null) {
                        LuPageInflater.this.pageListener.onFail(-1);
                    }
                    return;
                }
                // Only a y8 root receives the cards and the paging, impression and activation
                // callbacks. Any other root is still added to the container, with only the first
                // card's data passed to the renderer.
                if (LuPageInflater.this.rootElement instanceof y8) {
                    ((y8) rootElement).b(cards);
                    int itemCount = cards.size();
                    // On the first page totalItemCount goes from 0 to the card count and
                    // lastRequestCount equals it. The impression offset is then 0, so positions
                    // pass through unchanged.
                    totalItemCount.getAndSet(totalItemCount.get() + itemCount);
                    lastRequestCount.set(itemCount);
                    ((y8) rootElement).a(new y8.b() {
                        public void lb(int position, int offset) {
                            // Only a positive offset matters here, and it sets positionCounter to
                            // 1; position is not used.
                            if (offset > 0) {
                                positionCounter.getAndSet(1);
                            }
                        }
                        
                        public void lb(final int position, final View view, z8 card) {
                            if (card != null && card.b() != null) {
                                int cardKey = card.b().hashCode();
                                // A card is reported unless shownKeys already maps its JSON hash
                                // to true. The current loadCounter value and the raw position go
                                // to reportAdShowWithPosition, which rebases the position.
                                if (shownKeys.get(cardKey) == null || !shownKeys.containsKey(cardKey)
                                        || !shownKeys.get(cardKey)) {
                                    mk.a("LuPageInflater", "show key = " + cardKey + "; position = " + position);
                                    reportAdShowWithPosition(card.b(), loadCounter.get(), position);
                                    shownKeys.put(cardKey, true);
                                }
                            }
                        }
                        
                        public void lb() {
                            // While active, each load request increments loadCounter first, so
                            // impressions reported after it carry the new count. Once a fetched
                            // page has returned y() false, a short toast is shown instead.
                            if (active) {
                                loadCounter.getAndIncrement();
                                loadPageAsync(rootElement);
                            } else {
                                Toast.makeText(context, "已滑到底部", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    ((y8)rootElement).a(new w8() {
                        // When a card's root becomes active, its video child gets extraParams and
                        // then t(). Deactivation calls gj() on the same child.
                        public void lb(m7<View> root) {
                            mk.a("LuPageInflater", "onActive" + root.it());
                            m7 video = root.gt("video");
                            if (video instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt) {
                                com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt ugenVideo = (com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt)video;
                                ugenVideo.lb(extraParams);
                                ugenVideo.t();
                            }
                        }
                        
                        public void gt(m7<View> root) {
                            mk.a("LuPageInflater", "onDeActive");
                            m7 video = root.gt("video");
                            if (video instanceof com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt) {
                                ((com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt)video).gj();
                            }
                        }
                    });
                }
                // Clicks reported through the s8 listener trigger the one-time first-click report
                // and are then dispatched the same way as f8 clicks in lb(e8, ...).
                renderer.a(new s8() {
                    public void lb(m7 element) {
                        if (LuPageInflater.this.firstRender) {
                            com.bytedance.sdk.openadsdk.core.it.wy.lb(LuPageInflater.this.adInfo,
                                    LuPageInflater.this.extraParams);
                            firstRender = false;
                        }
                        LuPageInflater.this.handleMuteOrDispatch(element);
                    }
                });
                // Registers this class as the renderer's f8 handler, so clicks can also arrive
                // through lb(e8, f8.a, f8.b).
                renderer.a(LuPageInflater.this);
                renderer.a(cards.get(0).b());
                // FrameLayout.LayoutParams takes the root's j() and m() as its width and height.
                LuPageInflater.this.container.addView(LuPageInflater.this.rootElement.v(), new FrameLayout.LayoutParams(LuPageInflater.this.rootElement.j(), LuPageInflater.this.rootElement.m()));
                // Reads pageModel, which both load paths assign before they render.
                LuPageInflater.this.renderReporter.lb(LuPageInflater.this.pageModel.mh());
                if (LuPageInflater.this.pageListener != null) {
                    LuPageInflater.this.pageListener.onRenderSuccess(LuPageInflater.this.rootElement.v());
                }
            }
        });
    }
    
    /**
     * Runs as an ug task named "lu_page". Before the request, the holder takes the current model's
     * version, and its loaded count rises by the size of the page currently held; for example, 10
     * loaded plus a page of 8 gives 18. The current version is sent as latestVersion, or an empty
     * string when there is no model.
     */
    public void loadPageAsync(final m7 rootElement) {
        ug.a(new xg("lu_page") {
            public void run() {
                if (LuPageInflater.this.pageModel != null) {
                    pageDataHolder.setLatestVersion(LuPageInflater.this.pageModel.gt());
                    if (LuPageInflater.this.pageModel.lb() != null) {
                       pageDataHolder.setLoadedCount(pageDataHolder.getLoadedCount() + LuPageInflater.this.pageModel.lb().size());
                    }
                }
                String latestVersion = "";
                if (LuPageInflater.this.pageModel != null) {
                    latestVersion = LuPageInflater.this.pageModel.gt();
                }
                com.bytedance.sdk.openadsdk.core.xq.gt.lb(pageDataHolder,
                        latestVersion, new com.bytedance.sdk.openadsdk.core.xq.gt.gt_2() {
                    // pageModel here is the callback parameter; it becomes the current model that
                    // the next fetch starts from.
                    public void lb(com.bytedance.sdk.openadsdk.core.ugeno.v.lb pageModel) {
                        LuPageInflater.this.pageModel = pageModel;
                        // A page whose y() is false stops further loads through active.
                        LuPageInflater.this.active = pageModel.y();
                        List<z8> cards = LuPageInflater.this.convertToCards(pageModel);
                        // Appending the cards and updating the counters are posted to kx_2.z(),
                        // the same target that ran the first render. After a page of 8 is appended
                        // to 30 cards, lastRequestCount is 8 and totalItemCount is 38, which gives
                        // an offset of 30.
                        kx_2.z().post( new Runnable() {
                            public void run() {
                                ((y8)rootElement).a(cards);
                                int itemCount = cards.size();
                                lastRequestCount.set(itemCount);
                                totalItemCount.getAndSet(totalItemCount.get() + itemCount);
                            }
                        });
                    }
                    
                    // A failed next-page fetch is ignored: there is no listener call, and active
                    // and the counters keep their values. The holder's loaded count was already
                    // raised before the request.
                    public void lb() {}
                });
            }
        });
    }
    
    /**
     * Builds {"data": {...}} for the download model from the card JSON: the id, the app fields and
     * download_config_json, plus app_manage_json only in mode 2. Returns null for a null card or
     * on a JSONException.
     */
    private JSONObject buildDownloadData(JSONObject cardJson, int downLoadRule) {
        if (cardJson == null) {
            return null;
        }
        JSONObject modelJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        JSONObject kvJson = new JSONObject();
        try {
            JSONObject appData = cardJson.optJSONObject("app_data");
            dataJson.put("id", cardJson.optString("ad_id"));
            // 处理下载配置 download_config_json
            JSONObject downloadConfig = new JSONObject();
            int downloadMode = 0;
            if (appData != null) {
                String pkg_name = appData.optString("pkg_name");
                dataJson.put("pkg_name", pkg_name);
                dataJson.put("name", appData.optString("name"));
                dataJson.put("source", appData.optString("source"));
                dataJson.put("download_url", appData.optString("download_url"));
                downloadMode = appData.optInt("download_mode");
                // download_mode is forced to 0 when pkg_name is empty, so mode 2, and with it
                // app_manage_json, needs a package name. Without app_data, downloadMode also stays
                // 0.
                if (TextUtils.isEmpty(pkg_name)) {
                    downloadMode = 0;
                }
                downloadConfig.put("download_mode", downloadMode);
            }
            // The popup flags are fixed at 1 whatever the card holds. Without app_data, the config
            // carries only these four keys.
            downloadConfig.put("market_popup", 1);
            downloadConfig.put("dl_popup", 1);
            downloadConfig.put("if_pop_lp", 1);
            downloadConfig.put("pop_up_style_id", 1);
            dataJson.put("download_config_json", downloadConfig);
            dataJson.put("lp_down_rule", downLoadRule);
            // 处理kv json
            kvJson.put("score", cardJson.optString("app_like"));
            kvJson.put("creative_tags", cardJson.optJSONArray("app_category_list"));
            if (downloadMode == 2) {
                fillAppManageInfo(cardJson, dataJson, kvJson);
            }
            JSONObject appManageType = new JSONObject();
            appManageType.put("app_manage_type", 2);
            dataJson.put("app_manage_type_json", appManageType);
            modelJson.put("data", dataJson);
            return modelJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Adds icon and package details to kvJson and attaches it to dataJson as app_manage_json. That
     * put comes last, so if an earlier step throws (for instance, on a card with no icon object),
     * the error is swallowed and dataJson gets no app_manage_json.
     */
    private void fillAppManageInfo(JSONObject cardJson, JSONObject dataJson, JSONObject kvJson) {
        try {
            JSONObject appPkgData = cardJson.optJSONObject("app_pkg_info");
            if (appPkgData == null) {
                return;
            }
            JSONObject iconJson = cardJson.optJSONObject("icon");
            kvJson.put("icon_url", iconJson.optString("url"));
            kvJson.put("permissions_url", appPkgData.optString("permission_url"));
            kvJson.put("privacy_policy_url", appPkgData.optString("policy_url"));
            kvJson.put("developer_name", appPkgData.optString("developer_name"));
            kvJson.put("app_version", appPkgData.optString("version_name"));
            kvJson.put("desc", cardJson.optString("desc"));
            dataJson.put("app_manage_json", kvJson);
        } catch (Throwable ignore) {
            // ignore exception
        }
    }

    /**
     * 绑定下载状态变化监听器
     *
     * @param cachedCard 缓存的卡片下载对象
     */
    private void bindDownloadListener(CachedCard cachedCard) {
        // Needs a download model, a button and a progress element, and binds nothing if any is
        // missing. The CachedCard is cached either way, so later clicks on that card do not bind a
        // listener either.
        if (cachedCard == null) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.dc.lb downloadModel = cachedCard.getDownloadModel();
        if (downloadModel == null) {
            return;
        }
        m7 buttonElement = cachedCard.getButton();
        if (buttonElement == null) {
            return;
        }
        m7 downloadProgress = cachedCard.getProgress();
        if (downloadProgress == null) {
            return;
        }
        final View buttonView = buttonElement.v();
        final View progressView = downloadProgress.v();
        // If the button is a TextView, its text at bind time becomes the label that onIdle
        // restores.
        String defaultText = null;
        if (buttonView instanceof TextView) {
            defaultText = ((TextView)buttonView).getText().toString();
        }
        final String buttonDefaultText = defaultText;
        downloadModel.lb(new TTAppDownloadListener() {
            public void onIdle() {
                buttonView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                buttonElement.lb("text", buttonDefaultText);
                buttonElement.gt();
            }

            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                try {
                    // 100 * currBytes is computed as a long, and a zero total divides by 1. For
                    // example, 50 of 200 bytes gives 25, while 300 of 200 gives 150, which falls
                    // outside the range and shows the button again.
                    int percent = (int)(100 * currBytes / (totalBytes == 0 ? 1 : totalBytes));
                    if (percent > 100 || percent < 0) {
                        buttonView.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        return;
                    }
                    if (downloadProgress instanceof u7) {
                        u7 progress = (u7) downloadProgress;
                        progress.a(percent);
                        ((t7) ((m7) progress).v()).setVisibility(View.VISIBLE);
                    }
                    buttonView.setVisibility(View.GONE);
                } catch (Throwable ignore) {
                    // ignore exception
                }
            }

            // Paused, finished and installed each show the button with a new label and hide the
            // progress view. onDownloadFailed leaves the views as they are.
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                buttonView.setVisibility(View.VISIBLE);
                buttonElement.lb("text", "继续下载");
                buttonElement.gt();
                progressView.setVisibility(View.GONE);
            }

            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // do nothing
            }

            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                buttonView.setVisibility(View.VISIBLE);
                buttonElement.lb("text", "立即安装");
                buttonElement.gt();
                progressView.setVisibility(View.GONE);
            }

            public void onInstalled(String fileName, String appName) {
                buttonView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                buttonElement.lb("text", "立即打开");
                buttonElement.gt();
            }
        });
    }
    
    /**
     * 根据点击的元素找到所属卡片，并分发点击
     *
     * @param element 点击的view
     */
    private void handleClickAction(m7 element) {
        if (element == null) {
            return;
        }
        // logo_ad clicks go to wy.lb(context, adInfo) with no card lookup.
        if (TextUtils.equals("logo_ad", element.b())) {
           wy.lb(context, adInfo);
            return;
        }
        //1、通过找到父布局
        m7 root = null;
        // Walks bm() up to the topmost ancestor, whose JSON identifies the card. An element with
        // no parent leaves root null, and the click is dropped.
        m7 parent = (m7)element.bm();
        while (parent != null) {
            root = parent;
            parent = (m7)parent.bm();
            if (parent == null) {
                break;
            }
        }
        if (root == null) {
            return;
        }
        //2、通过父布局找到当前数据元素
        JSONObject cardJson = root.wy();
        if (cardJson == null) {
            return;
        }
        JSONObject clickInfo = element.wy();
        if (clickInfo == null) {
            return;
        }
        // The key is cardJson.hashCode(), so the same card JSON object always maps to the same
        // cache entry.
        int cardKey = cardJson.hashCode();
        CachedCard cachedCard = cardCache.get(cardKey);
        if (cachedCard == null) {
            // The first click on a card looks up its "button" and "ugenProgressView" children,
            // creates a download model for adInfo, caches them and binds the progress listener
            // once.
            m7 buttonElement = root.gt("button");
            m7 downloadProgress = root.gt("ugenProgressView");
            com.bytedance.sdk.openadsdk.core.dc.lb downloadModel =
                    com.bytedance.sdk.openadsdk.core.dc.lb.lb(this, adInfo, true);
            cachedCard = new CachedCard(downloadModel, buttonElement, downloadProgress);
            cardCache.put(cardKey, cachedCard);
            bindDownloadListener(cachedCard);
        }
        com.bytedance.sdk.openadsdk.core.dc.lb downloadModel = cachedCard.getDownloadModel();
        if (downloadModel == null) {
            return;
        }
        String elementName = element.b();
        // Clicks on the button or the progress view pass false to downloadModel.lb(boolean);
        // clicks on any other element pass true.
        if (TextUtils.equals(elementName, "button") || TextUtils.equals(elementName, "ugenProgressView")) {
            downloadModel.lb(false);
        } else {
            downloadModel.lb(true);
        }
        // app_pkg_info is read from the clicked element's own JSON, not the card's. The permission
        // and privacy elements open their URL pages, and every other click goes to openAppDownload
        // with the element's JSON.
        JSONObject appPkgJson = clickInfo.optJSONObject("app_pkg_info");
        if (appPkgJson != null) {
            if (TextUtils.equals("permission", element.b())) {
                // 打开权限页
                String permissionUrl = appPkgJson.optString("permission_url");
                TTDelegateActivity.gt(context, permissionUrl, "应用权限", 0);
            } else if (TextUtils.equals("privacy", element.b())) {
                // 打开隐私页
                String policyUrl = appPkgJson.optString("policy_url");
                TTDelegateActivity.gt(context, policyUrl, "隐私政策", 0);
            } else {
                openAppDownload(clickInfo, downloadModel);
            }
        } else {
            openAppDownload(clickInfo, downloadModel);
        }
    }
    
    /**
     * 根据卡片类型处理点击：应用下载、网页落地页或直播
     *
     * @param cardJson 卡片信息，包含ad_id和type字段
     */
    private void openAppDownload(JSONObject cardJson, com.bytedance.sdk.openadsdk.core.dc.lb downloadModel) {
        // pageDataHolder.getExtra() must parse as a JSONObject. If it does not, the JSONException
        // is caught and nothing is opened or reported, because the parse comes before the type
        // dispatch.
        if (templateModel == null) {
            return;
        }
        String extra = pageDataHolder.getExtra();
        try {
            String adId = cardJson.optString("ad_id");
            String cid = cardJson.optString("id");
            int downLoadRule = 0;
            // search_cid and search_ad_id are added to the object adInfo.lf() returns, or to a new
            // object when that is null. Its string form goes to the download and web paths.
            JSONObject customExtra = adInfo.lf();
            if (customExtra == null) {
                customExtra = new JSONObject();
            }
            customExtra.put("search_cid", cid);
            customExtra.put("search_ad_id", adId);
            JSONObject extraJson = new JSONObject(extra);
            String cardType = cardJson.optString("type");
            if (TextUtils.equals(cardType, "app")) {
                JSONObject downloadInfo = null;
                // fe_app_info_show_type 1 keeps lp_down_rule at 0. Any other value sets the rule
                // to 1 and also calls downloadModel.lb(true).
                int showType = cardJson.optInt("fe_app_info_show_type");
                if (showType == 1) {
                    downloadInfo = buildDownloadData(cardJson, downLoadRule);
                } else {
                    downLoadRule = 1;
                    downloadInfo = buildDownloadData(cardJson, downLoadRule);
                    downloadModel.lb(true);
                }
                // Both overloads receive the same download JSON and extra string; the second also
                // passes the fixed "rewarded_video" tag.
                downloadModel.lb(context, downloadInfo, customExtra.toString(), 7, true, true);
                downloadModel.lb(context, downloadInfo, "rewarded_video", customExtra.toString());
            } else if (TextUtils.equals("web", cardType)) {
                 String webUrl = cardJson.optString("web_url");
                 // adInfo.s, i and gt are called with the card's ad id, the extra string and 0
                 // before q.lb opens webUrl with the key from vb.lb(adInfo).
                 String adKey = vb.lb(adInfo);
                 adInfo.s(adId);
                 adInfo.i(customExtra.toString());
                 adInfo.gt(0);
                  q.lb(context, webUrl, adInfo, vb.lb(adKey), adKey,
                          (Map) null);
            } else if(TextUtils.equals("video_live", cardType) || TextUtils.equals("direct_live", cardType)){
                JSONObject liveInfo = cardJson.optJSONObject("live_info");
                if (liveInfo != null) {
                    String deeplink = liveInfo.optString("live_deeplink");
                    openDeepLink(deeplink);
                }
            }
            // The click is reported for every card type. The params report follows when extra has
            // no lu_ea or lu_ea is 2.
            com.bytedance.sdk.openadsdk.core.it.wy.lb(cardJson, pageDataHolder);
            if (extraJson.optInt("lu_ea", 2) == 2) {
                com.bytedance.sdk.openadsdk.core.it.wy.lb(pageDataHolder.getReportParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 上报卡片曝光
     * 曝光位置需要减去之前已加载的数据量（全部信息流数量 - 上次请求数据数量）
     */
    private void reportAdShowWithPosition(JSONObject cardJson, int loadCount, int position) {
        // Nothing is reported when the holder or the card is null, or when extra does not parse as
        // JSON.
        if (pageDataHolder == null) {
            return;
        }
        if (cardJson == null) {
            return;
        }
        String extra = pageDataHolder.getExtra();
        try {
            JSONObject extraJson = new JSONObject(extra);
            // 减掉上次请求数量的曝光位置
            int offset = totalItemCount.get() - lastRequestCount.get();
            if (offset > 0) {
                position = position - offset;
            }
            com.bytedance.sdk.openadsdk.core.it.wy.lb(cardJson, pageDataHolder, loadCount, position);
            if (extraJson.optInt("lu_ea", 2) == 2) {
                com.bytedance.sdk.openadsdk.core.it.wy.lb(pageDataHolder.getReportParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void openDeepLink(String deepLink){
        // An empty link returns before any event is reported. Otherwise lp_open_dpl is reported
        // first, and vb.wy(context) decides which launch path runs.
        if (TextUtils.isEmpty(deepLink)){
            return;
        }
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.bytedance.sdk.openadsdk.core.it.y.gt(this.adInfo, this.adInfo.ij(), "lp_open_dpl", deepLink);
        final String adKey = vb.lb(adInfo);
        if (vb.wy(context)) {
            // When vb.lb(context, intent) is false, the intent is not launched and the failure
            // events are reported directly.
            if (vb.lb(context, intent)) {
                kk.a(context, intent, new kk.a() {
                    public void lb() {
                        com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_openurl");
                        com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_deeplink_success_realtime");
                    }
                    
                    public void lb(Throwable e) {
                        com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_openurl_failed");
                        com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_deeplink_fail_realtime");
                    }
                });
                // mp.lb().lb is called as soon as kk.a returns, whichever of its callbacks fires.
                mp.lb().lb(this.adInfo, adKey, true);
            } else {
                com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_openurl_failed");
                com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_deeplink_fail_realtime");
            }
        } else {
            try {
                // startActivitySafely catches everything itself and returns false when it skips the
                // intent or fails, which is thrown here so that the catch logs the failure.
                if (!startActivitySafely(context, intent)) {
                    throw new ActivityNotFoundException(deepLink);
                }
                com.bytedance.sdk.openadsdk.core.it.y.y(this.adInfo, adKey, "lp_openurl");
                com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_deeplink_success_realtime");
                mp.lb().lb(this.adInfo, adKey, true);
            } catch (Throwable e) {
                com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_openurl_failed");
                com.bytedance.sdk.openadsdk.core.it.y.y(adInfo, adKey, "lp_deeplink_fail_realtime");
            }
        }
    }
    
    /**
     * Returns true only after the intent is handed to kk.a. An intent that resolves to no activity
     * (cn is null) passes the package check and still goes to kk.a. Any throwable, or a null
     * intent, yields false.
     */
    private boolean startActivitySafely(Context context, Intent intent) {
        if (intent != null) {
            try {
                ComponentName cn = intent.resolveActivity(context.getPackageManager());
                // 不打开本应用内的页面，也不启动带 URI 授权标志的 intent
                if (cn != null && cn.getPackageName().equals(context.getPackageName())) {
                    return false;
                }
                // Intents carrying any of the URI permission grant bits in this mask are dropped
                // instead of launched.
                if ((intent.getFlags() & 0xc3) != 0) {
                    return false;
                }
                kk.a(context, intent, (kk.a)null);
                return true;
            } catch (Throwable ignore) {
            }
        }
        return false;
    }
    
    /**
     * extraParams is read at event time, by the first-click report and when a video becomes
     * active, so a value set after rendering still applies to later events.
     */
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }
    
    /**
     * Click entry from the renderer through f8. clickInfo.b() is dispatched like an s8 click,
     * after the same one-time first-click report.
     */
    public void lb(e8 clickInfo, f8.a clickCallBack, f8.b v) {
        if (clickInfo == null) {
            return;
        }
        if (firstRender) {
            com.bytedance.sdk.openadsdk.core.it.wy.lb(adInfo,
                    extraParams);
            firstRender = false;
        }
        handleMuteOrDispatch(clickInfo.b());
    }
    
    //do nothing
    @Override
    public void lb(String type, JSONObject params) {
    
    }
}
