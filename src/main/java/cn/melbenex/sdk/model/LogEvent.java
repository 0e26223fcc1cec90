/*
 * Holds one event name with its attributes; Gson uses the field names, giving
 * {"event":...,"attributes":{...}} as AcLogReporterTest expects.
 */
package cn.melbenex.sdk.model;

import java.util.Map;

/**
 * One log line: the event's name and its attributes, serialized through GsonProvider.
 */
public class LogEvent {

    private final String event;
    private final Map<String, String> attributes;

    private LogEvent(String event, Map<String, String> attributes) {
        this.event = event;
        // The map is kept as passed, so later changes by the caller show in the serialized line.
        this.attributes = attributes;
    }

    public static LogEvent create(String eventId, Map<String, String> attributes) {
        return new LogEvent(eventId, attributes);
    }
}
