// Stand-in for ExoPlayer r1.5's HttpDataSource: an HTTP UriDataSource and its errors.
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpDataSource extends UriDataSource {

    class HttpDataSourceException extends IOException {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;

        public HttpDataSourceException(String message, DataSpec dataSpec, int type) {
            this(message, null, dataSpec, type);
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
            this(null, cause, dataSpec, type);
        }

        /**
         * The data spec and type are dropped in this stub, whereas ExoPlayer keeps both as public
         * fields of the exception.
         */
        public HttpDataSourceException(String message, IOException cause, DataSpec dataSpec, int type) {
            super(message, cause);
        }
    }

    final class InvalidContentTypeException extends HttpDataSourceException {
        public InvalidContentTypeException(String contentType, DataSpec dataSpec) {
            super("Invalid content type: " + contentType, dataSpec, TYPE_OPEN);
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields,
                                            DataSpec dataSpec) {
            super("Response code: " + responseCode, dataSpec, TYPE_OPEN);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }
    }
}
