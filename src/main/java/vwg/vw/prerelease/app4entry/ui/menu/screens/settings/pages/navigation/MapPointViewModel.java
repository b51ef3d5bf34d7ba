/*
 * Derives a title for a map point from a list source and starts a routing job through
 * OverlayController. Each state change is handled on a background thread, which scans the items
 * for the first point whose geo point type value is 4 and posts its place text. startRouting calls
 * dispose and clearPending on the controller before queuing two tasks and starting it with this
 * view model. onCleared detaches the controller and stops the executor.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.timer.viewmodel.BaseListViewModel;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;

public class MapPointViewModel
        extends BaseListViewModel {
    private MutableLiveData<String> pointTitle = new MutableLiveData<>();
    private OverlayController mapDownloader;
    /**
     * Single thread, so state changes are processed one at a time in submission order.
     */
    private ExecutorService executor;


    public MapPointViewModel(Application application) {
        super(application);
        mapDownloader = ServiceLocator.get(OverlayController.class);
        executor = Executors.newSingleThreadExecutor();
    }


    @Override
    public void onStateChanged(final ItemSource source) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                MapPoint selected = null;
                // Every item's value is cast to MapPoint, so the source must hold only MapPoint
                // values.
                for (SearchItem result : toList(source)) {
                    MapPoint value = (MapPoint) result.getValue();
                    if (isSpecialPoint(value)) {
                        selected = (MapPoint) result.getValue();
                        break;
                    }
                }

                // Builds "name, city, country" and drops the city when it is null or empty: name
                // "A", city "" and country "B" give "A, B". With no match nothing is posted and
                // the previous title stays.
                List<String> entries = new ArrayList<>();
                if (selected != null) {
                    entries.add(selected.getGeoPoint().getName());
                    String city = selected.getGeoPoint().getCity();
                    if (StringUtils.isNotEmpty(city)) {
                        entries.add(city);
                    }
                    entries.add(selected.getGeoPoint().getCountry());
                }
                if (!entries.isEmpty()) {
                    // postValue is used because this runs off the main thread.
                    pointTitle.postValue(TextUtils.join(", ", entries));
                }
            }
        });
    }


    private boolean isSpecialPoint(MapPoint value) {
        return value.getGeoPoint().getTypeValue() == 4;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        mapDownloader.detach();
        executor.shutdown();
    }


    public LiveData<String> getTitle() {
        return pointTitle;
    }


    public void startRouting() {
        mapDownloader.dispose();
        mapDownloader.clearPending();

        mapDownloader.addQuaternaryTask();
        mapDownloader.addPrimaryTask();
        mapDownloader.start(createItem(""), this);
    }
}
