/*
 * Logs the search-logging result callback, with its status rendered by SearchLoggingConversion,
 * and then forwards it unchanged to an iSearchLoggingMale peer. The log entry is written before
 * the peer runs.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.SearchLoggingConversion;

public class SearchLoggingMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iSearchLoggingMale
{
    private final iSearchLoggingMale peer;

    public SearchLoggingMaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iSearchLoggingMale aPeer)
    {
        super(aFramework, (ReflectionHandler) aPeer, Direction.FROM_NAVKIT, "iSearchLogging", aContextName);
        peer = aPeer;
    }

    @Override
    public void Result(final int aRequestId, final short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The status is converted for the log text only; the peer receives the raw short.
        log("Result(aRequestId=", aRequestId, ", aStatus=", SearchLoggingConversion.replyStatusToString(aStatus), ")");

        peer.Result(aRequestId, aStatus);
    }
}
