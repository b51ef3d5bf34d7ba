/*
 * Builds the app's service registry and publishes it. A static install call creates one installer
 * from an Android context, registers a factory for each service type, and then hands the installer
 * to ServiceLocator.setInstance. Each factory's create method wires one implementation from
 * platform pieces such as the context, the audio system service, raw resources and stored
 * preferences, and that work happens only when create is invoked, not during install. Two objects
 * are shared across factories: an audio focus controller built in the constructor, and a
 * navigation audio manager that whichever announcement factory runs first creates. Two factories
 * read AppSettings back through the static ServiceLocator.get, so they rely on this registry's
 * AppSettings binding being reachable at that time.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;

import de.volkswagen.mapsandmore.R;

import app.registration.ClientBuilder;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import vwg.vw.app4entry.mapmanager.service.MapAddonService;
import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.scheduler.DistanceFormatter;
import vwg.vw.prerelease.app4entry.scheduler.Initializable;
import vwg.vw.prerelease.app4entry.scheduler.ServiceStateController;
import vwg.vw.prerelease.app4entry.json.ServiceInfoCountryReader;
import vwg.vw.prerelease.app4entry.sync.ActionSyncManager;
import vwg.vw.prerelease.app4entry.precondition.FileTokenStore;
import vwg.vw.prerelease.app4entry.precondition.RequestThrottle;
import vwg.vw.prerelease.app4entry.precondition.SystemClock2;
import vwg.vw.prerelease.app4entry.core.laptimer.LapResultStore;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ActionSubmitter;
import vwg.vw.prerelease.app4entry.control.ActiveSourceController;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.BandPresenter;
import vwg.vw.prerelease.app4entry.control.BluetoothStateMonitor;
import vwg.vw.prerelease.app4entry.control.BooleanSource;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.DrivingController;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.PoiNavigator;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.SpeedWarningPresenter;
import vwg.vw.prerelease.app4entry.control.SubscriptionPresenter;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.control.TrimToggle;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.control.LapTimer;
import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.control.MediaCollectionLoader;
import vwg.vw.prerelease.app4entry.control.ProviderManager;
import vwg.vw.prerelease.app4entry.control.ServiceInfoRepository;
import vwg.vw.prerelease.app4entry.control.OperationRegistry;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.control.ViwiLibraryProbe;
import vwg.vw.prerelease.app4entry.control.PoiRouteRepository;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ConnectivityChecker;
import vwg.vw.prerelease.app4entry.control.AnnouncementPlayer;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.NavigationAudioManager;
import vwg.vw.prerelease.app4entry.control.AnnouncementPresenter;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.control.TaskQueueImpl;
import vwg.vw.prerelease.app4entry.control.ContactListManager;
import vwg.vw.prerelease.app4entry.control.PresetManager;
import vwg.vw.prerelease.app4entry.g.p.contract.ServiceContract;
import vwg.vw.prerelease.app4entry.timerprofile.IntListenerHub;
import vwg.vw.prerelease.app4entry.timerprofile.MapPointForwarder;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;
import vwg.vw.prerelease.app4entry.timerprofile.TimerListenerHub;
import vwg.vw.prerelease.app4entry.image.LocalSource;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.mock.MockListener;
import vwg.vw.prerelease.app4entry.platformglue.map.MapController;
import vwg.vw.prerelease.app4entry.platformglue.map.RoadInfoProvider;
import vwg.vw.prerelease.app4entry.platformglue.map.RouteGuidanceManager;
import vwg.vw.prerelease.app4entry.platformglue.map.SceneRendererInstaller;
import vwg.vw.prerelease.app4entry.platformglue.distance.DistanceFormatterProvider;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.model.car.CarEngineType;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

/**
 * Extends ServiceLocator, so the object these factories are registered on is itself the locator
 * passed to setInstance. The private constructor makes install the only way to get one.
 */
