/*
 * Reads the language setting through the setting interface and reports it to a
 * GetLanguageSettingListener as a Language value. The constructor registers an inner Setting2Male.
 * On interface activation it draws a request id from the registry and asks for key 266. The Report
 * callback filters by that id, checks the key and the value's discriminator, reads the string,
 * maps it with Language.getByValue and delivers it before cleanup. Each rejection along the way,
 * as well as send errors, running out of ids and deactivation, goes to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.enums.Language;
import com.obsatro.reflectioncontext.interaction.listeners.GetLanguageSettingListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * A {@link com.obsatro.reflectioncontext.interaction.tasks.BaseTask}
 * that retrieves the current language setting.
 */
public class Task_GetLanguageSetting extends BaseTask<GetLanguageSettingListener> {

    /**
     * One instance, shared by the registration in the constructor and the removal in unregister.
     */
    private final Setting2Male setting2Male = new Setting2Male();

    public Task_GetLanguageSetting(final ReflectionListenerRegistry reflectionListenerRegistry,
                                   final GetLanguageSettingListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetLanguageSetting");

        reflectionListenerRegistry.addListener(setting2Male);
    }

    @Override protected void unregister() {
        reflectionListenerRegistry.removeListener(setting2Male);
    }

    private class Setting2Male implements ReflectionListener, iSetting2Male {

        /**
         * Holds the id from the last activation; Report ignores any other id.
         */
        private short requestId;

        @Override public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iSetting2Female setting2Female = (iSetting2Female) reflectionHandler;

            try {
                // Unlike the itinerary tasks, the id comes from getWrappingUniqueId, which can
                // throw OutOfUniqueIdsException; that is caught below along with the send errors.
                requestId = reflectionListenerRegistry.getWrappingUniqueId(this);
                // Asks for key 266, the same key Report insists on.
                setting2Female.Get(requestId, 266L);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            } catch (OutOfUniqueIdsException e) {
                onFail("Out of request IDs for iSetting2, please restart the application");
            }
        }

        @Override public void onInterfaceDeactivated() {
            onFail("Interface deactivated");
        }

        @Override public void Report(short requestId, long key, iSetting2.TiSetting2Value value) {
            if (requestId != this.requestId) { // not our request
                return;
            }

            // A reply with our id but another key is a failure, and the message names the key
            // received.
            if (key != 266L) {
                onFail("Reported key is wrong. " +
                        "Requested language: 266, " +
                        "reported: " + key);
                return;
            }

            // The value must exist and carry discriminator 3, the case read below with the string
            // getter.
            if (value == null ||
                    value.discriminator != 3) {
                onFail("Invalid language reported");
                return;
            }

            Language language;
            try {
                // A null from getByValue is handled below as no language retrieved.
                language = Language
                        .getByValue(value.getEiSetting2ValueTypeString());
            } catch (ReflectionBadParameterException e) {
                Timber.e(e, "ReflectionBadParameterException: ");
                onFail("Could not determine reported setting value for language");
                return;
            }

            // Only a non-null Language reaches the listener, and within this callback cleanup
            // follows only that success path.
            if (language == null) {
                onFail("No language retrieved");
            } else {
                Timber.v("onSettingReceived (value = %s)", language.value);
                listener.onSettingReceived(language);
                cleanup();
            }
        }

        /**
         * Factory reset notices are ignored; this task reacts only to Report.
         */
        @Override public void ReportResetToFactoryDefault() {
            // Not one of our concerns
        }
    }
}
