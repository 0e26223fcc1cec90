/*
 * Drives BravarexPlayerActivity from a script: run() builds the activity under Robolectric, then
 * feeds each non-comment line of the input file to call(). call() finds the method by its
 * reflected name, turns the remaining words into arguments and invokes it. EVENTS is the one
 * callback object shared by every call, so SDK events from any line print through it.
 */
package com.bravarex.examples;

import com.bravarex.ejoysdk.EjoysdkCallback;
import com.bravarex.ejoysdk.PrivacyCallback;
import com.bravarex.player.BravarexPlayerActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity game: launches BravarexPlayerActivity and calls its methods by name, one line of
 * an input file (-Dinput=…, default examples/game-calls.txt) each: the method name, then its
 * arguments separated by spaces, the last one taking the rest of the line. sdkInit's and
 * sdkPrivacy's callbacks are this example's own, which prints every event.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Each of the three callback kinds prints one line prefixed with "event"; the event name comes
     * first and any message or JSON text follows a colon.
     */
    static final EjoysdkCallback EVENTS = new EjoysdkCallback() {
        @Override
        public void OnCallback(String name) {
            System.out.println("event " + name);
        }

        @Override
        public void OnCallbackStr(String name, String msg) {
            System.out.println("event " + name + ": " + msg);
        }

        @Override
        public void OnCallbackJson(String name, String json) {
            System.out.println("event " + name + ": " + json);
        }
    };

    /** Calls the activity's method named by the line's first word, as the game's JNI bridge does. */
    public static Object call(BravarexPlayerActivity activity, EjoysdkCallback events, String line) throws Exception {
        String name = line.split("\\s+", 2)[0];
        // Matches on name only, taking the first declared method found, private ones included; the
        // line's words must fit that method's parameter types.
        Method method = Arrays.stream(BravarexPlayerActivity.class.getDeclaredMethods())
                .filter(m -> m.getName().equals(name)).findFirst()
                .orElseThrow(() -> new NoSuchMethodException(name));
        method.setAccessible(true);
        Class<?>[] types = method.getParameterTypes();
        // Callback parameters are filled in by the code, not from the line, so only the other
        // parameters take words. For (String uid, EjoysdkCallback cb, String note), given is 2,
        // and "login 7 hello there" splits with limit 3 into login, 7 and "hello there".
        long given = Arrays.stream(types).filter(t -> t != EjoysdkCallback.class && t != PrivacyCallback.class).count();
        String[] words = line.trim().split("\\s+", (int) given + 1);
        Object[] args = new Object[types.length];
        // i walks the parameters while w walks the words; w starts at 1 to skip the method name,
        // and callback slots advance i but not w.
        for (int i = 0, w = 1; i < types.length; i++) {
            if (types[i] == EjoysdkCallback.class) {
                args[i] = events;
            } else if (types[i] == PrivacyCallback.class) {
                // Each PrivacyCallback slot gets its own lambda, which reports the status as a
                // "privacy" string event on the shared callback.
                args[i] = (PrivacyCallback) status -> events.OnCallbackStr("privacy", String.valueOf(status));
            } else {
                // A missing word becomes "", which makes Integer.valueOf throw
                // NumberFormatException for an int and makes Boolean.valueOf give false; any other
                // type receives the word as a String.
                String word = w < words.length ? words[w++] : "";
                args[i] = types[i] == int.class ? Integer.valueOf(word)
                        : types[i] == boolean.class || types[i] == Boolean.class ? Boolean.valueOf(word) : word;
            }
        }
        // An exception thrown by the method arrives wrapped in InvocationTargetException and ends
        // the run.
        return method.invoke(activity, args);
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume before any line runs.
        BravarexPlayerActivity activity = Robolectric.buildActivity(BravarexPlayerActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input", "examples/game-calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            Object result = call(activity, EVENTS, line);
            // invoke returns null for void methods, so only real results print.
            if (result != null) {
                System.out.println("returned " + result);
            }
        }
    }
}
