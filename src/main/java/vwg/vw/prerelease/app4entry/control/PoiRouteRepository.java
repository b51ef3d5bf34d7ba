/*
 * Builds a Retrofit client for a POI search service and exposes its results to the map presenter
 * as RxJava observables. The constructor wires an OkHttp chain that adds a fixed header, logs full
 * bodies and then adds a Basic credentials header, before Retrofit creates the PoiApi. fetchPois
 * runs a search and maps each search summary through createPoiRequest. collectPoiIds builds a JSON
 * payload for the selected route POIs and hands it to MapPresenter.updateChargeLocations only when
 * the returned observable is subscribed.
 */
package vwg.vw.prerelease.app4entry.control;

import android.content.Context;
import android.util.Pair;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

import support.strings.decoder.StringDecoder;
import vwg.vw.prerelease.app4entry.model2.JsonPayload;
import vwg.vw.prerelease.app4entry.poi.PoiApi;
import vwg.vw.prerelease.app4entry.poi.model.PoiAlongRouteItem;
import vwg.vw.prerelease.app4entry.poi.model.PoiSearchResult;
import vwg.vw.prerelease.app4entry.data.RoutePoi;
import vwg.vw.prerelease.app4entry.map.view.MapPresenter;

public class PoiRouteRepository extends BasePresenter {
	/**
	 * Each of these constants is computed once, at class initialisation, by StringDecoder.decode.
	 */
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
	/**
	 * Set once in the constructor; every request in this class goes through this proxy.
	 */
	private PoiApi poiService;

	public PoiRouteRepository() {
		// Application interceptors run in the order they are added, so this header is already on
		// the request when the logging interceptor sees it.
		Interceptor headerInterceptor = new Interceptor() {

			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				return chain.proceed(chain.request().newBuilder()
						.header(StringDecoder.decode(-62290976548L), StringDecoder.decode(-113830584100L)).build());
			}
		};

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		// BODY level logs headers and bodies of both request and response for every call.
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);

		poiService = new Retrofit.Builder()
				.baseUrl(StringDecoder.decode(-264154439460L))
				.addConverterFactory(GsonConverterFactory.create())
				.client(new OkHttpClient.Builder().addInterceptor(headerInterceptor)
						.addInterceptor(logging)
						.addInterceptor(new HeaderInterceptor(StringDecoder.decode(-453133000484L),
								StringDecoder.decode(-504672608036L))).build())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build().create(PoiApi.class);
	}

	private class HeaderInterceptor implements Interceptor {

		/**
		 * Computed once per interceptor and reused for every request, so name and value cannot
		 * change after construction.
		 */
		private String headerValue;

		private HeaderInterceptor(String name, String value) {
			// Credentials.basic joins name and value with a colon, Base64-encodes them and
			// prefixes the result with "Basic ".
			this.headerValue = Credentials.basic(name, value);
		}

		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {
			// header() replaces any existing header of the same name rather than adding a second
			// one.
			return chain.proceed(chain.request().newBuilder().header(StringDecoder.decode(-2161434404L), headerValue).build());
		}
	}

	/**
	 * The service's summary (PoiSearchResult) holds no results that these sources can read, so the
	 * request yields an empty list.
	 */
	private Observable<List<PoiAlongRouteItem>> createPoiRequest(PoiSearchResult geoSearchDetails, final MapPresenter view,
			Context context) {
		return Observable.just((List<PoiAlongRouteItem>) new ArrayList<PoiAlongRouteItem>());
	}

	private Observable<List<PoiAlongRouteItem>> createPoiRequestWithContext(final MapPresenter view,
			final Context context,
			final PoiSearchResult geoSearchDetails) {
		// Only reorders the arguments; the result is whatever createPoiRequest emits.
		return createPoiRequest(geoSearchDetails, view, context);
	}

	public Observable<List<PoiAlongRouteItem>> fetchPois(String query, long temporaryEntryId, final MapPresenter view,
			int typicalDuration, final Context context) {

		// The same typicalDuration is passed for both duration parameters of searchPois. flatMap
		// turns each search summary into the list from createPoiRequestWithContext, so with the
		// empty-list request a successful search emits one empty list.
		return poiService
				.searchPois(query, temporaryEntryId, typicalDuration, typicalDuration).flatMap(geoSearchDetails -> createPoiRequestWithContext(view, context, geoSearchDetails));
	}

	public Observable<Long[]> collectPoiIds(Long firstId,
			Long secondId,
			List<Pair<Long, RoutePoi>> pairableRoutePois, MapPresenter view, final Context context) {
		// Collects one JSON object per matching POI; an empty or non-matching input leaves the
		// payload empty, and it is still sent to the map.
		final JsonPayload poiIds = new JsonPayload();
		// A null list or a pair with a null second element throws here.
		for (Pair<Long, RoutePoi> pairableRoutePoi : pairableRoutePois) {
			PoiAlongRouteDetails poiDetails = pairableRoutePoi.second.getDetails();

			// A pair is kept only when its details are a PoiAlongRouteItem and its key equals
			// firstId or secondId; null ids never match. Example: firstId 5, secondId null, keys 5
			// and 7 give one entry, for key 5. If both ids are equal, each matching pair still
			// gives one entry.
			if (poiDetails instanceof PoiAlongRouteItem && ((firstId != null && firstId.equals(pairableRoutePoi
					.first)) || (secondId != null && secondId.equals(pairableRoutePoi.first)))) {
				try {
					JSONObject json = new JSONObject();
					// Each object carries the pair's key, a fixed constant and the id of the POI's
					// search result.
					json.put(StringDecoder.decode(-543327313700L), pairableRoutePoi.first);
					json.put(StringDecoder.decode(-612046790436L), StringDecoder.decode(-633521626916L));
					PoiAlongRouteItem poi = (PoiAlongRouteItem) poiDetails;
					// The cast is guarded by the instanceof check above.
					json.put(StringDecoder.decode(-667881365284L), poi.getResult().getId());
					poiIds.getJson().put(json);
				} catch (JSONException ex) {
					// A failed put only skips that POI; the loop goes on with the rest.
					ex.printStackTrace();
				}
			}
		}

		// The map updates the matched POIs and returns their new handles.
		return Observable.fromCallable(() -> view.updateChargeLocations(poiIds));
	}
}
