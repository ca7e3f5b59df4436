// Stand-in for the Firebase JSON encoder interface; written for this project's calls.
package com.google.firebase.k;

import java.io.IOException;
import java.io.Writer;

public interface a {
  /** Returns the value encoded as a JSON string. */
  String a(Object value);

  /** Writes the value, encoded as JSON, to the writer. */
  void b(Object value, Writer writer) throws IOException;
}
