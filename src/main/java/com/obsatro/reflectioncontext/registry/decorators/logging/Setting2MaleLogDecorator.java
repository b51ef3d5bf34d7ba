/*
 * Logs incoming settings reports and forwards them unchanged to an iSetting2Male peer. Report
 * renders both the key and the value through Setting2Conversion. ReportResetToFactoryDefault is
 * logged by name only. Each callback is logged before it reaches the peer.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.Setting2Conversion;

public class Setting2MaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iSetting2Male
{
    private final iSetting2Male peer;

    public Setting2MaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iSetting2Male aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.FROM_NAVKIT, "iSetting2", aContextName);
        peer = aPeer;
    }

    @Override
    public void Report(final short aRequestId, final long aKey, final iSetting2.TiSetting2Value aValue) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The key and the value are converted for the log text only; the peer receives the raw key
        // and the original value object.
        log("Report(aRequestId=", aRequestId, ", aKey=", Setting2Conversion.keyToString(aKey), ", aValue=", Setting2Conversion.valueToString(aValue), ")");

        peer.Report(aRequestId, aKey, aValue);
    }

    @Override
    public void ReportResetToFactoryDefault() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // No arguments exist, so the log entry is just the method name, written before the peer
        // call.
        log("ReportResetToFactoryDefault()");

        peer.ReportResetToFactoryDefault();
    }
}
