/*
 * Extends Apache HttpClient's lax redirect handling so that each redirect target is reported to an
 * optional StatusListener, and so that a 303 is not followed for registration requests. The client
 * calls isRedirected first to decide whether a response is a redirect. It then calls
 * getLocationURI to turn the location header into an absolute URI. That call also records each
 * target in the context's redirect-locations attribute, which lasts across the hops of one
 * execution and is used to detect loops.
 */
package app.tls;

import java.net.URI;
import java.net.URISyntaxException;

import app.registration.StatusListener;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIUtilsHC4;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.impl.client.RedirectLocationsHC4;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;
import org.apache.http.util.Args;
import org.apache.http.util.Asserts;

public class LoggingRedirectStrategy extends LaxRedirectStrategy {

	/**
	 * May be null; redirects are then followed without being reported.
	 */
	private StatusListener statusListener;

    public LoggingRedirectStrategy(StatusListener statusListener) {
		super();
		this.statusListener = statusListener;
	}

	@Override
	public URI getLocationURI(
            final HttpRequest request,
            final HttpResponse response,
            final HttpContext context) throws ProtocolException {
        Args.notNull(request, "HTTP request");
        Args.notNull(response, "HTTP response");
        Args.notNull(context, "HTTP context");

        // Adapting gives typed access to the request config and the attributes held in the same
        // context.
        final HttpClientContext clientContext = HttpClientContext.adapt(context);

        // get the location header to find out where to redirect to
        final Header locationHeader = response.getFirstHeader("location");
        if (locationHeader == null) {
            // got a redirect response, but no location header
            throw new ProtocolException("Received redirect response " + response.getStatusLine()
                    + " but no location header and no content-location header found");
        }

        String location = locationHeader.getValue();
        // The raw header value is reported before createLocationURI parses it, so even a malformed
        // location reaches the listener.
        if (statusListener != null) {
            statusListener.onMessage(response.getStatusLine() + ": Redirect requested to location '" + location + "'");
        }
        final RequestConfig config = clientContext.getRequestConfig();

        URI uri = createLocationURI(location);
        try {
            if (!uri.isAbsolute()) {
                if (!config.isRelativeRedirectsAllowed()) {
                    throw new ProtocolException("Relative redirect location '"
                            + uri + "' not allowed");
                }
                // Adjust location URI
                final HttpHost target = ((HttpCoreContext) clientContext).getTargetHost();
                Asserts.notNull(target, "Target host");
                final URI requestURI = new URI(request.getRequestLine().getUri());
                final URI absoluteRequestURI = URIUtilsHC4.rewriteURI(requestURI, target, false);
                uri = URIUtilsHC4.resolve(absoluteRequestURI, uri);
            }
        } catch (final URISyntaxException ex) {
            throw new ProtocolException(ex.getMessage(), ex);
        }

        // The list is created on the first redirect and stored back in the context, so later hops
        // of the same execution see all earlier targets.
        RedirectLocationsHC4 redirectLocations = (RedirectLocationsHC4)
                clientContext.getAttribute(HttpClientContext.REDIRECT_LOCATIONS);
        if (redirectLocations == null) {
            redirectLocations = new RedirectLocationsHC4();
            context.setAttribute(HttpClientContext.REDIRECT_LOCATIONS, redirectLocations);
        }
        // The new target is added only after this check, so a first visit passes and any repeat
        // throws when circular redirects are disallowed.
        if (!config.isCircularRedirectsAllowed()) {
            if (redirectLocations.contains(uri)) {
                throw new CircularRedirectException("Circular redirect to '" +
                        uri + "'");
            }
        }
        redirectLocations.add(uri);
        return uri;
    }

	@Override
	public boolean isRedirected(
			final HttpRequest request,
            final HttpResponse response,
            final HttpContext context) throws ProtocolException {

        Args.notNull(request, "HTTP request");
        Args.notNull(response, "HTTP response");

        // For 302 a missing location header means no redirect, while 301 and 307 are decided by
        // method alone through the inherited isRedirectable. A missing header on those codes is
        // rejected later in getLocationURI.
        final int statusCode = response.getStatusLine().getStatusCode();
        final String method = request.getRequestLine().getMethod();
        final Header locationHeader = response.getFirstHeader("location");
        switch (statusCode) {
        case HttpStatus.SC_MOVED_TEMPORARILY:
            return isRedirectable(method) && locationHeader != null;
        case HttpStatus.SC_MOVED_PERMANENTLY:
        case HttpStatus.SC_TEMPORARY_REDIRECT:
            return isRedirectable(method);
		// A 303 is followed for any method unless the request line contains the registration path;
		// 308 and all other codes fall to the default and are not followed.
		case HttpStatus.SC_SEE_OTHER:
			// Don't redirect in case of registration
			return !request.getRequestLine().getUri().contains("/auth/registration");
        default:
            return false;
        }
    }

}
