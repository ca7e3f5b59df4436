// Stand-in for the Firebase value writer interface; written for this project's calls.
package com.google.firebase.k;

import java.io.IOException;

public interface g {
  g d(String value) throws IOException;

  g e(boolean value) throws IOException;
}
