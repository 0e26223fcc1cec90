/*
 * Turns log strings into newline-separated event records, gzips them and hands the bytes to
 * Uploader, reporting the outcome to the caller's listener and to the shared UploadStats counters.
 * The single-string upload wraps its argument and delegates to the collection overload, which does
 * all the parsing. Each entry is read as a flat JSON object of strings whose "event" value becomes
 * the event id and whose other pairs become its properties.
 */
package cn.melbenex.sdk.aclog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melbenex.library.util.GZIP;
import cn.melbenex.sdk.model.LogEvent;
import cn.melbenex.sdk.net.UploadCallbacks;
import cn.melbenex.sdk.stat.report.UploadStats;
import cn.melbenex.sdk.upload.Uploader;
import cn.melbenex.sdk.utils.GsonProvider;

import com.ejoysdk.aclog.aclog.IAcLogReport;
import com.ejoysdk.aclog.aclog.IAcLogReportListener;
import com.ejoysdk.aclog.log.NGLog;
import com.ejoysdk.gson.Gson;
import com.ejoysdk.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class AcLogReporter implements IAcLogReport {

    private static final String TAG = "xdata#AcLogReport";

    private static final NGLog LOG = NGLog.createNGLog(AcLogReporter.class.getName());

    private Context context;

    public AcLogReporter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Compresses the joined records and sends them through Uploader; the callback turns failure
     * into markFailure plus onUploadFailed with err wrapped in a RuntimeException, and success
     * into markSuccess plus onUploadSuccess.
     */
    private void uploadCompressed(String data, final int eventCount, final IAcLogReportListener listener) {
        final byte[] buf = GZIP.compressToByte(data);
        // A null or empty compressed buffer ends the call here, before any network request is
        // made.
        if (buf == null || buf.length < 1) {
            LOG.e(TAG + "上传压缩时出错, buf size:" + (buf != null ? buf.length : 0));
            return;
        }

        Uploader.upload(buf, new UploadCallbacks.Callback() {
            @Override
            public void onFailure(Object err) {
                Log.d(TAG, "UploadResponse onFailed, " + err);
                UploadStats.getInstance().markFailure();
                if (listener != null) {
                    listener.onUploadFailed(new RuntimeException("upload err: " + err));
                }
            }

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "UploadResponse onSuccess");
                UploadStats.getInstance().markSuccess();
                if (listener != null) {
                    listener.onUploadSuccess();
                }
            }
        });
    }

    @Override
    public void upload(String log, IAcLogReportListener listener) {
        // Null or empty input is only logged, and the listener is not called.
        if (TextUtils.isEmpty(log)) {
            LOG.e(TAG + "data is null!!!");
        } else {
            if (listener != null) {
                try {
                    // A one-element list sends the single string through the same parsing, stats
                    // and upload path as a batch.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(log);
                    upload(list, listener);
                } catch (Exception e) {
                    LOG.w(e);
                    UploadStats.getInstance().markFailure();
                    listener.onUploadFailed(e);
                }
            } else {
                LOG.e(TAG + "IAcLogReportListener is null!!!");
            }
        }
    }

    @Override
    public void upload(Collection<String> list, IAcLogReportListener listener) {
        if (list == null || list.isEmpty()) {
            LOG.e(TAG + "collection is empty!");
        } else {
            if (listener != null) {
                try {
                    // The start mark is recorded once per batch, before any entry is parsed.
                    UploadStats.getInstance().markStart();

                    int eventSize = 0;
                    StringBuilder sb = new StringBuilder();
                    String json;
                    for (String s : list) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }

                        // Each entry must be a JSON object whose values read as strings; a
                        // malformed entry throws and fails the whole batch through the catch
                        // below.
                        Map<String, String> map = new Gson().fromJson(s, new TypeToken<Map<String, String>>() {
                        }.getType());

                        if (map == null || map.isEmpty()) {
                            continue;
                        }

                        if (LOG.isDebug()) {
                            LOG.d(s);
                        }
                        // 事件名称一定要有
                        String eventId = map.remove("event");
                        if (TextUtils.isEmpty(eventId)) {
                            continue;
                        }
                        eventSize++;

                        // Each kept entry becomes one JSON line; for example
                        // {"event":"login","uid":"7"} becomes LogEvent.create("login", {uid=7})
                        // serialized and followed by "\n".
                        json = GsonProvider.getGson().toJson(LogEvent.create(eventId, map));
                        sb.append(json);
                        sb.append("\n");
                    }

                    // Drops the newline after the last record, so a single record "{...}\n" is
                    // sent as "{...}".
                    if (sb.length() > 1) {
                        sb.setLength(sb.length() - 1);
                    }
                    json = sb.toString();
                    // When every entry was skipped, the batch is reported as a success and nothing
                    // is sent.
                    if (TextUtils.isEmpty(json)) {
                        listener.onUploadSuccess();
                        UploadStats.getInstance().markSuccess();
                        return;
                    }

                    if (LOG.isDebug()) {
                        LOG.d(json);
                    }

                    uploadCompressed(json, eventSize, listener);

                } catch (Exception e) {
                    LOG.w(e);
                    UploadStats.getInstance().markFailure();
                    listener.onUploadFailed(e);
                }
            } else {
                LOG.e(TAG + "IAcLogReportListener is null!");
            }
        }
    }
}
