/*
 * Keeps a local repository of map add-ons in sync with an add-on manager client: it creates the
 * client lazily, sends the stored consent and a hashed VIN to initialize it, lists the entitled
 * add-ons and downloads per-add-on content metadata. Add-on lists from the client are parsed with
 * Gson, merged with stored entries so their status survives, and then written to or removed from
 * DefaultAddonRepository depending on whether a map name resolves. Client calls are asynchronous,
 * each with a fresh random request id; their listeners update the repository and then fire the
 * caller's ResultCallback, BooleanCallback or ActionListener. The client field is shared state
 * that several error paths reset to null, and add-ons are fetched only when updateIfStale finds
 * the last refresh 24 hours old or no stored download JSON.
 */
package vwg.vw.app4entry.mapmanager.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.repository.DefaultAddonRepository;
import app.repository.PreferenceStore;
import app.repository.SharedPreferenceStore;
import app.storage.MapFileUtils;
import app.storage.TimeUtils;

import com.obsatro.extension.services.aomc.AddOns;
import com.obsatro.extension.services.aomc.Client;
import com.obsatro.extension.services.aomc.Content;
import com.obsatro.extension.services.aomc.ErrorCallback;
import com.obsatro.extension.services.aomc.Init;
import com.obsatro.extension.services.aomc.SetConsent;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.Addons;
import vwg.vw.app4entry.mapmanager.model.MapStatus;

/**
 * Helper class to interact with TomTom Add-on Manager and maintain the database
 */
public class MapAddonService implements MapManagerContract {
    /**
     * Source of the request id for every client call; ids are not kept after the call.
     */
    private final Random random = new Random();
    /**
     * Starts false and is posted true, via the thread-independent postValue, whenever
     * mergeMapStatus marks a stored map outdated; nothing in this class resets it to false.
     */
    private final MutableLiveData<Boolean> consentState = new MutableLiveData<>(false);
    private Context context;
    /**
     * Created lazily by ensureClient; set back to null by close, by the client's error callback
     * and by a failed consent call, so every use re-checks it for null.
     */
    private Client client;
    private PreferenceStore consentStore;
    /**
     * Listener from the latest requestNameChange; vinListener reports the init result to it, and a
     * later call replaces it.
     */
    private ActionListener callback;
    private VinListener vinListener = new VinListener() {
        @Override
        public void onVin(String vin) {
            // Without a client, its utils or a VIN there is nothing to initialize, and no callback
            // fires.
            if (client == null || client.getUtils() == null || TextUtils.isEmpty(vin)) {
                return;
            }

            String hashedVin = vinHasher.hash(vin);
            client.getUtils().init(random.nextInt(), hashedVin, new Init.Listener() {
                @Override
                public void onResult(Init init) {
                    // Init result 0 reports onStop and 2 reports onStart; a null result or any
                    // other code reports nothing.
                    if (init != null && init.getResultCode() == 0) {
                        if (callback != null) {
                            callback.onStop();
                        }
                    } else if (init != null && init.getResultCode() == 2) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                }
            });
        }
    };

    private final DefaultAddonRepository database;

    /**
     * Hashes the VIN before it is passed to init; it is initialized after vinListener, which works
     * because the hash only runs when onVin is called.
     */
    private final VinHasher vinHasher = new VinHasher();

    /**
     * Creates a new map manager service.
     *
     * @param context the context
     */
    public MapAddonService(Context context) {
        this.context = context;
        this.consentStore = new SharedPreferenceStore(context);
        // The repository is loaded right away so isReady, isDownloading and hasPendingWork see
        // stored add-ons before any refresh.
        this.database = new DefaultAddonRepository(context);
        initDatabase();
    }

    private AddonDetails findAddon(String addonId) {
        // Ids arrive as strings; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        return database.getAddonById(Integer.parseInt(addonId));
    }

    private AddonDetails parseContent(Content content, AddonDetails addonDetails) {
        // Parses the client's JSON into a fresh AddonDetails, then carries status and progress
        // over from the caller's entry so the parsed values do not replace them.
        AddonDetails details = new Gson().fromJson(content.getContent().toString(), AddonDetails.class);
        details.setMapStatus(addonDetails.getMapStatus());
        details.setProgress(addonDetails.getProgress());
        return details;
    }