public class ServiceFactoryInstaller extends ServiceLocator {
    /**
     * Built once in the constructor and passed to both the RendererController and
     * AnnouncementPlayer factories, so those two services share one focus controller. The
     * SourceManager factory builds a separate AudioFocusController of its own.
     */
    private final ServiceStateController audioController;
    /**
     * The context given to install; every factory reaches it through ServiceFactoryInstaller.this,
     * so all services built here hang off this one context.
     */
    private final Context context;
    /**
     * Phone-number equality handed to the contacts observer. It defers to PhoneNumberUtils.compare
     * with the context, so matching follows Android's number comparison rules rather than plain
     * string equality.
     */
    private PhoneNumber.Comparator numberComparator = new PhoneNumber.Comparator() {
        @Override
        public boolean isEqual(String leftNumber, String rightNumber) {
            // Reads the context field at call time through the outer instance, so the comparator
            // needs no context of its own.
            return PhoneNumberUtils.compare(ServiceFactoryInstaller.this.context, leftNumber, rightNumber);
        }
    };
    /**
     * Stays null until ensureSessionManager first runs. From then on, the AnnouncementPlayer and
     * AnnouncementPresenter factories both pass on this same instance.
     */
    private NavigationAudioManager sessionManager;


    /**
     * Registers one factory per service type. install passes the installer itself, so the
     * parameter and ServiceFactoryInstaller.this are the same object. No create body is invoked in
     * this method, so registration does not yet touch preferences, system services or resources.
     */
    private void registerFactories(ServiceFactoryInstaller serviceFactoryInstaller) {
        // The initializer gets a dispatcher, a factory that makes a new ActionSyncManager on each
        // call, three Initializable objects, and a library probe. Arrays.asList keeps the
        // initializables in the written order: platform first, then scene renderer, then scene
        // assets.
        serviceFactoryInstaller.register(AppInitializer.class, new ServiceLocator.Factory<AppInitializer>() {
            @Override
            public AppInitializer create() {
                // qualified because the inherited ServiceLocator.Factory shadows this simple name
                return new AppInitializer(new HandlerMessageDispatcher(), new vwg.vw.prerelease.app4entry.time.Factory<ActionSyncManager>() {
                    @Override
                    public ActionSyncManager create() {
                        // A new sync manager on every call; nothing is cached at this level.
                        return new ActionSyncManager();
                    }
                }, Arrays.asList(new Initializable[]{new PlatformInitializer(), new SceneRendererInstaller(ServiceFactoryInstaller.this.context), new SceneAssetInstaller(ServiceFactoryInstaller.this.context)}), new ViwiLibraryProbe());
            }
        });
        serviceFactoryInstaller.register(ActionExecutor.class, new ServiceLocator.Factory<ActionExecutor>() {
            @Override
            public ActionExecutor create() {
                // ActionExecutor lookups are served by ActionSubmitter. Like most factories here,
                // it builds its own HandlerMessageDispatcher instead of sharing one.
                return new ActionSubmitter(new HandlerMessageDispatcher());
            }
        });
        serviceFactoryInstaller.register(TaskQueue.class, new ServiceLocator.Factory<TaskQueue>() {
            @Override
            public TaskQueue create() {
                // The TaskQueue interface is bound to the TaskQueueImpl class.
                return new TaskQueueImpl();
            }
        });
        serviceFactoryInstaller.register(ScreenContextManager.class, new ServiceLocator.Factory<ScreenContextManager>() {
            @Override
            public ScreenContextManager create() {
                return new ScreenContextManager();
            }
        });
        serviceFactoryInstaller.register(ServiceContract.class, new ServiceLocator.Factory<ServiceContract>() {
            @Override
            public ServiceContract create() {
                // Binds the ServiceContract interface to MockListener, so code that asks for
                // ServiceContract receives that class.
                return new MockListener();
            }
        });
        serviceFactoryInstaller.register(BandPresenter.class, new ServiceLocator.Factory<BandPresenter>() {
            @Override
            public BandPresenter create() {
                return new BandPresenter();
            }
        });
        serviceFactoryInstaller.register(RadioTunerController.class, new ServiceLocator.Factory<RadioTunerController>() {
            @Override
            public RadioTunerController create() {
                return new RadioTunerController();
            }
        });
        serviceFactoryInstaller.register(StationStore.class, new ServiceLocator.Factory<StationStore>() {
            @Override
            public StationStore create() {
                return new StationStore();
            }
        });
        serviceFactoryInstaller.register(SkinHolder.class, new ServiceLocator.Factory<SkinHolder>() {
            @Override
            public SkinHolder create() {
                // The skin is loaded from a LocalSource before the holder is created, so the
                // holder is returned with its skin already set.
                Skin e2 = new LocalSource(ServiceFactoryInstaller.this.context).loadSkin();
                SkinHolder skinHolder = new SkinHolder();
                skinHolder.setSkin(e2);
                return skinHolder;
            }
        });
        serviceFactoryInstaller.register(PresetManager.class, new ServiceLocator.Factory<PresetManager>() {
            @Override
            public PresetManager create() {
                return new PresetManager();
            }
        });
        serviceFactoryInstaller.register(AppSettings.class, new ServiceLocator.Factory<AppSettings>() {
            @Override
            public AppSettings create() {
                // AppSettings is served by AppPreferences over the installer's context. The
                // CarDataManager and NavigationConsentPresenter factories read their settings
                // through this binding.
                return new AppPreferences(ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(CarDataManager.class, new ServiceLocator.Factory<CarDataManager>() {
            @Override
            public CarDataManager create() {
                // Produces a manager that holds exactly one engine, whose type comes from the
                // saved preference.
                CarDataManager carDataManager = new CarDataManager();
                CarEngine carEngine = new CarEngine();
                // Reads the "carEngineType" string preference and falls back to the string form of
                // PETROL_GASOLINE when none is stored. The result is converted with
                // CarEngineType.fromString. Because AppSettings is resolved through the static
                // ServiceLocator.get, the installed locator must already provide AppSettings when
                // this create runs.
                carEngine.carEngineType = CarEngineType.fromString(ServiceLocator.get(AppSettings.class).getStringPref("carEngineType", CarEngineType.PETROL_GASOLINE.toString()));
                // Arrays.asList wraps the single engine in a fixed-size, one-element list.
                carDataManager.setEngines(Arrays.asList(carEngine));
                return carDataManager;
            }
        });
        serviceFactoryInstaller.register(RendererController.class, new ServiceLocator.Factory<RendererController>() {
            @Override
            public RendererController create() {
                // Takes the shared focus controller from the constructor, the same one the
                // AnnouncementPlayer receives.
                return new RendererController(ServiceFactoryInstaller.this.audioController);
            }
        });
        serviceFactoryInstaller.register(ViwiConnectionManager.class, new ServiceLocator.Factory<ViwiConnectionManager>() {
            @Override
            public ViwiConnectionManager create() {
                // Each call creates a new SPP proxy server controller on the context.
                SppProxyServerControllerImpl sppProxyServerController = new SppProxyServerControllerImpl(ServiceFactoryInstaller.this.context);
                // The connection manager also gets a client from ClientBuilder.create(), its own
                // dispatcher, and the app's private files directory from getFilesDir().
                return new ViwiConnectionManager(ClientBuilder.create(), new HandlerMessageDispatcher(), sppProxyServerController, ServiceFactoryInstaller.this.context.getFilesDir());
            }
        });
        serviceFactoryInstaller.register(SubscriptionPresenter.class, new ServiceLocator.Factory<SubscriptionPresenter>() {
            @Override
            public SubscriptionPresenter create() {
                return new SubscriptionPresenter(new HandlerMessageDispatcher());
            }
        });
        serviceFactoryInstaller.register(SourceManager.class, new ServiceLocator.Factory<SourceManager>() {
            @Override
            public SourceManager create() {
                // "audio" is the value of Context.AUDIO_SERVICE, which is why the cast to
                // AudioManager holds. This focus controller is a second instance, separate from
                // the shared audioController field.
                AudioFocusController audioFocusController = new AudioFocusController((AudioManager) ServiceFactoryInstaller.this.context.getSystemService("audio"));
                // The source manager combines a dispatcher, a media session handler and this focus
                // controller, and it also receives the context itself.
                return new SourceManager(new HandlerMessageDispatcher(), new MediaSessionHandler(ServiceFactoryInstaller.this.context), audioFocusController, ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(CellSignalMonitor.class, new ServiceLocator.Factory<CellSignalMonitor>() {
            @Override
            public CellSignalMonitor create() {
                // Registered under its own concrete class rather than an interface, so lookups
                // must use CellSignalMonitor itself.
                return new CellSignalMonitor(ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(ContactListManager.class, new ServiceLocator.Factory<ContactListManager>() {
            @Override
            public ContactListManager create() {
                // Every call creates a new single-thread executor and passes it in. This factory
                // keeps no reference to it, so the ContactListManager is its only holder.
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                // The contacts observer receives numberComparator, so contact matching uses the
                // PhoneNumberUtils comparison defined above.
                return new ContactListManager(newSingleThreadExecutor, new HandlerMessageDispatcher(), new PhoneContactsObserver(ServiceFactoryInstaller.this.context, ServiceFactoryInstaller.this.numberComparator), ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(TimerPresenter.class, new ServiceLocator.Factory<TimerPresenter>() {
            @Override
            public TimerPresenter create() {
                return new TimerPresenter();
            }
        });
        serviceFactoryInstaller.register(ProviderManager.class, new ServiceLocator.Factory<ProviderManager>() {
            @Override
            public ProviderManager create() {
                // The track repository made here is a different instance from the one the
                // MediaCollectionLoader factory builds. The two services do not share it.
                ProviderManager providerManager = new ProviderManager(new HandlerMessageDispatcher(), new MediaStoreTrackRepository(ServiceFactoryInstaller.this.context), new ControllerPointSearch(), new NavigationPointProvider(), new MapSearchClient());
                return providerManager;
            }
        });
        serviceFactoryInstaller.register(MapPointForwarder.class, new ServiceLocator.Factory<MapPointForwarder>() {
            @Override
            public MapPointForwarder create() {
                return new MapPointForwarder();
            }
        });
        serviceFactoryInstaller.register(OverlayController.class, new ServiceLocator.Factory<OverlayController>() {
            @Override
            public OverlayController create() {
                // The overlay controller gets its own dispatcher, as do the energy and
                // subscription presenters.
                return new OverlayController(new HandlerMessageDispatcher());
            }
        });
        serviceFactoryInstaller.register(PoiRouteRepository.class, new ServiceLocator.Factory<PoiRouteRepository>() {
            @Override
            public PoiRouteRepository create() {
                return new PoiRouteRepository();
            }
        });
        serviceFactoryInstaller.register(EnergyPresenter.class, new ServiceLocator.Factory<EnergyPresenter>() {
            @Override
            public EnergyPresenter create() {
                return new EnergyPresenter(new HandlerMessageDispatcher());
            }
        });
        serviceFactoryInstaller.register(ButtonService.class, new ServiceLocator.Factory<ButtonService>() {
            @Override
            public ButtonService create() {
                return new ButtonService();
            }
        });
        serviceFactoryInstaller.register(AppStateManager.class, new ServiceLocator.Factory<AppStateManager>() {
            @Override
            public AppStateManager create() {
                return new AppStateManager();
            }
        });
        serviceFactoryInstaller.register(BluetoothStateMonitor.class, new ServiceLocator.Factory<BluetoothStateMonitor>() {
            @Override
            public BluetoothStateMonitor create() {
                // The inner class is written fully qualified because the single-type import of
                // control.BluetoothStateMonitor shadows the same-named class in this package. The
                // control-level monitor wraps the platform one built on the context.
                return new BluetoothStateMonitor(new vwg.vw.prerelease.app4entry.platformglue.BluetoothStateMonitor(ServiceFactoryInstaller.this.context));
            }
        });
        serviceFactoryInstaller.register(AudioMixerPresenter.class, new ServiceLocator.Factory<AudioMixerPresenter>() {
            @Override
            public AudioMixerPresenter create() {
                return new AudioMixerPresenter();
            }
        });
        serviceFactoryInstaller.register(DrivingController.class, new ServiceLocator.Factory<DrivingController>() {
            @Override
            public DrivingController create() {
                return new DrivingController();
            }
        });
        serviceFactoryInstaller.register(MediaLibrary.class, new ServiceLocator.Factory<MediaLibrary>() {
            @Override
            public MediaLibrary create() {
                return new MediaLibrary();
            }
        });
        serviceFactoryInstaller.register(AnnouncementPlayer.class, new ServiceLocator.Factory<AnnouncementPlayer>() {
            @Override
            public AnnouncementPlayer create() {
                // Must run before sessionManager is read on the next line. The field stays null
                // until this call creates it, and the player would otherwise be given null.
                ServiceFactoryInstaller.this.ensureSessionManager();
                // The player combines text-to-speech on the context, the shared session manager, a
                // locale provider read from the context, and the shared audioController.
                return new AnnouncementPlayer(new TextToSpeechEngine(ServiceFactoryInstaller.this.context), ServiceFactoryInstaller.this.sessionManager, new ContextLocaleProvider(ServiceFactoryInstaller.this.context), ServiceFactoryInstaller.this.audioController);
            }
        });
        serviceFactoryInstaller.register(OperationRegistry.class, new ServiceLocator.Factory<OperationRegistry>() {
            @Override
            public OperationRegistry create() {
                return new OperationRegistry();
            }
        });
        serviceFactoryInstaller.register(AnnouncementService.class, new ServiceLocator.Factory<AnnouncementService>() {
            @Override
            public AnnouncementService create() {
                return new AnnouncementService();
            }
        });
        serviceFactoryInstaller.register(MediaCollectionLoader.class, new ServiceLocator.Factory<MediaCollectionLoader>() {
            @Override
            public MediaCollectionLoader create() {
                // Builds its own MediaStore-backed track repository and dispatcher, independent of
                // ProviderManager's.
                return new MediaCollectionLoader(new MediaStoreTrackRepository(ServiceFactoryInstaller.this.context), new HandlerMessageDispatcher());
            }
        });
        serviceFactoryInstaller.register(MapControls.class, new ServiceLocator.Factory<MapControls>() {
            @Override
            public MapControls create() {
                // MapControls lookups are served by MapController.
                return new MapController();
            }
        });
        serviceFactoryInstaller.register(PoiNavigator.class, new ServiceLocator.Factory<PoiNavigator>() {
            @Override
            public PoiNavigator create() {
                // PoiNavigator lookups are served by RouteGuidanceManager.
                return new RouteGuidanceManager();
            }
        });
        serviceFactoryInstaller.register(ActiveSourceController.class, new ServiceLocator.Factory<ActiveSourceController>() {
            @Override
            public ActiveSourceController create() {
                return new ActiveSourceController();
            }
        });
        serviceFactoryInstaller.register(NavigationConsentPresenter.class, new ServiceLocator.Factory<NavigationConsentPresenter>() {
            @Override
            public NavigationConsentPresenter create() {
                // Pulls AppSettings through the static locator; like the car data factory, it
                // depends on that binding being available when create runs.
                AppSettings appSettings = ServiceLocator.get(AppSettings.class);
                TimeUnit timeUnit = TimeUnit.DAYS;
                // The durations are passed as milliseconds. TimeUnit.DAYS.toMillis(28) is 28 ×
                // 86,400,000 = 2,419,200,000, and toMillis(3) is 259,200,000. The first is larger
                // than Integer.MAX_VALUE (2,147,483,647), so it fits only because toMillis returns
                // long. The throttle also gets a file-backed token store, a clock, the settings
                // and the context.
                RequestThrottle requestThrottle = new RequestThrottle(new FileTokenStore(ServiceFactoryInstaller.this.context), new SystemClock2(), timeUnit.toMillis(28), timeUnit.toMillis(3), appSettings, ServiceFactoryInstaller.this.context);
                return new NavigationConsentPresenter(requestThrottle);
            }
        });
        serviceFactoryInstaller.register(MapManagerContract.class, new ServiceLocator.Factory<MapManagerContract>() {
            @Override
            public MapManagerContract create() {
                // MapManagerContract lookups are served by MapAddonService on the context.
                return new MapAddonService(ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(BooleanSource.class, new ServiceLocator.Factory<BooleanSource>() {
            @Override
            public BooleanSource create() {
                // BooleanSource lookups are served by GPSProviderImpl on the context.
                return new GPSProviderImpl(ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(ServiceInfoRepository.class, new ServiceLocator.Factory<ServiceInfoRepository>() {
            @Override
            public ServiceInfoRepository create() {
                // The repository reads the raw resource service_info_numbers through
                // RawResourceReader and hands country parsing to ServiceInfoCountryReader.
                return new ServiceInfoRepository(new RawResourceReader(ServiceFactoryInstaller.this.context, R.raw.service_info_numbers), new ServiceInfoCountryReader());
            }
        });
        serviceFactoryInstaller.register(DistanceFormatter.class, new ServiceLocator.Factory<DistanceFormatter>() {
            @Override
            public DistanceFormatter create() {
                // DistanceFormatter lookups are served by DistanceFormatterProvider, built on the
                // context.
                return new DistanceFormatterProvider(ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(AnnouncementPresenter.class, new ServiceLocator.Factory<AnnouncementPresenter>() {
            @Override
            public AnnouncementPresenter create() {
                // Same ordering need as the AnnouncementPlayer factory: this call makes sure
                // sessionManager is set before it is passed on. Whichever of the two factories
                // runs first creates the instance, and the other reuses it.
                ServiceFactoryInstaller.this.ensureSessionManager();
                // Navigation texts are drawn from the context's resources.
                return new AnnouncementPresenter(ServiceFactoryInstaller.this.sessionManager, new NavigationTextProvider(ServiceFactoryInstaller.this.context.getResources()));
            }
        });
        serviceFactoryInstaller.register(ConnectivityChecker.class, new ServiceLocator.Factory<ConnectivityChecker>() {
            @Override
            public ConnectivityChecker create() {
                return new ConnectivityChecker(ServiceFactoryInstaller.this.context);
            }
        });
        serviceFactoryInstaller.register(ReflectionContextSource.class, new ServiceLocator.Factory<ReflectionContextSource>() {
            @Override
            public ReflectionContextSource create() {
                // ReflectionContextSource lookups are served by RoadInfoProvider.
                return new RoadInfoProvider();
            }
        });
        serviceFactoryInstaller.register(TrimToggle.class, new ServiceLocator.Factory<TrimToggle>() {
            @Override
            public TrimToggle create() {
                // The toggle gets its own LocalSource, a separate instance from the one the
                // SkinHolder factory creates.
                return new TrimToggle(new LocalSource(ServiceFactoryInstaller.this.context));
            }
        });
        serviceFactoryInstaller.register(LapTimer.class, new ServiceLocator.Factory<LapTimer>() {
            @Override
            public LapTimer create() {
                // Each lap timer gets a wall clock, a dispatcher, and a new LapResultStore, so
                // results are not shared between timers built by separate calls.
                return new LapTimer(new WallClock(), new HandlerMessageDispatcher(), new LapResultStore());
            }
        });
        serviceFactoryInstaller.register(SpeedWarningPresenter.class, new ServiceLocator.Factory<SpeedWarningPresenter>() {
            @Override
            public SpeedWarningPresenter create() {
                return new SpeedWarningPresenter();
            }
        });
        serviceFactoryInstaller.register(AppRatingCounter.class, new ServiceLocator.Factory<AppRatingCounter>() {
            @Override
            public AppRatingCounter create() {
                return new AppRatingCounter();
            }
        });
        serviceFactoryInstaller.register(TimerListenerHub.class, new ServiceLocator.Factory<TimerListenerHub>() {
            @Override
            public TimerListenerHub create() {
                return new TimerListenerHub();
            }
        });
        serviceFactoryInstaller.register(IntListenerHub.class, new ServiceLocator.Factory<IntListenerHub>() {
            @Override
            public IntListenerHub create() {
                return new IntListenerHub();
            }
        });
    }

    /**
     * Sets the context first, then builds the shared focus controller from the same "audio" system
     * service lookup the SourceManager factory uses. Every factory that reads audioController
     * therefore sees this one instance.
     */
    private ServiceFactoryInstaller(Context context2) {
        this.context = context2;
        this.audioController = new AudioFocusController((AudioManager) context2.getSystemService("audio"));
    }

    // Lazily creates the navigation audio manager shared by the announcement services
    private void ensureSessionManager() {
        // Creates the manager only on the first call. Later calls find the field set and keep the
        // existing instance, which is how the two announcement factories end up sharing it.
        if (this.sessionManager == null) {
            this.sessionManager = new NavigationAudioManager(new HandlerMessageDispatcher());
        }
    }

    /**
     * The order matters. Construction sets context and audioController, registerFactories then
     * adds every factory, and only after that is the filled installer passed to
     * ServiceLocator.setInstance. A second call would build a fresh installer with its own shared
     * audio controller and session manager.
     */
    public static void install(Context context2) {
        ServiceFactoryInstaller serviceFactoryInstaller = new ServiceFactoryInstaller(context2);
        serviceFactoryInstaller.registerFactories(serviceFactoryInstaller);
        ServiceLocator.setInstance(serviceFactoryInstaller);
    }

    @Override
    protected void initialize() {
        // Compares the main looper's thread with the calling thread. Any other thread gets a
        // RuntimeException, so initialize must be called on the main thread.
        if (!Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new RuntimeException("Call not made from main thread");
        }
    }
}
