/*
 * Sets the language setting through iSetting2 and confirms it by checking the reported value. The
 * constructor rejects a null language and registers a callback object. On interface activation,
 * that object takes a short wrapping id and sends Set for setting key 266, with the language's
 * value as a string. The matching Report must name key 266, carry a string value and map to the
 * same Language. Only then is the SetListener told onApplied.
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
import com.obsatro.reflectioncontext.interaction.listeners.SetListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Task for setting the Language.
 */

public class Task_SetLanguageSetting extends BaseTask<SetListener> {
    private final Language language;
    private final Setting2Male setting2Male = new Setting2Male();

    /**
     * Convenience constructor whose listener ignores both outcomes.
     */
    public Task_SetLanguageSetting(
            final ReflectionListenerRegistry reflectionListenerRegistry,
            final Language language) {
        this(reflectionListenerRegistry, language, new SetListener() {
            @Override
            public void onApplied() {

            }

            @Override
            public void onFail(final String error) {

            }
        });
    }

    public Task_SetLanguageSetting(
            final ReflectionListenerRegistry reflectionListenerRegistry,
            final Language language, final SetListener listener) {
        super(reflectionListenerRegistry, listener);
        timber.log.Timber.v("Task_SetLanguageSetting (language = %s)", language);
        // A null language throws before registration, so no request is ever made for it.
        if (language == null) {
            throw new IllegalArgumentException("Language cannot be null");
        }
        this.language = language;
        reflectionListenerRegistry.addListener(setting2Male);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(setting2Male);
    }

    /**
     * Responsible for handling callbacks from iSetting2.
     */
    private class Setting2Male implements ReflectionListener, iSetting2Male {
        /**
         * Wrapping id of the pending Set request; reports with other ids come from other requests
         * and are ignored.
         */
        private short uniqueId;

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            final iSetting2Female female = (iSetting2Female) reflectionHandler;
            final iSetting2.TiSetting2Value languageValue =
                    iSetting2.TiSetting2Value.EiSetting2ValueTypeString
                            (language.value);
            try {
                // The id is stored before Set is called, so the Report can be matched against it.
                // The registry can run out of these short ids, which fails the task with a restart
                // hint.
                uniqueId = reflectionListenerRegistry.getWrappingUniqueId(this);
                female.Set(uniqueId, 266L,
                        languageValue);
            } catch (final ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (final ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            } catch (final OutOfUniqueIdsException e) {
                onFail("Out of request IDs for iSetting2, please restart the application");
            }
        }

        /**
         * Losing the interface before the matching Report arrives fails the task.
         */
        @Override
        public void onInterfaceDeactivated() {
            onFail("Interface deactivated");
        }

        @Override
        public void Report(final short wrappingId, final long reportedSetting, final iSetting2.TiSetting2Value reportedValue) {
            if (wrappingId != uniqueId) {
                return;
            }

            // A matching id with another key means the reply does not describe the language, so
            // the task fails and names both keys.
            if (reportedSetting != 266L) {
                onFail("Reported key is wrong. Requested language key: 266"
                        + ", reported: " + reportedSetting);
                return;
            }

            if (reportedValue == null || reportedValue.discriminator != 3) {
                // Language is reported as a string value
                onFail("Invalid language reported");
                return;
            }

            // Starts as null so the check below also covers a lookup that finds no matching
            // language.
            Language retrievedLanguage = null;
            try {
                retrievedLanguage = Language.getByValue(reportedValue.getEiSetting2ValueTypeString());
            } catch (ReflectionBadParameterException e) {
                timber.log.Timber.e(e, "ReflectionBadParameterException: ");
                onFail("Could not determine reported setting value for language");
                return;
            }

            if (retrievedLanguage == null) {
                onFail("No language retrieved");
                return;
            }

            // For example, requesting one language and receiving a Report with another language's
            // value fails with both values in the message; equal languages complete the task.
            if (!language.equals(retrievedLanguage)) {
                onFail("Reported language is wrong. Requested language: "
                        + language.value + ", reported: " + retrievedLanguage.value);
                return;
            }

            timber.log.Timber.v("onApplied()");
            listener.onApplied();
            cleanup();
        }

        @Override
        public void ReportResetToFactoryDefault() {
            // Not relevant for this
        }
    }

}