    /**
     * Download content from TomTom Add-on Manager
     *
     * @param addonDetails the addonDetails
     * @param callback     the callback to trigger after a success download.
     */
    private void downloadContent(final AddonDetails addonDetails,
                                 final ResultCallback callback) {
        // Without a usable client the caller learns of failure at once, synchronously, instead of
        // from a listener.
        if (client == null || client.getUtils() == null) {
            callback.onFailure();
            return;
        }
        client.getUtils().getContent(
                random.nextInt(), String.valueOf(addonDetails.getAddonId()),
                new Content.Listener() {

                    @Override
                    public void onResult(Content content) {
                        int resultCode = content.getResultCode();
                        if (resultCode == 0) {
                            AddonDetails downloadContent;
                            try {
                                downloadContent = parseContent(content, addonDetails);
                                // Only metafile, content URL, DRM and version are copied into the
                                // caller's object, so the instance the caller holds sees the new
                                // download data while its other fields stay as they were.
                                addonDetails.setMetafile(downloadContent.getMetafile());
                                addonDetails.setContentURL(downloadContent.getContentURL());
                                addonDetails.setDrm(downloadContent.getDrm());
                                addonDetails.setVersion(downloadContent.getVersion());

                                // An entry whose map name cannot be resolved for this context has
                                // its map file deleted and leaves the repository.
                                if (addonDetails.getMapName(context) != null) {
                                    database.addAddon(addonDetails);
                                } else {
                                    MapFileUtils.deleteMap(addonDetails);
                                    database.removeAddon(addonDetails);
                                }

                                // Success is reported whether the entry was stored or removed; a
                                // parse exception reports failure.
                                callback.onSuccess();
                            } catch (Exception e) {
                                //Error parsing data set
                                callback.onFailure();
                            }
                        } else {
                            // Any nonzero result code, e.g. 2, ends in onFailure with no detail.
                            callback.onFailure();
                        }
                    }
                });
    }


    /**
     * Turns a client result code into a short bracketed suffix; 0 and any unlisted code give an
     * empty string, while for example 5 gives "(request id not found)".
     */
    private String resultCodeMessage(int resultCode) {
        String message = "";
        switch (resultCode) {
            case 0:
                break;
            case 1:
                message = "(no consent)";
                break;
            case 2:
                message = "(no connection)";
                break;
            case 3:
                message = "(request id in use)";
                break;
            case 5:
                message = "(request id not found)";
                break;
            case 4:
                message = "(invalid server reply)";
                break;
            case 6:
                message = "(not started)";
                break;
            case 7:
                message = "(not initialized)";
                break;
            default:
                break;
        }
        return message;
    }

