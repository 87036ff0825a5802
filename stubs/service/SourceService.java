// Stand-in for the plugin library's service over a source, under the name the app calls.
package service;

import provider.Source;

public final class SourceService {
    public final Source source;

    public SourceService(Source source) {
        this.source = source;
    }
}
