// Stand-in for the log library's upload listener (outside code): the members AcLogReporter calls.
package com.ejoysdk.aclog.aclog;

public interface IAcLogReportListener {
    void onUploadSuccess();

    void onUploadFailed(Exception e);
}