    private String buildSessionKey() {
        String sessionKey = "";
        try {
            // The key is a SHA-256 over today's date as yyyyMMdd plus this class's package name,
            // so it is the same for every call within one local day; the raw digest bytes become a
            // String in the platform default charset.
            DateFormat df = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(df.format(date).getBytes());
            messageDigest.update(getClass().getPackage().getName().getBytes());

            sessionKey = new String(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // falls back to an empty session key
        }
        return sessionKey;
    }

    /**
     * Ensures that the client is built and notifies success if a client is available.
     *
     * @param success ResultCallback to process a event if the client was successfully built.
     */
    private void ensureClient(ResultCallback success) {
        // A client is built only when none exists and a context is available; with neither, the
        // else branch's notifySuccess finds client null and does nothing.
        if (this.client == null && context != null) {
            try {
                this.client = Client.Factory.make(context, buildSessionKey(),
                        new ErrorCallback() {
                            @Override
                            public void onError(final com.obsatro.extension.services.aomc.Error error) {
                                // Dropping the reference on error makes the next ensureClient
                                // build a new client.
                                client = null;
                            }
                        }
                );
                // The passed callback's onFailure is never called here; a factory RuntimeException
                // or a missing context produces no callback at all.
                notifySuccess(success);
            } catch (RuntimeException e) {
                // client could not be created; nothing is notified
            }
        } else {
            notifySuccess(success);
        }
    }

    /**
     * Called only after ensureClient has confirmed a client exists; the consent stored in
     * preferences is sent first, and only result 0 goes on to vinListener. On any other code the
     * client is dropped without close, so the next requestNameChange builds a fresh one.
     */
    private void setConsentAndInit(final String vin) {
        client.getUtils().setConsent(random.nextInt(), consentStore.isConsentGiven(),
                new SetConsent.Listener() {
                    @Override
                    public void onResult(final SetConsent setConsentResult) {
                        int resultCode = setConsentResult.getResultCode();
                        if (resultCode == 0) {
                            vinListener.onVin(vin);
                        } else {
                            client = null;
                        }
                    }
                }
        );
    }

    private void handleAddOns(AddOns addOns,
                              int resultCode, ResultCallback callback) {
        // On result 0 each entry whose type is MAP, compared case-insensitively, is merged with
        // its stored entry or a new one; other types are skipped.
        if (resultCode == 0) {

            Addons details = new Gson().fromJson(addOns.getAddOns().toString(),
                    Addons.class);

            for (vwg.vw.app4entry.mapmanager.model.Content content : details.getContent()) {
                if ("MAP".equalsIgnoreCase(content.getType())) {

                    AddonDetails addonDetails = findAddon(String.valueOf(content.getAddonId()));

                    if (addonDetails == null) {
                        // Unknown ids get a blank AddonDetails that copyContentFields fills.
                        addonDetails = new AddonDetails();
                    }
                    // The same object goes in twice: once as the lookup key and once, after
                    // copyContentFields, as the data to save.
                    saveAddonDetails(addonDetails, copyContentFields(addonDetails, content));
                }
            }

            if (context != null) {
                // Sent once after the whole list is processed, even when no MAP entry changed.
                context.sendBroadcast(new Intent("vwg.vw.prerelease.app4entry.NEW_ADDON_ADDED"));
            }

            // Recording the refresh time here lets updateIfStale skip fetches for 24 hours while
            // download JSON is stored; a failed fetch records nothing, so the next call tries
            // again.
            consentStore.setLastRefreshDate(new Date());

            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * The entitled size goes into both latestEntitledSize and size; a missing latestEntitledTo or
     * latestAvailable block leaves those fields with their previous values.
     */
    private AddonDetails copyContentFields(AddonDetails addonDetails, vwg.vw.app4entry.mapmanager.model.Content content) {
        addonDetails.setAddonId(content.getAddonId());
        addonDetails.setType(content.getType());
        addonDetails.setRegion(content.getRegion());

        if (content.getLatestEntitledTo() != null) {
            addonDetails.setLatestEntitledMinAppVersion(content.getLatestEntitledTo().getMinAppVersion());
            addonDetails.setLatestEntitledSize(content.getLatestEntitledTo().getSize());
            addonDetails.setSize(content.getLatestEntitledTo().getSize());
            addonDetails.setLatestEntitledVersion(content.getLatestEntitledTo().getVersion());
        }

        if (content.getLatestAvailable() != null) {
            addonDetails.setLatestAvailableMinAppVersion(content.getLatestAvailable().getMinAppVersion());
            addonDetails.setLatestAvailableSize(content.getLatestAvailable().getSize());
            addonDetails.setLatestAvailableVersion(content.getLatestAvailable().getVersion());
        }
        return addonDetails;
    }

    private void initDatabase() {
        database.loadAddons();
    }

    /**
     * Save the add-on details into the database.
     *
     * @param newAddonDetails the addon details used to look up the stored entry
     * @param addonDetails    the addon details to save
     */
    private void saveAddonDetails(AddonDetails newAddonDetails,
                                  AddonDetails addonDetails) {
        if (newAddonDetails == null || addonDetails == null) {
            return;
        }

        // Looked up by id so the stored copy's status can be merged in before the entry is
        // overwritten.
        AddonDetails savedAddon = database.getAddonById(newAddonDetails.getAddonId());

        if (savedAddon != null) {
            mergeMapStatus(addonDetails, savedAddon);
            database.addAddon(addonDetails);
        }

        // As in downloadContent, an entry with no resolvable map name is deleted from disk and
        // from the repository instead of being saved.
        if (addonDetails.getMapName(context) != null) {
            database.addAddon(addonDetails);
        } else {
            MapFileUtils.deleteMap(addonDetails);
            database.removeAddon(addonDetails);
        }
    }

    /**
     * Example: a stored ACTIVE entry at version "3" with latest entitled version "4" becomes
     * ACTIVE_OUTDATED and a stored INACTIVE one becomes OUTDATED; equal versions, or any other
     * stored status, are copied over unchanged. Objects.equals keeps a null version from throwing.
     */
    private void mergeMapStatus(AddonDetails addonDetails, AddonDetails savedAddon) {
        if ((MapStatus.ACTIVE == savedAddon.getMapStatus() || MapStatus.INACTIVE == savedAddon.getMapStatus())
                && !Objects.equals(savedAddon.getVersion(), addonDetails.getLatestEntitledVersion())) {
            addonDetails.setMapStatus(MapStatus.ACTIVE == savedAddon.getMapStatus() ?
                    MapStatus.ACTIVE_OUTDATED :
                    MapStatus.OUTDATED);
            consentState.postValue(true);
        } else {
            addonDetails.setMapStatus(savedAddon.getMapStatus());
        }
    }

    /**
     * A callback fires only when a client really exists, so ensureClient can call this from both
     * branches.
     */
    private void notifySuccess(ResultCallback success) {
        if (client != null && success != null) {
            success.onSuccess();
        }
    }

    private void closeClient() {
        if (client != null) {
            // Nulling after close lets ensureClient create a new client on the next request.
            client.close();
            client = null;
        }
    }

    private void fetchAddOns(ResultCallback callback) {
        if (client != null && client.getUtils() != null) {
            // With no client nothing is requested, and a null result is ignored; in both cases the
            // callback never fires.
            client.getUtils().getAddOns(random.nextInt(), new AddOns.Listener() {
                @Override
                public void onResult(final AddOns addOnsListener) {
                    if (addOnsListener != null) {

                        int resultCode = addOnsListener.getResultCode();

                        handleAddOns(addOnsListener, resultCode, callback);
                    }
                }
            });
        }
    }

    public void updateIfStale(ResultCallback callback) {
        // Example: a stored refresh date of 0 millis is the epoch, so the 24-hour check passes and
        // add-ons are fetched; a refresh two hours ago with stored download JSON skips the fetch,
        // and the callback is not invoked.
        long days = consentStore.getLastRefreshDate();
        Date lastDate = new Date(days);
        final String downloadInfo = consentStore.getDownloadJson();
        if (TimeUtils.isHoursElapsed(lastDate, new Date(), 24) || (downloadInfo == null)) {
            fetchAddOns(callback);
        }
    }

    @Override
    public boolean isReady() {
        // True if any stored add-on has one of the three outdated statuses; an empty repository
        // gives false.
        for (AddonDetails addon : database.getAllAddons()) {
            if (addon.getMapStatus().equals(MapStatus.ACTIVE_OUTDATED)
                    || addon.getMapStatus().equals(MapStatus.OUTDATED)
                    || addon.getMapStatus().equals(MapStatus.DOWNLOADING_OUTDATED)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestUpdate(final boolean enabled, final BooleanCallback listener) {
        if (client != null && client.getUtils() != null) {
            // The stored consent flag follows the client's answer: on result 0 it becomes the
            // requested value, on any other code it is forced to false and the listener hears
            // false. With no client nothing is sent and the listener is not called.
            client.getUtils().setConsent(random.nextInt(), enabled,
                    new SetConsent.Listener() {
                        @Override
                        public void onResult(SetConsent setConsent) {
                            int resultCode = setConsent.getResultCode();

                            if (resultCode == 0) {
                                consentStore.setConsentGiven(enabled);

                                if (listener != null) {
                                    listener.onResult(enabled);
                                }
                            } else {
                                consentStore.setConsentGiven(false);
                                if (listener != null) {
                                    listener.onResult(false);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void addResultCallback(ResultCallback callback) {
        // The callback fires only if the stale check starts a fetch and that fetch returns a
        // result.
        updateIfStale(callback);
    }

    @Override
    public void close() {
        closeClient();
    }


    @Override
    public void refresh() {
        // Same check with no callback, so the outcome shows only through the repository, the
        // broadcast and the status LiveData.
        updateIfStale(null);
    }

    @Override
    public void download(AddonDetails addonDetails, ResultCallback callback) {
        // The repository is reloaded before each download so downloadContent writes over freshly
        // loaded state.
        initDatabase();
        downloadContent(addonDetails, callback);
    }


    @Override
    public void requestNameChange(final String vin, final ActionListener callback) {
        // Kept in a field because vinListener reports the init result to it later, once consent
        // and init complete.
        this.callback = callback;
        this.ensureClient(new ResultCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                setConsentAndInit(vin);
            }
        });
    }

    @Override
    public boolean isDownloading() {
        return database.hasActiveAddon();
    }

    @Override
    public MutableLiveData<Boolean> getStatusLiveData() {
        return consentState;
    }

    @Override
    public boolean hasPendingWork() {
        return database.hasDownloadingAddon();
    }

    /**
     * Receives a VIN; the service's own implementation hashes it and initializes the client with
     * it.
     */
    public interface VinListener {
        void onVin(String vin);
    }

}
