// Stand-in for the log library's report interface (outside code): the members AcLogReporter overrides.
package com.ejoysdk.aclog.aclog;

import java.util.Collection;

public interface IAcLogReport {
    void upload(String data, IAcLogReportListener listener);

    void upload(Collection<String> data, IAcLogReportListener listener);
}
