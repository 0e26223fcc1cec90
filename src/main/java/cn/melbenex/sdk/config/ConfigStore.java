/*
 * Lazily created singleton that holds two JSON config objects, the primary searched before the
 * secondary, and answers lookups either as a typed simple value by key or by mapping a class
 * marked with ConfigKey. Each result is memoized in a concurrent cache keyed by the lookup string.
 * Setting either config clears that cache and then notifies the registered listeners synchronously
 * while holding both the store lock and the listener-set lock.
 */
package cn.melbenex.sdk.config;

import android.util.Pair;

import cn.melbenex.sdk.utils.GsonProvider;
import cn.melbenex.sdk.utils.TypeChecks;

import com.ejoysdk.aclog.log.NGLog;
import com.ejoysdk.gson.Gson;
import com.ejoysdk.gson.JsonElement;
import com.ejoysdk.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore {

    private static final int PRIMARY_INDEX = 0;
    private static final int SECONDARY_INDEX = 1;
    private static NGLog LOG = NGLog.createNGLog(ConfigStore.class.getName());

    /**
     * The JVM creates INSTANCE when the holder class is first used, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static ConfigStore INSTANCE = new ConfigStore();
    }

    /**
     * getAnnotated keys entries by annotation value and getValue by key, so an annotation value
     * and a value key that are equal share one entry.
     */
    private Map<String, Object> cache = new ConcurrentHashMap<>(); // 缓存外界多次请求到的Key的值

    private Gson gson = GsonProvider.getGson();

    /**
     * Index 0 holds the primary config and index 1 the secondary; either slot may be null.
     */
    private final JsonObject[] configs = new JsonObject[2];// 保存两份Key-Value，按顺序查找

    public interface ConfigListener {
        void onConfigChanged();
    }

    private HashSet<ConfigListener> listeners = new HashSet<>();

    /**
     * Returns the first value found for the key, primary first, paired with the object that held
     * it; both are null when neither config has the key.
     */
    private Pair<JsonElement, JsonObject> lookup(String key) {
        JsonElement value = null;
        JsonObject context = null;
        for (JsonObject o : configs) {
            if (o != null && (value = o.get(key)) != null) {
                context = o;
                break;
            }
        }
        return new Pair<>(value, context);
    }

    public static ConfigStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private <T> T resolve(String key, Class<T> tClass) {
        Pair<JsonElement, JsonObject> pair = lookup(key);
        JsonElement value = pair.first;

        // For a missing key the result is a fresh instance from the no-arg constructor, or null if
        // that cannot be created.
        if (value == null) {
            // Try to return a blank instance
            return (T) instantiate(tClass);
        }

        // For an array the whole containing object is mapped, so tClass picks the array out by its
        // own field name, e.g. {"hosts":[...]} under key hosts becomes an object whose hosts field
        // is filled.
        if (value.isJsonArray()) {
            // Array values are mapped from the whole containing object
            JsonObject context = pair.second;
            return gson.fromJson(context, tClass);
        } else {
            return gson.fromJson(value, tClass);
        }
    }

    private JsonElement getElement(String name) {
        return lookup(name).first;
    }

    private Object instantiate(Class<?> clz) {
        Object o = null;
        try {
            // Needs an accessible no-arg constructor; any failure is logged and yields null.
            o = clz.newInstance();
        } catch (Exception e) {
            LOG.w(e);
        }
        return o;
    }

    /**
     * 将配置参数直接映射成某个类，这个类必须是用注解标记要取哪些字段<br/>
     */
    public <T> T getAnnotated(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        // Simple and built-in types are refused here; they are read through getValue.
        if (TypeChecks.isSimpleType(cls) || TypeChecks.isBuiltinType(cls)) {
            return null;
        }
        ConfigKey key = cls.getAnnotation(ConfigKey.class);
        if (key == null) {
            return null;
        }
        String annotation = key.value();
        // A hit returns without reparsing; a miss resolves and caches only a non-null result, so a
        // failed resolve is retried on the next call.
        T o = (T) cache.get(annotation);
        if (o == null) {
            o = resolve(annotation, cls);
            if (o != null) {
                cache.put(annotation, o);
            }
        }
        return o;
    }

    /**
     * 直接根据Key值获取value，value可能是任意类型
     *
     * @param key  Key
     * @param type value的类型
     */
    public <T> T getValue(String key, Type type, T defValue) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (type == null) {
            return null;
        }
        // Only Class types are checked; parameterized Types such as a List type go straight to
        // Gson.
        if (type instanceof Class) {
            Class<?> cls = (Class<?>) type;
            if (!TypeChecks.isBuiltinType(cls) && !TypeChecks.isSimpleType(cls)) {
                return null;
            }
        }
        // If the key is absent from both configs, defValue is returned unchanged and nothing is
        // cached.
        Object o = cache.get(key);
        if (o == null) {
            JsonElement element = getElement(key);
            if (element != null) {
                // A null from Gson replaces the caller's default, so null is returned and nothing
                // is cached.
                defValue = gson.fromJson(element, type);
                if (defValue != null) {
                    cache.put(key, defValue);
                }
            }
        } else {
            defValue = (T) o;
        }
        return defValue;
    }

    /**
     * 监听配置更新，此方法同步添加到监听列表，请尽快返回
     *
     * @param listener 监听器
     */
    public void addListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        // The listener set is a HashSet guarded by its own monitor, so adding an equal listener
        // twice keeps one entry.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * 设置优先查找的配置信息
     */
    public void setPrimaryConfig(JsonObject config) {
        // Listeners run inside both locks after the swap, so they read the new config; adding or
        // removing a listener from within onConfigChanged changes the set mid-iteration, which the
        // HashSet iterator rejects with ConcurrentModificationException.
        synchronized (this) {
            cache.clear();
            configs[PRIMARY_INDEX] = config;
            synchronized (listeners) {
                for (ConfigListener listener : listeners) {
                    listener.onConfigChanged();
                }
            }
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // Listeners are not notified; the next reads simply parse again from the current configs.
        cache.clear();
    }

    /**
     * 移除配置监听器
     */
    public synchronized void removeListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 设置或者更新二级配置信息
     */
    public void setSecondaryConfig(JsonObject config) {
        synchronized (this) {
            cache.clear();
            // The secondary config is consulted only for keys the primary config lacks.
            configs[SECONDARY_INDEX] = config;
            synchronized (listeners) {
                for (ConfigListener listener : listeners) {
                    listener.onConfigChanged();
                }
            }
        }
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by later lookups but
     * do not clear cached results.
     */
    public JsonObject getPrimaryConfig() {
        return configs[PRIMARY_INDEX];
    }
}
