package vwg.vw.prerelease.app4entry.control;

import android.content.Context;
import android.util.Pair;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import support.strings.decoder.StringDecoder;
import vwg.vw.prerelease.app4entry.model2.JsonPayload;
import vwg.vw.prerelease.app4entry.poi.PoiApi;
import vwg.vw.prerelease.app4entry.poi.model.PoiAlongRouteItem;
import vwg.vw.prerelease.app4entry.feature.poi.model.PoiSummary;
import vwg.vw.prerelease.app4entry.data.RoutePoi;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;

/**
 * Sets up a POI HTTP client with two header interceptors and body logging; lists POIs along a
 * route.
 */
public class PoiRouteRepository extends BasePresenter {
	private static final String FIELD_KEY = StringDecoder.decode(-2531897171748L);
	private static final String FIELD_VALUE = StringDecoder.decode(-2583436779300L);
	private static final String FIELD_TYPE = StringDecoder.decode(-2622091484964L);
	private static final String FIELD_SOURCE = StringDecoder.decode(-2673631092516L);
	private static final String FIELD_TARGET = StringDecoder.decode(-2823954947876L);
	private static final String FIELD_FILTER = StringDecoder.decode(-3012933508900L);
	private static final String FIELD_FORMAT = StringDecoder.decode(-3270631546660L);
	private static final String FIELD_LABEL = StringDecoder.decode(-3536919519012L);
	private static final String FIELD_QUERY = StringDecoder.decode(-3781732654884L);
	private static final String FIELD_RESULT = StringDecoder.decode(-4035135725348L);
	private static final String FIELD_CATEGORY = StringDecoder.decode(-4284243828516L);
	public static final String RESULT_TYPE = StringDecoder.decode(-4541941866276L);
	public static final String CATEGORY_TYPE = StringDecoder.decode(-4786755002148L);
	private PoiApi poiService;

	public PoiRouteRepository() {
		// Adds one fixed header to every outgoing request.
		h.w headerInterceptor = new h.w() {

			@Override
			public h.d0 a(h.w.a chain) {
				return chain.a(chain.b().h()
						.b(StringDecoder.decode(-62290976548L), StringDecoder.decode(-113830584100L)).a());
			}
		};

		// BODY level logs full request and response bodies.
		h.i0.a logging = new h.i0.a();
		logging.d(h.i0.a.a_2.BODY);

		poiService = new k.u.b_2()
				.c(StringDecoder.decode(-264154439460L))
				.a(k.z.a.i_2.d())
				.g(new h.z.a().a(headerInterceptor)
						.a(new HeaderInterceptor(StringDecoder.decode(-453133000484L),
								StringDecoder.decode(-504672608036L)))
						.a(logging).b())
				.b(k.a0.a.a.f())
				.e().b(PoiApi.class);
	}

	/**
	 * Adds one header whose value is built once from a name and value pair given at construction.
	 */
	private class HeaderInterceptor implements h.w {

		private String headerValue;

		private HeaderInterceptor(String name, String value) {
			this.headerValue = h.o_2.a(name, value);
		}

		@Override
		public h.d0 a(h.w.a chain) {
			return chain.a(chain.b().h().b(StringDecoder.decode(-2161434404L), headerValue).a());
		}
	}

	/**
	 * Always throws, so every item emitted by fetchPois ends in an error.
	 */
	private l.e_2<List<PoiAlongRouteItem>> createPoiRequest(PoiSummary geoSearchDetails, final MapPresenter view,
			Context context) {
		new ArrayList<>();
		new JsonPayload();
		throw null;
	}

	private l.e_2 createPoiRequestWithContext(final MapPresenter view,
			final Context context,
			final PoiSummary geoSearchDetails) {
		return createPoiRequest(geoSearchDetails, view, context);
	}

	public l.e_2<List<PoiAlongRouteItem>> fetchPois(String query, long temporaryEntryId, final MapPresenter view,
			int typicalDuration, final Context context) {

		// The same duration is passed for both numeric parameters.
		return poiService
				.searchPois(query, temporaryEntryId, typicalDuration, typicalDuration).k(geoSearchDetails -> createPoiRequestWithContext(view, context, geoSearchDetails));
	}

	public l.e_2<Long[]> collectPoiIds(Long firstId,
			Long secondId,
			List<Pair<Long, RoutePoi>> pairableRoutePois, MapPresenter view, final Context context) {
		final JsonPayload poiIds = new JsonPayload();
		for (Pair<Long, RoutePoi> pairableRoutePoi : pairableRoutePois) {
			PoiAlongRouteDetails poiDetails = pairableRoutePoi.second.getDetails();

			// Only POIs whose key equals one of the two ids and whose details are route POIs are
			// taken; null ids never match.
			if (poiDetails instanceof PoiAlongRouteItem && ((firstId != null && firstId.equals(pairableRoutePoi
					.first)) || (secondId != null && secondId.equals(pairableRoutePoi.first)))) {
				try {
					JSONObject json = new JSONObject();
					json.put(StringDecoder.decode(-543327313700L), pairableRoutePoi.first);
					json.put(StringDecoder.decode(-612046790436L), StringDecoder.decode(-633521626916L));
					PoiAlongRouteItem poi = (PoiAlongRouteItem) poiDetails;
					StringDecoder.decode(-667881365284L);
					poi.getResult().getId();
				} catch (JSONException ex) {
					ex.printStackTrace();
					continue;
				}
				throw null;
			}
		}

		// Reached only when no POI matched, so the view always receives an empty payload.
		return l.e_2.n(() -> view.updateChargeLocations(poiIds));
	}
}
