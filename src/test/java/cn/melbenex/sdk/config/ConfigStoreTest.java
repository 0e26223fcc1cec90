/*
 * Tests the singleton ConfigStore: lookups that try the primary config before the secondary, typed
 * and annotated mapping, the value cache and change listeners. Both configs are cleared before
 * each test because the store outlives the test instances.
 */
package cn.melbenex.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ejoysdk.gson.JsonObject;
import com.ejoysdk.gson.JsonParser;
import com.ejoysdk.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    /**
     * Mapped from the key "servers"; getAnnotatedMapsTheKeysConfig expects servers filled from
     * that key's array and region from the top level.
     */
    @ConfigKey("servers")
    public static class Servers {
        List<String> servers;
        String region;
    }

    @ConfigKey("chat")
    public static class Chat {
        int limit;
    }

    public static class NotAnnotated {
        int limit;
    }

    private final ConfigStore store = ConfigStore.getInstance();

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Before
    public void setUp() {
        store.setPrimaryConfig(null);
        store.setSecondaryConfig(null);
    }

    @Test
    public void getValueLooksUpPrimaryThenSecondary() {
        // The primary holds a and an explicit null for gone; the secondary holds every key.
        store.setPrimaryConfig(json("{\"a\":\"primary\",\"gone\":null}"));
        store.setSecondaryConfig(json("{\"a\":\"secondary\",\"b\":\"secondary\",\"gone\":\"secondary\",\"n\":[1,2]}"));

        assertEquals("primary", store.getValue("a", String.class, "def"));
        assertEquals("secondary", store.getValue("b", String.class, "def"));
        // An explicit null in the primary wins: there is no fallback to the secondary and no
        // default.
        assertNull(store.getValue("gone", String.class, "def"));
        assertEquals("def", store.getValue("missing", String.class, "def"));
        // A TypeToken passes the full generic type, so the JSON numbers come back as Integer.
        assertEquals(Arrays.asList(1, 2), store.getValue("n", new TypeToken<List<Integer>>() {
        }.getType(), null));
        // A string value requested as an object class gives null.
        assertNull(store.getValue("a", Chat.class, null));
        // An empty key gives null, not the default.
        assertNull(store.getValue("", String.class, "def"));
    }

    @Test
    public void getAnnotatedMapsTheKeysConfig() {
        store.setPrimaryConfig(json("{\"servers\":[\"s1\",\"s2\"],\"region\":\"eu\",\"chat\":{\"limit\":5}}"));

        Servers servers = store.getAnnotated(Servers.class);
        assertEquals(Arrays.asList("s1", "s2"), servers.servers);
        assertEquals("eu", servers.region);
        assertEquals(5, store.getAnnotated(Chat.class).limit);
        assertNull(store.getAnnotated(NotAnnotated.class));
        // String carries no ConfigKey, so it also gives null.
        assertNull(store.getAnnotated(String.class));

        store.setPrimaryConfig(null);
        // With no config, an annotated class still comes back as a new instance with Java
        // defaults, here limit 0.
        Chat blank = store.getAnnotated(Chat.class);
        assertNotNull(blank);
        assertEquals(0, blank.limit);
    }

    @Test
    public void cacheClearedByNewConfigOrClearCache() {
        store.setPrimaryConfig(json("{\"k\":\"one\"}"));
        assertEquals("one", store.getValue("k", String.class, null));

        // getPrimaryConfig hands back the stored object, and editing it does not reach cached
        // values until clearCache runs.
        store.getPrimaryConfig().addProperty("k", "two");
        assertEquals("one", store.getValue("k", String.class, null));
        store.clearCache();
        assertEquals("two", store.getValue("k", String.class, null));

        store.getPrimaryConfig().addProperty("k", "three");
        // Setting either config also clears the cache, so the edit to three shows.
        store.setSecondaryConfig(json("{}"));
        assertEquals("three", store.getValue("k", String.class, null));
    }

    @Test
    public void listenersToldOfChangesUntilRemoved() {
        AtomicInteger changes = new AtomicInteger();
        // ConfigListener takes no arguments, and incrementAndGet's result is ignored.
        ConfigStore.ConfigListener listener = changes::incrementAndGet;
        store.addListener(listener);
        store.setPrimaryConfig(json("{}"));
        store.setSecondaryConfig(json("{}"));
        store.removeListener(listener);
        store.setPrimaryConfig(null);
        // Only the two sets made before removeListener are counted.
        assertEquals(2, changes.get());
    }
}
