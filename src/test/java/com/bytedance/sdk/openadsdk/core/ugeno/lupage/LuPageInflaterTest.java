/*
 * Robolectric tests of LuPageInflater, which renders pages of ad cards from a feed template into a
 * container and wires up their clicks, downloads, video and deep links. Each test builds an
 * inflater with a fresh page extra and feeds it a page model. It then idles the main looper so the
 * posted render runs, and checks the views, the fail codes collected by the listener, and the
 * messages logged under the render, report, server and event tags. Static card settings on
 * com.bytedance.sdk.openadsdk.core.xq.gt persist between tests, so the tests that rely on them set
 * them first.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.lupage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.co.o;
import com.bytedance.sdk.openadsdk.core.dc.lb;
import com.bytedance.sdk.openadsdk.core.it.z;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt;
import com.velsavex.R;
import com.xiaomi.ad.mediation.sdk.e8;
import com.xiaomi.ad.mediation.sdk.u7;
import com.xiaomi.ad.mediation.sdk.y8;
import com.xiaomi.ad.mediation.sdk.z8;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuPageInflaterTest {
    /**
     * Shared by all tests and never reset, so every inflater gets a page extra number that no
     * earlier inflater used.
     */
    static int pages;
    static final String FEED;
    static {
        // A feed with an item template per layout; the item's root id is the layout name.
        StringBuilder items = new StringBuilder();
        // Every layout name gets the same children, so any card can render with any layout and
        // tests can find title, mute, video, button, progress, logo, permission and privacy by id.
        for (String n : new String[] {"lu_v", "lu_h", "lu_v_detail", "lu_h_detail", "lu_v_download", "lu_h_download"}) {
            items.append(n).append(":{type:'layout',id:'").append(n).append("',children:[{type:'text',id:'title',text:'T'},"
                    + "{type:'image',id:'mute'},{type:'video',id:'video'},{type:'text',id:'button',text:'下载'},"
                    + "{type:'progress',id:'ugenProgressView'},{type:'text',id:'logo_ad'},{type:'text',id:'permission'},"
                    + "{type:'text',id:'privacy'}]},");
        }
        // Drops the comma after the last item so the items object parses.
        items.setLength(items.length() - 1);
        FEED = "{type:'feed',items:{" + items + "}}";
    }

    Activity activity;
    FrameLayout container;
    o ad;
    View rendered;
    /**
     * Failure codes from onFail, in the order they arrive.
     */
    List<Integer> fails = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** An inflater with its own page extra ("#" numbered), so its own holder; no template model for a null id. */
    LuPageInflater inflater(Context context, String tplId, String template, String extra) throws JSONException {
        // With pages at 3, "{n:#}" becomes "{n:3}". The tag rewarded_video is what the report and
        // event logs show later.
        ad = new o(new JSONObject().put("page_extra", extra.replace("#", "" + pages++)).put("tag", "rewarded_video"));
        // A null template with an id lets a test reach a template stored earlier under that id; a
        // null id passes no template model at all.
        LuPageInflater in = new LuPageInflater(context, container, tplId == null ? null
                : new com.bytedance.sdk.openadsdk.core.ugeno.v.gt(tplId, "1",
                        template == null ? null : new JSONObject(template)), new z(), ad);
        in.setPageListener(new RenderCallback() {
            public void onRenderSuccess(View view) { rendered = view; }

            public void onFail(int code) { fails.add(code); }
        });
        return in;
    }

    static com.bytedance.sdk.openadsdk.core.ugeno.v.lb page(String version, JSONObject... cards) {
        return new com.bytedance.sdk.openadsdk.core.ugeno.v.lb(asList(cards), version, true);
    }

    static JSONObject card(String json) throws JSONException { return new JSONObject(json); }

    /** Renders the cards as a cached page and clears the logs. */
    y8 render(LuPageInflater in, JSONObject... cards) {
        in.loadFromModel(page("v1", cards));
        // The render is posted to the main looper, so it runs before the logs are cleared, and
        // later log checks see only the action under test.
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();
        return (y8) in.rootElement;
    }

    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    /**
     * Finds the child with this template id inside the given feed item and returns the view that
     * tests click and inspect.
     */
    static View view(y8 feed, int item, String id) { return feed.items.get(item).gt(id).v(); }

    // ---- render and paging ----

    @Test
    public void cachedPageRendersIntoContainer() throws Exception {
        LuPageInflater in = inflater(activity, "4", FEED, "{n:#}");
        in.loadFromModel(page("v1", card("{id:a,type:app,image_mode:3}"), card("{id:b,type:web,image_mode:1}")));
        ShadowLooper.idleMainLooper();
        y8 feed = (y8) in.rootElement;
        // The root's view is the one onRenderSuccess received and the only child added to the
        // container.
        assertSame(feed.v(), rendered);
        assertSame(rendered, container.getChildAt(0));
        // With template id 4, card a (app, image_mode 3) gets lu_h_download and card b (web,
        // image_mode 1) gets lu_v_detail.
        assertEquals("lu_h_download", feed.items.get(0).b());
        assertEquals("lu_v_detail", feed.items.get(1).b());
        assertTrue(logs("render").get(1).startsWith("success"));
        // Each card logs one show line with its load count and its position on the page, followed
        // by its params, which are empty here.
        assertEquals(asList("show a load 0 position 0", "params {}", "show b load 0 position 1", "params {}"),
                logs("report"));
        assertTrue(fails.isEmpty());
    }

    /**
     * The same kinds of cards under template 1 get no suffix, even app cards: image_mode 5 or 3
     * gives lu_h and a missing mode gives lu_v.
     */
    @Test
    public void layoutKeyWithoutTemplate4HasNoSuffix() throws Exception {
        y8 feed = render(inflater(activity, "1", FEED, "{n:#}"),
                card("{type:app,image_mode:5}"), card("{type:app}"), card("{image_mode:3}"));
        assertEquals("lu_h", feed.items.get(0).b());
        assertEquals("lu_v", feed.items.get(1).b());
        assertEquals("lu_h", feed.items.get(2).b());
    }

    @Test
    public void templateFromStoreOrFetchAndFailureCodes() throws Exception {
        // a fetched template is stored, so a model of the same id and version without it still renders
        JSONObject c = card("{id:a}");
        // Neither load is idled in between, so the second load, which has no template, relies on
        // the one the first stored for id t and version v1; both render once the looper runs.
        inflater(activity, "t", FEED, "{n:#}").loadFromModel(page("v1", c));
        inflater(activity, "t", null, "{n:#}").loadFromModel(page("v1", c));
        ShadowLooper.idleMainLooper();
        assertEquals(2, container.getChildCount());
        // an empty model renders the page served live
        com.bytedance.sdk.openadsdk.core.xq.gt.cards = asList(c);
        inflater(activity, "t", null, "{n:#}").loadFromModel(page("v1"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, container.getChildCount());
        assertTrue(fails.isEmpty());

        // An id with no stored template, and a template of an unknown type, each fail with -1 once
        // the looper runs.
        inflater(activity, "absent", null, "{n:#}").loadFromModel(page("v1", c));
        inflater(activity, "bad", "{type:'nope'}", "{n:#}").loadFromModel(page("v1", c));
        ShadowLooper.idleMainLooper();
        com.bytedance.sdk.openadsdk.core.xq.gt.cards = Collections.emptyList();
        // With the static cards empty, a null model fails with -2 without the looper running.
        inflater(activity, "t", FEED, "{n:#}").loadFromModel(null);
        ShadowLog.clear();
        // A null template id fails with -3 at once, so its render log is the first one after the
        // clear.
        inflater(activity, null, null, "{n:#}").loadFromModel(page("v1", c));
        assertEquals(asList(-1, -1, -2, -3), fails);
        assertTrue(logs("render").get(0).startsWith("fail -3"));
    }

    @Test
    public void bottomLoadsNextPageOrToastsWhenInactive() throws Exception {
        JSONObject a = card("{id:a}");
        JSONObject b = card("{id:b}");
        // Three cards with a page size of 2: the first page holds a and b, which leaves c for the
        // next page.
        com.bytedance.sdk.openadsdk.core.xq.gt.cards = asList(a, b, card("{id:c}"));
        com.bytedance.sdk.openadsdk.core.xq.gt.pageSize = 2;
        LuPageInflater in = inflater(activity, "4", FEED, "{n:#}");
        y8 feed = render(in, a, b);
        // The first listener call fetches the next page off the main thread. The loop polls up to
        // 200 × 10 ms, idling the looper so the result can land, until a third item exists.
        feed.listener.lb();
        for (int i = 0; i < 200 && feed.items.size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(3, feed.items.size());
        // The server log records the page version and the start offset 2. Card c is reported with
        // load count 1 and position 0, counted within its own page.
        assertEquals(asList("page version v1 from 2"), logs("server"));
        assertEquals(asList("show c load 1 position 0", "params {}"), logs("report"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no cards left, a second call shows the toast that says the bottom was reached.
        feed.listener.lb();
        assertEquals("已滑到底部", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardShownOnceAndActiveVideoPlays() throws Exception {
        JSONObject a = card("{id:a}");
        LuPageInflater in = inflater(activity, "4", FEED, "{lu_ea:1,n:#}");
        Map<String, Object> params = Collections.singletonMap("k", "v");
        // The params map set here is the same instance that is later handed to the video.
        in.setExtraParams(params);
        in.loadFromModel(page("v1", a));
        ShadowLooper.idleMainLooper();
        y8 feed = (y8) in.rootElement;
        // Card a at position 0 is passed again after the render, yet the report log holds a single
        // show line.
        feed.listener.lb(0, feed.items.get(0).v(), new z8(a, 0));
        assertEquals(asList("show a load 0 position 0"), logs("report"));

        gt video = (gt) feed.items.get(0).gt("video");
        // The first active-listener call starts the video with the same params object, and the
        // second call stops it.
        feed.activeListener.lb(feed.items.get(0));
        assertSame(params, video.params);
        assertTrue(video.v().isPlaying());
        feed.activeListener.gt(feed.items.get(0));
        assertFalse(video.v().isPlaying());
    }

    // ---- clicks and downloads ----

    @Test
    public void appCardClickReportsAndDownloads() throws Exception {
        // A 3000-byte temporary file, reached through its file URI as the card's download_url.
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[3000]);
        JSONObject app = card("{id:a,type:app,app_data:{pkg_name:p,name:A}}");
        app.getJSONObject("app_data").put("download_url", apk.toURI().toString());
        LuPageInflater in = inflater(activity, "4", FEED, "{n:#}");
        y8 feed = render(in, app);
        TextView button = (TextView) view(feed, 0, "button");
        button.performClick();
        // The click logs the first-click event with the tag, then the click and params lines. The
        // file has already been copied into the cache dir by the time performClick returns.
        assertEquals(asList("first_click rewarded_video", "click a", "params {}"), logs("report"));
        File copy = new File(activity.getCacheDir(), apk.getName());
        assertEquals(3000, copy.length());
        // After the download, the button reads install now and stays visible, and the progress
        // view is gone.
        assertEquals("立即安装", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, view(feed, 0, "ugenProgressView").getVisibility());
    }

    @Test
    public void firstClickOnceEitherPathAndExtraRules() throws Exception {
        LuPageInflater in = inflater(activity, "4", FEED, "{lu_ea:1,n:#}");
        y8 feed = render(in, card("{id:a}"));
        view(feed, 0, "title").performClick();
        // A second click through the inflater's direct call reports click a again, but no second
        // first_click.
        in.lb(new e8(feed.items.get(0).gt("title")), null, null);
        assertEquals(asList("first_click rewarded_video", "click a", "click a"), logs("report"));

        // a page extra that is not JSON stops the click's action
        feed = render(inflater(activity, "4", FEED, "not json #"), card("{id:w,type:web,web_url:'https://w/'}"));
        view(feed, 0, "title").performClick();
        assertEquals(asList("first_click rewarded_video"), logs("report"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void muteFlipsVideoAndIcon() throws Exception {
        y8 feed = render(inflater(activity, "4", FEED, "{n:#}"), card("{id:a}"));
        ImageView mute = (ImageView) view(feed, 0, "mute");
        gt video = (gt) feed.items.get(0).gt("video");
        // Each click flips the video's mh() result and swaps the icon between tt_mute and
        // tt_unmute.
        mute.performClick();
        assertTrue(video.mh());
        assertEquals(R.drawable.tt_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertFalse(video.mh());
        assertEquals(R.drawable.tt_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logoPermissionAndPrivacyPages() throws Exception {
        y8 feed = render(inflater(activity, "4", FEED, "{n:#}"),
                card("{id:a,app_pkg_info:{permission_url:'https://p/',policy_url:'https://q/'}}"));
        // Each getNextStartedActivity call consumes one started intent, so the three clicks are
        // checked in order.
        view(feed, 0, "logo_ad").performClick();
        Intent logo = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), logo.getComponent().getClassName());
        // The logo page gets the ad's tag as its logo extra; the permission and privacy pages get
        // their URL and a Chinese title.
        assertEquals("rewarded_video", logo.getStringExtra("logo"));
        view(feed, 0, "permission").performClick();
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://p/", permission.getStringExtra("url"));
        assertEquals("应用权限", permission.getStringExtra("title"));
        view(feed, 0, "privacy").performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://q/", privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void downloadDataRulesStateAndOneModelPerCard() throws Exception {
        JSONObject noPkg = card("{id:a,type:app,fe_app_info_show_type:1,app_data:{download_mode:2}}");
        JSONObject icon = card("{id:b,type:app,app_data:{pkg_name:p,download_mode:2},icon:{url:'https://i/'},"
                + "app_pkg_info:{}}");
        JSONObject noIcon = card("{id:c,type:app,app_data:{pkg_name:p,download_mode:2},app_pkg_info:{}}");
        LuPageInflater in = inflater(activity, "4", FEED, "{n:#}");
        y8 feed = render(in, noPkg, icon, noIcon);
        // Four clicks in all, since card 0 is clicked twice, yet the cache holds one entry per
        // card.
        for (int i = 0; i < 3; i++) view(feed, i, "title").performClick();
        view(feed, 0, "button").performClick();
        assertEquals(3, in.cardCache.size());

        JSONObject data = model(in, noPkg).data.getJSONObject("data");
        // A card without pkg_name gets lp_down_rule 0, and its download_mode is forced from 2 to 0
        // with fixed popup settings. The exact string match relies on Android's JSONObject keeping
        // keys in insertion order.
        assertEquals(0, data.getInt("lp_down_rule"));
        assertEquals(0, data.getJSONObject("download_config_json").getInt("download_mode"));
        assertEquals("{\"download_mode\":0,\"market_popup\":1,\"dl_popup\":1,\"if_pop_lp\":1,\"pop_up_style_id\":1}",
                data.getJSONObject("download_config_json").toString());
        assertFalse(data.has("app_manage_json"));
        data = model(in, icon).data.getJSONObject("data");
        // With pkg_name and app_pkg_info, rule 1 keeps download_mode 2, and an icon url adds
        // app_manage_json; without an icon there is none.
        assertEquals(1, data.getInt("lp_down_rule"));
        assertEquals(2, data.getJSONObject("download_config_json").getInt("download_mode"));
        assertEquals("https://i/", data.getJSONObject("app_manage_json").getString("icon_url"));
        assertFalse(model(in, noIcon).data.getJSONObject("data").has("app_manage_json"));

        lb model = model(in, noPkg);
        TextView button = (TextView) view(feed, 0, "button");
        View progress = view(feed, 0, "ugenProgressView");
        // 500 of 2000 is 25 percent. While the download is active, the progress view shows and the
        // button hides.
        model.listener.onDownloadActive(2000, 500, "f", "A");
        assertEquals(25, ((u7) feed.items.get(0).gt("ugenProgressView")).v().getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        model.listener.onDownloadPaused(2000, 500, "f", "A");
        // Pause, install and idle set the button to continue download, open now and download.
        // Pause hides the progress view, and idle shows the button again.
        assertEquals("继续下载", button.getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        model.listener.onInstalled("f", "A");
        assertEquals("立即打开", button.getText().toString());
        model.listener.onIdle();
        assertEquals("下载", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    /**
     * cardCache is keyed by the card's hashCode, which JSONObject does not override, so only the
     * same card instance finds its entry.
     */
    static lb model(LuPageInflater in, JSONObject card) { return in.cardCache.get(card.hashCode()).getDownloadModel(); }

    @Test
    public void webCardOpensLandingPageAndSetsAdInfo() throws Exception {
        y8 feed = render(inflater(activity, "4", FEED, "{n:#}"), card("{id:c1,ad_id:ad1,type:web,web_url:'https://w/'}"));
        // The value is preset so that the click's reset to 0 can be seen.
        ad.value = 9;
        view(feed, 0, "title").performClick();
        // A web card opens its web_url and writes the card's ad_id, and its id as search_cid, into
        // the ad object.
        assertEquals(Uri.parse("https://w/"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("ad1", ad.adId);
        assertEquals("c1", new JSONObject(ad.extra).getString("search_cid"));
        assertEquals(0, ad.value);
    }

    @Test
    public void liveCardOpensDeepLink() throws Exception {
        // Registers activities for two links, one in another package and one in this app's own
        // package; the third link used below has no handler.
        handler("live://other", "other.app");
        handler("live://own", activity.getPackageName());
        // an activity context opens the link only when something handles it
        y8 feed = render(inflater(activity, "4", FEED, "{n:#}"), live("live://other"), live("live://none"));
        view(feed, 0, "title").performClick();
        assertEquals(Uri.parse("live://other"), shadowOf(activity).getNextStartedActivity().getData());
        view(feed, 1, "title").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A link that opens logs open, openurl, deeplink success and deeplink true. A link with no
        // handler logs open, openurl_failed and deeplink fail.
        assertEquals(asList("lp_open_dpl rewarded_video live://other", "lp_openurl rewarded_video",
                "lp_deeplink_success_realtime rewarded_video", "deeplink rewarded_video true",
                "lp_open_dpl rewarded_video live://none", "lp_openurl_failed rewarded_video",
                "lp_deeplink_fail_realtime rewarded_video"), logs("event"));

        // another context starts it safely: never this app's own pages
        Context app = RuntimeEnvironment.getApplication();
        feed = render(inflater(app, "4", FEED, "{n:#}"), live("live://own"), live("live://other"));
        view(feed, 0, "title").performClick();
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        view(feed, 1, "title").performClick();
        assertEquals(Uri.parse("live://other"), shadowOf((Application) app).getNextStartedActivity().getData());
    }

    static JSONObject live(String link) throws JSONException {
        // A video_live card that carries only the deep link to open.
        return card("{type:video_live,live_info:{live_deeplink:'" + link + "'}}");
    }

    void handler(String link, String pkg) {
        // Adds a resolve entry to Robolectric's package manager so that an ACTION_VIEW intent for
        // the link resolves to an activity named pkg + ".A".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".A";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }
}
