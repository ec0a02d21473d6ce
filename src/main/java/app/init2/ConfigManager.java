/*
 * Holds the app config as a ConfigSnapshot that wraps a JsonData tree, and pushes parts of it into
 * other components. loadInitConfig seeds the snapshot from assets/init/config.json, picks an API
 * host, and applies docs and routes. replaceConfig later swaps in a new tree while carrying over
 * the stored genesisConfig, persists it and applies it again. saveGenesisConfig adds a
 * genesisConfig subtree carrying api_hosts and redraws the host. The string getters read entries
 * from "urlList".
 */
package app.init2;

import android.content.Context;
import android.text.TextUtils;

import com.obvovik.lanling.data.ConfigReplyHandler;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import app.activity.route.RouteManager;
import app.moment.photo.CollectionUtils;

import app.util.CommonUtils;

import e.i0.app.config.ApiUrls;
import app.core.AppComponents;
import core.data.DocManager;
import app.user.UserSession;

import executor.AsyncTaskRunner;
import e.i0.app.init.AsyncInitializer;
import framework.storage.KeyValueStore;
import display.ArrayUtils;

import in.srain.cube.request.JsonData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class ConfigManager implements AsyncInitializer {
    public static ConfigManager INSTANCE;

    /**
     * Replaced in the constructor by the default locale's language code, such as "en" or "zh".
     */
    public String language = "zh";
    public boolean inited = false;

    /**
     * A synchronized lazy singleton, so concurrent first calls create a single instance. INSTANCE
     * is public, so code that reads it directly sees null before the first call.
     */
    public static synchronized ConfigManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigManager();
        }
        return INSTANCE;
    }

    public ConfigManager() {
        language = Locale.getDefault().getLanguage();
    }

    /**
     * Starts as the shared empty DEFAULT until loadInitConfig replaces it.
     */
    public ConfigSnapshot config = ConfigSnapshot.DEFAULT;

    public final synchronized void setConfig(ConfigSnapshot config) {
        this.config = config;
    }

    /**
     * Data with an empty genesis.api_hosts list is ignored, so a stored host list is not replaced
     * by an empty one. Otherwise the subtree is put into the current snapshot's tree in place,
     * then saved, and a host is drawn from it.
     */
    public final synchronized void saveGenesisConfig(JsonData jsonData) {
        List apiHosts = jsonData.optJson("genesis").optJson("api_hosts").asList();
        if (apiHosts.isEmpty()) {
            return;
        }
        config.data.put("genesisConfig", jsonData);
        saveAppConfig();
        selectApiHost();
    }

    public final synchronized void replaceConfig(JsonData newConfig) {
        // genesisConfig is copied from the old tree before the swap, so host lists stored by
        // saveGenesisConfig survive a replacement.
        newConfig.put("genesisConfig", config.data.optJson("genesisConfig"));
        setConfig(new ConfigSnapshot(newConfig));
        saveAppConfig();
        applyConfig(true);
    }

    /**
     * Writes the serialized tree under "app-config" and queues a WriteTask on the disk executor.
     * When the key-value store is not yet set, nothing is saved.
     */
    public final void saveAppConfig() {
        KeyValueStore roomRoom = AppComponents.getInstance().keyValueStore;
        if (roomRoom != null) {
            roomRoom.put("app-config", config.data.toString());
            KeyValueStore.WriteTask task = roomRoom.new WriteTask((byte) 3, null);
            AsyncTaskRunner.INSTANCE.diskExecutor.execute(task);
        }

    }

    @Override
    public void initiateAsync(Context context) {
        // The asset config is reloaded and applied on every call; inited only guards the reply
        // handler setup below.
        loadInitConfig();
        if (inited) return;
        inited = true;
        new RequestWithJsonDataReturn<>().setRequestHandler(new ConfigReplyHandler(this));
        TextUtils.isEmpty(UserSession.current.getUserId());
        System.currentTimeMillis();
        new Random().nextInt(100);
    }

    public final void applyConfig(boolean force) {
        int oldVersion = config.version;
        // Any language other than exactly "zh", including an empty one, selects the "en" document
        // list; for example, "fr" gives "en".
        String doc_type = TextUtils.isEmpty(language) || !language.equals("zh") ? "en" : "zh";
        JsonData json = config.data;
        DocManager docManager = DocManager.getInstance();
        JsonData docList = json.optJson("docList").optJson(doc_type);
        Map<String, DocManager.Doc> docs = docManager.docs;
        // Docs are rebuilt only when DocManager has a map. Each is keyed by the item's "key", and
        // a later duplicate replaces an earlier one.
        if (docs != null) {
            docs.clear();
            List<JsonData> list = docList.toList();
            for (int i = 0; i < list.size(); i++) {
                JsonData item = list.get(i);
                docManager.docs.put(item.optString("key"), new DocManager.Doc(item, null));
            }
        }
        RouteManager routeManager = RouteManager.INSTANCE;
        JsonData routeList = json.optJson("routeList");
        routeManager.routeTable.update(routeList);

        if (json.has("lottieConfig")) {
            json.optJson("lottieConfig");
        }

        if (json.has("svgaConfig")) {
            json.optJson("svgaConfig");
        }
    }


    public void loadInitConfig() {
        String configJson = CollectionUtils.readAssetText(CommonUtils.getAppContext(), "init/config.json");
        setConfig(new ConfigSnapshot(JsonData.create(configJson)));
        selectApiHost();
        applyConfig(false);
    }

    public final void selectApiHost() {
        List hostList = config.data.optJson("genesisConfig").optJson("genesis")
                .optJson("api_hosts").asList();

        // Draws a uniformly random host: with three hosts, nextInt(3) returns index 0, 1 or 2. An
        // empty or missing list gives "", which leaves ApiUrls.host unchanged.
        String host = (String) (CommonUtils.isEmpty(hostList) ? "" : hostList.get(new Random().nextInt(hostList.size())));
        if (!TextUtils.isEmpty(host)) {
            ApiUrls.host = ArrayUtils.firstNotEmpty(ApiUrls.devModeHost, host);
        }
    }

    /**
     * getString and getConfig forward here, so all three read the same "urlList" map.
     */
    public String getUrl(String key) {
        return config.data.optJson("urlList").optString(key);
    }

    public String getString(String key) {
        return getUrl(key);
    }

    public String getConfig(String key) {
        return getUrl(key);
    }

    public boolean loaded;

    public static class ConfigSnapshot {
        public final int version;
        public final JsonData data;

        public static ConfigSnapshot DEFAULT = new ConfigSnapshot(JsonData.create(new HashMap<String, Object>(0)));

        /**
         * version comes from the tree's "version" field, and applyConfig reads it as oldVersion.
         */
        public ConfigSnapshot(JsonData json) {
            version = json.optInt("version");
            this.data = json;
        }
    }

}
