/*
 * Logs outgoing settings requests and forwards them to an iSetting2Female peer. Get shows its key
 * through Setting2Conversion, and Set shows its value the same way. ResetToFactoryDefault has no
 * arguments and is logged by name only. Each forwarding method writes its log entry before calling
 * the peer.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.Setting2Conversion;

public class Setting2FemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iSetting2Female
{
    private final iSetting2Female peer;

    public Setting2FemaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iSetting2Female aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.TO_NAVKIT, "iSetting2", aContextName);
        peer = aPeer;
    }

    public void CloseQuery(final int aRequestId)
    {
        // Not implemented.
    }

    @Override
    public void Get(final short aRequestId, final long aKey) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The key is converted to text only for the log entry; the peer receives the numeric key.
        log("Get(aRequestId=", aRequestId, ", aKey=", Setting2Conversion.keyToString(aKey), ")");

        peer.Get(aRequestId, aKey);
    }

    @Override
    public void ResetToFactoryDefault() throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("ResetToFactoryDefault()");

        peer.ResetToFactoryDefault();
    }

    @Override
    public void Set(final short aRequestId, final long aKey, final iSetting2.TiSetting2Value aValue) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The value structure is converted to text for the log only; the peer gets the original
        // object together with the numeric key.
        log("Set(aRequestId=", aRequestId, ", aKey=", aKey, ", aValue=", Setting2Conversion.valueToString(aValue), ")");

        peer.Set(aRequestId, aKey, aValue);
    }
}
