/*
 * Sets the language setting, key 266, to a given Language sent as a string, and confirms it from
 * the matching report. A report listener is registered at construction. On activation it sends Set
 * with a fresh request id. Report then checks the id, key, value type and decoded language before
 * calling onApplied and cleanup, and unregister removes the listener.
 */
package vwg.vw.prerelease.app4entry.settings3;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.interaction.enums.Language;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.navigation.LanguageSelector;

public class LanguageSettingTask extends BaseTask<LanguageSelector.LanguageListener> {

	private static final String TAG = "a";

	/**
	 * Added in the constructor and removed in unregister; replacing it between those calls would
	 * leave the registered instance behind.
	 */
	LanguageReportListener reportListener = new LanguageReportListener();

	Language language;

	public LanguageSettingTask(ReflectionListenerRegistry reflectionListenerRegistry, Language language, LanguageSelector.LanguageListener listener) {
		super(reflectionListenerRegistry, listener);

		this.language = language;

		reflectionListenerRegistry.addListener(reportListener);
	}

	@Override
	protected void unregister() {
		reflectionListenerRegistry.removeListener(reportListener);
	}
	
	class LanguageReportListener implements ReflectionListener, iSetting2Male {

		short requestId;

		@Override
		public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
			iSetting2Female setting = (iSetting2Female)reflectionHandler;
			
			// The language goes out as its value string, which Report maps back with
			// Language.getByValue.
			iSetting2.TiSetting2Value newLanguageValue = iSetting2.TiSetting2Value.EiSetting2ValueTypeString(language
					.value);
			try {
				requestId = reflectionListenerRegistry.getWrappingUniqueId(this);
				// 266 is the language setting key
				setting.Set(requestId, 266L, newLanguageValue);
			} catch (ReflectionBadParameterException | ReflectionMarshalFailureException
					| ReflectionChannelFailureException exception) {
				// The three interface exceptions share one handler, whose message is the
				// exception's class name followed by its message.
				onFail(exception.getClass().getSimpleName() + " " + exception.getMessage());
			} catch (OutOfUniqueIdsException e) {
				onFail("Out of request IDs for iSetting2, please restart the application");
			}
		}

		@Override
		public void Report(short reqId, long key, iSetting2.TiSetting2Value value) {
			// Reports carrying a different request id are ignored and cause no failure.
			if (reqId == requestId) {
				if (key == 266L) {
					// discriminator 3 denotes a string value
					if (value != null && value.discriminator == 3) {
						Language languageRet;
						try {
							languageRet = Language.getByValue(value.getEiSetting2ValueTypeString());
						} catch (ReflectionBadParameterException e) {
							onFail("Could not determine reported setting value for language");
							return;
						}
						// A null from getByValue fails as no language retrieved. A different
						// Language fails with both the requested and the reported values in the
						// message.
						if (languageRet != null) {
							if (language.equals(languageRet)) {
								listener.onApplied();
								cleanup();
							} else {
								onFail("Reported language is wrong. Requested language: " + language.value
										+ ", reported: " + languageRet.value);
							}
						} else {
							onFail("No language retrieved");
						}
					} else {
						onFail("Invalid language reported");
					}
				} else {
					onFail("Reported key is wrong. Requested language key: 266, reported: " + key);
				}
			}
		}

		@Override
		public void ReportResetToFactoryDefault() {
		}

		@Override
		public void onInterfaceDeactivated() {
			// Losing the interface before a matching report arrives fails the task.
			onFail("Interface deactivated");
		}
	}
}
