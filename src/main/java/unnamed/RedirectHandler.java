/*
 * One callback that inspects an Apache HttpClient response and returns the request to issue for
 * its redirect.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface RedirectHandler {
  public abstract HttpRequestBase getRedirect(HttpResponse res);
}
